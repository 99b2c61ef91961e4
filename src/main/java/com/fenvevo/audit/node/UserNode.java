/*
 * Builds the audit settings list and the audit record lists for one database user, and supplies
 * the column titles and statement names used to display them. refreshConfList merges stored
 * per-statement settings with default entries. The refresh and getID methods each build a SQL
 * filter string and pass it, with the fixed code 2, to a DBAConnection query, then store or return
 * the list it gives back. The list fields written here (confList, trailList, secureList and
 * cliqueList) and the base filter builders come from AuditNode.
 */
package com.fenvevo.audit.node;

import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.audit.conf.AuditConf;
import com.fenvevo.audit.conf.UserConf;
import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

public class UserNode
	extends AuditNode {
	/**
	 * These fields point to the AuditResource arrays themselves, so they share contents with them.
	 */
	public final String[] USER_CONF_TITLE = AuditResource.USER_CONF_TITLE;
	public final String[] USER_TRAIL_TITLE = AuditResource.USER_TRAIL_TITLE;
	/**
	 * getSQLType returns this array, but refreshConfList walks UserConf.USER_STMT_NAME, which is a
	 * separate array.
	 */
	public final String[] USER_STMT_NAME = {
		"ALL","ALTER SCHEMA","ALTER TABLE","ALTER TRIGGER","ALTER USER",
		"COMMENT","CREATE DOMAIN","CREATE INDEX","CREATE PROCEDURE",
		"CREATE ROLE","CREATE SCHEMA","CREATE SEQUENCE","CREATE TABLE",
		"CREATE TABLE AS","CREATE TRIGGER","CREATE USER","CREATE VIEW",
		"DELETE","DROP DOMAIN","DROP INDEX","DROP PROCEDURE","DROP ROLE",
		"DROP SCHEMA","DROP SEQUENCE","DROP TABLE","DROP TRIGGER","DROP USER",
		"DROP VIEW","GRANT","GRANT ROLE","INSERT","RESET","REVOKE","REVOKE ROLE",
		"SELECT","SELECT INTO","SET","TRUNCATE","UPDATE"
	};

	protected String user;

	public UserNode(String name) {
		super(name);
		type = 4;
		user = name;
		byUser = name;
		secureByUser = name;
		cliqueByUser = name;
	}

	/**
	 * Leaves user and the by-user fields unset; copy() relies on this constructor and assigns each
	 * of those fields itself.
	 */
	public UserNode() {
		super();
	}

	/**
	 * Copies only the naming fields; the inherited record lists are not carried over to the copy.
	 */
	public AuditNode copy() {
		UserNode node = new UserNode();
		node.displayName = displayName;
		node.type = type;
		node.user = user;
		node.byUser = byUser;
		node.secureByUser = secureByUser;
		node.cliqueByUser = cliqueByUser;
		return node;
	}

	// 根据用户数据构建配置列表
	public void refreshConfList(DBAConnection dbaConn) {
		// The list is rebuilt from scratch on each call, so entries from an earlier refresh never
		// remain.
		confList.clear();
		String condition = "user_name='" + UniverStringUtil.toQueryString(user) + "'";
		ArrayList result = dbaConn.queryAuditConf(2, condition);
		UserConf userConf;
		// Each statement name gets a default UserConf unless a stored row has the same name
		// ignoring case. For names ALL and DELETE with stored rows for delete and FOO, the list
		// gets a default ALL followed by the delete and FOO rows, and is then sorted.
		for (int i = 0; i < UserConf.USER_STMT_NAME.length; i++) {
			boolean isExist = false;
			if (result != null) {
				for (int j = 0; j < result.size(); j++) {
					userConf = (UserConf)result.get(j);
					if (UserConf.USER_STMT_NAME[i].compareToIgnoreCase(userConf.stmt) == 0) {
						isExist = true;
						break;
					}
				}
			}
			if (!isExist) {
				userConf = new UserConf(user, UserConf.USER_STMT_NAME[i]);
				confList.add(userConf);
			}
		}
		// Stored rows are added whether or not their statement name is in the list; a null result
		// leaves only the defaults.
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				confList.add((UserConf)result.get(i));
			}
		}
		AuditConf.sortConfList(confList);
	}

	// 刷新用户审计跟踪记录
	public void refreshTrailList(DBAConnection dbaConn) {
		String condition = constructTrailFilterString();
		trailList = dbaConn.queryAuditTrail(2, condition);
	}

	// 用户审计跟踪记录过滤条件
	public String constructTrailFilterString() {
		String filter = super.constructTrailFilterString("usr_timestamp", "stmt_name");
		return filter;
	}

	// 用户审计跟踪数据
	public ArrayList getIDTrailList(DBAConnection dbaConn, int feature) {
		String query = constructIDTrailFilterString(feature);
		return dbaConn.queryAuditTrail(2, query);
	}

	public String constructIDTrailFilterString(int feature) {
		String query = super.constructTrailFilterString("usr_timestamp", "stmt_name");
		return query;
	}

	// 刷新管理员安全审计记录列表
	public void refreshSecureList(DBAConnection dbaConn) {
		secureList = dbaConn.queryAuditSecure(2,
			constructSecureFilterString());
	}

	// 管理员安全审计数据
	public ArrayList getIDSecureList(DBAConnection dbaConn, int event_id) {
		return dbaConn.queryAuditSecure(2,
			constructIDSecureFilterString(event_id));
	}

	// 返回管理员安全审计过滤条件
	public String constructIDSecureFilterString(int event_id) {
		// With an empty base filter and event id 5, the result is " EVENT_ID = 5". Otherwise it is
		// the base filter, then " AND ", then that clause.
		String query = super.constructSecureFilterString();
		if (query.length() != 0) {
			query += " AND ";
		}
		query += " EVENT_ID = " + event_id;
		return query;
	}

	// 刷新操作员安全审计记录列表
	public void refreshCliqueList(DBAConnection dbaConn) {
		cliqueList = dbaConn.queryAuditClique(2,
			constructCliqueFilterString());
	}

	// 操作员安全审计数据
	public ArrayList getIDCliqueList(DBAConnection dbaConn, int clique_id) {
		return dbaConn.queryAuditClique(2,
			constructIDCliqueFilterString(clique_id));
	}

	// 返回操作员安全审计过滤条件
	public String constructIDCliqueFilterString(int clique_id) {
		// Joins the parts the same way as the secure filter and ends with the CLIQUE_ID clause.
		String query = super.constructCliqueFilterString();
		if (query.length() != 0) {
			query += " AND ";
		}
		query += " CLIQUE_ID = " + clique_id;
		return query;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String[] getConfTitles() {
		return USER_CONF_TITLE;
	}

	public String[] getTrailTitles() {
		return USER_TRAIL_TITLE;
	}

	public String[] getSQLType() {
		return USER_STMT_NAME;
	}
}
