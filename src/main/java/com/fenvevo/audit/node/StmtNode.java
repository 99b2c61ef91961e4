/*
 * Serves one audit category: its protected fields choose the category code, the filter columns,
 * the statement names and the titles. Each refresh or ID query passes that code to DBAConnection
 * together with a filter built by the inherited construct methods. Subclasses set different values
 * in their constructors and override newNode, so that copy keeps their kind.
 */
package com.fenvevo.audit.node;

import com.fenvevo.audit.conf.StmtConf;
import com.fenvevo.audit.conf.UserConf;
import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

/**
 * Audit node for the statements audited for every user. Its queries pass category code 1;
 * PrivNode changes the category, names and columns.
 */
public class StmtNode extends AuditNode {
	/**
	 * Field initializers run before a subclass constructor body, so PrivNode's assignments replace
	 * these defaults.
	 */
	protected int category = 1;
	protected String timeColumn = "stmt_timestamp";
	protected String typeColumn = "stmt_name";
	protected String[] names = UserConf.USER_STMT_NAME;
	protected String[] confTitles = AuditResource.STMT_CONF_TITLE;
	protected String[] trailTitles = AuditResource.STMT_TRAIL_TITLE;

	public StmtNode(String label) {
		super(label);
		type = 2;
	}

	/**
	 * Goes through the overridable newNode, so a subclass copy keeps its category and columns;
	 * only displayName and type are carried over.
	 */
	public AuditNode copy() {
		StmtNode node = (StmtNode) newNode();
		node.displayName = displayName;
		node.type = type;
		return node;
	}

	protected AuditNode newNode() {
		return new StmtNode(null);
	}

	public void refreshConfList(DBAConnection conn) {
		fillConfList(conn.queryAuditConf(category, null), names, name -> new StmtConf(name));
	}

	public void refreshTrailList(DBAConnection conn) {
		trailList = conn.queryAuditTrail(category, constructTrailFilterString(timeColumn, typeColumn));
	}

	public ArrayList getIDTrailList(DBAConnection conn, int id) {
		return conn.queryAuditTrail(category, constructTrailFilterString(timeColumn, typeColumn));
	}

	public void refreshSecureList(DBAConnection conn) {
		secureList = conn.queryAuditSecure(category, constructSecureFilterString());
	}

	public ArrayList getIDSecureList(DBAConnection conn, int eventId) {
		String filter = constructSecureFilterString();
		// The id test is joined with AND only when a filter exists: an empty filter and id 7 give
		// " EVENT_ID = 7".
		return conn.queryAuditSecure(category, (filter.length() != 0 ? filter + " AND " : "") + " EVENT_ID = " + eventId);
	}

	public void refreshCliqueList(DBAConnection conn) {
		cliqueList = conn.queryAuditClique(category, constructCliqueFilterString());
	}

	public ArrayList getIDCliqueList(DBAConnection conn, int cliqueId) {
		String filter = constructCliqueFilterString();
		return conn.queryAuditClique(category, (filter.length() != 0 ? filter + " AND " : "") + " CLIQUE_ID = " + cliqueId);
	}

	public String[] getConfTitles() {
		return confTitles;
	}

	public String[] getTrailTitles() {
		return trailTitles;
	}

	/** "ALL" and the names. */
	public String[] getSQLType() {
		// One slot longer than names: names {A, B} give {ALL, A, B}.
		String[] types = new String[names.length + 1];
		types[0] = "ALL";
		System.arraycopy(names, 0, types, 1, names.length);
		return types;
	}
}
