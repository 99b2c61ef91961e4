package com.fenvevo.anywhere;

/**
 * Quoting of names put into SQL text.
 */
public class UniverStringUtil {
	/** For use inside a quoted SQL string literal: each ' is doubled. */
	public static String toQueryString(String s) {
		return s == null ? "" : s.replace("'", "''");
	}

	/** A quoted SQL identifier, kept in its stored case. */
	public static String toDBString(String s) {
		return "\"" + (s == null ? "" : s.replace("\"", "\"\"")) + "\"";
	}
}
