/*
 * Encrypts and decrypts strings with AES in CBC mode, deriving both the key and the IV from one
 * SHA-256 digest of the passphrase. encrypt returns raw cipher bytes. decrypt takes Base64 text
 * and returns raw plain bytes that still carry the zero padding.
 */
package com.nordato.device;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the values the app keeps or sends encrypted (device models, tap counts,
 * the UniqueId header, the wheel bet). The text is zero-padded to the block size, so callers
 * trim what {@link #decrypt} returns.
 */
public class Crypto {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // The 32-byte digest is split: bytes 0 to 15 form the AES-128 key and bytes 16 to 31 the
        // IV, so one passphrase always gives the same key and IV.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        return cipher;
    }

    public static byte[] encrypt(String key, String plain) throws Exception {
        byte[] bytes = plain.getBytes("UTF-8");
        // Rounds up to the next multiple of 16 and always adds at least one zero byte, because
        // NoPadding accepts only whole blocks. For example, 5 bytes become 16 and 16 bytes become
        // 32.
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(Arrays.copyOf(bytes, (bytes.length / 16 + 1) * 16));
    }

    public static byte[] decrypt(String key, String base64) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64, Base64.DEFAULT));
    }
}
