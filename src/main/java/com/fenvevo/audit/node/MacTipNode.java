package com.fenvevo.audit.node;

import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

/** The users allowed to perform MAC operations, each a MacNode. */
public class MacTipNode extends TipNode {
	public MacTipNode(String label) {
		super(label, 15);
	}

	protected ArrayList queryNames(DBAConnection conn) {
		return conn.queryMacNames();
	}

	protected Node createSubNode(String name) {
		return new MacNode(name);
	}
}
