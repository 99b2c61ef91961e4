/*
 * Drives the policy tool's GUI to grant, view, alter and revoke the labels of users pt_u1 and
 * pt_u2 under policy ptg, and checks each step against info_schem.sys_mac_auth. A test clears that
 * table, then opens the grant dialog through grant(), which picks the user in a tree picker. It
 * fills the level and compartment tables with level() and compartment(), confirms with ok(), and
 * reads the stored labels back with labels(). The fixtures rebuild ptg before every test.
 * Afterwards they restore PolicyAgent.hasMACAUTHDEFLABLE and the new model, since
 * grantInEachLabelModel changes both.
 */
package com.fenvevo.policy;

import static com.fenvevo.policy.PolicyTool.children;
import static com.fenvevo.policy.PolicyTool.click;
import static com.fenvevo.policy.PolicyTool.dialog;
import static com.fenvevo.policy.PolicyTool.menu;
import static com.fenvevo.policy.PolicyTool.right;
import static com.fenvevo.policy.PolicyTool.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fenvevo.Db;
import com.fenvevo.Gui;

/** Labels of a policy's users: grant, view and alter, revoke; in each label model. */
public class PolicyGrantTest {
	/**
	 * Tree path, by node text, to the users folder of policy ptg; tests append a user name to
	 * reach one user's node.
	 */
	private static final String[] USERS = { s("PolicyFrame.policy"), "ptg", s("SomeOnePolicy.authorization"), s("SomeOnePolicy.user") };
	/**
	 * Flag value saved before each test and written back in restore(), because
	 * grantInEachLabelModel sets the static flag to false.
	 */
	private boolean defLabel;

	@Before
	public void fixtures() throws Exception {
		PolicyTool.frame();
		defLabel = PolicyAgent.hasMACAUTHDEFLABLE;
		// Any earlier ptg is deleted first, so each test starts with levels L, M, H (10, 20, 30)
		// and compartments A and B. The role block checks only pt_u1 and creates both roles in the
		// same branch.
		Db.exec("DELETE FROM info_schem.sys_mac_policy WHERE macpolname = 'ptg'", "SELECT info_schem.create_policy('ptg', 'ptg_label', 'NO_CONTROL')",
				"SELECT info_schem.create_level('ptg', 10, 'L', 'low')", "SELECT info_schem.create_level('ptg', 20, 'M', 'middle')",
				"SELECT info_schem.create_level('ptg', 30, 'H', 'high')", "SELECT info_schem.create_compartment('ptg', 1, 'A', 'alpha')",
				"SELECT info_schem.create_compartment('ptg', 2, 'B', 'beta')",
				"DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'pt_u1') THEN CREATE ROLE pt_u1 LOGIN; CREATE ROLE pt_u2 LOGIN; END IF; END $$");
		// The tool is reloaded after the direct SQL so that menu() and click() can reach the ptg
		// nodes.
		PolicyTool.refreshPolicies();
	}

	@After
	public void restore() throws Exception {
		PolicyAgent.hasMACAUTHDEFLABLE = defLabel;
		// Puts the tool back in the new model in case a test switched to the old one.
		PolicyTool.oldModel(false);
	}

	/** The labels stored for a user, as text: max read, min write, max write, default, row default. */
	private static String labels(String user) throws Exception {
		// Joins the five label columns with spaces. The regex then wraps each mac… name, turning
		// macauthdeflable into info_schem.label_to_char(macauthdeflable::info_schem.label). FROM
		// is appended after the replace, so sys_mac_auth is not rewritten. A full grant reads like
		// "[H:A,B L:A,B H:A,B M:B M:B]", and no grant gives "[]".
		return Db.rows("SELECT " + String.join(" || ' ' || ", new String[] { "macauthmaxreadlabel", "macauthminwritelabel",
				"macauthmaxwritelable", "macauthdeflable", "macauthdefrowlable" }).replaceAll("(mac\\w+)", "info_schem.label_to_char($1::info_schem.label)")
				+ " FROM info_schem.sys_mac_auth a JOIN pg_user u ON u.usesysid = a.macuserid WHERE u.usename = '" + user + "'").toString();
	}

