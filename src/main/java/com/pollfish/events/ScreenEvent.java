/*
 * Declares no fields or methods. It is distinct from the views ScreenEvent class.
 */
package com.pollfish.events;

public class ScreenEvent {
}
