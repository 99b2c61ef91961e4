package com.fenvevo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/** Test helper: plain SQL on the stand-in server as its owner SYSDBA, for fixtures and checks. */
public class Db {
	private static Connection con;

	private static Connection con() throws SQLException {
		if (con == null || con.isClosed())
			con = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:" + Gui.PORT + "/security", "SYSDBA", "sysdba");
		return con;
	}

	public static void exec(String... sql) throws SQLException {
		try (Statement st = con().createStatement()) {
			for (String s : sql)
				st.execute(s);
		}
	}

	/** The rows of a query, each row's columns joined by "|". */
	public static List<String> rows(String sql) throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (Statement st = con().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.append(i > 1 ? "|" : "").append(rs.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}
}
