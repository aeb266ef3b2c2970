/*
 * Provides static helpers for time in seconds, reading a boolean from a config store that may hold
 * it as a boolean, number or text, SHA-1 hex digests, quiet closing, and turning arbitrary text
 * into a file name.
 */
package com.obrorio.android.support;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.logging.ObrorioLogger;

public final class CommonUtils {
	private static String tag = "Utils";

	private static ObrorioLogger log = ObrorioLogger.getRoot().createChild(tag);
	
	public static long currentTimeSeconds() {
		// Milliseconds are divided by 1000, so the fraction is truncated.
		return Calendar.getInstance().getTime().getTime() / 1000;
	}
	
	/**
	 * The store is tried as a boolean, then as an integer (any nonzero is true), then as text, and
	 * only when all three are null is defaultValue returned. For example, " FALSE " becomes
	 * "false", which is false, while "no" is true.
	 */
	public static Boolean getBooleanSetting(ConfigStore source, String name, Boolean defaultValue) {
		Boolean value = source.getBoolean(name, null);
		if (value == null) {
			Integer ivalue = source.getInteger(name, null);
			if (ivalue != null) {
				return ivalue == 0 ? false : true;
			}
			String svalue = source.getString(name, null);
			if (svalue != null) {
				svalue = svalue.toLowerCase().trim();
				return svalue.equals("0") || svalue.equals("false") ? false : true;
			}
		} else {
			if (value != null)
				return value;
		}
		return defaultValue;
	}

	public static String sha1Hex(String source){
	   java.security.MessageDigest md = null;
	try {
	    md = java.security.MessageDigest.getInstance("SHA-1");
	} catch (NoSuchAlgorithmException e) {
		ObrorioLogger.getRoot().logError(e);
	}
	   byte[] byteArray = md.digest(source.getBytes());
	    String ret = "";
	
	    for (int i=0;i<byteArray.length;i++){
	    	// Adding 0x100 forces three hex digits, and dropping the first keeps a two-digit form
	    	// with a leading zero: 0x0a becomes "10a", which becomes "0a".
	    	ret += Integer.toString( ( byteArray[i] & 0xff ) + 0x100, 16).substring( 1 );
	    }
	return ret;
	}
	
	private static char[] HEX_DIGITS = new char[] {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};
	/**
	 * Each byte becomes two characters, high nibble first, so 0xab gives "ab" and the byte -1
	 * gives "ff".
	 */
	private static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length << 1];
		for (int i = 0; i < bytes.length; ++i) {
			int code = bytes[i] & 0xff;
			chars[i << 1] = HEX_DIGITS[code >>> 4];
			chars[(i << 1) + 1] = HEX_DIGITS[code & 15];
		}
		return new String(chars);
	}
	
	public static void closeQuietly(Closeable target) {
		try {
			if(target != null)
				target.close();
		}catch(IOException e) {	}
	}
	
	/**
	 * A name that needs no replacement or truncation is returned unchanged. Otherwise the result
	 * is the 40-character SHA-1 hex of the original, an underscore, and the cleaned name. A
	 * 100-character name is first cut to 30 + 2 + 40 = 72 characters.
	 */
	public static String safeFileName(String filename)
	{
		// replace characters matched by the pattern with _
		String safeName = filename.replaceAll("[^A-Za-z0-9._-]", "_");
		// if it is long, truncate it
		if (safeName.length() > 80)
			safeName = safeName.substring(0, 30) + "__" + safeName.substring(safeName.length()-40);
		// if the name changed, add hash of original name
		if (!filename.equals(safeName)) { 
			String hash = "";
			try {
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.reset();
				md.update(filename.getBytes());
				byte[] digest = md.digest();
				hash = toHex(digest);
			} catch (NoSuchAlgorithmException e) {
				log.error(e.getMessage());
				log.logException(e);
			}
			safeName = hash + "_" + safeName;
		}
		return(safeName);
	}
}
