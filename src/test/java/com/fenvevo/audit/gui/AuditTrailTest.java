/*
 * Tests querying, filtering and clearing the three trail tabs, and setting up the timed clean.
 * Before each test, fixtures() recreates the audtest objects, wipes the trails and inserts three
 * user-class trail rows, then starts and connects the tool with the root selected. A test picks a
 * node, switches to a trail tab with tab(), sets filters through dates() and combos(), and runs
 * query(). It then reads cells by localized column title through cell(). The frame is disposed
 * after every test, so each one starts with a fresh tool and fresh trail data.
 */
package com.fenvevo.audit.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fenvevo.Db;
import com.fenvevo.Gui;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.date.DateChooser;
import com.fenvevo.audit.gui.timing.TimingDialog;

/** The audit tool's trail jobs: audit, security-event and clique trails, filters, cleaning. */
public class AuditTrailTest {
	/**
	 * Set in fixtures() before any test body runs, so close() can always dispose its frame once
	 * start() has succeeded.
	 */
	private AuditTool tool;

	private static String s(String key) {
		return UniverLanguage.getString(key);
	}

	/** A trail row of class cls by user at day (yyyy-MM-dd 10:00). */
	private static String trail(String cls, String user, String action, String day, boolean ok, String objType, String obj) {
		return "INSERT INTO info_schem.sys_audit_trail(aud_class, session_id, user_id, usr_name, aud_time, action, obj_database,"
				+ " obj_schema, obj_name, obj_type, log_type, is_success, errmsg, sql_text, client_hostname, client_ip, client_port)"
				+ " VALUES ('" + cls + "', 's1', 10, '" + user + "', '" + day + " 10:00', '" + action + "', 'security', 'audtest', "
				+ (obj == null ? "NULL" : "'" + obj + "'") + ", " + (objType == null ? "NULL" : "'" + objType + "'")
				+ ", 'PASSWORD', " + ok + ", " + (ok ? "NULL" : "'denied'") + ", '" + action.toLowerCase() + " sql', 'h1', '10.0.0.1', 5000)";
	}

	@Before
	public void fixtures() throws Exception {
		// Wipes the audit trail and both security trails, then adds two SYSDBA rows on different
		// days, one a success and one a failed INSERT on t1, plus one SYSSECURE row.
		Db.exec("CREATE SCHEMA IF NOT EXISTS audtest", "CREATE TABLE IF NOT EXISTS audtest.t1(a int)",
				"CREATE OR REPLACE VIEW audtest.v1 AS SELECT 1 AS a", "CREATE SEQUENCE IF NOT EXISTS audtest.s1",
				"SELECT info_schem.sys_clean_audit_trail()", "SELECT info_schem.clean_sec_trail(0)", "SELECT info_schem.clean_sec_trail(1)",
				trail("USER", "SYSDBA", "SELECT", "2026-01-05", true, null, null),
				trail("USER", "SYSDBA", "INSERT", "2026-01-06", false, "r", "t1"),
				trail("USER", "SYSSECURE", "SELECT", "2026-01-06", true, null, null));
		tool = AuditTool.start();
		tool.connect();
		tool.select();
	}

	@After
	public void close() throws Exception {
		Gui.edt(() -> tool.frame.dispose());
	}

	private void query() throws Exception {
		// Maps the selected tab to its query button: 1 is the audit trail, 2 security events, 3
		// clique trails; tab 0 has no query and maps to null.
		tool.press(new String[] { null, "MainFrame.qtrailBtn", "MainFrame.secureQtrailBtn", "MainFrame.cliqueQtrail" }[tool.tabs()
				.getSelectedIndex()]);
		tool.idle();
	}

