package com.fenvevo.audit.gui.scc;

import java.util.ArrayList;

/**
 * A security event offered as a step of a sequence clique. Row: seceventid, desc.
 */
public class SecureEvent {
	public int ID;
	public String strDesc;

	public SecureEvent(ArrayList row) {
		ID = (Integer) row.get(0);
		strDesc = (String) row.get(1);
	}

	public String toString() {
		return ID + " " + strDesc;
	}
}
