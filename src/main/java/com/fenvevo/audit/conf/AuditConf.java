package com.fenvevo.audit.conf;

import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.util.AuditConstants;
import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One audit setting: a statement (or privilege, MAC operation, login type) with an on/off switch
 * and a result mode (0 both, 1 success, 2 fail). Rows read from the server are switched on; the
 * rows a node adds for statements with no setting are switched off, with ID 0.
 */
public abstract class AuditConf implements Cloneable {
	/** Mode texts of the configuration views, by mode number. */
	private static final String[] MODE_TEXT = { "BOTH", "SUCCESSFUL", "NOT SUCCESSFUL" };

	public int ID;
	public String stmt;
	public boolean audit;
	public int mode;

	/** Builds the setting of a configuration view row; type is the DBAConnection view index. */
	public static AuditConf constructAuditConfInstance(int type, ArrayList row) {
		switch (type) {
			case 0:
				return new PrivConf(row);
			case 1:
				return new StmtConf(row);
			case 2:
				return new UserConf(row);
			case 3:
				return new ObjectConf(row);
			case 4:
				return new DefaultConf(row);
			case 5:
				return new MacConf(row);
			case 6:
				return new LogConf(row);
		}
		return null;
	}

	/** Sorts by statement name, so that a node's list and its table rows share one order. */
	public static void sortConfList(ArrayList list) {
		Collections.sort(list, (a, b) -> ((AuditConf) a).stmt.compareToIgnoreCase(((AuditConf) b).stmt));
	}

	/** The mode number of a view's mode text; an unknown text counts as both. */
	public int getIntMode(String modeText) {
		for (int i = 0; i < MODE_TEXT.length; i++)
			if (MODE_TEXT[i].equalsIgnoreCase(modeText))
				return i;
		return 0;
	}

	public AuditConf copy() {
		try {
			return (AuditConf) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A mode change counts only while the setting is switched on. */
	public boolean isConfChanged(AuditConf old) {
		return audit != old.audit || (audit && mode != old.mode);
	}

	public abstract String[] constructAuditCommand(AuditConf old);

	/**
	 * The audit/noaudit statements that turn old into this setting, with clause between the
	 * statement name and the mode: at most two, the noaudit first; unused slots stay null.
	 */
	protected String[] constructAuditCommand(AuditConf old, String clause) {
		String[] modes = AuditConstants.AUDIT_MODE;
		String[] commands = new String[2];
		if (old.audit != audit) {
			commands[0] = old.audit ? "noaudit " + old.stmt + clause + modes[old.mode]
					: "audit " + stmt + clause + modes[mode];
		} else if (old.mode == 0) {
			// both -> one result: stop auditing the other result
			commands[0] = "noaudit " + stmt + clause + modes[3 - mode];
		} else if (mode == 0) {
			// one result -> both: add the other result
			commands[0] = "audit " + stmt + clause + modes[3 - old.mode];
		} else {
			commands[0] = "noaudit " + stmt + clause + modes[old.mode];
			commands[1] = "audit " + stmt + clause + modes[mode];
		}
		return commands;
	}

	/** Runs the commands; a failure throws with the server's message. */
	public void modityConf(DBAConnection conn, String[] commands) throws Exception {
		if (conn.updateAuditConf(commands) == -2)
			throw new Exception(conn.getErrorMsg());
	}

	/** Statement, switch and mode label. */
	public String[] toStringList() {
		return new String[] { stmt, String.valueOf(audit), AuditResource.OPT_RESULT[mode] };
	}
}