	@Test
	public void userTrailFilteredByDatesTypeAndResult() throws Exception {
		tool.select(s("MainFrame.UserTipNode"), "SYSDBA");
		tool.tab(1);
		query();
		// SYSDBA sees its two rows; row 1 is the failed INSERT, with its SQL, error text, client
		// host and schema.
		assertEquals(2, tool.table().getRowCount());
		assertEquals("insert sql", tool.cell(1, s("AuditResource.SQL")));
		assertEquals(AuditResource.OPT_FAIL, tool.cell(1, s("AuditResource.Result")));
		assertEquals("denied", tool.cell(1, s("AuditResource.ErrorMessage")));
		assertEquals("h1", tool.cell(1, s("AuditResource.ClientHostName")));
		assertEquals("audtest", tool.cell(1, "模式"));
		// A from date alone is one bound.
		List<JTextField> dates = tool.dates();
		// Only the later day is set as the from date, which leaves just the INSERT.
		Gui.edt(() -> dates.get(0).setText("2026-01-06"));
		query();
		assertEquals("INSERT", tool.cell(0, s("AuditResource.StatementType")));
		assertEquals(1, tool.table().getRowCount());
		Gui.edt(() -> {
			dates.get(0).setText("");
			// A to date alone keeps only the earlier SELECT.
			dates.get(1).setText("2026-01-05");
		});
		query();
		assertEquals("SELECT", tool.cell(0, s("AuditResource.StatementType")));
		assertEquals(1, tool.table().getRowCount());
		// A from date after the to date is refused.
		Gui.edt(() -> dates.get(0).setText("2026-01-07"));
		tool.press("MainFrame.qtrailBtn");
		// The message is read right after the press, without query() or idle(), because the
		// refused query only brings up the error message.
		assertEquals(s("MainFrame.showErrDialog"), Gui.message());
		// Statement type and result.
		List<JComboBox> combos = tool.combos();
		Gui.edt(() -> {
			dates.get(0).setText("");
			dates.get(1).setText("");
			// Combo 0 is the statement type; selecting SELECT leaves one row.
			combos.get(0).setSelectedItem("SELECT");
		});
		query();
		assertEquals(1, tool.table().getRowCount());
		Gui.edt(() -> {
			combos.get(0).setSelectedIndex(0);
			// Type goes back to index 0 and combo 2, the result, goes to index 2; only the failed
			// INSERT remains, so index 2 picks failures.
			combos.get(2).setSelectedIndex(2);
		});
		query();
		assertEquals("INSERT", tool.cell(0, s("AuditResource.StatementType")));
		assertEquals(1, tool.table().getRowCount());
	}

	@Test
	public void everyTrailKindLinesUpWithItsTitles() throws Exception {
		// Adds one row for each further trail class; the view row is the only failed one, which is
		// why its check reads the Result column.
		Db.exec(trail("PRIV", "SYSDBA", "CREATE ANY TABLE", "2026-01-05", true, null, null),
				trail("STMT", "SYSSECURE", "CREATE VIEW", "2026-01-05", true, "v", "v1"),
				trail("OBJECT", "SYSDBA", "SELECT", "2026-01-05", true, "r", "t1"),
				trail("OBJECT", "SYSDBA", "SELECT", "2026-01-05", false, "v", "v1"),
				trail("OBJECT", "SYSDBA", "SELECT", "2026-01-05", true, "S", "s1"),
				trail("MAC", "SYSSECURE", "CREATE POLICY", "2026-01-05", true, null, null),
				trail("LOGON", "SYSSECURE", "LOGIN", "2026-01-05", false, null, null));
		// Each entry holds the node, the path below it, the expected value and the column key. A
		// null path selects the node itself; "kind/name" goes through audtest to one object;
		// anything else is a child name.
		String[][] kinds = { { s("MainFrame.PrivNode"), null, "CREATE ANY TABLE", "AuditResource.RightType" },
				{ s("MainFrame.StmtNode"), null, "CREATE VIEW", "AuditResource.StatementType" },
				{ s("MainFrame.ObjectTipNode"), s("MainFrame.TableTipNode") + "/t1", "SELECT", "AuditResource.StatementType" },
				{ s("MainFrame.ObjectTipNode"), s("MainFrame.ViewTipNode") + "/v1", AuditResource.OPT_FAIL, "AuditResource.Result" },
				{ s("MainFrame.ObjectTipNode"), s("MainFrame.SequenceTipNode") + "/s1", "SELECT", "AuditResource.StatementType" },
				{ s("MainFrame.MacTipNode"), "SYSSECURE", "CREATE POLICY", "AuditResource.MacAction" },
				{ s("MainFrame.LogTipNode"), "SYSSECURE", "LOGIN", "AuditResource.OperationType" } };
		for (String[] kind : kinds) {
			if (kind[1] == null)
				tool.select(kind[0]);
			else if (kind[1].contains("/"))
				tool.select(kind[0], "audtest", kind[1].split("/")[0], kind[1].split("/")[1]);
			else
				tool.select(kind[0], kind[1]);
			tool.tab(1);
			query();
			// Each node must show exactly one row, so rows of other classes and users must be
			// filtered out.
			assertEquals(kind[0], 1, tool.table().getRowCount());
			assertEquals(kind[0], kind[2], tool.cell(0, s(kind[3])));
			assertEquals(kind[0], "10.0.0.1", tool.cell(0, s("AuditResource.ClientIP")));
			// Back to tab 0 before the next select, so that every round starts from the same tab.
			tool.tab(0);
		}
	}

