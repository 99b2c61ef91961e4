/*
 * Drives the audit tool's security windows end to end for SYSDBA's audited DELETE and UPDATE
 * settings: security events, action cliques and their triggers in SecureMain, the analysis window,
 * and sequence cliques in SccMain with their occurrences in ScaMain. Each step goes through
 * dialogs and buttons and then reads the info_schem tables directly with Db. Each test therefore
 * first flushes the event queue so that the handling of OK has run. fixtures clears all
 * configuration first and audits DELETE and UPDATE by SYSDBA, which gives the rows that conf and
 * openFor need.
 */
package com.fenvevo.audit.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fenvevo.Db;
import com.fenvevo.Gui;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.gui.analys.AnalysMain;
import com.fenvevo.audit.gui.sca.ScaMain;
import com.fenvevo.audit.gui.scc.SccMain;
import com.fenvevo.audit.gui.secure.SecureMain;
import com.fenvevo.audit.gui.secure.TriggerAddDlg;

/** Security events, cliques and triggers of an audited row; sequence cliques; analysis. */
public class AuditSecureTest {
	private AuditTool tool;

	/**
	 * Button texts and messages are compared through the language table, so the tests hold for
	 * whichever language is loaded.
	 */
	private static String s(String key) {
		return UniverLanguage.getString(key);
	}

	/**
	 * Db.rows as a list string, for example "[5|MINUTE]" for one row, with several rows separated
	 * by ", ".
	 */
	private static String one(String sql) throws Exception {
		return Db.rows(sql).toString();
	}

	@Before
	public void fixtures() throws Exception {
		// Clearing cliques, events, triggers and audit settings first leaves only the two audit
		// settings added here, so queries that read the first or only row are unambiguous.
		Db.exec("SELECT info_schem.clean_clique_conf()", "SELECT info_schem.clean_secevent_conf()", "SELECT info_schem.audcleantrigger()",
				"SELECT info_schem.sys_clean_audit_conf()", "SELECT info_schem.sys_audit_command('audit DELETE by \"SYSDBA\"')",
				"SELECT info_schem.sys_audit_command('audit UPDATE by \"SYSDBA\"')");
		tool = AuditTool.start();
		tool.connect();
		// Selects the root first and then the SYSDBA node under the users node, which fills the
		// settings table that openFor works on.
		tool.select();
		tool.select(s("MainFrame.UserTipNode"), "SYSDBA");
	}

	@After
	public void close() throws Exception {
		Gui.edt(() -> tool.frame.dispose());
	}

	/** The id of the stored audit setting of SYSDBA for the statement. */
	private static int conf(String stmt) throws Exception {
		return Integer.parseInt(Db.rows("SELECT id FROM info_schem.v_sys_usraudconf WHERE stmt_name = '" + stmt + "'").get(0));
	}

	/** Selects the row as a click does and presses a button of the command pane. */
	private void openFor(String stmt, String button) throws Exception {
		// Column 1 of the statement's row is ticked before the button is pressed, so the window
		// that opens is for that row.
		tool.set(stmt, 1, Boolean.TRUE);
		tool.press(button);
	}

