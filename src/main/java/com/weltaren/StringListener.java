/*
 * Callback type that receives a single string; CallbackDispatcher passes the ad id through it.
 */
package com.weltaren;

public interface StringListener {
    public void onStringReceived(String string);
}
