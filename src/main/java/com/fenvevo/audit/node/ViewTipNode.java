/*
 * Lists a schema's views by reusing TableTipNode's database and schema with its own name query and
 * child type.
 */
package com.fenvevo.audit.node;

import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

/** The views of a schema, each a ViewNode. */
public class ViewTipNode extends TableTipNode {
	public ViewTipNode(String label, String database, String schema) {
		super(label, database, schema);
		// Overrides the table-list code 7 that the superclass constructor sets, so the node
		// reports code 9.
		type = 9;
	}

	protected ArrayList queryNames(DBAConnection conn) {
		return conn.queryViewNames(database, schema);
	}

	protected Node createSubNode(String name) {
		return new ViewNode(database, schema, name);
	}
}
