package com.fenvevo.audit.node;

import com.fenvevo.audit.conf.ObjectConf;

/**
 * Audit node for one sequence: a ViewNode whose object type is 'S'.
 */
public class SequenceNode extends ViewNode {
	public final String[] SEQUENCE_STMT_NAME = { "ALL", "ALTER", "COMMENT", "GRANT", "REVOKE", "SELECT" };

	public SequenceNode(String database, String schema, String sequence) {
		super(database, schema, sequence);
		type = 12;
		objType = "S";
		confStmtNames = ObjectConf.SEQUENCE_STMT_NAME;
		sqlTypes = SEQUENCE_STMT_NAME;
	}

	protected ViewNode newNode() {
		return new SequenceNode(null, null, null);
	}
}
