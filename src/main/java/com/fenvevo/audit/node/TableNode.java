package com.fenvevo.audit.node;

import com.fenvevo.audit.conf.ObjectConf;

/**
 * Audit node for one table: a ViewNode whose object type is 'r'.
 */
public class TableNode extends ViewNode {
	public final String[] TABLE_STMT_NAME = { "ALL", "ALTER", "COMMENT", "DELETE", "GRANT", "INDEX", "INSERT", "LOCK",
			"REVOKE", "SELECT", "TRUNCATE", "UPDATE" };

	public TableNode(String database, String schema, String table) {
		super(database, schema, table);
		type = 8;
		objType = "r";
		confStmtNames = ObjectConf.TABLE_STMT_NAME;
		sqlTypes = TABLE_STMT_NAME;
	}

	protected ViewNode newNode() {
		return new TableNode(null, null, null);
	}
}
