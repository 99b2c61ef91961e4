/*
 * Schema node user object with a numeric id, a fixed icon path and an expansion flag that expand()
 * sets and reset() clears. AppleReasoning creates one when no child of the selected node has a
 * matching name.
 */
package com.fenvevo.policy.reasoning;

import com.fenvevo.policy.UserObject;

public class ReasoningSchemaObject extends UserObject {

	private static final String icon_path = "icon_src/schema.gif";

	private int id;
	private boolean hasExpanded = false;

	public ReasoningSchemaObject(String name, int id) {
		super(name);
		this.id = id;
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
}
