/*
 * Tree user object that has a name, no icon path, and an expansion flag that expand() sets and
 * reset() clears.
 */
package com.fenvevo.policy.reasoning;

import com.fenvevo.policy.UserObject;

public class ReasoningObject extends UserObject {

	private static final String icon_path = null;

	private boolean hasExpanded = false;

	public ReasoningObject(String name) {
		super(name);
	}

	public String getIcon_path() {
		return icon_path;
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
