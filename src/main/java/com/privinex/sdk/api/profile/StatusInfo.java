/*
 * Plain holder of active and loaded flags plus an error message.
 */
package com.privinex.sdk.api.profile;

public class StatusInfo {

    public boolean isActive;
    public boolean isLoaded;
    public String errorMessage;

}
