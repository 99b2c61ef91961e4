package com.fenvevo.anywhere;

/**
 * Debug output of the tools, written to the console.
 */
public class UniverOptionPane {
	public static void println(Object o) {
		System.out.println(o);
	}
}
