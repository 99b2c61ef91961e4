package com.fenvevo.audit.conf;

import java.util.ArrayList;

/**
 * Statement audit: one statement type audited for every user. View row: 0 ID, 1 statement,
 * 2 mode text.
 */
public class StmtConf extends AuditConf {
	public StmtConf(String stmt) {
		this.stmt = stmt;
	}

	public StmtConf(ArrayList row) {
		audit = true;
		ID = (Integer) row.get(0);
		stmt = (String) row.get(1);
		mode = getIntMode((String) row.get(2));
	}

	public String[] constructAuditCommand(AuditConf old) {
		return constructAuditCommand(old, " ");
	}
}
