/*
 * Edits the security setup of one audited configuration row as a tree. The root carries the row's
 * description; under it sits at most the row's single security event, under that its cliques, and
 * under each clique its triggers. The selection listener stores the chosen tree node and its user
 * object in dmtnSelect and onSelect, which enableButtons and every handler read. Each change is
 * sent through the connection and then passed to done, which reports a failure and rebuilds the
 * tree with reload. reload ends by selecting the root, so the buttons are reset after every
 * change.
 */
package com.fenvevo.audit.gui.secure;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The security event of one audited configuration row, its action cliques and their triggers,
 * as a tree: add, modify, delete and switch on or off each of them. Modal; shows itself.
 */
public class SecureMain extends JDialog {
	DBAConnection dbac;
	/**
	 * User object of the selected tree node, or null when nothing is selected; handlers cast it by
	 * the node kinds that enableButtons allowed for their button.
	 */
	Object onSelect;
	/**
	 * The selected tree node itself, used where its parent or its children matter.
	 */
	DefaultMutableTreeNode dmtnSelect;
	JTree tree;

	private final int nodeType;
	private final int confID;
	private final DefaultMutableTreeNode root;
	private final JButton addEventBtn = button("SecureMain.addEvent");
	private final JButton addCliqueBtn = button("SecureMain.addClique");
	private final JButton addTriggerBtn = button("SecureMain.addTrigger");
	private final JButton modifyBtn = button("SecureMain.modify");
	private final JButton deleteBtn = button("SecureMain.delete");
	private final JButton switchBtn = button("SecureMain.switch");

