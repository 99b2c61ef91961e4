package com.fenvevo.audit.node;

/**
 * A node of the audit tree. The type code says what it stands for: 0 host, 1 privileges,
 * 2 statements, 3 users, 4 user, 5 objects, 6 schema, 7/8 tables/table, 9/10 views/view,
 * 11/12 sequences/sequence, 14 defaults, 15/16 MAC users/MAC user, 17/18 login users/login user.
 */
public abstract class Node {
	protected String displayName;
	protected int type;

	public Node() {
	}

	public Node(String displayName) {
		this.displayName = displayName;
	}

	public int getNodeType() {
		return type;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String toString() {
		return displayName;
	}
}
