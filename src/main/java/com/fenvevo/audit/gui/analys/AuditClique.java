package com.fenvevo.audit.gui.analys;

import com.fenvevo.audit.gui.AuditResource;

import java.util.ArrayList;

/**
 * A clique (threshold) trail record. Row: clique_trailid, cliquename, operation, dboperator,
 * object, sql_text, result, begintime, occuretime, errmsg, clique_id.
 */
public class AuditClique {
	private final String[] fields;

	public AuditClique(ArrayList row) {
		fields = new String[] { String.valueOf(row.get(0)), (String) row.get(1), (String) row.get(2), (String) row.get(3),
				(String) row.get(4), (String) row.get(5), ((Boolean) row.get(6)) ? AuditResource.OPT_SUCCESS : AuditResource.OPT_FAIL,
				String.valueOf(row.get(7)), String.valueOf(row.get(8)), (String) row.get(9) };
	}

	/** ID, clique name, operation, user, object, SQL, result, begin time, occurrence time, error message. */
	public String[] toStringList() {
		return fields.clone();
	}
}
