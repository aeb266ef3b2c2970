/*
 * Reports whether createSession made a session and whether one existed before, plus an error text
 * that is null on success.
 */
package com.nativex.monetization.listeners;

public interface SessionListener {
	void createSessionCompleted(boolean success, boolean wasReset, String error);
}
