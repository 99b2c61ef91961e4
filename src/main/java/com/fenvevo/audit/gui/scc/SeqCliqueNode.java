package com.fenvevo.audit.gui.scc;

import com.fenvevo.anywhere.UniverLanguage;

import java.util.ArrayList;

/**
 * A sequence clique: security events (alSN, SecureNode steps in order) that occur one after the
 * other within timeValue strTimeUnit. Row: cliqueid, efficienttime, cliquename, timetype,
 * clique_on.
 */
public class SeqCliqueNode {
	public int ID;
	public int timeValue;
	public String strTimeUnit;
	public String strName;
	public boolean on = true;
	public ArrayList alSN = new ArrayList();

	public SeqCliqueNode() {
	}

	public SeqCliqueNode(ArrayList row) {
		ID = (Integer) row.get(0);
		timeValue = (Integer) row.get(1);
		strName = (String) row.get(2);
		strTimeUnit = (String) row.get(3);
		on = (Boolean) row.get(4);
	}

	public String toString() {
		return ID + " " + strName + " : " + timeValue + " " + UniverLanguage.getString("CliqueNode." + strTimeUnit)
				+ (on ? "" : " " + UniverLanguage.getString("SecureMain.off"));
	}
}
