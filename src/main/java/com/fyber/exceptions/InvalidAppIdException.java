/*
 * Checked exception carrying a message about an app id that is not accepted.
 */
package com.fyber.exceptions;

public class InvalidAppIdException extends Exception {

	public InvalidAppIdException(String message) {
		super(message);
	}
}
