/*
 * Computes MD5 digests as hex text for files, strings and byte arrays, and checks a file against
 * an expected digest ignoring case. Failures show in the return value rather than as exceptions:
 * null for missing or empty input or any error, and false from checkFileMd5.
 */
package net.evlara.android.codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import net.evlara.android.util.HexUtil;

/**
 * MD5 工具
 */
public class Md5Util {
	/**
	 * 
	 * @param msg 输入文件
	 * @return 16进制MD5
	 */
	public static String getFileMd5(File msg){
		if (msg == null)
			return null;
		try {
			// A failing exists() check is ignored, and the open attempt below decides instead.
			if (!msg.exists()){
				return null;
			}
		} catch (Throwable e) {
		}
		InputStream fi = null;
		try {
			fi = new FileInputStream(msg);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fi.read(buffer)) > 0) {
				md5.update(buffer, 0, length);
			}
			// The hex case comes from HexUtil; checkFileMd5 lowercases both sides, so the case
			// does not matter there.
			return HexUtil.toHexString(md5.digest());
		} catch (Throwable ex) {
		} finally {
			if (fi != null) {
				try {
					fi.close();
				} catch (Throwable e) {
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param msg 输入字符串
	 * @return 16进制MD5
	 */
	public static String getStringMd5(String msg) {
		if (msg == null) 
			return null;
		try {
			// An empty string returns null rather than the digest of empty input.
			if (msg.length() <= 0) {
				return null;
			}
		} catch (Throwable e) {
			return "";
		}
			
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");			
			// getBytes uses the platform default charset, so digests of non-ASCII text depend on
			// it.
			md5.update(msg.getBytes(), 0, msg.getBytes().length);
			// BigInteger with signum 1 keeps the value non-negative, and %032x restores leading
			// zeros, giving always 32 lowercase characters.
			return String.format("%032x", new BigInteger(1, md5.digest()));
		} catch (Throwable ex) {
		}
		return null;
	}
	
	/**
	 * 
	 * @param msg 输入字节数组
	 * @return 16进制MD5
	 */
	public static String getBytesMd5(byte[] msg) {
		final char hexchar[] = "0123456789abcdef".toCharArray();
		
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(msg);
			byte[] md5ok = md5.digest();
			
			// Two characters per byte, high nibble first, so the 16-byte digest becomes 32
			// lowercase hex characters.
			char[] chars = new char[md5ok.length << 1];
			int n = 0;
			for (int i = 0; i < md5ok.length; ++i) {
				byte b = md5ok[i];
				int x = (b & 0xf0) >>> 4;
				chars[n++] = hexchar[x];
				chars[n++] = hexchar[b & 0x0f]; 
			}
			
			return new String (chars);
		} catch (Throwable ex) {
		}
		return null;
	}

	/**
	 * 校验文件MD5
	 * @param msg 输入文件
	 * @param md5str 期望的MD5
	 * @return 布尔值
	 */
	public static boolean checkFileMd5 (File msg,String md5str) {
		try {
			String sszhi = getFileMd5(msg);
			if (sszhi == null)
				return false;
			sszhi = sszhi.toLowerCase();
			if(md5str == null){
				return false;
			}
			// The expected value may be in either case.
			return sszhi.equals(md5str.toLowerCase());
		} catch (Throwable e) {
			return false;
		}
	}

}