	@Test
	public void datePickerFillsTheFieldAndResetClearsTheFilter() throws Exception {
		tool.select(s("MainFrame.StmtNode"));
		tool.tab(1);
		java.awt.Container cmd = tool.cmd();
		// The date picker button is the one labelled "...".
		JButton pick = Gui.edt(() -> Gui.all(cmd, JButton.class, b -> "...".equals(b.getText())).get(0));
		Gui.later(() -> {
			for (java.awt.event.MouseListener l : pick.getMouseListeners())
				l.mousePressed(new java.awt.event.MouseEvent(pick, 0, 0, 0, 5, 5, 1, false));
		});
		DateChooser chooser = Gui.window(DateChooser.class, d -> true);
		// the 1st stands under its weekday, this month and the next
		for (String turn : new String[] { ">", "<" })
			Gui.edt(() -> {
				chooser.validate();
				// The month label is the one shaped four digits, dash, two digits; its 1st is
				// parsed to find that day's weekday.
				String month = Gui.find(chooser, JLabel.class, l -> l.getText().matches("\\d{4}-\\d{2}")).getText();
				Calendar first = Calendar.getInstance();
				first.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
				String weekday = new DateFormatSymbols().getShortWeekdays()[first.get(Calendar.DAY_OF_WEEK)];
				assertEquals(month, Gui.find(chooser, JLabel.class, l -> weekday.equals(l.getText())).getX(),
						Gui.find(chooser, JButton.class, b -> "1".equals(b.getText())).getX());
				// Pressing ">" and then "<" checks next month's layout and then this month's,
				// which leaves the picker on the current month.
				Gui.find(chooser, JButton.class, b -> turn.equals(b.getText())).doClick();
				return null;
			});
		Gui.edt(() -> Gui.find(chooser, JButton.class, b -> "5".equals(b.getText())).doClick());
		// Clicking day 5 must fill the from field with day 05 of the current month.
		String day = new SimpleDateFormat("yyyy-MM-").format(new Date()) + "05";
		assertEquals(day, tool.dates().get(0).getText());
		JComboBox mode = tool.combos().get(2);
		Gui.edt(() -> mode.setSelectedIndex(1));
		// Reset must empty the date and put the result combo back to index 0.
		tool.press("MainFrame.resetBtn");
		tool.idle();
		assertEquals("", tool.dates().get(0).getText());
		assertEquals(0, tool.combos().get(2).getSelectedIndex());
	}

	@Test
	public void securityEventAndCliqueTrailsFilteredAndReset() throws Exception {
		// Two security events that differ by user and result, and one clique row with both begin
		// and occur times.
		Db.exec("INSERT INTO info_schem.sys_secevent_trail(event_id, aud_class, operation, dboperator, object, sql_text, result, occuretime)"
				+ " VALUES (1, 'STMT', 'DELETE', 'SYSDBA', 'security.audtest.t1', 'delete sql', true, '2026-01-05 10:00'),"
				+ " (1, 'STMT', 'DELETE', 'SYSSECURE', 'security.audtest.t1', 'delete sql', false, '2026-01-06 10:00')",
				"INSERT INTO info_schem.sys_clique_trail(clique_id, cliquename, aud_class, operation, dboperator, object, sql_text, result, begintime, occuretime, errmsg)"
						+ " VALUES (2, 'burst', 'STMT', 'DELETE', 'SYSDBA', 'security.audtest.t1', 'delete sql', true, '2026-01-05 09:00', '2026-01-05 10:00', 'too many')");
		tool.select(s("MainFrame.StmtNode"));
		tool.tab(2);
		query();
		assertEquals(2, tool.table().getRowCount());
		JComboBox user = tool.combos().get(1);
		// Combo 1 is the user filter; SYSSECURE keeps only the failed event.
		Gui.edt(() -> user.setSelectedItem("SYSSECURE"));
		query();
		assertEquals(1, tool.table().getRowCount());
		assertEquals(AuditResource.OPT_FAIL, tool.cell(0, s("AuditResource.Result")));
		tool.press("MainFrame.secureResetBtn");
		tool.idle();
		query();
		assertEquals(2, tool.table().getRowCount());
		tool.tab(3);
		query();
		assertEquals("burst", tool.cell(0, s("AuditResource.ThresholdName")));
		// Times read back in Timestamp.toString form, which shows a zero fraction as ".0".
		assertEquals("2026-01-05 09:00:00.0", tool.cell(0, s("AuditResource.BeginTime")));
		assertEquals("2026-01-05 10:00:00.0", tool.cell(0, s("AuditResource.OccurTime")));
		assertEquals("too many", tool.cell(0, s("AuditResource.ErrorMessage")));
		JTextField from = tool.dates().get(0);
		// A from date after the clique row's time must leave no rows.
		Gui.edt(() -> from.setText("2026-01-06"));
		query();
		assertEquals(0, tool.table().getRowCount());
		tool.press("MainFrame.cliqueResetBtn");
		tool.idle();
		assertEquals("", tool.dates().get(0).getText());
	}

