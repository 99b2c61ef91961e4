/*
 * An object audit setting: the target of one statement is a single schema-qualified table, view or
 * sequence. The three name lists give the statements offered for each object type.
 */
package com.fenvevo.audit.conf;

import com.fenvevo.anywhere.UniverStringUtil;

import java.util.ArrayList;

/**
 * Object audit: one statement on one table ('r'), view ('v') or sequence ('S'). View row: 0 ID,
 * 1 database, 2 schema, 3 object, 4 object type, 5 statement, 6 mode text.
 */
public class ObjectConf extends AuditConf {
	public static final String[] TABLE_STMT_NAME = { "ALTER", "COMMENT", "DELETE", "GRANT", "INDEX", "INSERT", "LOCK",
			"REVOKE", "SELECT", "TRUNCATE", "UPDATE" };
	public static final String[] VIEW_STMT_NAME = { "COMMENT", "DELETE", "GRANT", "INSERT", "REVOKE", "SELECT", "UPDATE" };
	public static final String[] SEQUENCE_STMT_NAME = { "ALTER", "COMMENT", "GRANT", "REVOKE", "SELECT" };

	public String obj;
	public String database;
	public String schema;
	public String objType;

	public ObjectConf(String obj, String database, String schema, String objType, String stmt) {
		this.obj = obj;
		this.database = database;
		this.schema = schema;
		this.objType = objType;
		this.stmt = stmt;
	}

	public ObjectConf(ArrayList row) {
		audit = true;
		ID = (Integer) row.get(0);
		database = (String) row.get(1);
		schema = (String) row.get(2);
		obj = (String) row.get(3);
		// String.valueOf accepts whatever object type the view column yields.
		objType = String.valueOf(row.get(4));
		stmt = (String) row.get(5);
		mode = getIntMode((String) row.get(6));
	}

	public String[] constructAuditCommand(AuditConf old) {
		// Each name is quoted as an identifier, e.g. schema s and object t give the clause on
		// "s"."t".
		return constructAuditCommand(old, " on " + UniverStringUtil.toDBString(schema) + "."
				+ UniverStringUtil.toDBString(obj) + " ");
	}
}
