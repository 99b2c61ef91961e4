/*
 * Drives the new protection model of the policy tool: applying policy ptn to tables, altering and
 * removing table, row and column controls, and time-based reasoning on a table. Each step is
 * checked against info_schem catalog tables. fixtures() runs once for the class and builds schema
 * ptn_s with tables ta, tb and tc. It applies ptn to ta and tb through the apply dialog, then uses
 * SQL to set policy ptn2 with a table control on tc and a ptn column control on ta.a. node()
 * builds tree paths under APPLIED, and right() returns the panel that click() opens. Panels are
 * edited after Modify and saved with OK, whose message Gui.message() reads.
 */
package com.fenvevo.policy;

import static com.fenvevo.policy.PolicyTool.children;
import static com.fenvevo.policy.PolicyTool.click;
import static com.fenvevo.policy.PolicyTool.dialog;
import static com.fenvevo.policy.PolicyTool.doubleClick;
import static com.fenvevo.policy.PolicyTool.menu;
import static com.fenvevo.policy.PolicyTool.pick;
import static com.fenvevo.policy.PolicyTool.right;
import static com.fenvevo.policy.PolicyTool.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fenvevo.Db;
import com.fenvevo.Gui;
import com.fenvevo.policy.newaccesscontrol.ui.ApplyPolicyToTableDialog;
import com.fenvevo.policy.newaccesscontrol.ui.PolicyToColumnDialog;
import com.fenvevo.policy.newaccesscontrol.ui.tree.PolicyTableTree;
import com.fenvevo.policy.reasoning.AppleReasoning;
import com.fenvevo.policy.reasoning.ReasoningTableTree;

/** The new protection model: a policy on tables, table, row and column control; reasoning. */
public class PolicyNewModelTest {
	/**
	 * Tree path, by node text, to the folder of tables with ptn applied.
	 */
	private static final String[] APPLIED = { s("PolicyFrame.policy"), "ptn", s("SomeOnePolicy.protectObject"), s("SomeOnePolicy.applyPolicy") };

	@BeforeClass
	public static void fixtures() throws Exception {
		PolicyTool.frame();
		// These tests need the new model, whatever state an earlier test class left.
		PolicyTool.oldModel(false);
		// Dropping y leaves z with attribute number 3 in PostgreSQL, the attnum the column control
		// test expects.
		Db.exec("DROP SCHEMA IF EXISTS ptn_s CASCADE", "CREATE SCHEMA ptn_s", "CREATE TABLE ptn_s.ta(a int, b int, c int)",
				"CREATE TABLE ptn_s.tb(x int, y int, z int)", "ALTER TABLE ptn_s.tb DROP COLUMN y", "DELETE FROM info_schem.sys_tab_control_base_time",
				"DELETE FROM info_schem.sys_mac_policy WHERE macpolname = 'ptn'", "SELECT info_schem.create_policy('ptn', 'ptn_label', 'NO_CONTROL')",
				"SELECT info_schem.create_level('ptn', 10, 'L', 'low')", "SELECT info_schem.create_level('ptn', 30, 'H', 'high')",
				"SELECT info_schem.create_compartment('ptn', 1, 'A', 'alpha')", "SELECT info_schem.create_compartment('ptn', 2, 'B', 'beta')");
		PolicyTool.refreshPolicies();
		// ta with row control (the dialog's default), tb without
		for (String table : new String[] { "ta", "tb" }) {
			menu(PolicyPopupMenu.NEW_APPLY_POLICY_TO_TABLE, APPLIED);
			ApplyPolicyToTableDialog apply = dialog(ApplyPolicyToTableDialog.class);
			// The double click opens the table picker, and pick() chooses ptn_s and the table in
			// it.
			doubleClick(apply.jTextField1);
			pick(PolicyTableTree.class, "ptn_s", table);
			if (table.equals("tb"))
				Gui.edt(() -> button(apply, "AppleTable.apply_rowcontrol").doClick());
			// OK is queued with Gui.later, and Gui.closed waits for the dialog to go before the
			// next table.
			Gui.later(() -> button(apply, "AppleTable.ok").doClick());
			Gui.closed(apply);
		}
		// a second policy with a table control on its own table, a column control on ta
		Db.exec("CREATE TABLE ptn_s.tc(p int)", "DELETE FROM info_schem.sys_mac_policy WHERE macpolname = 'ptn2'",
				"SELECT info_schem.create_policy('ptn2', 'ptn2_label', 'NO_CONTROL')", "SELECT info_schem.create_level('ptn2', 50, 'T', 'top')",
				"SELECT info_schem.create_compartment('ptn2', 1, 'O', 'ops')", "SELECT info_schem.create_compartment('ptn2', 2, 'D', 'dev')",
				"SELECT info_schem.apply_table_policy('ptn2', 'ptn_s', 'tc', 'NO_CONTROL')",
				"SELECT info_schem.apply_table_control('ptn2', 'ptn_s', 'tc', 'INSERT_CONTROL', 'T:O,D')",
				"SELECT info_schem.apply_column_control('ptn', 'ptn_s', 'ta', 'a', 'INSERT_CONTROL', 'L:B')");
		// The tree is reloaded so that ptn2, tc and the ta.a column control appear.
		PolicyTool.refreshPolicies();
	}

