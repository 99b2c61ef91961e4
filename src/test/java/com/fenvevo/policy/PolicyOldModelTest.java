/*
 * Drives the old protection model of the policy tool for policy pto: applying, altering and
 * removing policies on schemas and tables, column and table levels, and column-level constraints.
 * Each step is checked against info_schem catalog tables. The class switches the tool to the old
 * model before its tests and back afterwards. It builds schemas ptsa and ptsb with small tables
 * and gives pto levels L (10) and H (30). A test opens an apply dialog from a folder's popup menu
 * and double-clicks the dialog's field to open a tree picker. It then confirms, alters the object
 * in the panel that click() shows, and removes it through the menu while answering the
 * confirmations.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fenvevo.Db;
import com.fenvevo.Gui;

/** The old protection model: policies on schemas and tables, levels of columns and tables, column-level constraints. */
public class PolicyOldModelTest {
	/**
	 * Root node text of the policy tree; tests extend it with pto and folder names.
	 */
	private static final String P = s("PolicyFrame.policy");
	private static final String PROTECT = s("SomeOnePolicy.protectObject");

	@BeforeClass
	public static void fixtures() throws Exception {
		PolicyTool.frame();
		// The old model must be on before any folder of this class is reached.
		PolicyTool.oldModel(true);
		Db.exec("DROP SCHEMA IF EXISTS ptsa CASCADE", "DROP SCHEMA IF EXISTS ptsb CASCADE", "CREATE SCHEMA ptsa", "CREATE SCHEMA ptsb",
				"CREATE TABLE ptsa.t1(a int, b int, c int)", "CREATE TABLE ptsa.t2(a int, b int)", "CREATE TABLE ptsb.t1(a int)",
				"CREATE TABLE ptsb.t2(a int)", "DELETE FROM info_schem.sys_mac_policy WHERE macpolname = 'pto'",
				"SELECT info_schem.create_policy('pto', 'pto_label', 'NO_CONTROL')", "SELECT info_schem.create_level('pto', 10, 'L', 'low')",
				"SELECT info_schem.create_level('pto', 30, 'H', 'high')");
		PolicyTool.refreshPolicies();
	}

	@AfterClass
	public static void newModel() throws Exception {
		// Puts the new model back so that later test classes start from it.
		PolicyTool.oldModel(false);
	}

	private static String one(String sql) throws Exception {
		// Db.rows output as text: bracketed rows, with columns joined by '|'.
		return Db.rows(sql).toString();
	}

	/** Answers yes, then no to dropping the label column: what every remove asks. */
	private static void removeAnswers() throws Exception {
		Gui.answer(JOptionPane.YES_OPTION);
		// Answering no keeps the label column while the policy itself is removed.
		Gui.answer(JOptionPane.NO_OPTION);
		// The empty task only waits on Gui.edt so that the removal is done before the catalog
		// checks.
		Gui.edt(() -> {
		});
	}

	@Test
	public void protectedFoldersOfTheOldModel() throws Exception {
		// The old model shows five folders under protected objects, in this order.
		assertEquals(String.join(",", s("SomeOnePolicy.table"), s("SomeOnePolicy.schema"), s("SomeOnePolicy.columns"),
				s("SomeOnePolicy.tableLevel"), s("SomeOnePolicy.columnLevel")), children(P, "pto", PROTECT));
	}

