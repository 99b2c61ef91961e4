package com.fenvevo.policy;

/**
 * The payload of a policy tree node: a name, which is also the node's text, an icon and a way to
 * forget loaded children so that the next expansion reads them again.
 */
public abstract class UserObject {
	private String name;

	public UserObject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	/** The icon, relative to this package; null for the closed-folder icon. */
	public abstract String getIcon_path();

	public abstract void reset();
}