	/** Selects the tree node whose text starts with text. */
	private static void pick(JTree tree, String text) throws Exception {
		// Breadth-first from the root, and the first node whose text starts with text wins; a
		// prefix such as an id and a name picks out one node.
		Gui.edt(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				if (n.toString().startsWith(text)) {
					tree.setSelectionPath(new TreePath(n.getPath()));
					return;
				}
			}
			throw new AssertionError("no node " + text);
		});
	}

	private static void push(Container c, String key) throws Exception {
		// The button is found on the event thread but clicked later, because a click that opens a
		// modal dialog would block invokeAndWait until the dialog closes.
		JButton b = Gui.edt(() -> Gui.find(c, JButton.class, x -> s(key).equals(x.getText())));
		Gui.later(() -> b.doClick());
	}

	/** Fills the showing form (text fields, then combo indexes) and presses OK. */
	private static void form(String[] texts, int[] choices) throws Exception {
		// Each form is an option pane inside a JDialog, so the dialog is found by the JOptionPane
		// in it.
		JDialog box = Gui.window(JDialog.class, d -> !Gui.all(d.getContentPane(), JOptionPane.class, o -> true).isEmpty());
		Gui.edt(() -> {
			// Only enabled text fields count, in component order, so texts fill the first ones;
			// combo indexes likewise go to the boxes in order.
			List<JTextField> fields = Gui.all(box.getContentPane(), JTextField.class, f -> f.isEnabled());
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
			List<JComboBox> boxes = Gui.all(box.getContentPane(), JComboBox.class, f -> true);
			for (int i = 0; i < choices.length; i++)
				boxes.get(i).setSelectedIndex(choices[i]);
		});
		// OK closes the pane, and a refused input then shows a message box that the caller reads
		// with Gui.message.
		Gui.answer(JOptionPane.OK_OPTION);
	}

	@Test
	public void securityEventCliqueAndTriggerOfAnAuditedRow() throws Exception {
		int delete = conf("DELETE");
		openFor("DELETE", "MainFrame.secureBtn");
		SecureMain main = Gui.window(SecureMain.class, d -> true);
		JTree tree = Gui.find(main, JTree.class, t -> true);
		// add: an empty description is refused, then the event is stored
		push(main, "SecureMain.addEvent");
		form(new String[] { " " }, new int[] { 1, 2 });
		assertEquals(s("SecureMain.emptyName"), Gui.message());
		push(main, "SecureMain.addEvent");
		// Choices 1 and 2 are stored as SUCCESSFUL and SERIOUS, as the assert below shows.
		form(new String[] { "mass delete" }, new int[] { 1, 2 });
		// An empty job on the event thread returns only after the events queued before it have
		// run, so the database is read after the insert.
		Gui.edt(() -> {
		});
		assertEquals("[" + delete + "|0|SUCCESSFUL|SERIOUS|mass delete|t]",
				one("SELECT auditconfid, seceventkind, operandresult, seceventtype, \"desc\", isseceventon FROM info_schem.sys_seceventconf"));
		// The event's tree node text starts with this id followed by the description.
		String id = Db.rows("SELECT seceventid FROM info_schem.sys_seceventconf").get(0);
		// modify, switch off and on
		pick(tree, id + " mass delete");
		push(main, "SecureMain.modify");
		// No text fields are filled, and choices 2 and 0 change the result and type to NOT
		// SUCCESSFUL and NORMAL.
		form(new String[0], new int[] { 2, 0 });
		Gui.edt(() -> {
		});
		assertEquals("[NOT SUCCESSFUL|NORMAL]", one("SELECT operandresult, seceventtype FROM info_schem.sys_seceventconf"));
		pick(tree, id + " mass delete");
		// Switch toggles the flag, so pressing it twice goes from t to f and back.
		push(main, "SecureMain.switch");
		Gui.edt(() -> {
		});
		assertEquals("[f]", one("SELECT isseceventon FROM info_schem.sys_seceventconf"));
		pick(tree, id + " mass delete");
		push(main, "SecureMain.switch");
		Gui.edt(() -> {
		});
		assertEquals("[t]", one("SELECT isseceventon FROM info_schem.sys_seceventconf"));
		// clique: a zero count is refused
		pick(tree, id + " mass delete");
		push(main, "SecureMain.addClique");
		form(new String[] { "burst", "10", "0" }, new int[] { 1 });
		assertEquals(s("SecureMain.badNumber"), Gui.message());
		push(main, "SecureMain.addClique");
		// The fields are name, time and count, and combo 1 sets the unit; 10 and 3 are stored as
		// 10, MINUTE and 3.
		form(new String[] { "burst", "10", "3" }, new int[] { 1 });
		Gui.edt(() -> {
		});
		// The action clique is stored with type a, while the sequence clique below is stored with
		// s.
		assertEquals("[a|" + id + "|10|MINUTE|3|burst|t]",
				one("SELECT cliquetype, seceventid, efficienttime, timetype, maxnum, cliquename, clique_on FROM info_schem.sys_clique"));
		String clique = Db.rows("SELECT cliqueid FROM info_schem.sys_clique").get(0);
		pick(tree, clique + " burst");
		push(main, "SecureMain.modify");
		// The texts fill time and count; 2, 5 and unit index 2 are stored as 2, HOUR and 5.
		form(new String[] { "2", "5" }, new int[] { 2 });
		Gui.edt(() -> {
		});
		assertEquals("[2|HOUR|5]", one("SELECT efficienttime, timetype, maxnum FROM info_schem.sys_clique"));
		pick(tree, clique + " burst");
		push(main, "SecureMain.switch");
		Gui.edt(() -> {
		});
		assertEquals("[f]", one("SELECT clique_on FROM info_schem.sys_clique"));
		// trigger with alarm and lock: Esc closes the dialog, OK adds it
		pick(tree, clique + " burst");
		push(main, "SecureMain.addTrigger");
		TriggerAddDlg trigger = Gui.window(TriggerAddDlg.class, d -> true);
		// The action bound to Escape on the root pane is run directly, without a key event.
		Gui.edt(() -> trigger.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
				.actionPerformed(new ActionEvent(trigger.getRootPane(), 0, "")));
		Gui.closed(trigger);
		push(main, "SecureMain.addTrigger");
		TriggerAddDlg trigger2 = Gui.window(TriggerAddDlg.class, d -> true);
		// The second combo box is set to index 1; after OK the trigger is stored with option 1 and
		// event 2.
		Gui.edt(() -> Gui.all(trigger2.getContentPane(), JComboBox.class, c -> true).get(1).setSelectedIndex(1));
		JButton ok = Gui.find(trigger2.getContentPane(), JButton.class, b -> s("TriggerAddDlg.jbOK").equals(b.getText()));
		// Runs the OK button's Enter binding rather than clicking the button.
		Gui.edt(() -> ok.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)).actionPerformed(new ActionEvent(ok, 0, "")));
		Gui.closed(trigger2);
		assertEquals("[1|2]", one("SELECT triggeroption, triggerevent FROM info_schem.sys_triggerconf t JOIN info_schem.sys_clique c ON c.triggerid = t.triggerconfid"));
		// The trigger node is found by the alarm text that its text starts with.
		pick(tree, s("TriggerAddDlg.strAlarmOn"));
		push(main, "SecureMain.delete");
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		// Deleting the trigger sets the clique's triggerid back to 0 and keeps the clique.
		assertEquals("[0]", one("SELECT triggerid FROM info_schem.sys_clique"));
		// delete the clique, then the event
		pick(tree, clique + " burst");
		push(main, "SecureMain.delete");
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		assertEquals("[0]", one("SELECT count(*) FROM info_schem.sys_clique"));
		pick(tree, id + " mass delete");
		push(main, "SecureMain.delete");
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		assertEquals("[0]", one("SELECT count(*) FROM info_schem.sys_seceventconf"));
		Gui.edt(() -> main.dispose());
	}

	@Test
	public void analyseAnAuditedRow() throws Exception {
		int delete = conf("DELETE");
		// Empties the trails and writes two audit rows, a DELETE and a SELECT; the analysis of the
		// DELETE setting expects one row, the DELETE.
		Db.exec("SELECT info_schem.sys_clean_audit_trail()", "SELECT info_schem.clean_sec_trail(0)", "SELECT info_schem.clean_sec_trail(1)",
				"INSERT INTO info_schem.sys_audit_trail(aud_class, usr_name, action, is_success, sql_text) VALUES ('USER', 'SYSDBA', 'DELETE', true, 'delete from t'),"
						+ " ('USER', 'SYSDBA', 'SELECT', true, 'select 1')");
		// addsecevent returns the new event id, which is then used for the clique and as the
		// trail's event_id.
		String event = Db.rows("SELECT info_schem.addsecevent(" + delete + ", 0, 'BOTH', 'NORMAL', 'deletes')").get(0);
		String clique = Db.rows("SELECT info_schem.addactionclique(" + event + ", 1, 'HOUR', 2, 0, 'twice', 1)").get(0);
		Db.exec("INSERT INTO info_schem.sys_secevent_trail(event_id, aud_class, operation, dboperator, result) VALUES (" + event
				+ ", 'USER', 'DELETE', 'SYSDBA', true)",
				"INSERT INTO info_schem.sys_clique_trail(clique_id, cliquename, aud_class, operation, dboperator, errmsg) VALUES (" + clique
						+ ", 'twice', 'USER', 'DELETE', 'SYSDBA', 'too many')");
		openFor("DELETE", "MainFrame.analysBtn");
		AnalysMain analys = Gui.window(AnalysMain.class, d -> true);
		List<JTable> tables = Gui.all(analys, JTable.class, t -> true);
		// Three tables, each expected to hold one row: column 6 of the first holds the statement
		// text, and columns 1 and 8 of the third hold the clique name and its message.
		assertEquals(3, tables.size());
		assertEquals(1, tables.get(0).getRowCount());
		assertEquals("delete from t", tables.get(0).getValueAt(0, 6));
		assertEquals(1, tables.get(1).getRowCount());
		assertEquals(1, tables.get(2).getRowCount());
		assertEquals("twice", tables.get(2).getValueAt(0, 1));
		assertEquals("too many", tables.get(2).getValueAt(0, 8));
		Gui.edt(() -> analys.dispose());
	}

	@Test
	public void sequenceCliquesAndWhereTheyOccurred() throws Exception {
		// Two events, one for each audited statement, become the steps of the sequence clique.
		String e1 = Db.rows("SELECT info_schem.addsecevent(" + conf("DELETE") + ", 0, 'BOTH', 'NORMAL', 'deletes')").get(0);
		String e2 = Db.rows("SELECT info_schem.addsecevent(" + conf("UPDATE") + ", 0, 'BOTH', 'NORMAL', 'updates')").get(0);
		tool.press("MainFrame.sccBtn");
		SccMain scc = Gui.window(SccMain.class, d -> true);
		// one step only is refused
		for (int steps : new int[] { 1, 2 }) {
			// The first pass adds a single step and draws SccMain.twoSteps; the second pass adds
			// two steps and is stored.
			push(scc, "SecureMain.addClique");
			JDialog box = Gui.window(JDialog.class, d -> !Gui.all(d.getContentPane(), JOptionPane.class, o -> true).isEmpty());
			List<JList> lists = Gui.edt(() -> Gui.all(box.getContentPane(), JList.class, l -> true));
			JButton add = Gui.edt(() -> Gui.find(box.getContentPane(), JButton.class, b -> s("SccMain.addStep").equals(b.getText())));
			for (int i = 0; i < steps; i++) {
				int index = i;
				Gui.edt(() -> {
					// Each step is picked from the first list by index and moved with the add
					// button, so the steps follow list order.
					lists.get(0).setSelectedIndex(index);
					add.doClick();
				});
			}
			// Name, time 30 and unit index 0, which is stored as SECOND.
			form(new String[] { "delete then update", "30" }, new int[] { 0 });
			if (steps == 1)
				assertEquals(s("SccMain.twoSteps"), Gui.message());
		}
		Gui.edt(() -> {
		});
		assertEquals("[s|30|SECOND|delete then update|t]", one("SELECT cliquetype, efficienttime, timetype, cliquename, clique_on FROM info_schem.sys_clique"));
		// ORDER BY step shows that the steps keep the order they were added in: e1, then e2.
		assertEquals("[" + e1 + ", " + e2 + "]", one("SELECT seceventid FROM info_schem.sys_seqclique ORDER BY step"));
		String clique = Db.rows("SELECT cliqueid FROM info_schem.sys_clique").get(0);
		JTree tree = Gui.find(scc, JTree.class, t -> true);
		pick(tree, clique + " delete then update");
		push(scc, "SecureMain.modify");
		form(new String[] { "5" }, new int[] { 1 });
		Gui.edt(() -> {
		});
		assertEquals("[5|MINUTE]", one("SELECT efficienttime, timetype FROM info_schem.sys_clique"));
		// a change of the time alone keeps the unit
		pick(tree, clique + " delete then update");
		push(scc, "SecureMain.modify");
		form(new String[] { "25" }, new int[0]);
		Gui.edt(() -> {
		});
		assertEquals("[25|MINUTE]", one("SELECT efficienttime, timetype FROM info_schem.sys_clique"));
		pick(tree, clique + " delete then update");
		push(scc, "SecureMain.switch");
		Gui.edt(() -> {
		});
		assertEquals("[f]", one("SELECT clique_on FROM info_schem.sys_clique"));
		Gui.edt(() -> scc.dispose());
		// occurrences: the clique trail and the event records of each step
		Db.exec("SELECT info_schem.clean_sec_trail(0)", "SELECT info_schem.clean_sec_trail(1)");
		// RETURNING gives each trail id for the clique trail's list.
		String t1 = Db.rows("INSERT INTO info_schem.sys_secevent_trail(event_id, aud_class, operation, dboperator, result) VALUES (" + e1
				+ ", 'USER', 'DELETE', 'SYSDBA', true) RETURNING event_trailid").get(0);
		String t2 = Db.rows("INSERT INTO info_schem.sys_secevent_trail(event_id, aud_class, operation, dboperator, result) VALUES (" + e2
				+ ", 'USER', 'UPDATE', 'SYSDBA', true) RETURNING event_trailid").get(0);
		// seceventtraillist holds both trail ids, separated by a space, in step order.
		Db.exec("INSERT INTO info_schem.sys_clique_trail(clique_id, cliquename, aud_class, begintime, seceventtraillist) VALUES (" + clique
				+ ", 'delete then update', 'USER', '2026-01-05 10:00', '" + t1 + " " + t2 + "')");
		tool.press("MainFrame.scaBtn");
		ScaMain sca = Gui.window(ScaMain.class, d -> true);
		List<JTable> tables = Gui.all(sca, JTable.class, t -> true);
		assertEquals(1, tables.get(0).getRowCount());
		assertEquals("delete then update", tables.get(0).getValueAt(0, 1));
		// The second combo chooses the step; index 1 is the second step, so the lower table shows
		// the UPDATE record.
		JComboBox step = Gui.all(sca, JComboBox.class, c -> true).get(1);
		Gui.edt(() -> step.setSelectedIndex(1));
		assertEquals("UPDATE", tables.get(1).getValueAt(0, 1));
		Gui.edt(() -> sca.dispose());
		// delete it
		tool.press("MainFrame.sccBtn");
		SccMain again = Gui.window(SccMain.class, d -> true);
		pick(Gui.find(again, JTree.class, t -> true), clique + " delete then update");
		push(again, "SecureMain.delete");
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		// Deleting the clique must also remove its rows in sys_seqclique.
		assertEquals("[0|0]", one("SELECT (SELECT count(*) FROM info_schem.sys_clique), (SELECT count(*) FROM info_schem.sys_seqclique)"));
		Gui.edt(() -> again.dispose());
	}
}