	@Test
	public void applyAlterAndRemoveSchemaPolicies() throws Exception {
		String[] folder = { P, "pto", PROTECT, s("SomeOnePolicy.schema") };
		// The empty name comes first and picks no schema, so OK must be refused.
		for (String schema : new String[] { "", "ptsa", "ptsb" }) {
			menu(PolicyPopupMenu.APPLY_POLICY_TO_SCHEMA, folder);
			AppleSchema apply = dialog(AppleSchema.class);
			if (!schema.isEmpty()) {
				doubleClick(apply.jTextField1);
				pick(PolicySchemaTree.class, schema);
				assertEquals(schema, apply.jTextField1.getText());
				// The first radio button is chosen before OK for each schema that is applied.
				Gui.edt(() -> apply.jRadioButton1.setSelected(true));
			}
			Gui.later(() -> apply.jb_sure.doClick());
			if (schema.isEmpty()) {
				// A refused dialog stays open, so it is disposed by hand.
				assertTrue(Gui.message().endsWith(s("AppleSchema.chooseASchema")));
				Gui.edt(() -> apply.dispose());
			} else
				Gui.closed(apply);
		}
		// Both schemas carry pto with the same stored option value and enabled.
		assertEquals("[ptsa|1024|1, ptsb|1024|1]", one("SELECT nspname, macpoloption, macpolenabled FROM info_schem.sys_mac_policy_namespace"
				+ " JOIN pg_namespace n ON n.oid = macnamespaceid WHERE macpolid = (SELECT macpolid FROM info_schem.sys_mac_policy WHERE macpolname = 'pto') ORDER BY 1"));
		javax.swing.tree.TreePath schemas = PolicyTool.path(folder);
		PolicyFrame frame = PolicyTool.frame();
		// The schema folder is collapsed before its children are read back.
		Gui.edt(() -> frame.jTree1.collapsePath(schemas));
		assertEquals("ptsa,ptsb", children(folder));
		click(P, "pto", PROTECT, s("SomeOnePolicy.schema"), "ptsa");
		AlterSchemaApple alter = (AlterSchemaApple) right();
		// The update button puts the panel into edit mode before the check boxes change.
		Gui.edt(() -> alter.jb_update.doClick());
		Gui.edt(() -> {
			alter.jNo_Check.setSelected(false);
			alter.jRead_Check.setSelected(true);
			alter.jRadioButton2.setSelected(true);
		});
		Gui.later(() -> alter.jb_sure.doClick());
		assertEquals(s("AlterSchemaApple.modifySuccessfully"), Gui.message());
		// Read protection replaced the no-check option, and the second radio button turned the
		// policy off.
		assertEquals("[16|0]", one("SELECT macpoloption, macpolenabled FROM info_schem.sys_mac_policy_namespace JOIN pg_namespace n ON n.oid = macnamespaceid WHERE nspname = 'ptsa'"));
		menu(PolicyPopupMenu.DELETE_POLICY_FROM_SCHEMA, P, "pto", PROTECT, s("SomeOnePolicy.schema"), "ptsa");
		// Removes ptsa only; ptsb must stay both in the catalog and in the tree.
		removeAnswers();
		assertEquals("[ptsb]", one("SELECT nspname FROM info_schem.sys_mac_policy_namespace JOIN pg_namespace n ON n.oid = macnamespaceid"
				+ " WHERE macpolid = (SELECT macpolid FROM info_schem.sys_mac_policy WHERE macpolname = 'pto')"));
		assertFalse(children(folder).contains("ptsa"));
	}

	@Test
	public void applyAlterAndRemoveTablePolicies() throws Exception {
		String[] folder = { P, "pto", PROTECT, s("SomeOnePolicy.table") };
		// Two tables in different schemas, so each schema folder gets one table.
		for (String[] table : new String[][] { { "ptsa", "t1" }, { "ptsb", "t2" } }) {
			menu(PolicyPopupMenu.APPLY_POLICY_TO_TABLE, folder);
			AppleTable apply = dialog(AppleTable.class);
			doubleClick(apply.jTextField1);
			// The two-element array is passed as pick()'s varargs: schema, then table.
			pick(PolicyTableTree.class, table);
			Gui.edt(() -> apply.jRadioButton1.setSelected(true));
			Gui.later(() -> apply.jb_sure.doClick());
			Gui.closed(apply);
		}
		assertEquals("[ptsa.t1|1024|1, ptsb.t2|1024|1]", one("SELECT macclassid::regclass, macpoloption, macpolenabled FROM info_schem.sys_mac_policy_class"
				+ " WHERE macpolid = (SELECT macpolid FROM info_schem.sys_mac_policy WHERE macpolname = 'pto') ORDER BY 1"));
		// Only t1 is under ptsa, since ptsa.t2 got no policy.
		assertEquals("t1", children(P, "pto", PROTECT, s("SomeOnePolicy.table"), "ptsa"));
		click(P, "pto", PROTECT, s("SomeOnePolicy.table"), "ptsa", "t1");
		AlterTableApple alter = (AlterTableApple) right();
		Gui.edt(() -> alter.jb_update.doClick());
		Gui.edt(() -> {
			alter.jNo_Check.setSelected(false);
			alter.jInsert_Check.setSelected(true);
		});
		Gui.later(() -> alter.jb_sure.doClick());
		assertEquals(s("AlterTableApple.modifySuccessfully"), Gui.message());
		// Insert control replaced the no-check option.
		assertEquals("[64]", one("SELECT macpoloption FROM info_schem.sys_mac_policy_class WHERE macclassid = 'ptsa.t1'::regclass"));
		menu(PolicyPopupMenu.DELETE_POLICY_FROM_TABLE, P, "pto", PROTECT, s("SomeOnePolicy.table"), "ptsa", "t1");
		removeAnswers();
		assertEquals("[0]", one("SELECT count(*) FROM info_schem.sys_mac_policy_class WHERE macclassid = 'ptsa.t1'::regclass"));
	}

