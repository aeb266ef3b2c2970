/*
 * Password-based encryption using the JCE "PBEWITHMD5andDES" algorithm with a caller-supplied salt
 * and 100 iterations. encrypt and decrypt rebuild the key from the password on each call, so both
 * must receive the same password and salt to round-trip; randomSalt supplies the 8-byte salt. The
 * String wrappers add Base64 over the ciphertext and turn any failure into null.
 */
package net.evlara.android.codec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 基于password的加密类
 */
public class PbeCipher {
	/**
	 * 构建秘钥
	 * 
	 * @param password
	 *            密钥
	 * @return 秘钥
	 */
	private static Key createKey(String password)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Only the password goes into the key spec; the salt and iteration count are supplied at
		// cipher init through PBEParameterSpec.
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray());
		SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWITHMD5andDES");
		return keyFac.generateSecret(pbeKeySpec);
	}

	/**
	 * 生成随机盐
	 * 
	 * @return 盐的数组
	 */
	public static byte[] randomSalt() {
		final byte salt[] = new byte[8];
		// Each call draws 8 fresh bytes from a new SecureRandom.
		new SecureRandom().nextBytes(salt);
		return salt;
	}

	public static String encryptString(String encrypted, String password,
			byte[] salt) {
		try {
			// Plaintext is taken in the platform default charset, and the ciphertext becomes one
			// unbroken Base64 line.
			byte[] encb = encrypt(encrypted.getBytes(), password, salt);
			return new String(Base64Util.encode(encb), "UTF-8");
		} catch (Throwable ex) {
		}
		return null;
	}
	/**
	 * 用password加密字节数组
	 * 
	 * @param encrypted
	 *            待加密的字节数组
	 * @param password
	 *            密钥
	 * @param salt
	 *            盐
	 * @return 加密后的字节数组
	 */
	public static byte[] encrypt(byte[] encrypted, String password, byte[] salt)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Key key = createKey(password);
		// decrypt must use this same iteration count and salt, or the derived key differs.
		PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 100); // 参数设定
		Cipher enCipher = Cipher.getInstance("PBEWITHMD5andDES");
		enCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		return enCipher.doFinal(encrypted);
	}

	public static String decryptString(String encrypted, String password,
			byte[] salt) {
		try {
			// Malformed Base64 surfaces as a RuntimeException from Base64Util, and a wrong
			// password usually as BadPaddingException; both end in null here.
			byte[] encb = Base64Util.decode(encrypted.getBytes());
			byte[] decb = decrypt(encb, password, salt);
			// Decoded with the default charset, matching the getBytes used in encryptString.
			return new String(decb);
		} catch (Throwable ex) {
		}
		return null;
	}
	/**
	 * 用password解密密文得到明文
	 * 
	 * @param encrypted
	 *            加密文
	 * @param password
	 *            密钥
	 * @param salt
	 *            盐
	 * @return 明文
	 */
	public static byte[] decrypt(byte[] encrypted, String password, byte[] salt)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Key key = createKey(password);
		PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 100); // 参数设定
		Cipher deCipher = Cipher.getInstance("PBEWITHMD5andDES");
		deCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		return deCipher.doFinal(encrypted);
	}
}
