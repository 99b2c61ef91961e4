package com.fenvevo.policy;

/**
 * A column: in the policy tree with the level set on it, in the column picker with its ordinal
 * position as id.
 */
public class SomeOneColumnObject extends UserObject {
	private static final String icon_path = "icon_src/table.gif";
	private int id;
	private String schema;
	private String table;
	private String col;
	private int level;

	public SomeOneColumnObject(String name, String schema, String table, String col, int level) {
		super(name);
		this.schema = schema;
		this.table = table;
		this.col = col;
		this.level = level;
	}

	public SomeOneColumnObject(String name, int id) {
		super(name);
		this.id = id;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public void reset() {
	}

	public int getId() {
		return id;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}

	public String getCol() {
		return col;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
