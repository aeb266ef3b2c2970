/*
 * Compresses data with GZIP and then encrypts it with PbeCipher under a fresh random 8-byte salt,
 * and reverses both steps. The packed format is the salt followed by the ciphertext;
 * decryptDecompress splits it at byte 8, decrypts, then gunzips. Both methods return null for null
 * or empty input and for any failure, including a wrong password or a corrupt payload, so callers
 * test for null rather than catch exceptions.
 */
package net.evlara.android.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 使用PbeCipher加密的GZip压缩
 * 
 * 
 */
public class GzipCipher {
	/**
	 * 关闭
	 * 
	 * @param out
	 */
	private static void closeQuietly(ByteArrayInputStream out) {
		// Close errors are swallowed so cleanup in finally never masks the result.
		if (out != null) {
			try {
				out.close();
			} catch (Throwable ex) {
			}
		}
	}

	/**
	 * 关闭
	 * 
	 * @param out
	 */
	private static void closeQuietly(ByteArrayOutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Throwable ex) {
			}
		}
	}

	/**
	 * 关闭
	 * 
	 * @param out
	 */
	private static void closeQuietly(GZIPInputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Throwable ex) {
			}
		}
	}

	/**
	 * 关闭
	 * 
	 * @param out
	 */
	private static void closeQuietly(GZIPOutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Throwable ex) {
			}
		}
	}

	/**
	 * 压缩与加密
	 * 
	 * @param data  数据字节数组
	 * @param password 密钥
	 * @return 加密与压缩后的字节数组。在加密过程中发生任何异常，将返回null。
	 */
	public static byte[] compressEncrypt(byte[] data, String password) {
		if (data == null || data.length == 0) {
			return null;
		}
		ByteArrayOutputStream gzipStream = null;
		ByteArrayOutputStream dencryptedStream = null;
		try {
			gzipStream = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(gzipStream);
			gzip.write(data);
			gzip.flush();
			// Closing the GZIP stream writes its trailer; flush alone does not, so this must come
			// before toByteArray.
			closeQuietly(gzip);
			byte[] salt = PbeCipher.randomSalt();
			byte[] dencrypted = PbeCipher.encrypt(gzipStream.toByteArray(),
					password, salt);
			dencryptedStream = new ByteArrayOutputStream();
			// The salt goes first because decryptDecompress reads the leading 8 bytes as salt.
			dencryptedStream.write(salt);
			dencryptedStream.flush();
			dencryptedStream.write(dencrypted);
			dencryptedStream.flush();
			return dencryptedStream.toByteArray();
		} catch (Throwable ex) {
			return null;
		} finally {
			closeQuietly(dencryptedStream);
			closeQuietly(gzipStream);
		}
	}

	/**
	 * 解密与解压
	 * 
	 * @param data 数据字节数组
	 * @param password     解密密钥
	 * @return 解密与解压后的字节数组。在解密与解压过程中发生任何异常，将返回null。
	 */
	public static byte[] decryptDecompress(byte[] data, String password) {
		if (data == null || data.length == 0) {
			return null;
		}
		ByteArrayInputStream in = null;
		ByteArrayInputStream encryptedInputStream = null;
		GZIPInputStream gzipInputStream = null;
		ByteArrayOutputStream gzipOutputStream = null;
		try {
			in = new ByteArrayInputStream(data);
			byte[] salt = new byte[8];
			// Input shorter than 8 bytes makes this length negative and throws, which the catch
			// turns into null.
			byte[] encrypted = new byte[data.length - salt.length];
			// Reads from a ByteArrayInputStream return the full amount available, so these two
			// reads split the data exactly.
			in.read(salt, 0, salt.length);
			in.read(encrypted);
			byte[] gzipBytes = PbeCipher.decrypt(encrypted, password, salt);
			encryptedInputStream = new ByteArrayInputStream(gzipBytes);
			gzipInputStream = new GZIPInputStream(encryptedInputStream);
			gzipOutputStream = new ByteArrayOutputStream();
			int bit;
			byte[] buffer = new byte[1 << 10];
			while ((bit = gzipInputStream.read(buffer)) > 0) {
				gzipOutputStream.write(buffer, 0, bit);
			}
			gzipOutputStream.flush();
			return gzipOutputStream.toByteArray();
		} catch (Throwable ex) {
			return null;
		} finally {
			closeQuietly(gzipOutputStream);
			closeQuietly(gzipInputStream);
			closeQuietly(encryptedInputStream);
			closeQuietly(in);
		}
	}
}
