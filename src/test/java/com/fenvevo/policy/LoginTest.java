/*
 * Helpers that other tests use to drive the login window, plus two login tests. fill() types host,
 * port, database and credentials and then presses Connect; cancel() presses Cancel. login() shows
 * a LoginDialog on its own thread and fills the window once it appears. The tests check that a
 * correct login gives a working connection that can list users, and that a wrong password shows
 * the server's message and leaves the window open.
 */
package com.fenvevo.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.fenvevo.Gui;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginDialog;

/** P10: the login window connects through com.fenvevo.Driver, and refuses a wrong password. */
public class LoginTest {

	/** Fills the showing login window and presses Connect. */
	public static void fill(Login lg, String user, String password) throws Exception {
		Gui.edt(() -> {
			lg.jcb_host.setSelectedItem("127.0.0.1");
			lg.jtf_post.setText(Gui.PORT);
			lg.jtf_database.setText("security");
			lg.jtf_user.setText(user);
			lg.jtf_password.setText(password);
		});
		// Connect is pressed through later, so the caller can go on to read any message the press
		// brings up.
		Gui.later(() -> lg.jb_connect.doClick());
	}

	/** Presses Cancel in the showing login window. */
	public static void cancel(Login lg) throws Exception {
		Gui.edt(() -> lg.jb_cancel.doClick());
	}

	/** Logs in through LoginDialog as the tools do. */
	public static LoginDialog login(String which, String user, String password) throws Exception {
		LoginDialog.setWhich(which);
		LoginDialog ld = new LoginDialog(null);
		// display() runs on a separate thread, so this thread is free to find and fill the login
		// window.
		Thread t = new Thread(() -> ld.display(null));
		t.start();
		fill(Gui.window(Login.class, which), user, password);
		// The dialog is returned after at most 20 s, whether or not the display thread has
		// finished.
		t.join(20000);
		return ld;
	}

	@Test
	public void loginConnectsAndDialogListsUsers() throws Exception {
		LoginDialog ld = login("P10", "SYSSECURE", "syssecure");
		assertTrue(ld.isSuccess());
		ArrayList rows = ld.getLc().executeSQLQuery("select usename from info_schem.v_sys_user order by usename");
		assertTrue(rows.toString(), rows.toString().contains("SYSSECURE") && rows.toString().contains("SYSAUDITOR"));
		assertEquals("SYSSECURE", ld.getLc().getLr().getUsername());
		assertTrue(LoginConnection.isSecureServer());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndKeepsDialogOpen() throws Exception {
		AtomicReference<Login> shown = new AtomicReference<Login>();
		// The Login window is built on its own thread so the test can fill it.
		Thread t = new Thread(() -> shown.set(new Login("P10 wrong")));
		t.start();
		Login lg = Gui.window(Login.class, "P10 wrong");
		fill(lg, "SYSSECURE", "nope");
		String text = Gui.message();
		assertTrue(text, text.contains("password authentication failed"));
		assertTrue(lg.isShowing());
		assertFalse(lg.isSucessed());
		Gui.edt(() -> lg.jb_cancel.doClick());
		t.join(10000);
		assertFalse(shown.get().isSucessed());
	}
}
