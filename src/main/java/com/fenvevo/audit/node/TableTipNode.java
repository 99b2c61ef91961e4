/*
 * Lists a schema's tables and turns each name into a TableNode that shares this node's database
 * and schema.
 */
package com.fenvevo.audit.node;

import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

/** The tables of a schema, each a TableNode. */
public class TableTipNode extends TipNode {
	/**
	 * Protected so that ViewTipNode and SequenceTipNode can scope their own name queries and child
	 * nodes with them.
	 */
	protected String database;
	protected String schema;

	public TableTipNode(String label, String database, String schema) {
		super(label, 7);
		this.database = database;
		this.schema = schema;
	}

	protected ArrayList queryNames(DBAConnection conn) {
		return conn.queryTableNames(database, schema);
	}

	protected Node createSubNode(String name) {
		return new TableNode(database, schema, name);
	}
}