	private static String one(String sql) throws Exception {
		// Db.rows output as text: rows are comma-separated inside brackets and columns are joined
		// by '|', as in "[20|0]". No rows gives "[]".
		return Db.rows(sql).toString();
	}

	/** The showing button, check box or radio button with the text of the key. */
	static AbstractButton button(Container c, String key) {
		return Gui.find(c, AbstractButton.class, b -> s(key).equals(b.getText()));
	}

	private static void press(Container c, String key) throws Exception {
		AbstractButton b = button(c, key);
		// Queued with Gui.later, since Modify, OK or Cancel can open a modal message.
		Gui.later(() -> b.doClick());
	}

	private static String[] node(String... more) {
		// Copies APPLIED and then the extra names: node("ptn_s", "ta") is the four APPLIED names
		// followed by ptn_s and ta.
		String[] path = new String[APPLIED.length + more.length];
		System.arraycopy(APPLIED, 0, path, 0, APPLIED.length);
		System.arraycopy(more, 0, path, APPLIED.length, more.length);
		return path;
	}

	/** Chooses the level and ticks the compartments of a label table (check box in column 0, name in column 1). */
	private static void label(Container c, String level, String... comps) throws Exception {
		// The level combo is found as the one whose model contains "H". This needs a
		// DefaultComboBoxModel, and getIndexOf compares with equals, so the items must equal the
		// string.
		JComboBox levels = Gui.all(c, JComboBox.class, b -> ((javax.swing.DefaultComboBoxModel) b.getModel()).getIndexOf("H") >= 0).get(0);
		JTable table = Gui.find(c, JTable.class, t -> true);
		Gui.edt(() -> {
			levels.setSelectedItem(level);
			// Every row is written, so compartments not named are unticked: label(c, "H", "B")
			// over rows A, B gives false, true.
			for (int r = 0; r < table.getRowCount(); r++)
				table.setValueAt(Boolean.valueOf(java.util.Arrays.asList(comps).contains(table.getValueAt(r, 1))), r, 0);
		});
	}

	/** The selected item of each combo box of a panel, in order. */
	private static String selected(Container c) throws Exception {
		// Reads on the event thread and gives, for instance, "[a, L]" for a column combo followed
		// by a level combo.
		return Gui.edt(() -> Gui.all(c, JComboBox.class, b -> true).stream().map(b -> b.getSelectedItem()).collect(java.util.stream.Collectors.toList())).toString();
	}

	/** Modify, tick read protection only, OK. */
	private static void optionsOnly(Container panel) throws Exception {
		press(panel, "AlterTableApple.modify");
		// The check box opens no window, so it is clicked directly on the event thread, unlike
		// Modify and OK.
		Gui.edt(() -> button(panel, "AppleTable.openReadingProtection").doClick());
		press(panel, "AlterTableApple.ok");
	}

	@Test
	public void appliedTablesAlterEnableAndRemove() throws Exception {
		// ta carries ptn with the row control the apply dialog defaults to.
		assertEquals("[ptn_s.ta|1028|0|1]", one("SELECT macclassid::regclass, macpoloption, macpolenabled, macpolapplied"
				+ " FROM info_schem.sys_mac_policy_class WHERE macclassid = 'ptn_s.ta'::regclass"));
		assertEquals("ta,tb", children(node("ptn_s")));
		// A table under the applied folder has three child folders: table, row and column control.
		assertEquals(String.join(",", s("PolicyAgent.tablePolicy"), s("PolicyAgent.rowPolicy"), s("PolicyAgent.columnPolicy")),
				children(node("ptn_s", "ta")));
		click(node("ptn_s", "ta"));
		Container alter = (Container) right();
		press(alter, "AlterTableApple.modify");
		Gui.edt(() -> {
			button(alter, "AlterTableApple.openReadingProtection").doClick();
			// Both boxes are toggled in one event-thread task before OK is queued.
			button(alter, "AlterTableApple.stopApp").doClick();
		});
		press(alter, "AlterTableApple.ok");
		// The message is read only to close it before the catalog check.
		Gui.message();
		assertEquals("[20|0]", one("SELECT macpoloption, macpolenabled FROM info_schem.sys_mac_policy_class WHERE macclassid = 'ptn_s.ta'::regclass"));
	}

