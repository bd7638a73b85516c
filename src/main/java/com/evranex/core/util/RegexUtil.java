/*
 * Validates phone numbers and email addresses against fixed patterns; null input returns false
 * instead of throwing.
 */
package com.evranex.core.util;

import java.util.regex.Pattern;

public class RegexUtil {

	/** A mainland mobile number: 11 digits starting with 13-19. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean validatePhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean validateEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
