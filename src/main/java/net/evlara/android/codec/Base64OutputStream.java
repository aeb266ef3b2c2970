/*
 * Encodes bytes to Base64 as they are written. Up to three bytes collect in a 24-bit accumulator,
 * and each full group is written out as four characters, with pad characters for a short final
 * group. A CRLF goes in before a group once lineLength characters are already on the line. A
 * partial group is written only by encodeBlock, which close() and Base64Util.encode call at the
 * end.
 */
package net.evlara.android.codec;

import java.io.IOException;
import java.io.OutputStream;

class Base64OutputStream extends java.io.OutputStream {
	// ~ Instance fields
	// *********************************************************************************
	private java.io.OutputStream out = null;
	/**
	 * bits holds the pending bytes with the first one in bits 23..16, and bitCount counts them
	 * from 0 to 3.
	 */
	private int bits = 0;
	private int bitCount = 0;
	private int written = 0;
	private int lineLength = 0;

	// ~ Constructors
	// ******************************************************************************

	/**
	 * Constructs an {@link Base64OutputStream} that encodes into the given stream.
	 * 
	 * @param out the <code>java.io.OutputStream</code> to which data will be
	 *            written.
	 * @param lineLength line length
	 */
	public Base64OutputStream(java.io.OutputStream out, int lineLength) {
		this.out = out;
		this.lineLength = lineLength;
	}

	// ~ Methods
	// ****************************************************************************************

	/**
	 * 把缓存的位编码成四个字符输出。
	 * 
	 * @throws IOException
	 */
	protected void encodeBlock() throws IOException {
		if (bitCount > 0) {
			// written grows in steps of four, so breaks occur only when lineLength is a multiple
			// of four; 0 disables them.
			if ((lineLength > 0) && (written == lineLength)) {
				out.write("\r\n".getBytes());
				written = 0;
			}
			// Shifting left then unsigned right by 26 isolates one 6-bit field: bits 23..18, then
			// 17..12, 11..6 and 5..0.
			char b1 = Base64Chars.ALPHABET.charAt((bits << 8) >>> 26);
			char b2 = Base64Chars.ALPHABET.charAt((bits << 14) >>> 26);
			char b3 = (bitCount < 2 ? Base64Chars.PAD : Base64Chars.ALPHABET.charAt((bits << 20) >>> 26));
			char b4 = (bitCount < 3 ? Base64Chars.PAD : Base64Chars.ALPHABET.charAt((bits << 26) >>> 26));

			out.write(b1);
			out.write(b2);
			out.write(b3);
			out.write(b4);
			written += 4;
			bitCount = 0;
			bits = 0;
		}
	}

	public void close() throws IOException {
		encodeBlock();
		out.close();
	}

	public void write(int b) throws IOException {
		b &= 0xFF;
		// The n-th byte of a group lands at shift 16, 8, then 0; for example the second byte
		// (bitCount 1) goes into bits 15..8.
		bits = bits | (b << ((16 - bitCount * 8)));
		bitCount++;
		if (bitCount == 3) {
			encodeBlock();
		}
	}

}
