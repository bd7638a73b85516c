/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.evranex.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Methods for getting the MD5 sum of a string.

public class MD5Util {
	private static final byte ToHex_[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String getMD5(String string)
			throws NoSuchAlgorithmException {

		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// getBytes() uses the platform default charset, so non-ASCII text can hash differently
		// when that charset differs.
		byte[] dataToHash = string.getBytes();

		md5.update(dataToHash, 0, dataToHash.length);
		byte[] digest = md5.digest();

		return hexStringFromBytes(digest);
	}

	private static String hexStringFromBytes(byte[] b) {
		byte[] hex_bytes = new byte[b.length * 2];

		int j = 0;
		for (int i = 0; i < b.length; i++) {
			// Writes the high nibble first; masking before the shift keeps negative bytes from
			// sign-extending, so byte 0xAB becomes "ab".
			hex_bytes[j] = ToHex_[(b[i] & 0xF0) >> 4];
			j++;
			hex_bytes[j] = ToHex_[b[i] & 0x0F];
			j++;
		}
		return new String(hex_bytes);
	}

}
