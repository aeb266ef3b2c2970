/*
 * The standard Base64 alphabet and its padding character, for use within the package.
 */
package net.evlara.android.codec;

class Base64Chars {

	static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	static final char PAD = '=';
}
