package com.fenvevo.audit.node;

import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

/** The users whose logins are audited, each a LogNode. */
public class LogTipNode extends TipNode {
	public LogTipNode(String label) {
		super(label, 17);
	}

	protected ArrayList queryNames(DBAConnection conn) {
		return conn.queryUserNames();
	}

	protected Node createSubNode(String name) {
		return new LogNode(name);
	}
}
