/*
 * Audit node tied to one user name: the constructor applies that name to the user field and to all
 * three user filters. The refresh and ID methods pass the inherited filter strings to
 * DBAConnection with the code 6 and store or return what it gives back. refreshConfList merges the
 * user's stored LogConf settings with a default for each name in LogConf.LOG_STMT_NAME that has no
 * stored setting.
 */
package com.fenvevo.audit.node;

import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.audit.conf.AuditConf;
import com.fenvevo.audit.conf.LogConf;
import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

public class LogNode extends AuditNode {

	//ALL,PASSWORD,OS,FINGERPRINT,EXTERNAL,SECURE PASSWORD,SECURE OS,SECURE FINGERPRINT,SECURE EXTERNAL

	public final String[] LOG_CONF_TITLE = AuditResource.LOG_CONF_TITLE;

	public final String[] LOG_TRAIL_TITLE = AuditResource.LOG_TRAIL_TITLE;

	/**
	 * getSQLType returns this array; refreshConfList iterates LogConf.LOG_STMT_NAME instead.
	 */
	public final String[] LOG_STMT_NAME = {"ALL", 
				"PASSWORD",
				"OS",
				"FINGERPRINT",
				"EXTERNAL",
				"SECURE PASSWORD",
				"SECURE OS",
				"SECURE FINGERPRINT",
				"SECURE EXTERNAL"};

	protected String user;

	/**
	 * Sets type to 18; the name also becomes the display name, so every filter starts restricted
	 * to this user.
	 */
	public LogNode(String name) {
		super(name);
		type = 18;
		user = name;
		byUser = name;
		secureByUser = name;
		cliqueByUser = name;
	}

	public LogNode() {
		
	}

	/**
	 * The copy carries over only the name, type and user filters; its dates, modes, types and
	 * lists start empty.
	 */
	public AuditNode copy() {
		LogNode logNode = new LogNode();
		logNode.displayName = displayName;
		logNode.type = type;
		logNode.user = user;
		logNode.byUser = byUser;
		logNode.secureByUser = secureByUser;
		logNode.cliqueByUser = cliqueByUser;
		return logNode;
	}

	public void refreshConfList(DBAConnection conn) {
		String constraint;

		confList.clear();
		constraint = "user_name='" + 
			   UniverStringUtil.toQueryString(user) + "'";
		// A null result means no setting is found for any name, so confList holds only new LogConf
		// defaults.
		ArrayList list = conn.queryAuditConf(6, constraint);
		for (int i = 0; i < LogConf.LOG_STMT_NAME.length; i++) {
			boolean isFind = false;
			if (list != null) {
				for (int j = 0; j < list.size(); j++) {
					LogConf conf = (LogConf)list.get(j);
					if (LogConf.LOG_STMT_NAME[i].compareToIgnoreCase(conf.stmt) == 0) {
						isFind = true;
						break;
					}
				}
			}
			if (!isFind) {
				confList.add(new LogConf(user, LogConf.LOG_STMT_NAME[i]));
			}
		}
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				confList.add((LogConf)list.get(i));
			}
		}
		AuditConf.sortConfList(confList);
	}

	public void refreshTrailList(DBAConnection conn) {
		String constraint;

		constraint = constructTrailFilterString();
		// The list object is replaced, so a list taken earlier from getTrailList keeps its old
		// rows.
		trailList = conn.queryAuditTrail(6, constraint);
	}

	public String constructTrailFilterString() {
		return super.constructTrailFilterString("log_timestamp", "log_type");
	}

	public ArrayList getIDTrailList(DBAConnection conn, int eventID) {
		String constraint;

		constraint = constructIDTrailFilterString(eventID);
		return conn.queryAuditTrail(6, constraint);
	}

	/**
	 * eventID does not reach the result, which is the same as constructTrailFilterString().
	 */
	public String constructIDTrailFilterString(int eventID) {
		return super.constructTrailFilterString("log_timestamp", "log_type");
	}

	public void refreshSecureList(DBAConnection conn) {
		String cond = constructSecureFilterString();
		secureList = conn.queryAuditSecure(6, cond);
	}

	public ArrayList getIDSecureList(DBAConnection conn, int eventID) {
		String cond = constructIDSecureFilterString(eventID);
		return conn.queryAuditSecure(6, cond);
	}

	public String constructIDSecureFilterString(int eventID) {
		String filter = super.constructSecureFilterString();

		if (filter.length() != 0) {
			filter += " AND ";
		}
		// A leading space is always added; with no other criteria the result is " EVENT_ID = 7"
		// for eventID 7.
		filter += " EVENT_ID = " + eventID;

		return filter;
	}

	public void refreshCliqueList(DBAConnection conn) {
		String cond = constructCliqueFilterString();
		cliqueList = conn.queryAuditClique(6, cond);
	}

	public ArrayList getIDCliqueList(DBAConnection conn, int cliqueID) {
		String cond = constructIDCliqueFilterString(cliqueID);
		return conn.queryAuditClique(6, cond);
	}

	public String constructIDCliqueFilterString(int cliqueID) {
		String filter = super.constructCliqueFilterString();

		if (filter.length() != 0) {
			filter += " AND ";
		}
		// Follows the same pattern as the secure ID filter: " CLIQUE_ID = n" is appended after "
		// AND " when the base filter is non-empty.
		filter += " CLIQUE_ID = " + cliqueID;

		return filter;
	}

	public String getUser() {
		return user;
	}

	/**
	 * Changes only the user used by refreshConfList; byUser and the other user filters keep their
	 * earlier value.
	 */
	public void setUser(String user) {
		this.user = user;
	}

	public String[] getConfTitles() {
		return LOG_CONF_TITLE;
	}

	public String[] getTrailTitles() {
		return LOG_TRAIL_TITLE;
	}

	public String[] getSQLType() {
		return LOG_STMT_NAME;
	}
}
