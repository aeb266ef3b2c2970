/*
 * Empty abstract base type for the adapters the coordinator holds by name.
 */
package com.fyber.mediation;

public abstract class MediationAdapter {
}
