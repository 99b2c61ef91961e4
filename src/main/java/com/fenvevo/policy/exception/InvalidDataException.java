/*
 * Thin subclass of OscarException with no behavior of its own; each constructor passes its
 * arguments unchanged to the superclass constructor with the same parameter list.
 */
package com.fenvevo.policy.exception;

public class InvalidDataException extends OscarException {
	public InvalidDataException(Throwable e) {
		super(e);
	}
	
	public InvalidDataException(String m) {
		super(m);
	}
	
	public InvalidDataException(String c, String m) {
		super(c, m);
	}

	public InvalidDataException(String c, String m, Throwable exception) {
		super(c, m, exception);
	}
	
	public InvalidDataException(String c, String m, Throwable exception,
			boolean showToUser) {
		super(c, m, exception, showToUser);
	}

}
