/*
 * UserObject wrapping a string, with no icon path and an expanded flag that expand sets and reset
 * clears.
 */
package com.fenvevo.policy;

public class ColumnLevelObject extends UserObject {
	private boolean hasExpanded = false;
	private static final String icon_path = null;

	public ColumnLevelObject(String userObject) {
		super(userObject);
	}

	public String getIcon_path() {
		return icon_path;
	}
	public boolean hasExpanded(){
		return hasExpanded;
	}

	public void expand() {
		hasExpanded = true;
	}

	public void reset() {
		hasExpanded = false;
	}
}
