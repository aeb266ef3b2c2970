/*
 * Base callback that every request has; it receives a FyberError when no ad can be given.
 */
package com.fyber.requesters;

public interface RequestCallback {
	void onRequestError(FyberError error);
}
