package com.fenvevo.audit.conf;

import java.util.ArrayList;

/**
 * Default object audit: what is audited on objects created from now on. View row as StmtConf.
 */
public class DefaultConf extends StmtConf {
	public DefaultConf(String stmt) {
		super(stmt);
	}

	public DefaultConf(ArrayList row) {
		super(row);
	}

	public String[] constructAuditCommand(AuditConf old) {
		return constructAuditCommand(old, " on default ");
	}
}
