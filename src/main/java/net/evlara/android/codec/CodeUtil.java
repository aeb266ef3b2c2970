/*
 * Character helpers over a 64-symbol alphabet of digits, lowercase, uppercase, '_' and '-', plus a
 * keyed string encoding. encodeWithKey hashes key plus message with MD5 and turns nine hex digits
 * of that hash into a six-symbol prefix. From the prefix and the key it derives a second MD5,
 * which serves both as a repeating XOR pad for the message and as the seed for an odd multiplier
 * that shifts each output symbol. hexToAlphabet and encodeWithKey share the same rule of three hex
 * digits per two symbols.
 */
package net.evlara.android.codec;

import net.evlara.android.util.RandomStrings;

public class CodeUtil {
	/** 64 个BASE64 码. */
	private static final char[] ALPHABET;
	static {
		ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-".toCharArray();
	}
	
	private static int[] PRIMES = {2,3,5,7,11,13,17,19,23,29,31};

	/** 16进制码. */
	final static char[] HEX_DIGITS;
	static {
		final String cs =  "0123456789ABCDEF";
		HEX_DIGITS = cs.toCharArray();
	}
	
	
	/**
	 * Returns 0..63, or -1 for a character outside the alphabet; a new String is built on every
	 * call.
	 */
	public static final int indexOfChar(char c) {
		String cs = new String(ALPHABET);
		return cs.indexOf(c);
	}
	
	/**
	 * 产生一随机字符串。
	 * 
	 * @param size
	 *            生成随机字符串的长度
	 * @return 返回一随机字符串
	 */
	public static final String randomString(int size) {
		try {
			StringBuilder sb = new StringBuilder(size);
			for (int i = 0; i < size; ++i) {
				int value = RandomStrings.randomInt(ALPHABET.length);
				// abs followed by modulo keeps the index within 0..63 even for Integer.MIN_VALUE.
				sb.append(ALPHABET[Math.abs(value) % ALPHABET.length]);
			}
			return sb.toString();
		} catch (Throwable ex) {
		}
		return "abcd";
	}
	
	
	/**
	 * 把十六进制字符串每三位转换成两个Base64字母。
	 * 
	 * @param hexString
	 *            十六进制数字字符串
	 * @return 转换后的字符串
	 */
	public static final String hexToAlphabet(String hexString) {
		int size = hexString.length();
		// Each three hex digits (12 bits) become a high and a low 6-bit symbol: "fff" is 4095,
		// which gives "--". A shorter tail is parsed on its own, so "a" is 10 and gives "0a".
		StringBuilder sb = new StringBuilder((size << 1) / 3);
		for (int i = 0; i < size; i += 3) {
			int n = i + 3 < size ? i + 3 : size;
			int x = Integer.parseInt(hexString.substring(i, n), 16);
			byte value = (byte) (x < 64 ? 0 : x >>> 6);
			sb.append(ALPHABET[value]);    //高6位           
			sb.append(ALPHABET[x & 0x3f]); //低6位    
		}
		return sb.toString();
	}

	/**
	 * @param msg 待加密数组	 
	 * @param key 秘钥	 
	 * @param code 变异码
	 * @return 加密字符串
	 */
	public final static String encodeWithKey(byte[] msg, String key, int code) {
		StringBuilder sb = new StringBuilder();
		byte[] k = key.getBytes();
		byte[] bb = new byte[msg.length + k.length];		
		System.arraycopy (k, 0, bb, 0, k.length);
		System.arraycopy (msg, 0, bb, k.length, msg.length);
		
		
		String md5str = Md5Util.getBytesMd5(bb);
		
		// Hex digits 9..17 form exactly three groups, so md5key is always six symbols, and it is
		// prepended to the result.
		String indexstr = md5str.substring (9, 18);
		
		// 将三位16进制码转换成两位64进制码	
		int size = indexstr.length();
		for (int i = 0; i < 9; i += 3) {
			int n = i+3 > size ? size : i + 3;
			int x = Integer.parseInt (indexstr.substring (i, n), 16);
			byte value = (byte) (x < 64 ? 0 : x >>> 6);
			sb.append (ALPHABET[value]);    //高6位           
			sb.append (ALPHABET[x & 0x3f]); //低6位    
		}

		String md5key = sb.toString();
		md5str = sb.toString() + key;
		md5str = Md5Util.getStringMd5(md5str); //与key一起再求md5
		int one = 0;
		int three = 0;
		// getStringMd5 returns lowercase hex, so characters 8-9 and a-f compare above '7' and set
		// a bit; this builds a 26-bit number.
		for (int i = 0; i < 26; ++i){ //由md5前26个字符生成一个数
			three = three << 1;
			if (md5str.charAt (i) > '7') {
				three = three | 0x01;
			}
		}
		if (three < 67){   //最小取67
			three = 67;			
		}

		// Starts from the largest odd number below three. For example, 67 gives 65, which 5
		// divides; 63 is divisible by 3, so the search stops at 61.
		one = (three & 0x01) == 0 ? three - 1 :three - 2;
		
		for (; one > 0; one -= 2) { //找出不被小质数整除的奇数
			boolean boo = true;
			for (int i = 0; i < PRIMES.length; i++) {
				if (one % PRIMES[i] == 0) {
					boo = false;
					break;
				}
			}

			if (boo) {
				break;
			}
		}

		
		// 异或运算
		sb.delete (0, sb.length());
		
		bb = md5str.getBytes ();
		byte bytes[] = msg; //是一个二进制数组
		size = bb.length;	// 运算用
		int n = 0, j = 0;
		while (n < bytes.length) {
			// Message bytes are XORed with the hash characters, cycling every 32. A negative byte
			// gives a negative int, but masking the nibbles still yields two correct hex digits.
			int xored = bytes[n] ^ bb[j++];
			n++;
			j = j >= size ? 0 : j;
			// 将数值变成两位16进制数
			sb.append (HEX_DIGITS[(xored & 0xf0) >>> 4]);
			sb.append (HEX_DIGITS[xored & 0x0f]);
		}

		String ss = sb.toString();
		
		sb.delete (0, sb.length());
		
		size = ss.length();
		
		// 每三位16进制数转换成两个字母表字符
		int m = size % 3;
		sb.append(ALPHABET[m]); 
		m = 0;
		while (m < size) {
			int n1 = m + 3 < size ? m + 3 : size;
			int x = Integer.parseInt (ss.substring (m, n1), 16);
			byte value = (byte) (x < 64 ? 0 : x >>> 6); // 高6位		

			// Since + binds tighter than &, the offset is (three*one + code) & 0x3f. The loop body
			// runs once. Each low symbol uses a new offset, which then seeds the next group's
			// offset.
			for (int i = (three * one + code & 0x3f);;) {
				sb.append (ALPHABET[(value + i) & 0x3f]);				
				three = (one * i + code) & 0x3f; //由上一个偏移生成下一个偏移
				sb.append (ALPHABET[(x + three) & 0x3f]);	//随机偏移				
				break;
			}

			m += 3;
		}		
		return md5key + sb.toString();
	}
	
	/**
	 * 返回指定索引的字符
	 */
	public static final char charAt(int idx) {
		try {
		    // Any index outside 0..63 yields '0'.
		    return (idx < ALPHABET.length && idx > -1) ? ALPHABET[idx] : '0';
		} catch (Throwable ex) {
		}
		return '0';
	}
}