	@Test
	public void columnLevelsAndTableLevels() throws Exception {
		// a column's level
		menu(PolicyPopupMenu.APPLY_POLICY_TO_COLUMN, P, "pto", PROTECT, s("SomeOnePolicy.columns"));
		AppleColumn column = dialog(AppleColumn.class);
		// OK with no column chosen must show a message and keep the dialog open for the next
		// steps.
		Gui.later(() -> column.jb_sure.doClick());
		assertTrue(Gui.message().length() > 0);
		doubleClick(column.jTextField1);
		pick(PolicyColumnTree.class, "ptsa", "t1", "b");
		// Row 0 of the level table stores level 30 below.
		Gui.edt(() -> column.table.setRowSelectionInterval(0, 0));
		Gui.later(() -> column.jb_sure.doClick());
		Gui.closed(column);
		// Column b has attnum 2, and row 0 gave level 30.
		assertEquals("[2|30]", one("SELECT attnum, attlevel FROM info_schem.sys_mac_col_control WHERE relid = 'ptsa.t1'::regclass"));
		assertEquals("b", children(P, "pto", PROTECT, s("SomeOnePolicy.columns"), "ptsa", "t1"));
		click(P, "pto", PROTECT, s("SomeOnePolicy.columns"), "ptsa", "t1", "b");
		AlterColumnApple alterColumn = (AlterColumnApple) right();
		chooseLevel(alterColumn, "L");
		// Update saves at once; no message is read here.
		Gui.edt(() -> alterColumn.update.doClick());
		assertEquals("[10]", one("SELECT attlevel FROM info_schem.sys_mac_col_control WHERE relid = 'ptsa.t1'::regclass"));
		menu(PolicyPopupMenu.DELETE_POLICY_TO_COLUMN, P, "pto", PROTECT, s("SomeOnePolicy.columns"), "ptsa", "t1", "b");
		// The confirmation text must match before the yes answer is given.
		assertEquals("确定删除该列的等级吗？", Gui.answer(JOptionPane.YES_OPTION));
		Gui.edt(() -> {
		});
		assertEquals("[0]", one("SELECT count(*) FROM info_schem.sys_mac_col_control WHERE relid = 'ptsa.t1'::regclass"));
		// a table's level
		menu(PolicyPopupMenu.APPLY_POLICY_TO_TABLELEVEL, P, "pto", PROTECT, s("SomeOnePolicy.tableLevel"));
		AppleTableLevel level = dialog(AppleTableLevel.class);
		doubleClick(level.jTextField1);
		pick(PolicyTableLevelTree.class, "ptsb", "t1");
		// Row 1 of this dialog's level table stores level 10, checked below.
		selectRow(level, 1);
		Gui.later(() -> level.jb_sure.doClick());
		Gui.closed(level);
		assertEquals("[10]", one("SELECT attlevel FROM info_schem.sys_mac_tab_control WHERE relid = 'ptsb.t1'::regclass"));
		click(P, "pto", PROTECT, s("SomeOnePolicy.tableLevel"), "ptsb", "t1");
		AlterTableLevelApple alterLevel = (AlterTableLevelApple) right();
		Gui.edt(() -> alterLevel.jb_update.doClick());
		// opening and leaving the level cell without a choice keeps the level
		javax.swing.JTable levels = Gui.find(alterLevel, javax.swing.JTable.class, x -> true);
		// Starting and stopping the cell editor without a choice must leave L in the cell.
		assertEquals("L", Gui.edt(() -> {
			levels.editCellAt(0, 0);
			levels.getCellEditor().stopCellEditing();
			return levels.getValueAt(0, 0);
		}));
		chooseLevel(alterLevel, "H");
		// Queued with Gui.later because the save shows a message, which the next line closes.
		Gui.later(() -> alterLevel.jb_sure.doClick());
		Gui.message();
		assertEquals("[30]", one("SELECT attlevel FROM info_schem.sys_mac_tab_control WHERE relid = 'ptsb.t1'::regclass"));
		menu(PolicyPopupMenu.DELETE_POLICY_FROM_TABLELEVEL, P, "pto", PROTECT, s("SomeOnePolicy.tableLevel"), "ptsb", "t1");
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		assertEquals("[0]", one("SELECT count(*) FROM info_schem.sys_mac_tab_control WHERE relid = 'ptsb.t1'::regclass"));
	}

