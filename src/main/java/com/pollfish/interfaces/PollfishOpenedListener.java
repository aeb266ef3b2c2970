/*
 * Declares no methods. PollFish.customInit takes it and hands it to the panel builder.
 */
package com.pollfish.interfaces;

public interface PollfishOpenedListener {
}
