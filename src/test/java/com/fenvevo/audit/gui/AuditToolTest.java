/*
 * Drives the audit tool against a live database and checks both the window and the server. Each
 * test starts the tool, and usually connects it through online(). It then presses controls by
 * their resource keys, walks the tree by localized node labels, and compares table cells, enabled
 * states and messages with rows read back by SQL. The fixture objects in schema audtest are
 * created once for the class. close() disposes the frame after every test, so the next one opens a
 * fresh window. Tests that assert exact configuration first clear the server's audit settings, so
 * rows left by other tests don't count.
 */
package com.fenvevo.audit.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fenvevo.Db;
import com.fenvevo.Gui;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.node.HostNode;
import com.fenvevo.policy.Login;
import com.fenvevo.policy.LoginTest;

/** The audit tool's jobs: start, connect, the audit tree, audit settings, the switches, help. */
public class AuditToolTest {
	/**
	 * Assigned by each test, directly or through online(); it stays null if start() throws, which
	 * close() allows for.
	 */
	private AuditTool tool;

	/**
	 * Resolves a resource key to its localized text, so assertions match the labels the tool shows
	 * in whatever language is loaded.
	 */
	private static String s(String key) {
		return UniverLanguage.getString(key);
	}

	@BeforeClass
	public static void fixtures() throws Exception {
		// Every statement is idempotent, so a rerun keeps existing objects instead of failing; the
		// tree and settings tests rely on t1, v1 and s1 being there.
		Db.exec("CREATE SCHEMA IF NOT EXISTS audtest", "CREATE TABLE IF NOT EXISTS audtest.t1(a int)",
				"CREATE OR REPLACE VIEW audtest.v1 AS SELECT 1 AS a", "CREATE SEQUENCE IF NOT EXISTS audtest.s1");
	}

	@After
	public void close() throws Exception {
		// The null check covers a test that failed before it set tool; disposing the frame keeps
		// windows from piling up across tests.
		if (tool != null)
			Gui.edt(() -> tool.frame.dispose());
	}

	private AuditTool online() throws Exception {
		// The tool is stored in the field before connect(), so close() can still dispose it if
		// connecting fails.
		tool = AuditTool.start();
		tool.connect();
		return tool;
	}

	@Test
	public void startsOfflineAndExitDisposesTheWindow() throws Exception {
		// Offline, only connect is enabled and the root shows the plain host label, the same label
		// a disconnect returns to.
		tool = AuditTool.start();
		assertTrue(tool.control("MainFrame.connBtn").isEnabled());
		assertFalse(tool.control("MainFrame.disconnBtn").isEnabled());
		assertEquals(s("MainFrame.HostNode"), tool.tree().getModel().getRoot().toString());
		tool.press("MainFrame.exitBtn");
		tool.idle();
		// A disposed window is no longer displayable, so this proves the exit button disposed the
		// frame rather than only hiding it.
		assertFalse(tool.frame.isDisplayable());
	}

	@Test
	public void connectDisconnectAndConnectAgainAfterCancel() throws Exception {
		online();
		// The title is passed as the failure message, so a mismatch prints the actual title; it
		// must end with the host and port used by connect().
		assertTrue(tool.frame.getTitle(), tool.frame.getTitle().endsWith("127.0.0.1:" + Gui.PORT));
		assertTrue(tool.select() instanceof HostNode);
		tool.press("MainFrame.disconnBtn");
		tool.idle();
		assertTrue(tool.control("MainFrame.connBtn").isEnabled());
		assertEquals(s("MainFrame.HostNode"), tool.tree().getModel().getRoot().toString());
		// Connect after a disconnect asks for a login again; a cancel leaves the tool offline.
		tool.press("MainFrame.connBtn");
		// The login window is found by the title taken from the setWhich resource.
		Login login = Gui.window(Login.class, s("MainFrame.setWhich"));
		LoginTest.cancel(login);
		tool.idle();
		assertTrue(tool.control("MainFrame.connBtn").isEnabled());
		// A fresh connect must still succeed after the cancelled one and select the host node
		// again.
		tool.connect();
		assertTrue(tool.control("MainFrame.disconnBtn").isEnabled());
		assertTrue(tool.select() instanceof HostNode);
	}

