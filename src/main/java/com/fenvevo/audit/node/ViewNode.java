/*
 * Builds the audit settings list and the audit record lists for one database object, identified by
 * database, schema and name. The protected objType and statement-name fields and newNode let a
 * subclass change the object type, the statement lists and the class that copy() creates. Each
 * filter builder takes the base filter from AuditNode, adds " AND " when that filter is non-empty,
 * and appends clauses naming this object. The results go, with code 3, to DBAConnection queries.
 * Settings and trail filters match the schema, name and type columns, while secure and clique
 * filters match one OBJECT value of the form database.schema.name.
 */
package com.fenvevo.audit.node;

import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.audit.conf.AuditConf;
import com.fenvevo.audit.conf.ObjectConf;
import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;

public class ViewNode
	extends AuditNode {
	public final String[] OBJECT_CONF_TITLE = AuditResource.OBJECT_CONF_TITLE;
	public final String[] OBJECT_TRAIL_TITLE = AuditResource.OBJECT_TRAIL_TITLE;
	/**
	 * getSQLType reaches this array through sqlTypes. refreshConfList instead uses confStmtNames,
	 * which starts as ObjectConf.VIEW_STMT_NAME.
	 */
	public final String[] VIEW_STMT_NAME = {
		"ALL","COMMENT","DELETE","GRANT","INSERT","REVOKE","SELECT","UPDATE"
	};

	protected String database;
	protected String schema;
	protected String view;
	/** Object type and statement names; TableNode and SequenceNode set their own. */
	protected String objType = "v";
	/**
	 * These two arrays are read only through these fields, so assigning a field replaces the
	 * statement list that refreshConfList or getSQLType uses.
	 */
	protected String[] confStmtNames = ObjectConf.VIEW_STMT_NAME;
	protected String[] sqlTypes = VIEW_STMT_NAME;

	public ViewNode(String database, String schema, String view) {
		super(view);
		type = 10;
		this.database = database;
		this.schema = schema;
		this.view = view;
	}

	/**
	 * Used by newNode; database, schema and view stay null until copy() fills them.
	 */
	public ViewNode() {
		super();
	}

	/** An empty node of this class, for copy(). */
	protected ViewNode newNode() {
		return new ViewNode();
	}

	/**
	 * objType, confStmtNames and sqlTypes are not copied; the new instance keeps the values that
	 * its own class sets up.
	 */
	public AuditNode copy() {
		ViewNode node = newNode();
		node.displayName = displayName;
		node.type = type;
		node.database = database;
		node.schema = schema;
		node.view = view;
		return node;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	// 根据用户数据构建配置列表
	public void refreshConfList(DBAConnection dbaConn) {
		// Rebuilt from scratch on each call.
		confList.clear();
		// For schema s and view t, the condition reads obj_schema='s' AND obj_name='t' AND
		// obj_type='v'. Both names first pass through toQueryString, while objType is inserted as
		// it is.
		String condition = "obj_schema='" + UniverStringUtil.toQueryString(schema) + "' AND " +
			"obj_name" + "='" + UniverStringUtil.toQueryString(view) + "' AND " +
			"obj_type" + "='" + objType + "'";
		ArrayList result = dbaConn.queryAuditConf(3, condition);
		ObjectConf viewConf;
		// Each entry of confStmtNames gets a default ObjectConf unless a stored row has the same
		// statement name ignoring case. All stored rows are then appended, so a null result leaves
		// only the defaults, and the whole list is sorted last.
		for (int i = 0; i < confStmtNames.length; i++) {
			boolean isExist = false;
			if (result != null) {
				for (int j = 0; j < result.size(); j++) {
					viewConf = (ObjectConf)result.get(j);
					if (confStmtNames[i].compareToIgnoreCase(viewConf.stmt) == 0) {
						isExist = true;
						break;
					}
				}
			}
			if (!isExist) {
				viewConf = new ObjectConf(view, database, schema, objType,
					confStmtNames[i]);
				confList.add(viewConf);
			}
		}
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				confList.add((ObjectConf)result.get(i));
			}
		}
		AuditConf.sortConfList(confList);
	}

	// 刷新视图审计跟踪记录
	public void refreshTrailList(DBAConnection dbaConn) {
		String query = constructTrailFilterString();
		trailList = dbaConn.queryAuditTrail(3, query);
	}

	// 视图审计跟踪记录过滤条件
	public String constructTrailFilterString() {
		String query = super.constructTrailFilterString("obj_timestamp", "stmt_name");
		// The joiner is added only when the base filter is non-empty, so an empty base filter
		// yields just the object clauses.
		if (query.compareTo("") != 0) {
			query += " AND ";
		}
		query += "obj_schema" + "='" + UniverStringUtil.toQueryString(schema) + "' AND " +
			"obj_name" + "='" + UniverStringUtil.toQueryString(view) + "' AND " +
			"obj_type" + "='" + objType + "'";
		return query;
	}

	// 视图审计跟踪数据
	public ArrayList getIDTrailList(DBAConnection dbaConn, int feature) {
		String query = constructIDTrailFilterString(feature);
		return dbaConn.queryAuditTrail(3, query);
	}

	/**
	 * Produces the same string as constructTrailFilterString.
	 */
	public String constructIDTrailFilterString(int feature) {
		String query = super.constructTrailFilterString("obj_timestamp", "stmt_name");
		if (query.compareTo("") != 0) {
			query += " AND ";
		}
		query += "obj_schema" + "='" + UniverStringUtil.toQueryString(schema) + "' AND " +
			"obj_name" + "='" + UniverStringUtil.toQueryString(view) + "' AND " +
			"obj_type" + "='" + objType + "'";
		return query;
	}

	// 刷新管理员安全审计记录列表
	public void refreshSecureList(DBAConnection dbaConn) {
		secureList = dbaConn.queryAuditSecure(3,
			constructSecureFilterString());
	}

	// 管理员安全审计过滤条件
	public String constructSecureFilterString() {
		String query = super.constructSecureFilterString();
		if (query.compareTo("") != 0) {
			query += " AND ";
		}
		// With database d, schema s and view t, the clause reads OBJECT='d.s.t', each part passed
		// through toQueryString.
		query += "OBJECT='" + UniverStringUtil.toQueryString(database) +
			"." + UniverStringUtil.toQueryString(schema) + "." + UniverStringUtil.toQueryString(view) +
			"'";
		return query;
	}

	// 管理员安全审计数据
	public ArrayList getIDSecureList(DBAConnection dbaConn, int event_id) {
		return dbaConn.queryAuditSecure(3,
			constructIDSecureFilterString(event_id));
	}

	// 返回管理员安全审计过滤条件
	public String constructIDSecureFilterString(int event_id) {
		String query = super.constructSecureFilterString();
		if (query.compareTo("") != 0) {
			query += " AND ";
		}
		query += "OBJECT='" + UniverStringUtil.toQueryString(database) +
			"." + UniverStringUtil.toQueryString(schema) + "." + UniverStringUtil.toQueryString(view) +
			"'";
		// The OBJECT clause already makes the query non-empty, so this joiner is always added. An
		// empty base filter and event 7 give OBJECT='d.s.t' AND  EVENT_ID = 7.
		if (query.length() != 0) {
			query += " AND ";
		}
		query += " EVENT_ID = " + event_id;
		return query;
	}

	// 刷新操作员安全审计记录列表
	public void refreshCliqueList(DBAConnection dbaConn) {
		cliqueList = dbaConn.queryAuditClique(3,
			constructCliqueFilterString());
	}

	// 操作员安全审计过滤条件
	public String constructCliqueFilterString() {
		String query = super.constructCliqueFilterString();
		if (query.compareTo("") != 0) {
			query += " AND ";
		}
		query += "OBJECT='" + UniverStringUtil.toQueryString(database) +
			"." + UniverStringUtil.toQueryString(schema) + "." + UniverStringUtil.toQueryString(view) +
			"'";
		return query;
	}

	// 操作员安全审计数据
	public ArrayList getIDCliqueList(DBAConnection dbaConn, int clique_id) {
		return dbaConn.queryAuditClique(3,
			constructIDCliqueFilterString(clique_id));
	}

	// 返回操作员安全审计过滤条件
	public String constructIDCliqueFilterString(int clique_id) {
		String query = super.constructCliqueFilterString();
		if (query.compareTo("") != 0) {
			query += " AND ";
		}
		query += "OBJECT='" + UniverStringUtil.toQueryString(database) +
			"." + UniverStringUtil.toQueryString(schema) + "." + UniverStringUtil.toQueryString(view) +
			"'";
		// As in constructIDSecureFilterString, this joiner is always added before the CLIQUE_ID
		// clause.
		if (query.length() != 0) {
			query += " AND ";
		}
		query += " CLIQUE_ID = " + clique_id;
		return query;
	}

	// 从schema.view中解析出schema,view
	private void fillSchemaAndSelf(String sav) {
		int sav_d = sav.indexOf(".");
		schema = sav.substring(0, sav_d);
		view = sav.substring(sav_d + 1);
	}

	public String[] getConfTitles() {
		return OBJECT_CONF_TITLE;
	}

	public String[] getTrailTitles() {
		return OBJECT_TRAIL_TITLE;
	}

	public String[] getSQLType() {
		return sqlTypes;
	}
}
