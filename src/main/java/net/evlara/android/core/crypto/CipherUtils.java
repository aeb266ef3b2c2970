/*
 * Turns text into a hex string and back by XORing it with a key stream derived from a password
 * through chained MD5 digests. encrypt and decrypt build the same key bytes, so decrypting an
 * encrypted string with the same password gives back the trimmed original. The encrypted form has
 * two lowercase hex digits for each UTF-8 byte.
 */
package net.evlara.android.core.crypto;

import java.io.ByteArrayOutputStream;

import net.evlara.android.codec.Md5Util;
import net.evlara.android.util.HexUtil;

public class CipherUtils {

	/**
	 * 用由密码MD5派生的密钥异或加密，结果为十六进制字符串
	 */
	public static String encrypt(String data, String pwd) {
		if (data == null) {
        	return "";
        }

        try {
            data = data.trim();
            if (data.length() == 0) {
            	return "";
            }
        } catch (Throwable e) {
        }

        if (pwd == null) {
        	return "";
        }
        if (pwd.length() == 0) {
        	return "";
        }

        StringBuilder sb = new StringBuilder();
        try {
	        // The key is built by digesting the password, then digesting that digest's tail from
	        // index 12 and its first 20 characters; the UTF-8 bytes of those two digests, joined,
	        // form the repeating key.
	        String md5UserPassword = Md5Util.getStringMd5(pwd);
	        String fourBytesMd5 = Md5Util.getStringMd5(md5UserPassword.substring(12));
	        String sixteenBytesMd5 = Md5Util.getStringMd5(md5UserPassword
	        		.substring(0, 20));
	        byte[] fullMd5Bytes = (fourBytesMd5 + sixteenBytesMd5).getBytes("UTF-8");
	        byte[] dataBytes = data.getBytes("UTF-8");
	        int xorLen = fullMd5Bytes.length;
	        int dataLen = dataBytes.length;
	        int i = 0;
	        int j = 0;
	        String temp = null;
	        for (i = 0; i < dataLen; i++) {
	        	// Masking with 0xFF drops the sign extension of a negative byte, so each value is
	        	// 0..255. For example, key byte 0x61 XOR data byte 0x63 gives 0x02, which
	        	// toHexString writes as "2" and the branch below pads to "02".
	        	temp = Integer.toHexString((fullMd5Bytes[j] ^ dataBytes[i])
	        			& 0x000000FF);
	        	if (temp == null) {
	        		sb.append("00");
	        	} else {
	        		temp = temp.trim();
		        	if (temp.length() == 1) {
		        		sb.append("0");
		        		sb.append(temp);
		        	} else if (temp.length() == 0) {
		        		sb.append("00");
		        	} else {
		        		sb.append(temp);
		        	}
	        	}

	            // The key index wraps, so data longer than the key reuses it from its first byte.
	            j = (j + 1) % xorLen;
	        }
        } catch (Throwable e) {
        }
        // If key derivation or encoding throws, whatever hex was appended before the failure is
        // returned.
        return sb.toString();
	}

	/**
	 * encrypt的逆操作：解析十六进制字符串并用同一密钥异或解密
	 */
	public static String decrypt(String data, String pwd) {
		if (data == null) {
			return null;
		}
        try {
            data = data.trim();
            if (data.length() == 0) {
            	return null;
            }
        } catch (Throwable e) {
        }

        if (pwd == null) {
        	return null;
        }
        if (pwd.length() == 0) {
        	return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
	        String md5UserPassword = Md5Util.getStringMd5(pwd);
	        String fourBytesMd5 = Md5Util.getStringMd5(md5UserPassword.substring(12));
	        String sixteenBytesMd5 = Md5Util.getStringMd5(md5UserPassword
	        		.substring(0, 20));
	        byte[] fullMd5Bytes = (fourBytesMd5 + sixteenBytesMd5).getBytes("UTF-8");
	        int xorLen = fullMd5Bytes.length;
	        byte[] decryptedBytes = null;
	        char highBits = 0;
	        char lowBits = 0;
	        int dataLen = data.length();
	        int i = 0;
	        int j = 0;
	        // Consumes two hex characters per output byte. An odd-length input makes the second
	        // charAt throw, and the catch turns that into null.
	        for (i = 0; i < dataLen;) {
	        	highBits = data.charAt(i++);
	        	lowBits = data.charAt(i++);
	            decryptedBytes = new byte[1];
	            decryptedBytes[0] = (byte) ((HexUtil
	            		.parseHexDigit(highBits) << 4)
	            		| HexUtil.parseHexDigit(lowBits));
	            baos.write((byte) (fullMd5Bytes[j] ^ decryptedBytes[0]));

	            // Steps through the key in the same order as encrypt, so each byte meets the same
	            // key byte it was XORed with.
	            j = (j + 1) % xorLen;
	        }
        } catch (Throwable e) {
        	return null;
        }

        try {
            return new String(baos.toByteArray(), "UTF-8");
        } catch (Throwable e) {
        	return null;
        }
	}
}
