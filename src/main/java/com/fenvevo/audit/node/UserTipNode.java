package com.fenvevo.audit.node;

import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

/** The users of the server, each a UserNode. */
public class UserTipNode extends TipNode {
	public UserTipNode(String label) {
		super(label, 3);
	}

	protected ArrayList queryNames(DBAConnection conn) {
		return conn.queryUserNames();
	}

	protected Node createSubNode(String name) {
		return new UserNode(name);
	}
}
