/*
 * Wraps a database login with the audit tool's operations: switching the audit and secure
 * subsystems on and off, reading configuration, trail, secure-event and clique views into model
 * objects, and calling stored functions that add, alter and drop secure events, cliques and
 * triggers. Plain SQL goes through the LoginConnection given to the constructor. Parameterized
 * statements and the name lookups in queryMacNames use the JDBC Connection taken from it once at
 * construction. Query helpers return rows as ArrayLists of column values, which most public
 * queries wrap in AuditConf, AuditTrail, AuditSecure, AuditClique, SecureNode or CliqueNode
 * objects, with null on failure. Update paths report -1 for success and -2 for failure, while the
 * add, modify and delete methods return the id produced by the stored function, or 0.
 */
package com.fenvevo.audit.util;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.audit.conf.AuditConf;
import com.fenvevo.audit.gui.analys.AuditClique;
import com.fenvevo.audit.gui.analys.AuditSecure;
import com.fenvevo.audit.gui.sca.AuditSeqClique;
import com.fenvevo.audit.gui.scc.SecureEvent;
import com.fenvevo.audit.gui.scc.SeqCliqueNode;
import com.fenvevo.audit.gui.secure.CliqueNode;
import com.fenvevo.audit.gui.secure.SecureNode;
import com.fenvevo.audit.gui.secure.TriggerNode;
import com.fenvevo.audit.trail.AuditTrail;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class DBAConnection {
	
	/**
	 * View names indexed by the _type argument of queryAuditConf, which passes the same index on
	 * to AuditConf.constructAuditConfInstance; an index outside 0 to 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String VIEW_AUDIT_CONF[] = {
		"info_schem.v_sys_privaudconf",
		"info_schem.v_sys_stmtaudconf",
		"info_schem.v_sys_usraudconf",
		"info_schem.v_sys_objaudconf",
		"info_schem.sys_audconf",
		"info_schem.v_sys_audMacConf",
		"info_schem.v_sys_audloginConf"
	};

	/**
	 * Seven entries in the same order as VIEW_AUDIT_CONF, so one type index picks matching views
	 * across the arrays; read by queryAuditTrail.
	 */
	public static final String VIEW_AUDIT_TRAIL[] = {
		"info_schem.v_sys_privaudtrail",
		"info_schem.v_sys_stmtaudtrail",
		"info_schem.v_sys_usraudtrail",
		"info_schem.v_sys_activeobjaudtrail",
		"",
		"info_schem.v_sys_macconf_audtrail",
		"info_schem.v_sys_logonoff_audtrail"
	};

	/**
	 * Same seven-slot layout as the other view arrays; read by queryAuditSecure(int, String).
	 */
	public static final String VIEW_AUDIT_SECURE[] = {
		"info_schem.v_sys_priveventtrail",
		"info_schem.v_sys_stmteventtrail",
		"info_schem.v_sys_usereventtrail",
		"info_schem.v_sys_objeventtrail",
		"",                               //tableaudtrail
		"info_schem.v_sys_macconf_seceventtrail",
		"info_schem.v_sys_logonoff_seceventtrail"
	};

	/**
	 * Same seven-slot layout again; read by queryAuditClique.
	 */
	public static final String VIEW_AUDIT_CLIQUE[] = {
		"info_schem.v_sys_priv_cliquetrail",
		"info_schem.v_sys_stmt_cliquetrail",
		"info_schem.v_sys_user_cliquetrail",
		"info_schem.v_sys_object_cliquetrail",
		"", //table
		"info_schem.v_sys_macconf_cliquetrail",
		"info_schem.v_sys_logonoff_cliquetrail"
	};

	/**
	 * 连接句柄
	 */	 
	private LoginConnection lc = null;

	/**
	 * 连接句柄
	 */	 
	private java.sql.Connection connection = null;
	
	/**
	 * 数据库名
	 */	 
	private String database = null;

	/**
	 * 初始化
	 */	 
	public DBAConnection(LoginConnection lc) {
		// The JDBC connection and database name are read from lc once here; executeBoundQuery,
		// executeBoundUpdate, queryMacNames and ParseNameString use this cached connection
		// directly, while the other queries go through lc.
		this.lc = lc;
		connection = lc.getConnection();
		database = lc.getLr().getDatabase();
	}

	/**
	 * 获取登录句柄
	 */	 
	public LoginConnection getLc() {
		return lc;
	}

	/**
	 * 获取JDBC连接句柄
	 */	 
	public java.sql.Connection getConnection() {
		return connection;
	}
	/**
	 * 执行查询SQL语句
	 * @param _database 数据库名
	 * @param _sql 查询语句
	 * @return List,每一行作为一项;null,执行失败
	 * @see java.util.List
	 */
	public ArrayList executeSQLQuery(String _database, String _sql) {
		// Delegates to lc with only the SQL text; callers in this class treat a null result as
		// failure and each element as an ArrayList holding one row's column values.
		return lc.executeSQLQuery(_sql);
	}

	/**
	 * 执行更新SQL语句
	 * @param _databaseName 数据库名
	 * @param _sql SQL语句
	 * @return -1,成功;-2,失败
	 */
	public int executeSQLUpdate(String _databaseName, String _sql) {
		// Maps lc's boolean result to this class's status codes, where -1 means success and -2
		// failure; the state queries such as querySomeSecureState use -1 for an error instead, so
		// the two must not be mixed up.
		if (lc.executeSQLUpdate(_sql)) {
	 		return -1;
	 	} else {
	 		return -2;
	 	}
	}

	/**
	 * 执行预编译方式SQL语句
	 * @param _databaseName 数据库名
	 * @param _types 类型数组
	 * @param _values 数据数组
	 * @return -1,成功;-2,失败
	 */
	public int executeSQLPreparedUpdate2(String _databaseName,
					String _types[], Object _values[][]) {
		// The array of statements travels to lc through the _types parameter; updateAuditConf
		// relies on this by passing its SQL array here.
		if (lc.executeSQLPreparedUpdate(_types)) {
	 		return -1;
	 	} else {
	 		return -2;
	 	}
	}

	private ArrayList executeBoundQuery(String _sql, String _params[]) {
		java.sql.PreparedStatement ps = null;
		try {
			// Each parameter is bound as a string at JDBC's 1-based position, so _params[0] fills
			// the first placeholder; a placeholder left without a value makes execution fail with
			// an SQLException, which is caught below.
			ps = connection.prepareStatement(_sql);
			for (int i = 0; i < _params.length; ++i) {
				ps.setString(i + 1, _params[i]);
			}
			java.sql.ResultSet rs = ps.executeQuery();
			int cols = rs.getMetaData().getColumnCount();
			ArrayList rows = new ArrayList();
			while (rs.next()) {
				ArrayList row = new ArrayList();
				for (int c = 1; c <= cols; ++c) {
					// Columns are copied with getObject, so driver types such as Integer or
					// Boolean survive for the casts callers make later.
					row.add(rs.getObject(c));
				}
				rows.add(row);
			}
			rs.close();
			return rows;
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			// Failure is reported as null after the stack trace is printed, matching the
			// null-on-error contract callers expect from executeSQLQuery.
			return null;
		} finally {
			// Closing the statement also closes a result set left open when an exception
			// interrupts the loop, because JDBC closes a statement's current ResultSet along with
			// it.
			if (ps != null) {
				try { ps.close(); } catch (java.sql.SQLException e) { }
			}
		}
	}

	private int executeBoundUpdate(String _sql, String _params[]) {
		java.sql.PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement(_sql);
			for (int i = 0; i < _params.length; ++i) {
				ps.setString(i + 1, _params[i]);
			}
			// execute() accepts statements that return rows, so stored functions can be run
			// through a SELECT here and only their success or failure is reported.
			ps.execute();
			return -1;
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			return -2;
		} finally {
			if (ps != null) {
				try { ps.close(); } catch (java.sql.SQLException e) { }
			}
		}
	}
    
	/**
	 * 查询审计开关状态
	 * @return 1,打开;0,关闭;-1,出错
	 */
	public int queryAuditState() {
		// Only the first row is read; its second column (index 1) holds the setting, and any value
		// other than false or off, in any letter case, counts as on, e.g. OFF gives 0 and on gives
		// 1.
		ArrayList rs = executeSQLQuery(database, "SHOW aud_is_on");
		// 如果读取数据出错
		if ((rs == null) || (rs.size() == 0)) {
			return -1;
		}
		//判断读取数据的合法性
		ArrayList al = (ArrayList) rs.get(0);
		if ((al == null) || (al.size() == 0)) {
			return -1;
		}
		//读取查询数据
		String str = (String) al.get(1);
		if (  (str.compareToIgnoreCase("false") == 0) 
			||(str.compareToIgnoreCase("off") == 0) ) { //"off"
			return 0;
		} else { //"on"
			return 1;
		}
	}
    
	/**
	 * 更改审计开关状态
	 * @param _state 审计开关状态
	 * @return -1,成功;-2,失败
	 */
	public int changeAuditState(boolean _state) {
		// 如果打开审计
		String sql = (_state == true ? "start audit" : "drop audit");
		// true sends start audit and false sends drop audit; the result uses the -1 success and -2
		// failure codes.
		return executeSQLUpdate(database, sql);
	}
    
	/**
	 * 查询安全子系统开关状态
	 * @return 1,打开;0,关闭;-1,出错
	 */
	public int querySecureState() {
		ArrayList rs = executeSQLQuery(database, "select GET_SECEVENT_STATE()");
        
		// 读取数据出错
		if ((rs == null) || (rs.size() == 0)) {
			return -1;
		}
		//判断读取数据的合法性
		ArrayList al = (ArrayList) rs.get(0);
		if ((al == null) || (al.size() == 0)) {
			return -1;
		}
		//读取查询数据
		if (al.get(0).toString().compareToIgnoreCase("false") == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * 更改安全子系统开关状态
	 * @param _state 安全子系统状态
	 * @return -1,成功;-2,失败
	 */
	public int changeSecureState(boolean _state) {
		// 如果打开安全子系统
		String sql = (_state == true ? "select SET_SECEVENT_STATE( true )" : "select SET_SECEVENT_STATE( false )");
		// Both states call the same function with a literal argument; the result follows
		// executeSQLUpdate's -1 and -2 codes.
		return executeSQLUpdate(database, sql);
	}

	/**
	 * 查询审计配置视图
	 * @param _type 类型
	 * @param _condition 条件
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryAuditConf(int _type, String _condition) {
		// _condition is appended verbatim after WHERE, so it must be a complete SQL predicate;
		// null means no filter here, whereas queryAuditTrail and the other view queries expect an
		// empty string for that.
		String sql = "SELECT * FROM " + VIEW_AUDIT_CONF[_type];
		if (_condition != null) {
			sql += (" WHERE " + _condition);
		}
		//获得数据库数据
		ArrayList data = executeSQLQuery(database, sql);
		//读取数据出错
		if (data == null) {
			return null;
		}
		//读取用户数据
		ArrayList dest = new ArrayList();
		for (int i = 0; i < data.size(); ++i) {
			// Each row is converted with the same _type index that chose the view, so the row
			// layout matches what AuditConf expects for that type.
			AuditConf ac = AuditConf.constructAuditConfInstance(_type, (ArrayList) data.get(i));
			dest.add(ac);
		}
		return dest;
	}

	/**
	 * 更新审计配置
	 * @param _sql 审计配置语句
	 * @return -1,成功;-2,失败
	 */
	public int updateAuditConf(String _sql[]) {
		return executeSQLPreparedUpdate2(database, _sql, (Object[][]) null);
	}

	/**
	 * 删除审计配置
	 * @return -1,成功;-2,失败
	 */
	public int cleanAuditConf() {
		//清除审计配置
		int result = executeSQLUpdate(database, "clean audit configuration");
		// These five calls run in order whatever the first statement's outcome, and their own
		// results are discarded; only the result of clean audit configuration is returned.
		executeSQLUpdate(database, "select sys_clean_audmacconf()");
		executeSQLUpdate(database, "select sys_clean_audlogonoff()");
		executeSQLUpdate(database, "select clean_secevent_conf()");
		executeSQLUpdate(database, "select clean_clique_conf()");
		executeSQLUpdate(database, "select audcleantrigger()");
		return result;
	}
    
	/**
	 * 查询审计结果视图
	 * @param _type 类型
	 * @param _condition 条件
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryAuditTrail(int _type, String _condition) {
		String sql = "SELECT * FROM " + VIEW_AUDIT_TRAIL[_type];
		// The condition must be non-null: an empty string means no WHERE clause, and
		// compareToIgnoreCase on null throws NullPointerException.
		if (_condition.compareToIgnoreCase("") != 0) {
			sql = sql + (" WHERE " + _condition);
		}
		//获得数据库数据
		ArrayList data = executeSQLQuery(database, sql);
		//读取数据出错
		if (data == null) {
			return null;
		}
		// 读取用户数据 
		ArrayList dest = new ArrayList();
		for (int i = 0; i < data.size(); ++i) {
			// The type index is handed to AuditTrail as well, so it builds each row with the
			// layout of the chosen view.
			AuditTrail at = AuditTrail.constructAuditTrailInstance(_type, (ArrayList) data.get(i));
			dest.add(at);
		}
		return dest;
	}
    
	/**
	 * 删除审计轨迹
	 * @return -1,成功;-2,失败
	 */
	public int cleanAuditTrail()
	{
		int result = executeSQLUpdate(database, "clean audit trail");	
		// CLEAN_SEC_TRAIL runs for arguments 0 and 1 after the trail clean, with their results
		// ignored; the returned code reflects only the first statement.
		executeSQLUpdate(database, "select CLEAN_SEC_TRAIL( 0 )");
		executeSQLUpdate(database, "select CLEAN_SEC_TRAIL( 1 )");
		return result;
	}
    
	/**
	 * 查询安全轨迹表的轨迹
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryAuditSecure(int type, String condition) {
		String sql = "SELECT * FROM " + VIEW_AUDIT_SECURE[type];
		if (condition.compareToIgnoreCase("") != 0) {
			sql = sql + (" WHERE " + condition);
		}
		//获得数据库数据
		ArrayList data = executeSQLQuery(database, sql);
		//读取数据出错
		if (data == null) {
			return null;
		}
		// 读取用户数据 
		ArrayList dest = new ArrayList();
		for (int i = 0; i < data.size(); ++i) {
			ArrayList irow = (ArrayList) data.get(i);
			// Here the type only picks the view; every row becomes an AuditSecure built from the
			// full row, whatever its type.
			AuditSecure as = new AuditSecure(irow);
			dest.add(as);
		}
		return dest;
	}
	
	public AuditSecure loacteAuditSecure(int secureeventid) {
		// Looks up one trail entry by EVENT_TRAILID; if several rows match, only the first is
		// used, and a failed or empty query yields null.
		String sql = "select * from info_schem.v_sys_secevent_trail where EVENT_TRAILID = " + secureeventid;
		ArrayList rs = executeSQLQuery(database, sql);
		if ( (rs != null) && (rs.size()>0) ) {
			ArrayList irow = (ArrayList) rs.get(0);
			return new AuditSecure(irow);
		} else {
			return null;
		}
	} 
		
	/**
	 * 查询团伙轨迹表的轨迹
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryAuditSecure(int clique_id,int pos){
		// Each distinct SECEVENTTRAILLIST string for the clique yields one list entry, the trail
		// at position pos within that string; an entry is null when its string has no tokens or
		// the lookup finds nothing.
		String sql = "select distinct SECEVENTTRAILLIST from info_schem.v_sys_seqclique where clique_id = " + clique_id;
		ArrayList al_sc = new ArrayList();
		ArrayList rs = executeSQLQuery(database, sql);
		if ((rs != null) && (rs.size() > 0)) {
			AuditSecure as;
			for (int i=0; i<rs.size(); i++) {
				ArrayList arrayList = (ArrayList) rs.get(i);
				String eventidlist = (String) arrayList.get(0);
				as = ParseSETL(eventidlist,pos);//传递了参数pos
				al_sc.add(as);
			}
			return al_sc;
		} else {
			// Null covers both a failed query and a clique with no rows.
			return null;
		}
	}
	private AuditSecure ParseSETL(String eventidlist,int pos){
		// Splits on single spaces, e.g. 5 9 13 with pos 1 gives tokens 5, 9 and 13 and loads trail
		// 9; pos must be below the token count or ArrayList.get throws, and a non-numeric token
		// makes Integer.parseInt throw NumberFormatException.
		StringTokenizer st = new StringTokenizer(eventidlist, " ");
		ArrayList al_id = new ArrayList();
		while (st.hasMoreTokens()) {
			al_id.add(st.nextToken());
		}
		// A blank or empty list string returns null before the index lookup is reached.
		if (al_id.isEmpty()) {
			return null;
		}
		return loacteAuditSecure(Integer.parseInt((String) al_id.get(pos)));
	}
	
	private int findSecureEventTrailID(String eventidlist,int pos){
		StringTokenizer st = new StringTokenizer(eventidlist, " ");
		ArrayList al_id = new ArrayList();
		do {
			al_id.add(st.nextToken());
		} while (st.hasMoreTokens());
		return Integer.parseInt((String) al_id.get(pos));
	}
	
	private int findSecureEventID(int secueventtrailid){
		return 0;
	}

	/**
	 * 查询团伙轨迹表的轨迹
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryAuditClique(int type, String condition) {
		String sql = "SELECT * FROM " + VIEW_AUDIT_CLIQUE[type];
		if (condition.compareToIgnoreCase("") != 0) {
			sql = sql + (" WHERE " + condition);
		}
		// ORDER BY is appended after the optional WHERE so the clauses stay in valid order, and
		// rows reach AuditClique sorted by occuretime.
		sql = sql + " order by occuretime";
		//获得数据库数据
		ArrayList data = executeSQLQuery(database, sql);
		//读取数据出错
		if (data == null) {
			return null;
		}
		//读取用户数据
		ArrayList dest = new ArrayList();
		for (int i = 0; i < data.size(); ++i) {
			ArrayList irow = (ArrayList) data.get(i);
			AuditClique ac = new AuditClique(irow);
			dest.add(ac);
		}
		return dest;
	}

	/**
	 * 获得SQC序列
	 */
	public ArrayList queryAuditSeqClique(int cliqueid) {
		// Reads the same view as queryAuditSecure(int, int) but keeps every column of every row;
		// an empty result gives an empty list, and only a failed query gives null.
		String sql = "select * from info_schem.v_sys_seqclique where clique_id = " + cliqueid;
		ArrayList rs = executeSQLQuery(database, sql);
		if (rs == null) {
			return null;
		}
		ArrayList al_sc = new ArrayList();
		for (int i = 0; i < rs.size(); i++) {
			ArrayList irow = (ArrayList) rs.get(i);
			AuditSeqClique asc = new AuditSeqClique(irow);
			al_sc.add(asc);
		}
		return al_sc;
	}
	
	
	/**
	 * 查询数据库名
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryDatabaseNames() {
		// template0 is excluded by name and the names come back sorted; each element is the first
		// column cast to String.
		ArrayList rs = executeSQLQuery("SYSTEM", "SELECT datname FROM info_schem.sys_database WHERE datname!='template0' ORDER BY datname");
		if (rs == null) {
			return null;
		}
		ArrayList dest = new ArrayList();
		for (int i = 0; i < rs.size(); ++i) {
			dest.add((String) ((ArrayList) rs.get(i)).get(0));
		}
		return dest;
	}

	/**
	 * 查询模式名
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList querySchemaNames() {
		// The doubled backslashes in the Java literals leave single backslashes in the SQL text
		// before the underscores of the LIKE pattern; the remaining conditions exclude further
		// namespaces by exact name or pattern.
		ArrayList rs = executeSQLQuery(database, "SELECT nspname FROM info_schem.sys_namespace WHERE " +
			"nspname<>'SYS_GLOBAL_TEMP' AND " + 
			"nspname NOT LIKE 'SYS\\_TMP\\_%' AND " +
			"nspname NOT LIKE '%\\\\ROOT' AND " +
			"nspname<>'NT AUTHORITY\\\\SYSTEM' AND " +
			"nspname<>'REPLICATION'");
		if (rs == null) {
			return null;
		}
		ArrayList dest = new ArrayList();
		for (int i = 0; i < rs.size(); ++i) {
			dest.add((String) ((ArrayList) rs.get(i)).get(0));
		}
		return dest;
	}

	/**
	 * 查询用户名
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryUserNames() {
		ArrayList rs = executeSQLQuery(database, "SELECT usename FROM info_schem.v_sys_user ORDER BY usename");
		if (rs == null) {
			return null;
		}
		ArrayList dest = new ArrayList();
		for (int i = 0; i < rs.size(); ++i) {
			dest.add((String) ((ArrayList) rs.get(i)).get(0));
		}
		return dest;
	}

	/**
	 * 查询强制访问名
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryMacNames() {
		ArrayList rs = null;
		// Only the first row's userlist value is read, over the cached connection rather than
		// through lc.
		String sql = "select userlist from info_schem.v_sys_role where rolesysid = 12";
		java.sql.ResultSet rs2 = null;
		java.sql.Statement statement = null;
		try {
			statement = connection.createStatement();
			rs2 = statement.executeQuery(sql);
			rs2.next();
			String name = String.valueOf(rs2.getString(1));
			// The userlist text becomes user names through ParseIDString, which issues one further
			// query per id.
			rs = ParseIDString(name);
			return rs;
		} catch(java.sql.SQLException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (statement != null) {
				try { statement.close(); } catch (java.sql.SQLException e) { }
			}
		}
	}
	
	private ArrayList ParseIDString(String id) {
		// Drops the first and last characters and then splits on commas, e.g. {10,12} becomes
		// 10,12 and then ids 10 and 12; the string needs at least two characters or substring
		// throws.
		String realid = id.substring(1, id.length() - 1);
		StringTokenizer st = new StringTokenizer(realid, ",");
		ArrayList al_id = new ArrayList();
		while (st.hasMoreTokens()) {
			al_id.add(st.nextToken());
		}
		st = null;
		return ParseNameString(al_id);
	}
	
	private ArrayList ParseNameString(ArrayList al_id) {
		ArrayList al_name = new ArrayList();
		for (int i = 0; i < al_id.size(); i++) {
			// Each id is concatenated into its own query; every matching name is collected, and
			// the first SQLException discards the names gathered so far and returns null.
			String sql = "select usename from info_schem.v_sys_user where usesysid = " + (String) al_id.get(i);
			java.sql.ResultSet rs2 = null;
			java.sql.Statement statement = null;
			try {
				statement = connection.createStatement();
				rs2 = statement.executeQuery(sql);
				while (rs2.next()) {
					al_name.add(String.valueOf(rs2.getString(1)));
				}
			} catch(java.sql.SQLException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (statement != null) {
					// The statement is closed on every iteration, so only one statement is open at
					// a time however many ids there are.
					try { statement.close(); } catch (java.sql.SQLException e) { }
				}
			}
		}
		return al_name;
	}
	
	/**
	 * 查询视图名
	 * @param _database 数据库名
	 * @param _schema 模式名
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryViewNames(String _database, String _schema) {
		// The schema name is bound as a parameter and relkind 'v' limits the result to views;
		// queryTableNames and querySequecnceNames differ only in that relkind letter.
		ArrayList rs = executeBoundQuery("SELECT relname FROM info_schem.sys_class C, info_schem.sys_namespace N WHERE " +
							"C.relkind='v' AND " +
							"N.oid=C.relnamespace AND " +
							"N.nspname=? " +
							"ORDER BY C.relname", new String[] { _schema });
		if (rs == null) {
			return null;
		}
		ArrayList dest = new ArrayList();
		for (int i = 0; i < rs.size(); ++i) {
			dest.add((String) ((ArrayList) rs.get(i)).get(0));
		}
		return dest;
	}

	/**
	 * 查询表名
	 * @param _database 数据库名
	 * @param _schema 模式名
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryTableNames(String _database, String _schema) {
		ArrayList rs = executeBoundQuery("SELECT relname FROM info_schem.sys_class C, info_schem.sys_namespace N WHERE " +
							"C.relkind='r' AND " +
							"N.oid=C.relnamespace AND " +
							"N.nspname=? " +
							"ORDER BY C.relname", new String[] { _schema });
		if (rs == null) {
			return null;
		}
		ArrayList dest = new ArrayList();
		for (int i = 0; i < rs.size(); ++i) {
			dest.add((String) ((ArrayList) rs.get(i)).get(0));
		}
		return dest;
	}

	/**
	 * 查询序列名
	 * @param _database 数据库名
	 * @param _schema 模式名
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList querySequecnceNames(String _database, String _schema) {
		ArrayList rs = executeBoundQuery("SELECT relname FROM info_schem.sys_class C, info_schem.sys_namespace N WHERE " +
							"C.relkind='S' AND " +
							"N.oid=C.relnamespace AND " +
							"N.nspname=? " +
							"ORDER BY C.relname", new String[] { _schema });
		if (rs == null) {
			return null;
		}
		ArrayList dest = new ArrayList();
		for (int i = 0; i < rs.size(); ++i) {
			dest.add((String) ((ArrayList) rs.get(i)).get(0));
		}
		return dest;
	}

	/**
	 * 查询所有安全事件
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryAllSecureEvent(){
		// Returns null both for a failed query and for an empty table; each row of id and
		// description becomes a SecureEvent.
		String sql = "select seceventid , desc from info_schem.sys_seceventconf";
		ArrayList arl_rs = executeSQLQuery(database, sql);
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList arl_tmp = new ArrayList();
			for (int i=0;i<arl_rs.size();i++) {
				ArrayList arl_takeout = (ArrayList) arl_rs.get(i);
				SecureEvent se = new SecureEvent(arl_takeout);
				arl_tmp.add(se);
			}
			return arl_tmp;
		} else {
			return null;
		}
	}  
	
	/**
	 * 查询事件审计配置ID可以触发的全部安全事件
	 * @param _id 添加的安全事件审计项ID
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList querySecureEvent(int _id){
		String sql = "select seceventid , operandresult , seceventtype , isseceventon from info_schem.sys_seceventconf where auditconfid = " + _id;
		ArrayList arl_rs = executeSQLQuery(database, sql);
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			// Only the first matching row is kept, flattened into a list of its four values in
			// select order (seceventid, operandresult, seceventtype, isseceventon); further rows
			// for the same auditconfid are ignored.
			ArrayList arl_tmp = (ArrayList) arl_rs.get(0);
			ArrayList s = new ArrayList();
			for (int i=0;i<arl_tmp.size(); i++) {
				s.add(arl_tmp.get(i));
			}
			return s;
		} else {
			return null;
		}
	}
	
	/**
	 * 查询安全事件
	 * @param _id 安全事件的ID
	 * @return 错误返回null,否则返回查询结果
	 */
	public SecureNode locateSecureEvent(int _id){
		// Selects the same five columns in the same order as querySCSecureEvent, since both hand
		// the row to SecureNode.
		String sql = "select seceventid , operandresult , seceventtype , isseceventon, desc from info_schem.sys_seceventconf where seceventid = " + _id;
		ArrayList arl_rs = executeSQLQuery(database, sql);
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList arl_tmp = (ArrayList) arl_rs.get(0);
			return new SecureNode(arl_tmp);
		} else {
			return null;
		}
	}
	
	public String querySecEveDesc(int secevents_id) {
		String sql = "select desc from info_schem.sys_seceventconf where seceventid = " + secevents_id;
		ArrayList arl_tmp = executeSQLQuery(database, sql);
		if ((arl_tmp != null) && (arl_tmp.size()>0)) {
			ArrayList arl = (ArrayList) arl_tmp.get(0);
			return (String) arl.get(0);
		} else {
			// Returns a fixed placeholder text instead of null when the query fails or finds no
			// row, so callers can show the value directly.
			return "不存在";
		}
	}
	
	/**
	 * 按步骤顺序查询序列团伙事件包含的安全事件
	 * @param _id 序列团伙事件ID
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList querySCSecureEvent(int _id){
		// Joins the sequence table to the event configuration and sorts by step, so the returned
		// SecureNodes follow the sequence order of clique _id.
		String sql = "select b.seceventid , b.operandresult , b.seceventtype , b.isseceventon, b.desc from info_schem.sys_seqclique a , info_schem.sys_seceventconf b where a.seceventid = b.seceventid and a.cliqueid = " + _id + " " + "order by a.step";
		ArrayList arl_rs = executeSQLQuery(database, sql);
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList tmp = new ArrayList();
			for (int i=0;i<arl_rs.size(); i++) {
				ArrayList arl_tmp = (ArrayList) arl_rs.get(i);
				tmp.add(new SecureNode(arl_tmp));
			}
			return tmp;
		} else {
			return null;
		}
	}
	
	/**
	 * 查询安全事件对应的团伙事件
	 * @param _id 安全事件的ID
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryCliqueEvent(int _id){
		// Only cliques of type 'a' are returned; querySeqCliqueEvent reads the 's' cliques with a
		// column list that lacks maxnum.
		String sql = "select cliqueid , efficienttime , maxnum , cliquename , timetype , clique_on from info_schem.sys_clique where cliquetype = 'a' and seceventid = " + _id;
		ArrayList arl_rs = executeSQLQuery(database, sql);
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList tmp = new ArrayList();
			for (int i=0;i<arl_rs.size(); i++) {
				ArrayList arl_tmp = (ArrayList) arl_rs.get(i);
				tmp.add(new CliqueNode(arl_tmp));
			}
			return tmp;
		} else {
			return null;
		}
	}	
	
	/**
	 * 查询全部序列团伙事件
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList querySeqCliqueEvent(){
		String sql = "select cliqueid , efficienttime , cliquename , timetype , clique_on from info_schem.sys_clique where cliquetype = 's'";
		ArrayList arl_rs = executeSQLQuery(database, sql);
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList tmp = new ArrayList();
			for (int i=0;i<arl_rs.size(); i++) {
				ArrayList arl_tmp = (ArrayList) arl_rs.get(i);
				tmp.add(new SeqCliqueNode(arl_tmp));
			}
			return tmp;
		} else {
			return null;
		}
	}	

	/**
	 * 查询团伙事件可以触发的全部动作
	 * @param _id 团伙事件ID
	 * @return 错误返回null,否则返回查询结果
	 */
	public ArrayList queryTriggerEvent(int _id){
		// The subquery first resolves the clique's triggerid; all columns of all matching rows are
		// then flattened into one list, three values per row in select order.
		String sql = "select triggerconfid , triggeroption , triggerevent from info_schem.sys_triggerconf where triggerconfid = ( select triggerid from info_schem.sys_clique where cliqueid = " + _id + " )";
		ArrayList arl_rs = executeSQLQuery(database, sql);
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList s = new ArrayList();
			for (int i=0;i<arl_rs.size(); i++) {
				ArrayList arl_tmp = (ArrayList) arl_rs.get(i);
				for (int item=0; item<arl_tmp.size(); item++) {
					s.add(arl_tmp.get(item));
				}
			}
			return s;
		} else {
			return null;
		}
	}

	/**
	 * 查询子安全开关状态
	 * @param auditconfid 子安全事件ID
	 * @return 1,打开;0,关闭;-1,出错
	 */
	public int querySomeSecureState(int auditconfid) {
		String sql = "select ISSECEVENTON from INFO_SCHEM.sys_seceventconf where SECEVENTID = " + auditconfid;
		ArrayList rs = executeSQLQuery(database, sql);
		// 如果读取数据出错
		if ((rs == null) || (rs.size() == 0)) {
			return -1;
		}
		//判断读取数据的合法性
		ArrayList al = (ArrayList) rs.get(0);
		if ((al == null) || (al.size() == 0)) {
			return -1;
		}
		//读取查询数据
		if ((Boolean) al.get(0) == true) {
			return 1;
		} else {
			return 0;
		}
	}

	public boolean changeSomeSecureState(int auditconfid,String strState) {
		//检测是否有指定审计项
		int check_result = querySomeSecureState(auditconfid);
		if (check_result == -1) {
			return false;
		} 
		
		// Only t, in either letter case, asks to switch on; every other strState value is taken as
		// a request to switch off.
		if (strState.compareToIgnoreCase("t") == 0) { //准备打开审计配置项
			if (check_result == 1) { //已经打开
				return true;
			} 
			// Example: auditconfid 7 produces select SETSECEVENTON( 7 ); only a -2 result from
			// executeSQLUpdate is reported as false.
			String sql = "select SETSECEVENTON( " + auditconfid + " )";
			int result = executeSQLUpdate(database, sql);
			if (result == -2) {
				return false;
			}
			return true;
		} else { //准备关闭审计配置项
			if (check_result == 0) { //已经关闭
				return true;
			} 
			String sql = "select SETSECEVENTOFF( " + auditconfid + " )";
			int result = executeSQLUpdate(database, sql);
			if (result == -2) {
				return false;
			}
			return true;
		}   		
	}

	/**
	 * 增加安全事件
	 * @param secureNode 安全事件
	 * @param AuditConfID 审计配置项ID
	 * @param types 审计配置项类型
	 * @return 错误返回0,否则返回添加安全事件ID
	 */
	public int addSecureEvent(SecureNode secureNode,int AuditConfID , int types) {
		//定义安全事件结构
		int auditconfid = AuditConfID;
		String _operandresult = secureNode.strLevel;
		String _seceventtype = secureNode.strMode;
		String _desc = secureNode.strDesc;
		int inttype = 0;
		// Maps the configuration type to the numeric argument: 16 gives 1 and 18 gives 2, while
		// the listed codes 1 to 14 and any other value leave 0.
		switch(types) {
			case 1:
				inttype = 0;
				break;
			case 2:
				inttype = 0;
				break;
			case 4:
				inttype = 0;
				break;
			case 8:
				inttype = 0;
				break;
			case 10:
				inttype = 0;
				break;
			case 12:
				inttype = 0;
				break;
			case 14:
				inttype = 0;
				break;
			case 16:
				inttype = 1;
				break;
			case 18:
				inttype = 2;
				break;
			default:
				break;
		} 		
		
		// Ids are concatenated and the three strings are bound in level, mode, description order,
		// e.g. auditconfid 7 with types 16 yields select ADDSECEVENT( 7 , 1 , ? , ? , ? ).
		String sql = "select ADDSECEVENT( " + auditconfid + " , " + inttype + " , ? , ? , ? )";
		ArrayList arl_rs = executeBoundQuery(sql, new String[] { _operandresult, _seceventtype, _desc });
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList tmp = (ArrayList)arl_rs.get(0);
			// The function result must come back as an Integer; a null or non-Integer value throws
			// here rather than producing the 0 returned for a failed or empty query.
			Integer a = (Integer) tmp.get(0);
			return a.intValue();
		} else {
			return 0;
		}
	}

	/**
	 * 删除安全事件
	 * @param _id 要删除的安全事件ID
	 * @return 错误返回0,否则返回删除安全事件ID
	 */
	public int deleteSecureEvent(int _id) {
		//定义删除安全事件sql
		String sql = "select DROP_SECEVENT_CONF( " + _id + " )";
		// The drop runs through executeSQLQuery so the function's integer result can be read back;
		// 0 signals failure.
		ArrayList arl_rs = executeSQLQuery(database, sql);
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList tmp = (ArrayList)arl_rs.get(0);
			Integer a = (Integer) tmp.get(0);
			return a.intValue();
		} else {
			return 0;
		}   	    		
	}

	/**
	 * 修改安全事件
	 * @param _id 修改的安全事件ID
	 * @return 错误返回0,否则返回修改安全事件ID
	 */
	public int modifySecureEvent(int _id , SecureNode secureNode) {
		//定义安全事件结构
		int id = _id;
		String _seceventtype = secureNode.strMode;
		String _operandresult = secureNode.strLevel;
    	    
		String sql = "select ALTER_SECEVENT_CONF( " + id + " , ? , ? )";
		// Binding order is mode then level, matching the ALTER_SECEVENT_CONF arguments, which is
		// the reverse of the level-then-mode order in addSecureEvent.
		ArrayList arl_rs = executeBoundQuery(sql, new String[] { _seceventtype, _operandresult });
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList tmp = (ArrayList)arl_rs.get(0);
			Integer a = (Integer) tmp.get(0);
			return a.intValue();
		} else {
			return 0;
		}
	}
  
    
	/**
	 * 查询子团伙事件开关状态
	 * @param cliqueid 子团伙事件ID
	 * @return int
	 */
	public int querySomeCliqueState(int cliqueid) {
		// Same contract as querySomeSecureState: 1 on, 0 off, -1 error, with CLIQUE_ON cast to
		// Boolean.
		String sql = "select CLIQUE_ON from INFO_SCHEM.SYS_CLIQUE where CLIQUEID = " + cliqueid;
		ArrayList rs = executeSQLQuery(database, sql);
		// 如果读取数据出错
		if ((rs == null) || (rs.size() == 0)) {
			return -1;
		}
		//判断读取数据的合法性
		ArrayList al = (ArrayList) rs.get(0);
		if ((al == null) || (al.size() == 0)) {
			return -1;
		}
		//读取查询数据
		if ((Boolean) al.get(0) == true) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 修改子团伙事件开关状态
	 * @return 成功返回true,否则返回false
	 */
	public boolean changeSomeCliqueState(int cliqueid,String strState) {
		//检测子团伙事件是否有指定cliqueid
		int check_result = querySomeCliqueState(cliqueid);
		if (check_result == -1) {
			return false;
		} 

		//准备执行
		if (strState.compareToIgnoreCase("t") == 0) { //准备打开团伙事件
			if (check_result == 1) { //已经打开
				return true;
			} 
			String sql = "select SETCLIQUEON( " + cliqueid + " )";
			int result = executeSQLUpdate(database, sql);
			if (result == -2) {
				return false;
			}
			return true;
		} else { //准备关闭团伙事件
			if (check_result == 0) { //已经关闭
				return true;
			} 
			String sql = "select SETCLIQUEOFF( " + cliqueid + " )";
			int result = executeSQLUpdate(database, sql);
			if (result == -2) {
				return false;
			}
			return true;
		}
	}



	/**
	 * 增加动作性团伙事件
	 * @param _id 被触发的安全事件ID
	 * @return 错误返回0,否则返回添加动作型团伙事件ID
	 */
	public int addCliqueEvent(CliqueNode cliqueNode , int _id) {
		//定义动作型团伙事件结构
		int id = _id;
		int _efficienttime  = cliqueNode.timeValue;
		String _timetype  = cliqueNode.strTimeUnit;
		int _maxnum = cliqueNode.count;
		// The trigger id is passed as 0 at creation; addTriggerEvent later links a trigger through
		// ALTERCLIQUETRIGGER.
		int _triggerid = 0;
		String _cliquename  = cliqueNode.strName;
		int _clique_on = cliqueNode.level;
    	
		// Example: _id 7, timeValue 30, count 5 and level 1 give select ADDACTIONCLIQUE( 7 , 30 ,
		// ? , 5 , 0 , ? ,1 ), with the time unit and name bound.
		String sql = "select ADDACTIONCLIQUE( " + id + " , " + _efficienttime  + " , ? , " + _maxnum + " , " + _triggerid + " , ? ," + _clique_on + " )";
		ArrayList arl_rs = executeBoundQuery(sql, new String[] { _timetype, _cliquename });
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList tmp = (ArrayList)arl_rs.get(0);
			Integer a = (Integer) tmp.get(0);
			return a.intValue();
		} else {
			return 0;
		}
	}

	public int addSeqCliqueEvent(SeqCliqueNode seqCliqueNode) {
		String secEventIDTimes = "";
		// Builds a space-separated id list from alSN in order, e.g. nodes with ID 3, 7 and 9 give
		// 3 7 9; with no nodes an empty string is sent.
		if ( (seqCliqueNode.alSN != null) && (seqCliqueNode.alSN.size() > 0) ) {
	
			for (int i=0; i<seqCliqueNode.alSN.size(); i++) {
				SecureNode secureNode = (SecureNode) seqCliqueNode.alSN.get(i);
				if (i == 0) {
					secEventIDTimes += (secureNode.ID ); 
				} else {
					secEventIDTimes += (" " + secureNode.ID);
				}
			}
		} else {
			secEventIDTimes = "";
		}
		String _timetype  = seqCliqueNode.strTimeUnit;
		int _efficienttime  = seqCliqueNode.timeValue;
    	String _cliquename  = seqCliqueNode.strName;
    	int id=0;
		int clique_on=3;
		// The id list, time unit and name are bound, while the efficient time and the literals 0
		// and 3 are concatenated into the text.
		String sql = "select ADDSEQCLIQUE( ? , ? , " + _efficienttime  + " , ? , " + id + "," + clique_on + " )";
		ArrayList arl_rs = executeBoundQuery(sql, new String[] { secEventIDTimes, _timetype, _cliquename });
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList tmp = (ArrayList)arl_rs.get(0);
			Integer a = (Integer) tmp.get(0);
			return a.intValue();
		} else {
			return 0;
		}
	}
  
	/**
	 * 删除团伙事件
	 * @param _id 团伙事件ID
	 * @return 错误返回0,否则返回删除团伙事件的结果
	 */
	public int deleteCliqueEvent(int _id) {
		//定义删除团伙事件sql
		String sql = "select DROP_CLIQUE_CONF( " + _id + " )";
		ArrayList arl_rs = executeSQLQuery(database, sql);
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList tmp = (ArrayList)arl_rs.get(0);
			Integer a = (Integer) tmp.get(0);
			return a.intValue();
		} else {
			return 0;
		}
	}
  
	/**
	 * 修改动作性团伙事件
	 * @param _id 团伙事件ID
	 * @return 错误返回0,否则返回修改的团伙事件ID
	 */
	public int modifyCliqueEvent(int _id , CliqueNode cliqueNode) { 
		// The time window changes first and a failure returns 0; if it succeeds but the max-count
		// change below fails, the time change has already been sent and 0 is still returned.
		String sql = "select ALTERCLIQUETIME( " + _id + " , " + cliqueNode.timeValue + " , ? )";
		int result = executeBoundUpdate(sql, new String[] { cliqueNode.strTimeUnit });
		if (result == -2) {
			return 0;
		}
		
		String sql1 = "select ALTERCLIQUEMAXNUM( " + _id + " , " + cliqueNode.count + " )";
		int result1 = executeSQLUpdate(database, sql1);
		if (result1 == -2) {
			return 0;
		}
		return _id;
	}
  
	/**
	 * 修改序列行为性团伙事件
	 * @param _id 团伙事件ID
	 * @return 错误返回0,否则返回修改的团伙事件ID
	 */
	public int modifySeqCliqueEvent(int _id , SeqCliqueNode seqCliqueNode) { 
		// Sequence cliques only get their time window altered; there is no max-count step.
		String sql = "select ALTERCLIQUETIME( " + _id + " , " + seqCliqueNode.timeValue + " , ? )";
		int result = executeBoundUpdate(sql, new String[] { seqCliqueNode.strTimeUnit });
		if (result == -2) {
			return 0;
		}
		return _id;
	}
  
 	/**
 	 * 增加审计跟踪动作
	 * @param _id 团伙事件ID
	 * @return 错误返回0,否则返回添加的跟踪动作ID
 	 */
	public int addTriggerEvent(TriggerNode triggerNode , int _id) { 
		// Creates the trigger from alarm and punish, then links its id to clique _id; if linking
		// fails 0 is returned although the trigger already exists.
		String sql = "select AUDADDTRIGGER( " + triggerNode.alarm + " , " + triggerNode.punish + " )";
		ArrayList arl_rs = executeSQLQuery(database, sql);
		if ((arl_rs != null) && (arl_rs.size()>0)) {
			ArrayList tmp = (ArrayList)arl_rs.get(0);
			int trigger_id = ((Integer) tmp.get(0)).intValue();
			
			String sql1 = "select ALTERCLIQUETRIGGER( " + _id + " , " + trigger_id + " )";
			int result1 = executeSQLUpdate(database, sql1);
			if (result1 == -2) {
				return 0;
			}
			return trigger_id;
		} else {
			return 0;
		}
	}

	/**
 	 * 删除审计跟踪动作
	 * @param cliqueid 团伙事件ID
	 * @param triggerid 跟踪动作ID
	 * @return 错误返回0,否则返回跟踪动作ID
 	 */
	public int deleteTriggerEvent(int cliqueid,int triggerid) { 
		
		// Detaches the trigger by setting the clique's trigger id to 0; the triggerid argument is
		// only echoed back on success.
		String sql1 = "select ALTERCLIQUETRIGGER( " + cliqueid + " , " + 0 + " )";
		int result1 = executeSQLUpdate(database, sql1);
		if (result1 == -2) {
			return 0;
		}
		return triggerid;
	}

 	/**
 	 * 修改审计跟踪动作
	 * @return 0
 	 */
	public int modifyTriggerEvent(int _id , TriggerNode triggerNode) { 
		return 0;
	}

	private void printList(ArrayList _list) {
		// A null list prints nothing; otherwise each row is printed with a 1-based index between
		// start and end markers.
		if (_list == null) return;

		UniverOptionPane.println("query start............");
		for (int i = 0; i < _list.size(); ++i) {
			ArrayList row = (ArrayList) _list.get(i);
			UniverOptionPane.println((i+1) + " : " + row);
		}
		UniverOptionPane.println("query end..............");
	}

	public String getErrorMsg() {
		getLc();
		// The message comes from LoginConnection's static getErrMsg, not from this instance's lc.
		return LoginConnection.getErrMsg();
	}

	public static void main(String _s[]) {
	}
}
