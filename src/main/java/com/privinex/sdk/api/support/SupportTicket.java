/*
 * Plain mutable holder. All six fields start null and are set directly by the caller.
 */
package com.privinex.sdk.api.support;

/**
 * A support request; offerName and completedAt are left out of the request when null.
 */
public class SupportTicket {
    public String name;
    public String email;
    public String message;
    public String subjectId;
    public String offerName;
    public String completedAt;
}