	public SecureMain(JFrame owner, String description, DBAConnection dbac, int nodeType, String stmt, int confID) {
		super(owner, UniverLanguage.getString("SecureMain.title"), true);
		this.dbac = dbac;
		this.nodeType = nodeType;
		this.confID = confID;
		root = new DefaultMutableTreeNode(description);
		tree = new JTree(new DefaultTreeModel(root));
		tree.addTreeSelectionListener(e -> {
			dmtnSelect = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			onSelect = dmtnSelect == null ? null : dmtnSelect.getUserObject();
			enableButtons();
		});
		addEventBtn.addActionListener(e -> addEvent());
		addCliqueBtn.addActionListener(e -> addClique());
		// Enabled only for a clique node, so onSelect is a clique here and its display text is
		// passed on.
		addTriggerBtn.addActionListener(e -> new TriggerAddDlg(this, onSelect.toString()).setVisible(true));
		modifyBtn.addActionListener(e -> modify());
		deleteBtn.addActionListener(e -> delete());
		switchBtn.addActionListener(e -> switchOnOff());
		JButton closeBtn = button("SecureMain.close");
		closeBtn.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton b : new JButton[] { addEventBtn, addCliqueBtn, addTriggerBtn, modifyBtn, deleteBtn, switchBtn, closeBtn })
			buttons.add(b);
		getContentPane().add(new JLabel(description + " : " + stmt), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		reload();
		setSize(720, 420);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private static JButton button(String key) {
		return new JButton(UniverLanguage.getString(key));
	}

	/** Reads the event, its cliques and their triggers again. */
	private void reload() {
		root.removeAllChildren();
		// The row's event is looked up by its configuration id; the first value is the event id,
		// from which the full event node is read.
		ArrayList event = dbac.querySecureEvent(confID);
		SecureNode secure = event == null ? null : dbac.locateSecureEvent((Integer) event.get(0));
		if (secure != null) {
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(secure);
			root.add(eventNode);
			ArrayList cliques = dbac.queryCliqueEvent(secure.ID);
			for (int i = 0; cliques != null && i < cliques.size(); i++) {
				CliqueNode clique = (CliqueNode) cliques.get(i);
				DefaultMutableTreeNode cliqueNode = new DefaultMutableTreeNode(clique);
				eventNode.add(cliqueNode);
				ArrayList trigger = dbac.queryTriggerEvent(clique.ID);
				// Triggers arrive as one flat list with three values each: id, alarm, punish. Six
				// values give two triggers; with seven, the t + 2 bound skips the incomplete last
				// group.
				for (int t = 0; trigger != null && t + 2 < trigger.size(); t += 3) {
					TriggerNode tn = new TriggerNode();
					tn.ID = (Integer) trigger.get(t);
					tn.alarm = (Integer) trigger.get(t + 1);
					tn.punish = (Integer) trigger.get(t + 2);
					cliqueNode.add(new DefaultMutableTreeNode(tn));
				}
			}
		}
		((DefaultTreeModel) tree.getModel()).reload();
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
		// The old selection belonged to the removed nodes; selecting the root runs the listener,
		// which resets onSelect and the buttons.
		tree.setSelectionPath(new TreePath(root));
	}

	private void enableButtons() {
		// Only the root can take an event, and only while it has none, so a row has at most one
		// event. The description string is compared by reference with the root's own user object.
		addEventBtn.setEnabled(onSelect == root.getUserObject() && root.getChildCount() == 0);
		addCliqueBtn.setEnabled(onSelect instanceof SecureNode);
		// A clique may get a trigger only while it has none, so each clique has at most one.
		addTriggerBtn.setEnabled(onSelect instanceof CliqueNode && dmtnSelect.getChildCount() == 0);
		modifyBtn.setEnabled(onSelect instanceof SecureNode || onSelect instanceof CliqueNode);
		deleteBtn.setEnabled(onSelect instanceof SecureNode || onSelect instanceof CliqueNode || onSelect instanceof TriggerNode);
		switchBtn.setEnabled(onSelect instanceof SecureNode || onSelect instanceof CliqueNode);
	}

	/** Shows the fields in an OK/Cancel box; true on OK. */
	private boolean ask(String[] labels, Component[] fields) {
		// labels and fields are parallel arrays; each label key is localised and paired with the
		// field at the same index.
		JPanel form = new JPanel(new GridLayout(labels.length, 2, 5, 5));
		for (int i = 0; i < labels.length; i++) {
			form.add(new JLabel(UniverLanguage.getString(labels[i])));
			form.add(fields[i]);
		}
		return JOptionPane.showConfirmDialog(this, form, getTitle(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
	}

	/**
	 * Builds a box of localised labels in the order of values, so a selected index maps straight
	 * back into values. The entry equal to selected is chosen; when selected is null or absent,
	 * the box keeps its first entry.
	 */
	public static JComboBox choice(String prefix, String[] values, String selected) {
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++)
			labels[i] = UniverLanguage.getString(prefix + values[i]);
		JComboBox box = new JComboBox(labels);
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(selected))
				box.setSelectedIndex(i);
		return box;
	}

	/** Asks for a security event's fields into node; false when cancelled or invalid. */
	private boolean editEvent(SecureNode node, boolean withDesc) {
		JComboBox result = choice("SecureNode.", SecureNode.RESULTS, node.strLevel);
		JComboBox type = choice("SecureNode.", SecureNode.TYPES, node.strMode);
		JTextField desc = new JTextField(node.strDesc == null ? "" : node.strDesc, 20);
		// When modifying, the description is shown but cannot be edited; it is still checked and
		// written back unchanged.
		desc.setEnabled(withDesc);
		if (!ask(new String[] { "SecureMain.result", "SecureMain.type", "SecureMain.desc" },
				new Component[] { result, type, desc }))
			return false;
		if (desc.getText().trim().length() == 0)
			return error(UniverLanguage.getString("SecureMain.emptyName"));
		// Reached only after the checks, so a rejected edit leaves the selected event as it was.
		node.strLevel = SecureNode.RESULTS[result.getSelectedIndex()];
		node.strMode = SecureNode.TYPES[type.getSelectedIndex()];
		node.strDesc = desc.getText().trim();
		return true;
	}

	/** Asks for a clique's fields into node; false when cancelled or invalid. */
	private boolean editClique(CliqueNode node, boolean withName) {
		JTextField name = new JTextField(node.strName == null ? "" : node.strName, 20);
		name.setEnabled(withName);
		JTextField time = new JTextField(node.timeValue == 0 ? "" : String.valueOf(node.timeValue));
		JComboBox unit = choice("CliqueNode.", CliqueNode.UNITS, node.strTimeUnit);
		JTextField count = new JTextField(node.count == 0 ? "" : String.valueOf(node.count));
		if (!ask(new String[] { "SecureMain.cliqueName", "SecureMain.time", "SecureMain.unit", "SecureMain.count" },
				new Component[] { name, time, unit, count }))
			return false;
		// Both numbers must be above zero: a time of "0", a blank count or "x" is rejected.
		int t = positive(time.getText());
		int c = positive(count.getText());
		if (name.getText().trim().length() == 0)
			return error(UniverLanguage.getString("SecureMain.emptyName"));
		if (t <= 0 || c <= 0)
			return error(UniverLanguage.getString("SecureMain.badNumber"));
		node.strName = name.getText().trim();
		node.timeValue = t;
		node.strTimeUnit = CliqueNode.UNITS[unit.getSelectedIndex()];
		node.count = c;
		return true;
	}

	/** The number in text, or 0 when it is not a whole number. */
	public static int positive(String text) {
		try {
			// Surrounding spaces are ignored, so " 12 " gives 12; a negative number comes back as
			// it is, and callers reject it with their check for values at or below zero.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private boolean error(String message) {
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
		// Always false, so that a failed check can report and return in one statement.
		return false;
	}

	/** Shows the server's message when result is false, then reads the tree again. */
	private void done(boolean result) {
		if (!result)
			error(LoginConnection.getErrMsg());
		reload();
	}

	private void addEvent() {
		SecureNode node = new SecureNode();
		// The new event is tied to this row's configuration id and node type; a nonzero result
		// from the server means success.
		if (editEvent(node, true))
			done(dbac.addSecureEvent(node, confID, nodeType) != 0);
	}

	private void addClique() {
		CliqueNode node = new CliqueNode();
		// The selected event's id becomes the parent of the new clique.
		if (editClique(node, true))
			done(dbac.addCliqueEvent(node, ((SecureNode) onSelect).ID) != 0);
	}

	private void modify() {
		if (onSelect instanceof SecureNode) {
			SecureNode node = (SecureNode) onSelect;
			if (editEvent(node, false))
				done(dbac.modifySecureEvent(node.ID, node) != 0);
		} else {
			// Otherwise the selection is a clique, since modify is enabled only for events and
			// cliques.
			CliqueNode node = (CliqueNode) onSelect;
			if (editClique(node, false))
				done(dbac.modifyCliqueEvent(node.ID, node) != 0);
		}
	}

	private void delete() {
		if (JOptionPane.showConfirmDialog(this, UniverLanguage.getString("SecureMain.confirmDelete") + onSelect,
				getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		// An event or a clique is deleted by its own id; a trigger is deleted by its parent
		// clique's id together with its own.
		if (onSelect instanceof SecureNode)
			done(dbac.deleteSecureEvent(((SecureNode) onSelect).ID) != 0);
		else if (onSelect instanceof CliqueNode)
			done(dbac.deleteCliqueEvent(((CliqueNode) onSelect).ID) != 0);
		else {
			CliqueNode clique = (CliqueNode) ((DefaultMutableTreeNode) dmtnSelect.getParent()).getUserObject();
			done(dbac.deleteTriggerEvent(clique.ID, ((TriggerNode) onSelect).ID) != 0);
		}
	}

	private void switchOnOff() {
		if (onSelect instanceof SecureNode) {
			SecureNode node = (SecureNode) onSelect;
			// Sends "f" to switch an on event off and "t" to switch an off one on.
			done(dbac.changeSomeSecureState(node.ID, node.on ? "f" : "t"));
		} else {
			CliqueNode node = (CliqueNode) onSelect;
			done(dbac.changeSomeCliqueState(node.ID, node.on ? "f" : "t"));
		}
	}
}