	/** Chooses the level in the level table's row from those its combo editor offers. */
	static void level(JTable levels, int row, String abbr) throws Exception {
		Gui.edt(() -> {
			// Column 1 holds the level; editing it shows the combo box that getEditorComponent
			// returns.
			levels.editCellAt(row, 1);
			JComboBox box = (JComboBox) levels.getEditorComponent();
			// Items match by their toString text. With several matches the last one wins; with
			// none the selection stays and the assert below fails.
			for (int i = 0; i < box.getItemCount(); i++)
				if (abbr.equals(box.getItemAt(i).toString()))
					box.setSelectedIndex(i);
			// stopCellEditing writes the combo's choice into the table model; without it the cell
			// keeps its old value.
			levels.getCellEditor().stopCellEditing();
		});
		assertEquals(abbr, levels.getValueAt(row, 1));
	}

	/** Adds a compartment in the empty last row of the compartment table, as its combo editor does. */
	static void compartment(JTable comps, String comp) throws Exception {
		Gui.edt(() -> {
			// Each call edits whatever row is last at that moment, so two calls add A and then B
			// only while an empty row stays at the end.
			comps.editCellAt(comps.getRowCount() - 1, 0);
			((JComboBox) comps.getEditorComponent()).setSelectedItem(comp);
			comps.getCellEditor().stopCellEditing();
		});
	}

	/** Opens the grant dialog of the policy's users and picks the user with the picker. */
	private GrantPrivs grant(String user) throws Exception {
		menu(PolicyPopupMenu.GRANT, USERS);
		GrantPrivs grant = dialog(GrantPrivs.class);
		JButton select = Gui.find(grant, JButton.class, b -> b.getText().startsWith(s("ui.GrantPrivs.selectBtn")));
		// Gui.later is used because this click opens the modal PolicyUserTree picker, which
		// dialog() then waits for.
		Gui.later(() -> select.doClick());
		PolicyUserTree picker = dialog(PolicyUserTree.class);
		// The tree node is pressed by the user's name; confirming closes the picker and fills the
		// grant dialog's user field.
		Gui.press(Gui.find(picker, JTree.class, t -> true), user);
		Gui.edt(() -> picker.jb_sure.doClick());
		Gui.closed(picker);
		// The empty task has no effect of its own; it only makes the test wait on Gui.edt before
		// reading the field.
		Gui.edt(() -> {
		});
		assertEquals(user, grant.jTextField1.getText());
		return grant;
	}

	private static void ok(java.awt.Container c, String key) throws Exception {
		JButton b = Gui.find(c, JButton.class, x -> s(key).equals(x.getText()));
		// Clicked through Gui.later, since OK can open a modal message that the caller then reads
		// with Gui.message().
		Gui.later(() -> b.doClick());
	}

	@Test
	public void grantInEachLabelModel() throws Exception {
		// with the default label column (the stand-in's own): rows max read, min write, default
		Db.exec("DELETE FROM info_schem.sys_mac_auth");
		GrantPrivs grant = grant("pt_u1");
		java.util.List<JTable> tables = Gui.all(grant, JTable.class, t -> true);
		// This model shows three level rows: max read H, min write L, default M.
		level(tables.get(0), 0, "H");
		level(tables.get(0), 1, "L");
		level(tables.get(0), 2, "M");
		compartment(tables.get(1), "A");
		compartment(tables.get(1), "B");
		Gui.edt(() -> {
			// Row 0 (A) is ticked in column 2 and row 1 (B) in column 3. Below, A and B end up on
			// the max read, min write and max write labels, and B alone on both defaults.
			tables.get(1).setValueAt(Boolean.TRUE, 0, 2);
			tables.get(1).setValueAt(Boolean.TRUE, 1, 3);
		});
		ok(grant, "PolicyUserTree.ok");
		Gui.closed(grant);
		// In the order of labels(), max write repeats max read and the row default repeats the
		// default.
		assertEquals("[H:A,B L:A,B H:A,B M:B M:B]", labels("pt_u1"));
		assertTrue(children(USERS).contains("pt_u1"));
		// without it: rows max read, min write only
		PolicyAgent.hasMACAUTHDEFLABLE = false;
		grant = grant("pt_u2");
		JTable[] t2 = Gui.all(grant, JTable.class, t -> true).toArray(new JTable[0]);
		level(t2[0], 0, "M");
		level(t2[0], 1, "L");
		compartment(t2[1], "B");
		Gui.edt(() -> {
			t2[1].setValueAt(Boolean.TRUE, 0, 2);
			// Ticking and then unticking column 2 leaves B off the min write label, stored as "L:"
			// with no compartment. The other three labels take M:B.
			t2[1].setValueAt(Boolean.FALSE, 0, 2);
		});
		ok(grant, "PolicyUserTree.ok");
		Gui.closed(grant);
		assertEquals("[M:B L: M:B M:B M:B]", labels("pt_u2"));
		// the old model: default and row default rows, WRITE/DEFAULT/ROW columns; the read check box ticks every WRITE
		PolicyTool.oldModel(true);
		GrantPrivs old = grant("pt_u2");
		JTable[] t3 = Gui.all(old, JTable.class, t -> true).toArray(new JTable[0]);
		// pt_u2's earlier grant fills the tables, so compartment B is already in row 0.
		assertEquals("B", t3[1].getValueAt(0, 0));
		level(t3[0], 0, "H");
		level(t3[0], 2, "M");
		level(t3[0], 3, "L");
		compartment(t3[1], "A");
		// The read/write check box is clicked on the event thread because it opens no modal
		// window.
		Gui.edt(() -> Gui.find(old, javax.swing.JCheckBox.class, c -> s("GrantPrivs.readWrite").equals(c.getText())).doClick());
		Gui.edt(() -> t3[1].setValueAt(Boolean.TRUE, 1, 4));
		ok(old, "PolicyUserTree.ok");
		Gui.closed(old);
		// Row 1 keeps min write L from the earlier grant. A joins B on every label but the
		// default, which stays M:B.
		assertEquals("[H:A,B L:A,B H:A,B M:B L:A,B]", labels("pt_u2"));
	}

