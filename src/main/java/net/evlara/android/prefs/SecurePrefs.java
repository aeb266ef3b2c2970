/*
 * Stores and reads one string in SharedPreferences in encrypted form, using the app's package name
 * as the cipher key and a salt kept Base64-encoded under its own preference key. loadEncrypted
 * must be given the same prefsName, valueKey and saltKey that saveEncrypted used, or it cannot
 * find both entries. Both methods swallow every failure and report it only through their return
 * value.
 */
package net.evlara.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import net.evlara.android.codec.Base64Util;
import net.evlara.android.codec.PbeCipher;

public class SecurePrefs {

    public static boolean saveEncrypted(Context context,
                                      String prefsName, String valueKey, String value,
                                      String saltKey) {
        boolean result = false;
        if (context != null) {
            try {
                String key = context.getPackageName();
                // Each save asks for a salt again and writes it next to the ciphertext, so a value
                // can only be read with the salt from the same commit.
                byte[] salt = PbeCipher.randomSalt();
                String saltString = new String(Base64Util.encode(salt));
                String valueString = PbeCipher.encryptString(value, key, salt);
                if (valueString != null && saltString != null) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
                    editor.putString(saltKey, saltString);
                    editor.putString(valueKey, valueString);
                    // Salt and ciphertext go in one commit, so they are replaced together. The
                    // method returns false if the commit fails, if the cipher returns null, or on
                    // any exception.
                    result = editor.commit();
                }
            } catch (Throwable t) {
                // Nothing to do.
            }
        }
        return result;
    }

    public static String loadEncrypted(Context context, String prefsName, String valueKey, String saltKey, String defaultValue) {
        String result = defaultValue;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
                if (prefs != null) {
                    String value = prefs.getString(valueKey, null);
                    if (value != null) {
                        String saltString = prefs.getString(saltKey, null);
                        if (saltString != null) {
                            byte[] salt = Base64Util.decode(saltString.getBytes());
                            if (salt != null) {
                                String key = context.getPackageName();
                                value = PbeCipher.decryptString(value, key, salt);
                                if (value != null) {
                                    // The decrypted text is trimmed, and a blank result falls back
                                    // to defaultValue, the same as a missing value, a missing salt
                                    // or a failed decryption.
                                    value = value.trim();
                                    if (value.length() > 0) {
                                        result = value;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // Nothing to do.
            }
        }
        return result;
    }
}
