package net.evlara.android.device.info;

import net.evlara.android.util.StringUtils;

import java.io.UnsupportedEncodingException;

public class StringEncoder {

	/**
	 * 转为UTF-8字符
	 */
	public static String toUtf8(String str) throws UnsupportedEncodingException {
		return convertCharset(str, "UTF-8");
	}

	/**
	 * 转为指定字符集的字符
	 */
	public static String convertCharset(String str, String toCharset) throws UnsupportedEncodingException {
		return transcode(str, null, toCharset);
	}

	/**
	 * 转为新字符
	 */
	public static String transcode(String str, String fromCharset, String toCharset) throws UnsupportedEncodingException {
		// Returns null, not an empty string, when str or toCharset is empty per
		// StringUtils.isEmpty.
		if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(toCharset)) {
			byte[] bs;
			if (!StringUtils.isEmpty(fromCharset)) {
				bs = str.getBytes(fromCharset);
			} else {
				// Without fromCharset, the platform default charset encodes the string.
				bs = str.getBytes();
			}
			return decodeBytes(bs, toCharset);
		} else {
			return null;
		}
	}

	/**
	 * 字节转成字符串
	 */
	public static String decodeBytes(byte[] data, String charsetName) throws UnsupportedEncodingException {
		if (data == null || StringUtils.isEmpty(charsetName)) {
			return null;
		}
		return new String(data, charsetName);
	}
}
