package com.fenvevo.audit.conf;

import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.audit.gui.AuditResource;

import java.util.ArrayList;

/**
 * Login audit: one login type of one user, with the action audited (0 login and logout, 1 login,
 * 2 logout). View row: 0 ID, 1 user, 2 login type, 3 action, 4 mode text.
 */
public class LogConf extends AuditConf {
	public static final String[] LOG_STMT_NAME = { "PASSWORD", "OS", "FINGERPRINT", "EXTERNAL", "SECURE PASSWORD",
			"SECURE OS", "SECURE FINGERPRINT", "SECURE EXTERNAL" };

	public String user;
	public int actionMode;

	public LogConf(String user, String stmt) {
		this.user = user;
		this.stmt = stmt;
	}

	public LogConf(ArrayList row) {
		audit = true;
		ID = (Integer) row.get(0);
		user = (String) row.get(1);
		stmt = (String) row.get(2);
		actionMode = (Integer) row.get(3);
		mode = getIntMode((String) row.get(4));
	}

	public boolean isConfChanged(AuditConf old) {
		return super.isConfChanged(old) || (audit && actionMode != ((LogConf) old).actionMode);
	}

	/** Switching off removes the setting; otherwise it is stored with the new action and mode. */
	public String[] constructAuditCommand(AuditConf old) {
		String call = audit ? "select sys_audit_logonoff( '%s' , '%s' , " + actionMode + " , " + mode + " )"
				: "select sys_noaudit_logonoff( '%s' , '%s' )";
		return new String[] { String.format(call, UniverStringUtil.toQueryString(stmt), UniverStringUtil.toQueryString(user)), null };
	}

	public String[] toStringList() {
		return new String[] { stmt, String.valueOf(audit), AuditResource.LOG_ACTION[actionMode],
				AuditResource.OPT_RESULT[mode] };
	}
}
