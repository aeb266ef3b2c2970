/*
 * Decodes a Base64 character stream into bytes on demand. read() serves bytes from a small buffer,
 * and when that buffer is used up, fillBuffer pulls the next four significant characters from the
 * wrapped stream, skipping CR and LF, and turns them into one to three bytes. The eof flag is set
 * either when input ends cleanly between groups or once a padded group has been decoded; after
 * that, read() returns -1. A foreign character, a short group, misplaced padding or data after
 * padding raises IOException.
 */
package net.evlara.android.codec;

import java.io.IOException;
import java.io.InputStream;

class Base64InputStream extends java.io.InputStream {
	// ~ Instance fields
	// *********************************************************************************

	private InputStream actualIn;
	/**
	 * Holds the decoded bytes of the current group; it is null before the first read and after a
	 * clean end.
	 */
	private int[] buffer;
	private int position = 0;
	private boolean eof = false;

	// ~ Constructors
	// ******************************************************************************

	/**
	 * Constructs an {@link Base64InputStream} that decodes the given stream.
	 * 
	 * @param in InputStream from which data to be decoded
	 */
	public Base64InputStream(InputStream in) {
		actualIn = in;
	}

	/**
	 * 读取下一组四个字符并解码到缓冲区。
	 */
	private void fillBuffer() throws IOException {
		int next;
		char[] input = new char[4];
		int q = 0;
		// Collects exactly four alphabet or pad characters, so line breaks written by the encoder
		// can sit anywhere between them.
		while ((next = actualIn.read()) != -1) {
			char nextCh = (char) next;

			if (Base64Chars.ALPHABET.indexOf(nextCh) != -1 || nextCh == Base64Chars.PAD) {
				input[q++] = nextCh;
			} else if (nextCh == '\r' || nextCh == '\n') {
				continue;
			} else {
				throw new IOException("Bad base64 stream");
			}
			if (q >= 4) {
				break;
			}
		}

		// No characters at all means the input ended on a group boundary, which is the normal end;
		// one to three characters is a truncated group.
		if (q == 0) {
			buffer = new int[0];
			eof = true;
			return;
		} else if (q != 4) {
			throw new IOException("Bad base64 stream");
		}

		// Only trailing pads pass: after the first pad, any non-pad character throws, so "=AAA"
		// and "AB=C" are rejected.
		boolean singlePad = false;
		boolean doublePad = false;
		for (int i = 0; i < 4; i++) {
			if (input[i] == Base64Chars.PAD) {
				if (!singlePad && !doublePad) {
					if (i == 2) {
						doublePad = true;
					} else {
						singlePad = true;
					}
				}
			} else {
				if (singlePad || doublePad) {
					throw new IOException("Bad base64 stream");
				}
			}
		}

		int count = 3;
		// A pad in the last slot must end the input, so even a trailing line break after it
		// throws; "xx==" yields one byte and "xxx=" yields two.
		if (input[3] == Base64Chars.PAD) {
			int s = actualIn.read();
			if (s != -1) {
				throw new IOException("Bad base64 stream");
			}
			eof = true;
			if (input[2] == Base64Chars.PAD) {
				count = 1;
			} else {
				count = 2;
			}
		}

		// Packs four 6-bit indices into 24 bits, first character highest, with pads counted as
		// zero. Indices 1,2,3,4 give 270532, which splits into the bytes 4, 32 and 196.
		int value = 0;
		for (int i = 0; i < 4; i++) {
			if (input[i] != Base64Chars.PAD) {
				value |= Base64Chars.ALPHABET.indexOf(input[i]) << ((3 - i) * 6);
			}
		}
		buffer = new int[count];
		for (int i = 0; i < count; i++) {
			buffer[i] = (value >>> ((2 - i) * 8)) & 0xFF;
		}
	}

	// ~ Methods
	// ****************************************************************************************

	public void close() throws IOException {
		actualIn.close();
	}

	public int read() throws IOException {

		// eof is checked before refilling, so the wrapped stream is never read again after the
		// end.
		if (buffer == null || position == buffer.length) {
			if (eof) {
				return -1;
			} else {
				fillBuffer();
				// An empty buffer from fillBuffer marks a clean end; resetting it to null sends
				// later calls to the eof branch.
				if (buffer.length == 0) {
					buffer = null;
					return -1;
				}
				position = 0;
			}
		}
		return buffer[position++];
	}

}
