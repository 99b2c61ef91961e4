package com.fenvevo.audit.node;

import com.fenvevo.anywhere.LoginRegister;

/**
 * The root of the audit tree: the server logged in to, or a placeholder before any login.
 */
public class HostNode extends Node {
	private String hostName;
	private String port;
	private String database;

	public HostNode(String label) {
		super(label);
	}

	public HostNode(LoginRegister lr) {
		fillInfo(lr);
	}

	public void fillInfo(LoginRegister lr) {
		hostName = lr.getServer();
		port = lr.getPort();
		database = lr.getDatabase();
		displayName = database + "@" + hostName + ":" + port;
	}

	/** Forgets the server, so the frame title goes back to the bare title. */
	public void reset() {
		hostName = null;
		port = null;
		database = null;
	}

	public String getHostName() {
		return hostName;
	}

	public String getPort() {
		return port;
	}

	public String getDatabase() {
		return database;
	}
}
