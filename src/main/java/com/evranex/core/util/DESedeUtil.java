package com.evranex.core.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding) under KEY, UTF-8 text, standard Base64 without line breaks.
 * The server uses the same key and scheme for the "t" parameter and for encrypted replies.
 */
public class DESedeUtil {

	public static final String KEY = "k7Qm2Lx9Rt4Vz8Pw1Nc6Hs3J";

	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode_ecb(String plain) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Null or "" comes back unchanged. Text that is not valid Base64 or cipher text throws.
	 */
	public static String decode_ecb(String base64) {
		if (TextUtils.isEmpty(base64)) {
			return base64;
		}
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(base64, Base64.NO_WRAP));
			return new String(out, UTF8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(KEY.getBytes(UTF8), ALGORITHM));
		return cipher;
	}
}