	@Test
	public void treeListsUsersSchemasObjectsAndSecureNodes() throws Exception {
		online();
		tool.select();
		// children() is compared with a comma-joined list, so the seven root nodes must come in
		// exactly this order.
		assertEquals(String.join(",", s("MainFrame.PrivNode"), s("MainFrame.StmtNode"), s("MainFrame.UserTipNode"),
				s("MainFrame.ObjectTipNode"), s("MainFrame.DefaultNode"), s("MainFrame.MacTipNode"), s("MainFrame.LogTipNode")),
				tool.children());
		tool.select(s("MainFrame.UserTipNode"));
		assertTrue(tool.children().contains("SYSDBA"));
		tool.select(s("MainFrame.ObjectTipNode"));
		// contains is used for lists that other tests or the server may extend, such as users and
		// tables; views and sequences are compared exactly because only v1 and s1 are created in
		// audtest.
		assertTrue(tool.children().contains("audtest"));
		tool.select(s("MainFrame.ObjectTipNode"), "audtest");
		assertEquals(String.join(",", s("MainFrame.TableTipNode"), s("MainFrame.ViewTipNode"), s("MainFrame.SequenceTipNode")),
				tool.children());
		tool.select(s("MainFrame.ObjectTipNode"), "audtest", s("MainFrame.TableTipNode"));
		assertTrue(tool.children().contains("t1"));
		tool.select(s("MainFrame.ObjectTipNode"), "audtest", s("MainFrame.ViewTipNode"));
		assertEquals("v1", tool.children());
		tool.select(s("MainFrame.ObjectTipNode"), "audtest", s("MainFrame.SequenceTipNode"));
		assertEquals("s1", tool.children());
		tool.select(s("MainFrame.MacTipNode"));
		// The security-policy node is expected to list only SYSSECURE.
		assertEquals("SYSSECURE", tool.children());
		tool.select(s("MainFrame.LogTipNode"));
		assertTrue(tool.children().contains("SYSAUDITOR"));
	}

	@Test
	public void refreshListsANewTable() throws Exception {
		// Dropped first so the "not listed yet" check holds on a rerun, and created only after the
		// tree has loaded, so only the refresh can bring t2 in.
		Db.exec("DROP TABLE IF EXISTS audtest.t2");
		online();
		tool.select();
		tool.select(s("MainFrame.ObjectTipNode"), "audtest", s("MainFrame.TableTipNode"));
		assertFalse(tool.children().contains("t2"));
		Db.exec("CREATE TABLE audtest.t2(a int)");
		tool.press("MainFrame.refreshBtn");
		tool.idle();
		assertTrue(tool.children().contains("t2"));
	}

	/** Ticks a row of the selected node, applies it and checks the server; then unticks it. */
	private void applyRow(String stmt, String view, String check) throws Exception {
		// Column 1 holds the tick; the row must start unticked, which the caller ensures by
		// clearing the configuration first.
		assertEquals(Boolean.FALSE, tool.table().getValueAt(tool.row(stmt), 1));
		tool.set(stmt, 1, Boolean.TRUE);
		tool.press("MainFrame.updateBtn");
		tool.idle();
		// Rows come back as pipe-joined columns, as the other assertions show, so check is a
		// substring such as the statement name followed by its mode.
		List<String> rows = Db.rows("SELECT * FROM info_schem." + view);
		assertTrue(view + " " + rows, rows.stream().anyMatch(r -> r.contains(check)));
		// Reloading the configuration from the server shows the tick is the stored state, not just
		// the local edit.
		tool.press("MainFrame.qconfBtn");
		tool.idle();
		assertEquals(Boolean.TRUE, tool.table().getValueAt(tool.row(stmt), 1));
		// Unticking and proving the row is gone leaves the server clean for the next applyRow call
		// and for later tests.
		tool.set(stmt, 1, Boolean.FALSE);
		tool.press("MainFrame.updateBtn");
		tool.idle();
		assertFalse(Db.rows("SELECT * FROM info_schem." + view).stream().anyMatch(r -> r.contains(check)));
	}