	@Test
	public void tableControlAppliedThenAlteredAndRemoved() throws Exception {
		click(node("ptn_s", "ta", s("PolicyAgent.tablePolicy")));
		Container panel = (Container) right();
		// no level chosen: nothing is saved and the panel stays open for editing
		press(panel, "AlterTableApple.modify");
		// Index -1 clears the level so that OK has no level to save.
		Gui.edt(() -> Gui.all(panel, JComboBox.class, b -> true).get(0).setSelectedIndex(-1));
		press(panel, "AlterTableApple.ok");
		assertEquals(s("Dialog_Add_Label.entryRank"), Gui.message());
		// OK stays enabled, which shows the panel is still in edit mode after the refusal.
		assertTrue(button(panel, "AlterTableApple.ok").isEnabled());
		// two saves in a row: apply, then alter
		for (String[] save : new String[][] { { "L", "A" }, { "H", "B" } }) {
			// After a saved OK the panel leaves edit mode and OK turns off, so the second pass
			// presses Modify again. The first pass is still editing after the refused save.
			if (!button(panel, "AlterTableApple.ok").isEnabled())
				press(panel, "AlterTableApple.modify");
			Gui.edt(() -> {
			});
			label(panel, save[0], save[1]);
			press(panel, "AlterTableApple.ok");
			assertEquals(s("AlterTableApple.modifySuccessfully"), Gui.message());
			// The stored label is "L:A" after the first pass and "H:B" after the second.
			assertEquals("[" + save[0] + ":" + save[1] + "]", one("SELECT info_schem.label_to_char(tablabel::info_schem.label) FROM info_schem.sys_mac_tab_control WHERE relid = 'ptn_s.ta'::regclass"));
		}
		// reopened after another policy's table control, each shows its own label; a change of the options alone keeps it
		String[] other = { s("PolicyFrame.policy"), "ptn2", APPLIED[2], APPLIED[3], "ptn_s", "tc", s("PolicyAgent.tablePolicy") };
		for (String[] table : new String[][] { other, node("ptn_s", "ta", s("PolicyAgent.tablePolicy")) }) {
			click(table);
			// Only the options change, so each table control must keep its own label.
			optionsOnly((Container) right());
			assertEquals(s("AlterTableApple.modifySuccessfully"), Gui.message());
		}
		// ta keeps H:B and tc keeps T:O,D from its SQL setup, so switching panels did not carry
		// one label into the other.
		assertEquals("[ptn_s.ta|H:B|16, ptn_s.tc|T:O,D|80]", one("SELECT relid::regclass, info_schem.label_to_char(tablabel::info_schem.label), tabpoloption"
				+ " FROM info_schem.sys_mac_tab_control WHERE relid IN ('ptn_s.ta'::regclass, 'ptn_s.tc'::regclass) ORDER BY 1"));
		// Cancel after another label was chosen shows the stored one again
		Container ta = (Container) right();
		press(ta, "AlterTableApple.modify");
		label(ta, "L", "A");
		press(ta, "AlterTableApple.cancel");
		JTable comps = Gui.find(ta, JTable.class, t -> true);
		// After Cancel the level combo shows H again, with A unticked and B ticked.
		assertEquals("[H][false, true]", selected(ta) + Gui.edt(() -> java.util.Arrays.asList(comps.getValueAt(0, 0), comps.getValueAt(1, 0))));
		menu(PolicyPopupMenu.DELETE_POLICY_FROM_CTABLE, node("ptn_s", "ta", s("PolicyAgent.tablePolicy")));
		// One confirmation removes the table control row.
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		assertEquals("[0]", one("SELECT count(*) FROM info_schem.sys_mac_tab_control WHERE relid = 'ptn_s.ta'::regclass"));
	}

