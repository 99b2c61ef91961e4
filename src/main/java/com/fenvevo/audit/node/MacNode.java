/*
 * Audit node tied to one user name that follows the same steps as LogNode, but with the query code
 * 5, type 16, the mac_timestamp and mac_action trail columns, and MacConf settings. The
 * constructor fills the user and the three user filters from the name. Refresh methods replace the
 * trail, secure and clique lists with what DBAConnection returns for the inherited filters.
 * refreshConfList merges the stored MacConf settings with defaults for every name in
 * MacConf.MAC_STMT_NAME that has no stored setting, then sorts them.
 */
package com.fenvevo.audit.node;

import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.audit.conf.AuditConf;
import com.fenvevo.audit.conf.MacConf;
import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

public class MacNode extends AuditNode {

	public final String[] MAC_CONF_TITLE = AuditResource.MAC_CONF_TITLE;

	public final String[] MAC_TRAIL_TITLE = AuditResource.MAC_TRAIL_TITLE;

	/**
	 * getSQLType returns this array, while refreshConfList builds defaults from
	 * MacConf.MAC_STMT_NAME.
	 */
	public final String[] MAC_STMT_NAME = {"ALL", "CREATE POLICY", "DROP POLICY", "ENABLE POLICY",
						"ALTER POLICY", "ALTER SCHEMA POLICY", 
						"REMOVE TABLE POLICY", "REMOVE SCHEMA POLICY",
						"ENABLE TABLE POLICY", "ENABLE SCHEMA POLICY", 
						"CREATE COMPARTMENT", "ALTER COMPARTMENTS", 
						"DROP COMPARTMENT BYNAME", "DROP COMPARTMENT BYNUM", 
						"SET COMPARTMENTS", "ADD COMPARTMENTS", 
						"DROP ALL COMPARTMENTS", "ALTER COMPARTMENT", 
						"DROP COMPARTMENTS", "CREATE LEVEL", 
						"ALTER LEVEL", "DROP LEVEL BYNUM", 
						"DROP LEVEL BYNAME", "SET LEVELS", 
						"CREATE LABEL", "ALTER LABEL BYTAG", 
						"DROP LABEL BYTAG", "SET USER LABELS", 
						"REVOKE USER LABELS", "SET USER PRIVS", 
						"APPLY SCHEMA POLICY", "APPLY TABLE POLICY"};

	protected String user;

	/**
	 * Sets type to 16 and uses the name as display name, user and the user in all three filters.
	 */
	public MacNode(String name) {
		super(name);
		type = 16;
		user = name;
		byUser = name;
		secureByUser = name;
		cliqueByUser = name;
	}

	public MacNode() {
		
	}

	/**
	 * The copy keeps only the name, type and user fields; date bounds, modes, types and the lists
	 * are not copied.
	 */
	public AuditNode copy() {
		MacNode macNode = new MacNode();
		macNode.displayName = displayName;
		macNode.type = type;
		macNode.user = user;
		macNode.byUser = byUser;
		macNode.secureByUser = secureByUser;
		macNode.cliqueByUser = cliqueByUser;
		return macNode;
	}

	public void refreshConfList(DBAConnection conn) {
		String constraint;

		confList.clear();
		constraint = "user_name='" + 
			   UniverStringUtil.toQueryString(user) + "'";
		// A null result makes every name count as missing, so only new MacConf defaults are
		// listed.
		ArrayList list = conn.queryAuditConf(5, constraint);
		for (int i = 0; i < MacConf.MAC_STMT_NAME.length; i++) {
			boolean isFind = false;
			if (list != null) {
				for (int j = 0; j < list.size(); j++) {
					MacConf conf = (MacConf)list.get(j);
					// Names are matched ignoring case; the break stops at the first stored setting
					// for a name.
					if (MacConf.MAC_STMT_NAME[i].compareToIgnoreCase(conf.stmt) == 0) {
						isFind = true;
						break;
					}
				}
			}
			if (!isFind) {
				confList.add(new MacConf(user, MacConf.MAC_STMT_NAME[i]));
			}
		}
		// Stored settings follow the defaults and are then put in order by AuditConf.sortConfList.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				confList.add((MacConf)list.get(i));
			}
		}
		AuditConf.sortConfList(confList);
	}

	public void refreshTrailList(DBAConnection conn) {
		String constraint;

		constraint = constructTrailFilterString();
		// trailList is reassigned rather than refilled, so earlier references to it do not change.
		trailList = conn.queryAuditTrail(5, constraint);
	}

	public String constructTrailFilterString() {
		return super.constructTrailFilterString("mac_timestamp", "mac_action");
	}

	public ArrayList getIDTrailList(DBAConnection conn, int eventID) {
		String constraint;

		constraint = constructIDTrailFilterString(eventID);
		return conn.queryAuditTrail(5, constraint);
	}

	/**
	 * eventID is not used; the string matches constructTrailFilterString().
	 */
	public String constructIDTrailFilterString(int eventID) {
		return super.constructTrailFilterString("mac_timestamp", "mac_action");
	}

	public void refreshSecureList(DBAConnection conn) {
		String cond = constructSecureFilterString();
		secureList = conn.queryAuditSecure(5, cond);
	}

	public ArrayList getIDSecureList(DBAConnection conn, int eventID) {
		String cond = constructIDSecureFilterString(eventID);
		return conn.queryAuditSecure(5, cond);
	}

	/**
	 * Adds " EVENT_ID = n" to the secure filter, after " AND " only when the filter has
	 * conditions; for example, an empty filter and eventID 3 give " EVENT_ID = 3".
	 */
	public String constructIDSecureFilterString(int eventID) {
		String filter = super.constructSecureFilterString();

		if (filter.length() != 0) {
			filter += " AND ";
		}
		filter += " EVENT_ID = " + eventID;

		return filter;
	}

	public void refreshCliqueList(DBAConnection conn) {
		String cond = constructCliqueFilterString();
		cliqueList = conn.queryAuditClique(5, cond);
	}

	public ArrayList getIDCliqueList(DBAConnection conn, int cliqueID) {
		String cond = constructIDCliqueFilterString(cliqueID);
		return conn.queryAuditClique(5, cond);
	}

	/**
	 * Adds " CLIQUE_ID = n" to the clique filter in the same way.
	 */
	public String constructIDCliqueFilterString(int cliqueID) {
		String filter = super.constructCliqueFilterString();

		if (filter.length() != 0) {
			filter += " AND ";
		}
		filter += " CLIQUE_ID = " + cliqueID;

		return filter;
	}

	public String getUser() {
		return user;
	}

	/**
	 * Affects refreshConfList only; byUser, secureByUser and cliqueByUser are left as they were.
	 */
	public void setUser(String user) {
		this.user = user;
	}

	public String[] getConfTitles() {
		return MAC_CONF_TITLE;
	}

	public String[] getTrailTitles() {
		return MAC_TRAIL_TITLE;
	}

	public String[] getSQLType() {
		return MAC_STMT_NAME;
	}
}
