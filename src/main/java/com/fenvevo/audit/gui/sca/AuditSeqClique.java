package com.fenvevo.audit.gui.sca;

import java.util.ArrayList;

/**
 * One occurrence of a sequence clique. Row: clique_trailid, clique_id, cliquename, begintime,
 * occuretime, seceventtraillist.
 */
public class AuditSeqClique {
	private final String[] fields;

	public AuditSeqClique(ArrayList row) {
		fields = new String[] { String.valueOf(row.get(0)), (String) row.get(2), String.valueOf(row.get(3)),
				String.valueOf(row.get(4)) };
	}

	/** ID, clique name, begin time, occurrence time. */
	public String[] toStringList() {
		return fields.clone();
	}
}
