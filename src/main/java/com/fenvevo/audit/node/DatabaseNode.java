package com.fenvevo.audit.node;

/** A schema of the database; its children are the fixed table, view and sequence lists. */
public class DatabaseNode extends Node {
	private String database;

	public DatabaseNode(String database, String schema) {
		super(schema);
		type = 6;
		this.database = database;
	}

	public String getDatabase() {
		return database;
	}
}