	@Test
	public void rowControlAppliedThenAlteredAndRemoved() throws Exception {
		click(node("ptn_s", "tb", s("PolicyAgent.rowPolicy")));
		Container panel = (Container) right();
		// Two saves, each turning on one option.
		for (String option : new String[] { "AlterTableApple.openReadingProtection", "AlterTableApple.openInsertingPolicy" }) {
			press(panel, "AlterTableApple.modify");
			Gui.edt(() -> {
			});
			Gui.edt(() -> {
				// Read protection is turned off if it is on, then the option is clicked. The first
				// pass ends with read protection on; the second ends with it off and insert
				// control on.
				if (button(panel, "AlterTableApple.openReadingProtection").isSelected())
					button(panel, "AlterTableApple.openReadingProtection").doClick();
				button(panel, option).doClick();
			});
			press(panel, "AlterTableApple.ok");
			assertEquals(s("AlterTableApple.modifySuccessfully"), Gui.message());
		}
		// The row policy stays applied, and the label column ptn_label exists on tb.
		assertEquals("[68|1]", one("SELECT macpoloption, macpolapplied FROM info_schem.sys_mac_policy_class WHERE macclassid = 'ptn_s.tb'::regclass"));
		assertEquals("[1]", one("SELECT count(*) FROM info_schem.v_sys_columns WHERE table_schem = 'ptn_s' AND table_name = 'tb' AND column_name = 'ptn_label'"));
		menu(PolicyPopupMenu.DELETE_POLICY_FROM_ROW, node("ptn_s", "tb", s("PolicyAgent.rowPolicy")));
		Gui.answer(JOptionPane.YES_OPTION);
		// Removing a row control asks twice, and both answers are yes; the label column is dropped
		// with the policy.
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		assertEquals("[0]", one("SELECT macpolapplied FROM info_schem.sys_mac_policy_class WHERE macclassid = 'ptn_s.tb'::regclass"));
		assertEquals("[0]", one("SELECT count(*) FROM info_schem.v_sys_columns WHERE table_schem = 'ptn_s' AND table_name = 'tb' AND column_name = 'ptn_label'"));
	}

	@Test
	public void columnControlAddViewAlterAndRemove() throws Exception {
		String[] columns = node("ptn_s", "tb", s("PolicyAgent.columnPolicy"));
		menu(PolicyPopupMenu.NEW_APPLY_POLICY_TO_COLUMN, columns);
		PolicyToColumnDialog add = dialog(PolicyToColumnDialog.class);
		// The combo whose first item is x lists tb's columns, x and z; z is chosen.
		Gui.edt(() -> Gui.all(add, JComboBox.class, b -> b.getItemCount() > 0 && "x".equals(b.getItemAt(0))).get(0).setSelectedItem("z"));
		// no level chosen: nothing is added and the dialog stays
		Gui.edt(() -> Gui.all(add, JComboBox.class, b -> ((javax.swing.DefaultComboBoxModel) b.getModel()).getIndexOf("H") >= 0).get(0).setSelectedIndex(-1));
		press(add, "AlterTableApple.ok");
		assertEquals(s("Dialog_Add_Label.entryRank"), Gui.message());
		assertTrue(add.isShowing());
		// Level H with both compartments; the dialog closes after this OK.
		label(add, "H", "A", "B");
		press(add, "AlterTableApple.ok");
		Gui.closed(add);
		// z is stored under attnum 3 because of the dropped column y.
		assertEquals("[3|H:A,B]", one("SELECT attnum, info_schem.label_to_char(collabel::info_schem.label) FROM info_schem.sys_mac_col_control WHERE relid = 'ptn_s.tb'::regclass"));
		assertEquals("z", children(columns));
		// Path to z under tb's column control folder.
		click(columns[0], columns[1], columns[2], columns[3], columns[4], columns[5], columns[6], "z");
		Container panel = (Container) right();
		assertEquals("H:A,B", Gui.find(panel, JTextField.class, t -> "H:A,B".equals(t.getText())).getText());
		// The empty task below is only a wait on Gui.edt between Modify and the edit.
		press(panel, "AlterTableApple.modify");
		Gui.edt(() -> {
		});
		label(panel, "L", "A");
		press(panel, "AlterTableApple.ok");
		Gui.edt(() -> {
		});
		assertEquals("[L:A]", one("SELECT info_schem.label_to_char(collabel::info_schem.label) FROM info_schem.sys_mac_col_control WHERE relid = 'ptn_s.tb'::regclass"));
		// reopened, a change of the options alone keeps the label
		click(node("ptn_s", "tb"));
		click(columns[0], columns[1], columns[2], columns[3], columns[4], columns[5], columns[6], "z");
		optionsOnly((Container) right());
		Gui.edt(() -> {
		});
		assertEquals("[L:A]", one("SELECT info_schem.label_to_char(collabel::info_schem.label) FROM info_schem.sys_mac_col_control WHERE relid = 'ptn_s.tb'::regclass"));
		// another table's column next shows its own column, and a change of its options is saved on that column
		click(node("ptn_s", "ta", s("PolicyAgent.columnPolicy"), "a"));
		Container ta = (Container) right();
		// The panel shows column a and level L, not z from the panel before.
		assertEquals("[a, L]", selected(ta));
		optionsOnly(ta);
		Gui.edt(() -> {
		});
		// The options change lands on ta's column a, and L:B is kept.
		assertEquals("[1|L:B|80]", one("SELECT attnum, info_schem.label_to_char(collabel::info_schem.label), colpoloption FROM info_schem.sys_mac_col_control WHERE relid = 'ptn_s.ta'::regclass"));
		click(columns[0], columns[1], columns[2], columns[3], columns[4], columns[5], columns[6], "z");
		// Going back to z shows z and its level L, so the ta panel left nothing behind.
		assertEquals("[z, L]", selected((Container) right()));
		menu(PolicyPopupMenu.NEW_DELETE_POLICY_TO_COLUMN, columns[0], columns[1], columns[2], columns[3], columns[4], columns[5], columns[6], "z");
		// Removing a column control asks one confirmation.
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		assertEquals("[0]", one("SELECT count(*) FROM info_schem.sys_mac_col_control WHERE relid = 'ptn_s.tb'::regclass"));
	}

