/*
 * Specializes the statement audit node for system privileges: the constructor overwrites
 * StmtNode's category, time and type columns, name list and titles, so every inherited query runs
 * against category 0.
 */
package com.fenvevo.audit.node;

import com.fenvevo.audit.conf.PrivConf;
import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.util.DBAConnection;

/**
 * Audit node for the system privileges; its queries pass category code 0.
 */
public class PrivNode extends StmtNode {
	public PrivNode(String label) {
		super(label);
		type = 1;
		category = 0;
		timeColumn = "priv_timestamp";
		typeColumn = "priv_name";
		names = PrivConf.PRIV_NAME;
		confTitles = AuditResource.PRIV_CONF_TITLE;
		trailTitles = AuditResource.PRIV_TRAIL_TITLE;
	}

	/**
	 * StmtNode.copy builds its copy through this method, so a copied node is again a PrivNode with
	 * these settings.
	 */
	protected AuditNode newNode() {
		return new PrivNode(null);
	}

	public void refreshConfList(DBAConnection conn) {
		fillConfList(conn.queryAuditConf(category, null), names, name -> new PrivConf(name));
	}
}
