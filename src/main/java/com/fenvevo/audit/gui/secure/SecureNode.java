package com.fenvevo.audit.gui.secure;

import com.fenvevo.anywhere.UniverLanguage;

import java.util.ArrayList;

/**
 * A security event: the audited operation of one configuration row with the result it reacts to
 * (strLevel: BOTH, SUCCESSFUL or NOT SUCCESSFUL), its type (strMode: NORMAL, IMPORTANT or
 * SERIOUS) and a description. Row: seceventid, operandresult, seceventtype, isseceventon, desc.
 */
public class SecureNode {
	public static final String[] RESULTS = { "BOTH", "SUCCESSFUL", "NOT SUCCESSFUL" };
	public static final String[] TYPES = { "NORMAL", "IMPORTANT", "SERIOUS" };

	public int ID;
	public String strLevel;
	public String strMode;
	public String strDesc;
	public boolean on = true;

	public SecureNode() {
	}

	public SecureNode(ArrayList row) {
		ID = (Integer) row.get(0);
		strLevel = (String) row.get(1);
		strMode = (String) row.get(2);
		on = (Boolean) row.get(3);
		strDesc = (String) row.get(4);
	}

	public String toString() {
		return ID + " " + strDesc + " [" + UniverLanguage.getString("SecureNode." + strMode) + "]"
				+ (on ? "" : " " + UniverLanguage.getString("SecureMain.off"));
	}
}