	@Test
	public void columnLevelConstraints() throws Exception {
		String[] folder = { P, "pto", PROTECT, s("SomeOnePolicy.columnLevel") };
		menu(PolicyPopupMenu.APPLY_POLICY_TO_COLUMN_LEVEL, folder);
		AppleColumnLevel apply = dialog(AppleColumnLevel.class);
		doubleClick(apply.jTextField1);
		pick(PolicyColumnLevelTree.class, "ptsa", "t1");
		Gui.edt(() -> {
			// Columns b and c are chosen for the high-level combo and a for the low one, stored as
			// attnums "2 3" and 1.
			apply.hColcomb.initComponent(new Object[] { "a", "b", "c" }, new String[] { "b", "c" });
			apply.lColcomb.setSelectedItem("a");
		});
		Gui.later(() -> apply.jb_sure.doClick());
		Gui.closed(apply);
		assertEquals("[2 3|1]", one("SELECT attnum_hlevel, attnum_llevel FROM info_schem.sys_mac_col_constraint WHERE relid = 'ptsa.t1'::regclass"));
		assertEquals("t1", children(folder[0], folder[1], folder[2], folder[3], "ptsa"));
		// two changes in a row: each replaces the setting the one before stored
		String leaf = children(folder[0], folder[1], folder[2], folder[3], "ptsa");
		click(folder[0], folder[1], folder[2], folder[3], "ptsa", leaf);
		AlterColumnLevelApple alter = (AlterColumnLevelApple) right();
		// Two changes: first high c and low a, then high b and low c. Only the second must remain.
		for (String[] change : new String[][] { { "c", "a" }, { "b", "c" } }) {
			Gui.edt(() -> alter.jb_update.doClick());
			Gui.edt(() -> {
				alter.hColcomb.initComponent(new Object[] { "a", "b", "c" }, new String[] { change[0] });
				alter.lColcomb.setSelectedItem(change[1]);
			});
			Gui.later(() -> alter.jb_sure.doClick());
			Gui.message();
		}
		// High b (2) and low c (3) from the second change; nothing of the first is left.
		assertEquals("[2|3]", one("SELECT attnum_hlevel, attnum_llevel FROM info_schem.sys_mac_col_constraint WHERE relid = 'ptsa.t1'::regclass"));
		menu(PolicyPopupMenu.DELETE_POLICY_TO_COLUMN_LEVEL, folder[0], folder[1], folder[2], folder[3], "ptsa", leaf);
		assertEquals("确定删除该列级约束吗？", Gui.answer(JOptionPane.YES_OPTION));
		Gui.edt(() -> {
		});
		assertEquals("[0]", one("SELECT count(*) FROM info_schem.sys_mac_col_constraint WHERE relid = 'ptsa.t1'::regclass"));
	}

	/** Chooses the level in the one-row level table of an alter panel, as its combo editor does, and selects the row. */
	private static void chooseLevel(java.awt.Container c, String abbr) throws Exception {
		// The level sits in column 0 of the alter panel's only table, not column 1 as in the grant
		// dialog.
		javax.swing.JTable t = Gui.find(c, javax.swing.JTable.class, x -> true);
		Gui.edt(() -> {
			t.editCellAt(0, 0);
			javax.swing.JComboBox box = (javax.swing.JComboBox) t.getEditorComponent();
			for (int i = 0; i < box.getItemCount(); i++)
				if (abbr.equals(box.getItemAt(i).toString()))
					box.setSelectedIndex(i);
			t.getCellEditor().stopCellEditing();
			// Selecting row 0 is part of the choice; the panel saves the selected row.
			t.setRowSelectionInterval(0, 0);
		});
	}

	/** Selects a row of the level table in a dialog or panel. */
	private static void selectRow(java.awt.Container c, int row) throws Exception {
		javax.swing.JTable t = Gui.find(c, javax.swing.JTable.class, x -> true);
		// Selects the row on the event thread; the row index follows the table's own row order.
		Gui.edt(() -> t.setRowSelectionInterval(row, row));
	}
}