	@Test
	public void applySettingsOfEveryNodeKind() throws Exception {
		// Clears all three configuration stores so every row that applyRow ticks starts unticked.
		Db.exec("SELECT info_schem.sys_clean_audit_conf()", "SELECT info_schem.sys_clean_audmacconf()",
				"SELECT info_schem.sys_clean_audlogonoff()");
		online();
		tool.select();
		tool.select(s("MainFrame.PrivNode"));
		applyRow("CREATE ANY VIEW", "v_sys_privaudconf", "CREATE ANY VIEW|BOTH");
		tool.select(s("MainFrame.StmtNode"));
		applyRow("CREATE VIEW", "v_sys_stmtaudconf", "CREATE VIEW|BOTH");
		tool.select(s("MainFrame.UserTipNode"), "SYSDBA");
		applyRow("SELECT", "v_sys_usraudconf", "SYSDBA|SELECT|BOTH");
		tool.select(s("MainFrame.ObjectTipNode"), "audtest", s("MainFrame.TableTipNode"), "t1");
		// Object settings share one view, so the check carries schema, object name and a kind
		// column to tell the table, view and sequence rows apart.
		applyRow("INSERT", "v_sys_objaudconf", "audtest|t1|r|INSERT|BOTH");
		tool.select(s("MainFrame.ObjectTipNode"), "audtest", s("MainFrame.ViewTipNode"), "v1");
		applyRow("SELECT", "v_sys_objaudconf", "audtest|v1|v|SELECT|BOTH");
		tool.select(s("MainFrame.ObjectTipNode"), "audtest", s("MainFrame.SequenceTipNode"), "s1");
		applyRow("SELECT", "v_sys_objaudconf", "audtest|s1|S|SELECT|BOTH");
		tool.select(s("MainFrame.DefaultNode"));
		applyRow("ALTER", "sys_audconf", "ALTER|BOTH");
		tool.select(s("MainFrame.MacTipNode"), "SYSSECURE");
		applyRow("CREATE POLICY", "v_sys_audmacconf", "SYSSECURE|CREATE POLICY|BOTH");
		tool.select(s("MainFrame.LogTipNode"), "SYSDBA");
		applyRow("PASSWORD", "v_sys_audloginconf", "SYSDBA|PASSWORD|0|BOTH");
	}

	@Test
	public void resultModeChangeSendsNoauditOfTheOtherResult() throws Exception {
		// Seeds a DELETE setting for SYSDBA so that the change in column 2, the result mode, edits
		// an existing setting rather than adding one.
		Db.exec("SELECT info_schem.sys_clean_audit_conf()", "SELECT info_schem.sys_audit_command('audit DELETE by \"SYSDBA\"')");
		online();
		tool.select();
		tool.select(s("MainFrame.UserTipNode"), "SYSDBA");
		tool.set("DELETE", 2, AuditResource.OPT_RESULT[2]);
		tool.press("MainFrame.updateBtn");
		tool.idle();
		// Exactly one row with the not-successful mode must remain after the update.
		assertEquals("[SYSDBA|DELETE|NOT SUCCESSFUL]", Db.rows("SELECT user_name, stmt_name, audit_mode FROM info_schem.v_sys_usraudconf").toString());
		assertEquals(AuditResource.OPT_RESULT[2], tool.table().getValueAt(tool.row("DELETE"), 2));
	}

