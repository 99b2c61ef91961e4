/*
 * Table leaf user object for the reasoning tree. It holds the table id, the owning schema name,
 * the column list text, a time value and an expansion flag that expand() sets and reset() clears.
 */
package com.fenvevo.policy.reasoning;

import com.fenvevo.policy.UserObject;

public class ReasoningTableObject extends UserObject {

	private static final String icon_path = "icon_src/schema.gif";

	private int id;
	private boolean hasExpanded = false;
	private String schema;
	private String cols;
	private long time;

	/**
	 * The seconds argument is stored in time. AppleReasoning passes the column text from its combo
	 * and the time parsed from its text field.
	 */
	public ReasoningTableObject(String name, int id,String cols,String schema,long seconds) {
		super(name);
		this.id = id;
		this.schema = schema;
		this.cols = cols;
		this.time = seconds;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public int getId() {
		return id;
	}

	public boolean hasExpanded() {
		return hasExpanded;
	}

	public void expand() {
		hasExpanded = true;
	}

	public void reset(){
		hasExpanded = false;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getCols() {
		return cols;
	}

	public void setCols(String cols) {
		this.cols = cols;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
