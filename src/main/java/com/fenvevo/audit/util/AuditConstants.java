package com.fenvevo.audit.util;

/**
 * Texts of the audit statements.
 */
public class AuditConstants {
	/**
	 * The clause that ends an audit or noaudit statement for mode 0 (success and failure),
	 * 1 (success) and 2 (failure).
	 */
	public static final String[] AUDIT_MODE = { "", "whenever successful", "whenever not successful" };
}
