/*
 * Static Base64 entry points for streams, byte arrays and strings. Encoding wraps the destination
 * in Base64OutputStream, and decoding wraps the source in Base64InputStream; both then pump data
 * through copy. The array and string variants run the stream versions against in-memory streams
 * and rethrow any IOException as a RuntimeException, so malformed Base64 passed to decode(byte[])
 * surfaces as a RuntimeException wrapping the IOException.
 */
package net.evlara.android.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Base64Util {
	/**
	* Decode Base64 encoded stream.
	*
	* @param in InputStream
	* @param out OutputStream
	* @throws IOException 
	*/
	public static void decode(InputStream in, OutputStream out) throws IOException {
		InputStream base64Is = new Base64InputStream(in);
		// Neither stream is closed here; the caller keeps ownership of both.
		copy(base64Is, out); 
	}      

	/**
	* Encode stream to base64 string. Every line except of the last 
	* one is ended wit '\r\n'.
	*
	* @param in InputStream
	* @param out OutputStream
	* @param lineWidth the line length, 0 implies no line breaking
	* @throws IOException 
	*/
	public static void encode(InputStream in, OutputStream out, 
		int lineWidth) throws IOException {

		Base64OutputStream b64Os = new Base64OutputStream(out, lineWidth);
		copy(in, b64Os);
		// Emits the final one- or two-byte group with padding, which copy alone never triggers.
		// For example, 4 input bytes give one group during copy and "xx==" here, 8 characters in
		// total. close() is not called, so out stays open.
		b64Os.encodeBlock(); /* process the remaining unencoded chars */
	}

	/**
	* Decodes base64 encoded string.
	*
	* @param encodedStr Encoded string.
	* @return byte[] Decoded string.
	*/
	public static byte[] decode(String encodedStr) {
		try {
			// The decoder treats each input byte as one character, so only ASCII content decodes.
			return decode(encodedStr.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 is not supported!", e);
		}
	}

	/**
	* Encode stream to base64 string. Every line except of the last 
	* one is ended with '\r\n'.
	*
	* @param data byte[] - data to encode
	* @return byte[] Encoded data.
	*/
	public static byte[] encode(byte[] data) {
		// A lineWidth of 0 produces a single line with no CRLF.
		return encode(data, 0);
	}  

	/**
	* Encode stream to base64 string. Every line except of the last 
	* one is ended with '\r\n'.
	*
	* @param data byte[] - data to encode
	* @param lineWidth the line length, 0 implies no line breaking
	* @return byte[] Encoded data.
	*/
	public static byte[] encode(byte[] data, int lineWidth) {
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		ByteArrayOutputStream outB64 = new ByteArrayOutputStream();
		try {
			encode(is, outB64, lineWidth);
		} catch (IOException e) {
			throw new RuntimeException("Unexpected I/O error", e);
		} finally {
			// Closing a ByteArrayOutputStream keeps its contents, so toByteArray below still
			// returns the encoded data.
			try {is.close();} catch (Throwable ignored) {}
			try {outB64.close();} catch (Throwable ignored) {}
		}
		return outB64.toByteArray();
	}

	/**
	* Copy bytes from source to destination streaming them trough 
	* byte[] buffer.
	*
	* @param is InputStream - source stream
	* @param os OutputStream - destination stream
	* @throws IOException 
	*/
	private static void copy(InputStream is, OutputStream os) throws IOException { 
		byte[] b = new byte[1024];
		int count;
		// Copies until read returns -1, writing only the count actually read on each pass.
		while ((count = is.read(b)) != -1) {
			os.write(b, 0, count);
		}
	}

	/**
	* Decodes base64 encoded string.
	*
	* @param encoded Encoded buffer.
	* @return byte[] Decoded buffer.
	*/
	public static byte[] decode(byte[] encoded) {
		ByteArrayInputStream is = new ByteArrayInputStream(encoded);
		ByteArrayOutputStream outB64 = new ByteArrayOutputStream();
		try {
			decode(is, outB64);
		} catch (IOException e) {
			throw new RuntimeException("Unexpected I/O error", e);
		} finally {
			try {is.close();} catch (Throwable ignored) {}
			try {outB64.close();} catch (Throwable ignored) {}
		}
		return outB64.toByteArray();
	} 
}
