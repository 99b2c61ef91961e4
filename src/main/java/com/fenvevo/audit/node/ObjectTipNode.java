package com.fenvevo.audit.node;

import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

/** The schemas of the database logged in to, each a DatabaseNode. */
public class ObjectTipNode extends TipNode {
	private String database;

	public ObjectTipNode(String label, String database) {
		super(label, 5);
		this.database = database;
	}

	protected ArrayList queryNames(DBAConnection conn) {
		return conn.querySchemaNames();
	}

	protected Node createSubNode(String name) {
		return new DatabaseNode(database, name);
	}
}
