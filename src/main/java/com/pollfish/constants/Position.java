/*
 * Declares a single-value enum, so BOTTOM_RIGHT is the only position callers can pass.
 */
package com.pollfish.constants;

/**
 * Where the survey indicator sits on the screen.
 */
public enum Position {
	BOTTOM_RIGHT
}
