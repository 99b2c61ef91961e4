package com.fenvevo.audit.node;

import com.fenvevo.audit.conf.DefaultConf;
import com.fenvevo.audit.conf.ObjectConf;
import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.util.DBAConnection;

/**
 * Audit node for the default object audit options (category code 4). It has settings only: no
 * trail, security-event or clique records.
 */
public class DefaultNode extends AuditNode {
	public DefaultNode(String label) {
		super(label);
		type = 14;
	}

	public AuditNode copy() {
		return new DefaultNode(displayName);
	}

	public void refreshConfList(DBAConnection conn) {
		fillConfList(conn.queryAuditConf(4, null), ObjectConf.TABLE_STMT_NAME, name -> new DefaultConf(name));
	}

	public String[] getConfTitles() {
		return AuditResource.DEFAULT_CONF_TITLE;
	}

	public String[] getSQLType() {
		return new String[] { "ALL" };
	}
}
