package com.fenvevo.audit.util;

/**
 * Checks of the keys that protect exported audit trails.
 */
public class PasswordInspectionUtil {
	/** A key is complex enough when it holds both letters and digits. */
	public static boolean complexity(char[] key) {
		boolean letter = false;
		boolean digit = false;
		for (char c : key) {
			letter |= Character.isLetter(c);
			digit |= Character.isDigit(c);
		}
		return letter && digit;
	}
}