	@Test
	public void reasoningApplyAlterCancelAndDelete() throws Exception {
		String reasoning = s("PolicyFrame.reasoning");
		menu(PolicyPopupMenu.APPLY_REASONING, reasoning);
		AppleReasoning apply = dialog(AppleReasoning.class);
		java.util.List<JTextField> fields = Gui.all(apply, JTextField.class, t -> true);
		// The fields are sorted widest first; the table name field is taken as the widest.
		fields.sort((a, b) -> b.getPreferredSize().width - a.getPreferredSize().width);
		doubleClick(fields.get(0));
		pick(ReasoningTableTree.class, "ptn_s", "ta");
		// The regex drops everything up to the last dot and any quotes, so ptn_s.ta or ptn_s."ta"
		// both give ta.
		assertEquals("ta", fields.get(0).getText().replaceAll(".*\\.|\"", ""));
		com.fenvevo.policy.util.mutilcombobox.MulitCombobox cols = Gui.find(apply, com.fenvevo.policy.util.mutilcombobox.MulitCombobox.class, c -> true);
		Gui.edt(() -> {
			// Columns a and c are selected out of a, b, c, with an interval of 60.
			cols.initComponent(new Object[] { "a", "b", "c" }, new String[] { "a", "c" });
			fields.get(1).setText("60");
		});
		press(apply, "AppleTable.ok");
		Gui.closed(apply);
		// natt 2 counts the chosen columns, and attnums 1 3 are a and c.
		assertEquals("[2|1 3|60]", one("SELECT natt, attnums, timeinterval FROM info_schem.sys_tab_control_base_time WHERE relid = 'ptn_s.ta'::regclass"));
		assertEquals("ta", children(reasoning, "ptn_s"));
		click(reasoning, "ptn_s", "ta");
		Container panel = (Container) right();
		press(panel, "AlterTableApple.modify");
		Gui.edt(() -> {
		});
		// The interval field is found by its saved value 60, and the same field is reused below.
		JTextField altered = Gui.all(panel, JTextField.class, t -> "60".equals(t.getText())).get(0);
		Gui.edt(() -> altered.setText("90"));
		press(panel, "AlterTableApple.ok");
		Gui.message();
		assertEquals("[90]", one("SELECT timeinterval FROM info_schem.sys_tab_control_base_time WHERE relid = 'ptn_s.ta'::regclass"));
		// after the save, Cancel of a later edit shows the saved time
		press(panel, "AlterTableApple.modify");
		Gui.edt(() -> {
		});
		Gui.edt(() -> altered.setText("120"));
		// Cancel must bring back 90, the last saved value, not 120.
		press(panel, "AlterTableApple.cancel");
		Gui.edt(() -> {
		});
		assertEquals("90", altered.getText());
		menu(PolicyPopupMenu.DELETE_REASONING, reasoning, "ptn_s", "ta");
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		// The count covers the whole table; fixtures() emptied it, so the deleted row is the only
		// one this test made.
		assertEquals("[0]", one("SELECT count(*) FROM info_schem.sys_tab_control_base_time"));
	}
}
