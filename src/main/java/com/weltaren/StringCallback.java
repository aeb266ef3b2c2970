/*
 * Receives a string response, or a failure, from a request.
 */
package com.weltaren;

interface StringCallback {
	public void onSuccess(String response);
	public void onFailure();
}
