/*
 * Reads and writes a Properties set as a private file in the app's internal storage.
 * loadProperties never returns null: a missing or unreadable file gives an empty set.
 */
package net.evlara.android.util;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertiesUtil {

	public static Properties loadProperties(Context ctx, String name) {
		Properties result = new Properties();
		InputStream in = null;
		try {
			in = ctx.openFileInput(name);
			if (in != null) {
				result.load(in);
			}
		} catch (Throwable t) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable t) {
				}
			}
		}
		return result;
	}

	public static boolean saveProperties(Context context, Properties properties, String name) {
		// Saves are serialized on the class lock, but loads take no lock. Mode 0 overwrites the
		// file, and true means the store finished, even if close fails afterward.
		synchronized (PropertiesUtil.class) {
			boolean result = false;
			OutputStream out = null;
			try {
				out = context.openFileOutput(name, 0);
				if (out != null) {
					properties.store(out, null);
					result = true;
				}
			} catch (Throwable t) {
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Throwable t) {
					}
				}
			}
			return result;
		}
	}
}
