/*
 * Stand-in for the OSCAR server's JDBC driver. It takes jdbc:oscar: URLs, hands the connection to
 * the PostgreSQL driver (stubs/oscar/server runs the stand-in server), and rewrites only the
 * statements that the OSCAR server knows and PostgreSQL cannot parse.
 */
package com.fenvevo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Driver implements java.sql.Driver {
	private static final String PREFIX = "jdbc:oscar:";

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static final Pattern SHOW = Pattern.compile("^\\s*show\\s+([A-Za-z_][\\w.]*)\\s*;?\\s*$", Pattern.CASE_INSENSITIVE);
	private static final Pattern AUDIT = Pattern.compile("^\\s*(no)?audit\\s.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern DESC = Pattern.compile("(?<![\\w.$\"])desc(?=\\s*(,|\\bfrom\\b))", Pattern.CASE_INSENSITIVE);
	private static final String[][] COMMANDS = {
		{ "start\\s+audit", "sys_start_audit" },
		{ "drop\\s+audit", "sys_drop_audit" },
		{ "clean\\s+audit\\s+configuration", "sys_clean_audit_conf" },
		{ "clean\\s+audit\\s+trail", "sys_clean_audit_trail" } };

	/** Maps an OSCAR-only statement to the stand-in server's function; other text is returned as it is. */
	static String rewrite(String sql) {
		Matcher m = SHOW.matcher(sql);
		if (m.matches())
			return "SELECT name, setting, description FROM info_schem.sys_show('" + m.group(1) + "')";
		for (String[] c : COMMANDS)
			if (sql.matches("(?is)^\\s*" + c[0] + "\\s*;?\\s*$"))
				return "SELECT info_schem." + c[1] + "()";
		if (AUDIT.matcher(sql).matches())
			return "SELECT info_schem.sys_audit_command('" + sql.trim().replaceAll(";$", "").replace("'", "''") + "')";
		if (sql.toLowerCase().contains("sys_seceventconf"))
			return DESC.matcher(sql).replaceAll("\"desc\"");
		return sql;
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Properties p = new Properties();
		if (info != null)
			p.putAll(info);
		if (p.getProperty("stringtype") == null && !url.contains("stringtype="))
			p.setProperty("stringtype", "unspecified");
		String target = "jdbc:postgresql:" + url.substring(PREFIX.length());
		Connection real = new org.postgresql.Driver().connect(target, p);
		return (Connection) wrap(real, Connection.class, null);
	}

	/** A proxy that rewrites the SQL text handed to the connection or its statements. */
	private static Object wrap(final Object target, Class<?> type, final Object connection) {
		final Object[] self = new Object[1];
		InvocationHandler h = (proxy, method, args) -> {
			String name = method.getName();
			if (args != null && args.length > 0 && args[0] instanceof String
					&& (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch") || name.equals("nativeSQL")))
				args[0] = rewrite((String) args[0]);
			if (name.equals("getConnection") && connection != null)
				return connection;
			Object result;
			try {
				result = method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (result instanceof Statement && connection == null) {
				Class<?> rt = method.getReturnType();
				return wrap(result, rt, self[0]);
			}
			return result;
		};
		self[0] = Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { type }, h);
		return self[0];
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