	@Test
	public void minimumWriteAboveMaximumReadIsRefused() throws Exception {
		Db.exec("DELETE FROM info_schem.sys_mac_auth");
		GrantPrivs grant = grant("pt_u1");
		JTable levels = Gui.all(grant, JTable.class, t -> true).get(0);
		level(levels, 0, "L");
		Gui.edt(() -> {
			// the level editor offers only levels up to the maximum read; the model takes any
			levels.getModel().setValueAt(new Level(30, "H", "high", 2), 1, 1);
		});
		// With min write H above max read L, OK must show the refusal text, keep the dialog open
		// and save nothing.
		ok(grant, "PolicyUserTree.ok");
		assertTrue(Gui.message().contains("is above maximum read level"));
		assertTrue(grant.isShowing());
		// The refused dialog stays open, so it is disposed by hand.
		Gui.edt(() -> grant.dispose());
		assertEquals("[]", labels("pt_u1"));
	}

	@Test
	public void viewAlterAndRevokeAGrant() throws Exception {
		// pt_u1 gets three labels and pt_u2 two.
		Db.exec("DELETE FROM info_schem.sys_mac_auth", "SELECT info_schem.set_user_labels('ptg', 'pt_u1', 'M:A', 'L:', 'L:A')",
				"SELECT info_schem.set_user_labels('ptg', 'pt_u2', 'H:', 'L:')");
		PolicyTool.refreshPolicies();
		// Path to pt_u1's node, also used by the DENY menu below.
		String[] u1 = { USERS[0], USERS[1], USERS[2], USERS[3], "pt_u1" };
		click(u1);
		AlterPrivs alter = (AlterPrivs) right();
		java.util.List<JTable> tables = Gui.all(alter, JTable.class, t -> true);
		assertEquals("M", tables.get(0).getValueAt(0, 1));
		assertEquals("L", tables.get(0).getValueAt(1, 1));
		assertEquals("A", tables.get(1).getValueAt(0, 0));
		// The tables stay disabled until Modify is pressed.
		assertFalse(tables.get(0).isEnabled());
		ok(alter, "AlterTableApple.modify");
		Gui.edt(() -> {
		});
		level(tables.get(0), 0, "H");
		compartment(tables.get(1), "B");
		ok(alter, "AlterTableApple.ok");
		assertEquals(s("AlterTableApple.modifySuccessfully"), Gui.message());
		// Max read is now H:A,B, and max write follows it. Min write stays "L:", and both defaults
		// keep L:A.
		assertEquals("[H:A,B L: H:A,B L:A L:A]", labels("pt_u1"));
		// another user's grant in the same panel
		click(USERS[0], USERS[1], USERS[2], USERS[3], "pt_u2");
		// The same right-hand panel must now show pt_u2's max read H in its first table; with no
		// components the assert fails against null.
		assertEquals("H", ((AlterPrivs) right()).getComponentCount() > 0 ? Gui.all((AlterPrivs) right(), JTable.class, t -> true).get(0).getValueAt(0, 1) : null);
		// revoke
		menu(PolicyPopupMenu.DENY, u1);
		// Revoking asks one confirmation; after the answer, both the sys_mac_auth row and the tree
		// node are gone.
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		assertEquals("[]", labels("pt_u1"));
		assertFalse(children(USERS).contains("pt_u1"));
	}
}
