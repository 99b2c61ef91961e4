package com.fenvevo.anywhere;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * One JDBC connection to the OSCAR server, made from a LoginRegister. It keeps the last error
 * message of any connection, and reconnects by itself when it is used again after release().
 */
public class LoginConnection {
	private static String errMsg;
	private static boolean secureServer;

	private LoginRegister lr;
	private Properties p = new Properties();
	private String which;
	private Connection con;

	public LoginConnection(LoginRegister lr) {
		this.lr = lr;
	}

	/** Takes over a connection already made from lr. */
	LoginConnection(LoginRegister lr, Connection con) {
		this.lr = lr;
		this.con = con;
		checkSecure();
	}

	public boolean connect() {
		try {
			Class.forName("com.fenvevo.Driver");
			Properties info = new Properties();
			info.putAll(p);
			info.setProperty("user", lr.getUsername());
			info.setProperty("password", lr.getPassword());
			con = DriverManager.getConnection("jdbc:oscar://" + lr.getServer() + ":" + lr.getPort() + "/"
					+ lr.getDatabase(), info);
			checkSecure();
			return true;
		} catch (Exception e) {
			errMsg = e.getLocalizedMessage();
			con = null;
			return false;
		}
	}

	/** The server is a secure one when its SECURITY_STANDARD setting is other than 0. */
	private void checkSecure() {
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("show SECURITY_STANDARD")) {
			secureServer = rs.next() && !"0".equals(rs.getString("setting"));
		} catch (SQLException e) {
			secureServer = false;
		}
	}

	public Connection getConnection() {
		try {
			if (con == null || con.isClosed())
				connect();
		} catch (SQLException e) {
			connect();
		}
		return con;
	}

	public void release() {
		if (con != null) {
			try {
				con.close();
			} catch (SQLException e) {
				errMsg = e.getLocalizedMessage();
			}
			con = null;
		}
	}

	/** One ArrayList of getObject values a row; null on failure, with the message kept. */
	public ArrayList executeSQLQuery(String sql) {
		Connection c = getConnection();
		if (c == null)
			return null;
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			ArrayList rows = new ArrayList();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				ArrayList row = new ArrayList();
				for (int i = 1; i <= md.getColumnCount(); i++)
					row.add(rs.getObject(i));
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			errMsg = e.getLocalizedMessage();
			return null;
		}
	}

	public boolean executeSQLUpdate(String sql) {
		Connection c = getConnection();
		if (c == null)
			return false;
		try (Statement st = c.createStatement()) {
			st.execute(sql);
			return true;
		} catch (SQLException e) {
			errMsg = e.getLocalizedMessage();
			return false;
		}
	}

	/** Runs each statement that is not null, in order; true only when all succeed. */
	public boolean executeSQLPreparedUpdate(String[] sqls) {
		for (String sql : sqls)
			if (sql != null && !executeSQLUpdate(sql))
				return false;
		return true;
	}

	public LoginRegister getLr() {
		return lr;
	}

	public Properties getP() {
		return p;
	}

	public void setP(Properties p) {
		this.p = p;
	}

	public String getWhich() {
		return which;
	}

	public void setWhich(String which) {
		this.which = which;
	}

	public static String getErrMsg() {
		return errMsg;
	}

	public static void setMsgNull() {
		errMsg = null;
	}

	public static void checkErr(Component parent, String title) {
		if (errMsg != null)
			JOptionPane.showMessageDialog(parent, errMsg, title, JOptionPane.ERROR_MESSAGE);
	}

	public static boolean isSecureServer() {
		return secureServer;
	}

	/** A setting of config.properties in the settings folder; "false" when it is not set. */
	public static String getConfigInfo(String key) {
		Properties config = new Properties();
		File f = new File(UniverSystemInfo.getInstance().getHostPath(), "config.properties");
		try (InputStream in = new FileInputStream(f)) {
			config.load(in);
		} catch (Exception e) {
			// no settings file: every setting keeps its default
		}
		return config.getProperty(key, "false").trim();
	}

	public static ArrayList from_Vector_to_ArrayList(Vector v) {
		return new ArrayList(v);
	}

	public static String versionTag() {
		return "V1.0";
	}

	public static String yearTag() {
		return "2026";
	}

	public static String buildTag() {
		return "Build 100";
	}

	/** The start page of a tool: POLICY_POLICY and AUDIT_AUDIT. */
	public static URL getHtmlUrl(String id) {
		String page = id.substring(id.indexOf('_') + 1).toLowerCase();
		return LoginConnection.class.getResource("/html/" + page + ".html");
	}
}