	@Test
	public void serverRefusalIsShownAndTableShowsTheServerState() throws Exception {
		Db.exec("SELECT info_schem.sys_clean_audit_conf()", "DROP TABLE IF EXISTS audtest.gone", "CREATE TABLE audtest.gone(a int)");
		online();
		tool.select();
		tool.select(s("MainFrame.ObjectTipNode"), "audtest", s("MainFrame.TableTipNode"), "gone");
		// The table is dropped after its node has loaded, so the tool still offers it, but the
		// server refuses the update.
		Db.exec("DROP TABLE audtest.gone");
		tool.set("SELECT", 1, Boolean.TRUE);
		tool.press("MainFrame.updateBtn");
		// The message is read right after the press, before idle().
		assertTrue(Gui.message().contains("does not exist"));
		tool.idle();
		// The tick is back to false, so the table shows the server's state rather than the failed
		// edit.
		assertEquals(Boolean.FALSE, tool.table().getValueAt(tool.row("SELECT"), 1));
	}

	@Test
	public void markAllAndClearAll() throws Exception {
		online();
		tool.select();
		tool.select(s("MainFrame.StmtNode"));
		tool.press("MainFrame.jbAuditAll");
		tool.idle();
		JTable t = tool.table();
		// Column 1 of every row is checked, first ticked by audit-all and then cleared; t is the
		// same JTable read after both presses.
		for (int r = 0; r < t.getRowCount(); r++)
			assertEquals(Boolean.TRUE, t.getValueAt(r, 1));
		tool.press("MainFrame.jbClearAll");
		tool.idle();
		for (int r = 0; r < t.getRowCount(); r++)
			assertEquals(Boolean.FALSE, t.getValueAt(r, 1));
	}

	@Test
	public void startStopAndRefreshTheAuditSwitch() throws Exception {
		// The switch is the aud_is_on row in sys_settings; setting it off here makes the start
		// button enabled at connect.
		Db.exec("UPDATE info_schem.sys_settings SET setting = 'off' WHERE name = 'aud_is_on'");
		online();
		assertTrue(tool.control("MainFrame.startAuditBtn").isEnabled());
		tool.press("MainFrame.startAuditBtn");
		assertEquals(s("MainFrame.OpenSuccessed"), Gui.message());
		assertEquals("[on]", Db.rows("SELECT setting FROM info_schem.sys_settings WHERE name = 'aud_is_on'").toString());
		// After a successful start the start button is expected to disable itself.
		assertFalse(tool.control("MainFrame.startAuditBtn").isEnabled());
		tool.press("MainFrame.dropAuditBtn");
		assertEquals(s("MainFrame.CloseSuccessed"), Gui.message());
		assertTrue(tool.control("MainFrame.startAuditBtn").isEnabled());
		// Switched on elsewhere: refresh shows it, and stop finds it on.
		Db.exec("UPDATE info_schem.sys_settings SET setting = 'on' WHERE name = 'aud_is_on'");
		tool.press("MainFrame.refreshAuditBtn");
		tool.idle();
		assertFalse(tool.control("MainFrame.startAuditBtn").isEnabled());
		assertTrue(tool.control("MainFrame.dropAuditBtn").isEnabled());
		// Switched off elsewhere: stop reports that it is already off.
		Db.exec("UPDATE info_schem.sys_settings SET setting = 'off' WHERE name = 'aud_is_on'");
		tool.press("MainFrame.dropAuditBtn");
		assertEquals(s("MainFrame.FunctionIsClosed"), Gui.message());
	}

	@Test
	public void switchSecurityEventsOnAndOff() throws Exception {
		// Forces the security-event switch off so that the start press has something to turn on.
		Db.exec("SELECT info_schem.set_secevent_state(false)");
		online();
		tool.press("MainFrame.startSecureBtn");
		assertEquals(s("MainFrame.SecurityFunctionOpenedSuccessed"), Gui.message());
		// The state function returns a boolean, and the read-back shows it as t or f.
		assertEquals("[t]", Db.rows("SELECT info_schem.get_secevent_state()").toString());
		tool.press("MainFrame.dropSecureBtn");
		assertEquals(s("MainFrame.CloseSecurityClosed"), Gui.message());
		assertEquals("[f]", Db.rows("SELECT info_schem.get_secevent_state()").toString());
		Db.exec("SELECT info_schem.set_secevent_state(true)");
		// The state is switched on behind the tool's back, so only the refresh can enable stop and
		// disable start.
		tool.press("MainFrame.refreshSecureBtn");
		tool.idle();
		assertTrue(tool.control("MainFrame.dropSecureBtn").isEnabled());
		assertFalse(tool.control("MainFrame.startSecureBtn").isEnabled());
	}

