/*
 * Passes one ad id string to every StringListener in a shared static list, in insertion order and
 * on the caller's thread. Null entries in the list are skipped.
 */
package com.weltaren;

import java.util.ArrayList;
import java.util.Arrays;

public class CallbackDispatcher {
    private static final ArrayList<String> testDeviceIds = new ArrayList<String>(Arrays.asList("", "352136065364354", ""));
    private static ArrayList<StringListener> listeners = new ArrayList<StringListener>();

    static void notifyListeners(String adId) {
        if (listeners != null) {

            for (StringListener listener : listeners) {
                if (listener != null) {
                    listener.onStringReceived(adId);
                }
            }
        }
    }


}
