package com.fenvevo.anywhere;

/**
 * What a login was made with: server, port, database, user and password. One register can be
 * kept process-wide through sysCutCopy/sysCutPaste.
 */
public class LoginRegister {
	private static LoginRegister clipboard;

	private int loginType;
	private String server;
	private String port;
	private String database;
	private String username;
	private String password;

	public LoginRegister() {
	}

	LoginRegister(String server, String port, String database, String username, String password) {
		this.server = server;
		this.port = port;
		this.database = database;
		this.username = username;
		this.password = password;
	}

	public static void sysCutCopy(LoginRegister lr) {
		clipboard = lr;
	}

	public static LoginRegister sysCutPaste() {
		return clipboard;
	}

	public int getLoginType() {
		return loginType;
	}

	public String getServer() {
		return server;
	}

	public String getPort() {
		return port;
	}

	public String getDatabase() {
		return database;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/** Two registers name the same connection when server, port, database and user are equal. */
	boolean sameConnection(LoginRegister o) {
		return (server + ":" + port + "/" + database + "@" + username)
				.equals(o.server + ":" + o.port + "/" + o.database + "@" + o.username);
	}
}
