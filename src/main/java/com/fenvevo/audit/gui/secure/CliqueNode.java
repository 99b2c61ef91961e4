package com.fenvevo.audit.gui.secure;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

/**
 * An action clique (threshold) of a security event: count occurrences within timeValue
 * strTimeUnit (SECOND, MINUTE, HOUR, DAY). Row: cliqueid, efficienttime, maxnum, cliquename,
 * timetype, clique_on.
 */
public class CliqueNode {
	public static final String[] UNITS = { "SECOND", "MINUTE", "HOUR", "DAY" };

	public int ID;
	public int timeValue;
	public String strTimeUnit;
	public int count;
	public String strName;
	/** Sent as the clique's switch when it is added: other than 0 is on. */
	public int level = 1;
	public boolean on = true;

	public CliqueNode() {
	}

	public CliqueNode(ArrayList row) {
		ID = (Integer) row.get(0);
		timeValue = (Integer) row.get(1);
		count = (Integer) row.get(2);
		strName = (String) row.get(3);
		strTimeUnit = (String) row.get(4);
		on = (Boolean) row.get(5);
	}

	/** Adds the trigger on the server and attaches it to this clique; tn gets its id. */
	public boolean addTriggerEvent(DBAConnection dbac, TriggerNode tn) {
		tn.ID = dbac.addTriggerEvent(tn, ID);
		return tn.ID != 0;
	}

	public String toString() {
		return ID + " " + strName + " : " + count + " / " + timeValue + " "
				+ UniverLanguage.getString("CliqueNode." + strTimeUnit) + (on ? "" : " " + UniverLanguage.getString("SecureMain.off"));
	}
}
