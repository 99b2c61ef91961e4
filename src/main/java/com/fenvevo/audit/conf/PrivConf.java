package com.fenvevo.audit.conf;

import java.util.ArrayList;

/**
 * Privilege audit: the use of one system privilege by any user. View row as StmtConf.
 */
public class PrivConf extends StmtConf {
	public static final String[] PRIV_NAME = { "ALTER ANY TABLE", "CREATE ANY INDEX", "CREATE ANY SEQUENCE",
			"CREATE ANY TABLE", "CREATE ANY VIEW", "DELETE ANY TABLE", "DROP ANY INDEX", "DROP ANY SEQUENCE",
			"DROP ANY TABLE", "DROP ANY VIEW", "INSERT ANY TABLE", "SELECT ANY SEQUENCE", "SELECT ANY TABLE",
			"UPDATE ANY TABLE" };

	public PrivConf(String priv) {
		super(priv);
	}

	public PrivConf(ArrayList row) {
		super(row);
	}
}
