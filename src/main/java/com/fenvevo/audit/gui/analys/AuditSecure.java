package com.fenvevo.audit.gui.analys;

import com.fenvevo.audit.gui.AuditResource;

import java.util.ArrayList;

/**
 * A security-event trail record. Row: event_trailid, operation, dboperator, object, sql_text,
 * result, occuretime, errmsg, event_id.
 */
public class AuditSecure {
	private final String[] fields;

	public AuditSecure(ArrayList row) {
		fields = new String[] { String.valueOf(row.get(0)), (String) row.get(1), (String) row.get(2), (String) row.get(3),
				(String) row.get(4), ((Boolean) row.get(5)) ? AuditResource.OPT_SUCCESS : AuditResource.OPT_FAIL,
				String.valueOf(row.get(6)), (String) row.get(7) };
	}

	/** ID, operation, user, object, SQL, result, time, error message. */
	public String[] toStringList() {
		return fields.clone();
	}
}