	@Test
	public void switchingTabsKeepsEachTabsFiltersAndRows() throws Exception {
		tool.select(s("MainFrame.UserTipNode"), "SYSDBA");
		tool.tab(1);
		JTextField from = tool.dates().get(0);
		Gui.edt(() -> from.setText("2026-01-06"));
		query();
		tool.tab(2);
		tool.tab(1);
		// After the tabs are switched, the from field is expected to read back without zero
		// padding, and the filtered single row is kept.
		assertEquals("2026-1-6", tool.dates().get(0).getText());
		assertEquals(1, tool.table().getRowCount());
	}

	@Test
	public void cleanAllTrails() throws Exception {
		// Adds a security-event row, so the clean must empty both trail tables.
		Db.exec("INSERT INTO info_schem.sys_secevent_trail(event_id, aud_class, operation, result) VALUES (1, 'USER', 'SELECT', true)");
		tool.select(s("MainFrame.UserTipNode"), "SYSDBA");
		tool.tab(1);
		query();
		assertEquals(2, tool.table().getRowCount());
		tool.press("MainFrame.cleanTrailBtn");
		assertEquals(s("MainFrame.confermClearTrack"), Gui.answer(JOptionPane.YES_OPTION));
		assertEquals(s("MainFrame.ClearTrackSuccess"), Gui.message());
		tool.idle();
		assertEquals(0, tool.table().getRowCount());
		// Both trail tables must be empty, shown as two zero counts.
		assertEquals("[0|0]", Db.rows("SELECT (SELECT count(*) FROM info_schem.sys_audit_trail), (SELECT count(*) FROM info_schem.sys_secevent_trail)").toString());
	}

	@Test
	public void timedCleanChecksPathAndKeysAndIsReadBack() throws Exception {
		Db.exec("DELETE FROM info_schem.sys_audcleantime");
		// Each try gives a path, a key, its confirmation and the expected error key, or null when
		// the dialog should accept. In order: a rooted path is refused, then unequal keys, a short
		// key, a key without enough character kinds, and finally valid input.
		String[][] tries = { { "/tmp/export", "Abcdefgh12345678", "Abcdefgh12345678", "TimingDialog.filePath.error" },
				{ "C:/export", "Abcdefgh12345678", "Abcdefgh12345679", "TriggerAddDlg.pwderror" },
				{ "C:/export", "Abc123", "Abc123", "TriggerAddDlg.pwdlengtherror" },
				{ "C:/export", "abcdefghijklmnop", "abcdefghijklmnop", "TriggerAddDlg.pwdcomplexityerror" },
				{ "C:/export", "Abcdefgh12345678", "Abcdefgh12345678", null } };
		for (String[] t : tries) {
			tool.press("MainFrame.timingCleanTrailBtn");
			TimingDialog timing = Gui.window(TimingDialog.class, d -> true);
			List<JPasswordField> keys = Gui.all(timing, JPasswordField.class, p -> true);
			Gui.edt(() -> {
				Gui.all(timing, JTextField.class, f -> !(f instanceof JPasswordField) && !(f instanceof javax.swing.JFormattedTextField))
						.get(0).setText(t[0]);
				keys.get(0).setText(t[1]);
				keys.get(1).setText(t[2]);
			});
			// Pressed through later rather than edt, so the test goes on to read the message the
			// press brings up.
			Gui.later(() -> Gui.find(timing, JButton.class, b -> s("TriggerAddDlg.jbOK").equals(b.getText())).doClick());
			if (t[3] != null) {
				assertEquals(s(t[3]), Gui.message());
				// On an error the dialog stays open, so it is disposed here; on success it is
				// expected to close itself.
				Gui.edt(() -> timing.dispose());
			} else
				Gui.closed(timing);
		}
		List<String> stored = Db.rows("SELECT cleantimestamp, expcommand FROM info_schem.sys_audcleantime");
		// Only the accepted try may be stored; its command must carry the key and the path with a
		// slash added, so "C:/export" becomes "C:/export/".
		assertTrue(stored.toString(), stored.get(0).startsWith("30|") && stored.get(0).contains("-j \"Abcdefgh12345678\"")
				&& stored.get(0).contains("-Q \"%s %d %s\"  -r -F \"C:/export/"));
		tool.press("MainFrame.timingCleanTrailBtn");
		TimingDialog timing = Gui.window(TimingDialog.class, d -> true);
		// Reopening the dialog must show the stored path in exactly one text field.
		assertTrue(Gui.all(timing, JTextField.class, f -> "C:/export/".equals(f.getText())).size() == 1);
		Gui.edt(() -> timing.dispose());
	}
}