	@Test
	public void cleanAllAuditConfiguration() throws Exception {
		// Seeds one statement setting and one security-policy setting, so the clean must empty
		// both stores.
		Db.exec("SELECT info_schem.sys_audit_command('audit UPDATE')", "SELECT info_schem.sys_audit_mac_conf('DROP POLICY', 'SYSSECURE', 'a')");
		online();
		tool.select();
		tool.select(s("MainFrame.StmtNode"));
		assertEquals(Boolean.TRUE, tool.table().getValueAt(tool.row("UPDATE"), 1));
		tool.press("MainFrame.cleanConfBtn");
		// The confirm dialog is answered yes, and the answer call returns its text, which must be
		// the clear-confirmation prompt.
		assertEquals(s("MainFrame.confermClear"), Gui.answer(JOptionPane.YES_OPTION));
		assertEquals(s("MainFrame.ClearConfigurationSuccess"), Gui.message());
		tool.idle();
		assertEquals(Boolean.FALSE, tool.table().getValueAt(tool.row("UPDATE"), 1));
		// Both configuration tables must be empty, shown as two zero counts.
		assertEquals("[0|0]", Db.rows("SELECT (SELECT count(*) FROM info_schem.sys_audit_conf), (SELECT count(*) FROM info_schem.sys_audmacconf)").toString());
	}

	@Test
	public void helpAndAbout() throws Exception {
		tool = AuditTool.start();
		tool.press("MainFrame.helpItem");
		// Help is expected to open a frame other than the main one, which is then disposed.
		Window help = Gui.window(javax.swing.JFrame.class, w -> w != tool.frame);
		Gui.edt(() -> help.dispose());
		tool.press("MainFrame.aboutItem");
		JDialog about = Gui.window(JDialog.class, s("POLICY_ABOUT"));
		// String.valueOf turns a null label text into "null" instead of throwing; exactly one
		// label in the about dialog may carry the tool's title.
		assertTrue(Gui.all(about.getContentPane(), javax.swing.JLabel.class,
				l -> String.valueOf(l.getText()).contains(s("MainFrame.title"))).size() == 1);
		Gui.edt(() -> about.dispose());
	}

	@Test
	public void comboToolTipFollowsSelection() throws Exception {
		online();
		tool.select();
		tool.select(s("MainFrame.UserTipNode"), "SYSDBA");
		// Tab 1 must be showing, because the searches below keep only combo boxes that are
		// showing.
		Gui.edt(() -> tool.tabs().setSelectedIndex(1));
		JComboBox sqlType = Gui.edt(() -> Gui.all(tool.frame.getContentPane(), JComboBox.class,
				c -> c.isShowing() && c.getItemCount() > 2 && "ALL".equals(c.getItemAt(0))).get(0));
		Gui.edt(() -> sqlType.setSelectedItem("INSERT"));
		// The tooltip is expected to repeat the selected item.
		assertEquals("INSERT", sqlType.getToolTipText());
		// the user box of the trail pane, filled at connect
		JComboBox user = Gui.edt(() -> Gui.all(tool.frame.getContentPane(), JComboBox.class,
				c -> c.isShowing() && ((javax.swing.DefaultComboBoxModel) c.getModel()).getIndexOf("SYSAUDITOR") > 0).get(0));
		Gui.edt(() -> user.setSelectedItem("SYSAUDITOR"));
		assertEquals("SYSAUDITOR", user.getToolTipText());
	}
}
