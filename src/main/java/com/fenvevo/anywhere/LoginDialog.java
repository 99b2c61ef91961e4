package com.fenvevo.anywhere;

import java.awt.Frame;
import java.util.Properties;

import com.fenvevo.policy.Login;

/**
 * The tools' login: shows the login window (com.fenvevo.policy.Login) with the tool's name in its
 * title, and on success holds a connected LoginConnection. Role, properties and tool name are
 * shared by every LoginDialog and read when display() runs.
 */
public class LoginDialog {
	private static String role;
	private static Properties p = new Properties();
	private static String which = "";

	private boolean success;
	private LoginConnection lc;

	/** The login window centres itself on the screen, whatever the owner. */
	public LoginDialog(Frame owner) {
	}

	public static void setRole(String r) {
		role = r;
	}

	public static void setP(Properties props) {
		p = props;
	}

	public static void setWhich(String w) {
		which = w;
	}

	/** Shows the login window and waits until it is closed. */
	public void display(LoginRegister preset) {
		Login login = new Login(which);
		success = login.isSucessed();
		if (success) {
			LoginRegister lr = new LoginRegister(login.getHost(), login.getPort(), login.getDatabase(),
					login.getUser(), login.getPassword());
			lc = new LoginConnection(lr, login.getConnection());
			lc.setP(p);
			lc.setWhich(which);
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public LoginConnection getLc() {
		return lc;
	}
}
