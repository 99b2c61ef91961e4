package com.fenvevo.audit.conf;

import com.fenvevo.anywhere.UniverStringUtil;

import java.util.ArrayList;

/**
 * MAC audit: one security administration operation of one user. View row: 0 ID, 1 user,
 * 2 operation, 3 mode text. The server takes the mode as a letter: a (both), s (success),
 * f (failure).
 */
public class MacConf extends AuditConf {
	public static final String[] MAC_STMT_NAME = { "ADD COMPARTMENTS", "ALTER COMPARTMENT", "ALTER COMPARTMENTS",
			"ALTER LABEL BYTAG", "ALTER LEVEL", "ALTER POLICY", "ALTER SCHEMA POLICY", "APPLY SCHEMA POLICY",
			"APPLY TABLE POLICY", "CREATE COMPARTMENT", "CREATE LABEL", "CREATE LEVEL", "CREATE POLICY",
			"DROP ALL COMPARTMENTS", "DROP COMPARTMENT BYNAME", "DROP COMPARTMENT BYNUM", "DROP COMPARTMENTS",
			"DROP LABEL BYTAG", "DROP LEVEL BYNAME", "DROP LEVEL BYNUM", "DROP POLICY", "ENABLE POLICY",
			"ENABLE SCHEMA POLICY", "ENABLE TABLE POLICY", "REMOVE SCHEMA POLICY", "REMOVE TABLE POLICY",
			"REVOKE USER LABELS", "SET COMPARTMENTS", "SET LEVELS", "SET USER LABELS", "SET USER PRIVS" };
	private static final String MODE_LETTER = "asf";

	public String user;

	public MacConf(String user, String stmt) {
		this.user = user;
		this.stmt = stmt;
	}

	public MacConf(ArrayList row) {
		audit = true;
		ID = (Integer) row.get(0);
		user = (String) row.get(1);
		stmt = (String) row.get(2);
		mode = getIntMode((String) row.get(3));
	}

	/** Switching off removes the setting; otherwise the setting is stored with the new mode. */
	public String[] constructAuditCommand(AuditConf old) {
		String function = audit ? "SYS_AUDIT_MAC_CONF" : "SYS_NOAUDIT_MAC_CONF";
		String letter = String.valueOf(MODE_LETTER.charAt(audit ? mode : 0));
		return new String[] { "select " + function + "( '" + UniverStringUtil.toQueryString(stmt) + "' , '"
				+ UniverStringUtil.toQueryString(user) + "' , '" + letter + "' )", null };
	}
}
