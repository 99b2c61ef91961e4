/*
 * Base type for one audit record row, holding the fields shared by all record kinds, with a
 * factory that chooses the subclass from a numeric kind code.
 */
package com.fenvevo.audit.trail;

import java.sql.Timestamp;
import java.util.ArrayList;

public class AuditTrail
	extends Object {
	public String session_id;
	public String user_id;
	public Timestamp time;
	public String user;
	public boolean successful;
	public String errMsg;
	public String sql;

	public String client_hostname;
	public String client_ip;
	public String client_mac;
	public String client_port;
	public String client_appname;

	/**
	 * Codes 0, 1, 2, 3, 5 and 6 map to PrivTrail, StmtTrail, UserTrail, ObjectTrail, MacTrail and
	 * LogTrail. Any other code, including 4, returns null.
	 */
	public static AuditTrail constructAuditTrailInstance(int type, ArrayList value) {
		AuditTrail auditTrail = null;
		switch (type) {
			case 0:
				auditTrail = new PrivTrail(value);
				break;
			case 1:
				auditTrail = new StmtTrail(value);
				break;
			case 2:
				auditTrail = new UserTrail(value);
				break;
			case 3:
				auditTrail = new ObjectTrail(value);
				break;
			case 5:
				auditTrail = new MacTrail(value);
				break;
			case 6:
				auditTrail = new LogTrail(value);
				break;
		}
		return auditTrail;
	}

	public AuditTrail() {
	}

	public AuditTrail(ArrayList source) {
	}

	/**
	 * Subclasses override this; the base version returns null.
	 */
	public String[] toStringList() {
		return null;
	}
}
