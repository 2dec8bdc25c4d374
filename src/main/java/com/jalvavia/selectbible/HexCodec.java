package com.jalvavia.selectbible;

/**
 * Turns bytes into hexadecimal digits, two per byte, high digit first: {0x1F, (byte) 0xA0} gives
 * "1FA0".
 */
public class HexCodec {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static char[] bytesToHex(byte[] bytes) {
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			hex[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
			hex[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
		}
		return hex;
	}
}
