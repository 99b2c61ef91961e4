/*
 * Manages sequence cliques in a tree whose root holds one node per clique and, under each, one
 * node per step in order. Every change is sent through the connection and then handed to done,
 * which shows the server's message on failure and rebuilds the whole tree with reload whatever the
 * outcome. Modify, delete and switch act on selected() and rely on being enabled only while a
 * clique node is chosen. edit gathers and checks the input, and writes it into the node only when
 * all of it is valid.
 */
package com.fenvevo.audit.gui.scc;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.gui.secure.CliqueNode;
import com.fenvevo.audit.gui.secure.SecureMain;
import com.fenvevo.audit.gui.secure.SecureNode;
import com.fenvevo.audit.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The sequence cliques: security events that occur one after the other within a time. A tree of
 * the cliques and their steps; add, change the time of, delete and switch on or off a clique.
 * Modal; shows itself.
 */
public class SccMain extends JDialog {
	private final DBAConnection dbac;
	/**
	 * The root only labels the tree; selected() gives null for it and for step nodes, which
	 * disables the clique buttons.
	 */
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode(UniverLanguage.getString("MainFrame.sccItem"));
	private final JTree tree = new JTree(new DefaultTreeModel(root));
	private final JButton modifyBtn = new JButton(UniverLanguage.getString("SecureMain.modify"));
	private final JButton deleteBtn = new JButton(UniverLanguage.getString("SecureMain.delete"));
	private final JButton switchBtn = new JButton(UniverLanguage.getString("SecureMain.switch"));

	public SccMain(JFrame owner, DBAConnection dbac) {
		super(owner, UniverLanguage.getString("MainFrame.sccItem"), true);
		this.dbac = dbac;
		JButton addBtn = new JButton(UniverLanguage.getString("SecureMain.addClique"));
		JButton closeBtn = new JButton(UniverLanguage.getString("SecureMain.close"));
		addBtn.addActionListener(e -> add());
		modifyBtn.addActionListener(e -> modify());
		deleteBtn.addActionListener(e -> delete());
		switchBtn.addActionListener(e -> {
			SeqCliqueNode node = selected();
			// Sends "f" to switch an on clique off and "t" to switch an off one on; the tree is
			// then read again to show the new state.
			done(dbac.changeSomeCliqueState(node.ID, node.on ? "f" : "t"));
		});
		closeBtn.addActionListener(e -> dispose());
		tree.addTreeSelectionListener(e -> enableButtons());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton b : new JButton[] { addBtn, modifyBtn, deleteBtn, switchBtn, closeBtn })
			buttons.add(b);
		getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		reload();
		setSize(640, 400);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/** The selected sequence clique, or null. */
	private SeqCliqueNode selected() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		return node != null && node.getUserObject() instanceof SeqCliqueNode ? (SeqCliqueNode) node.getUserObject() : null;
	}

	private void enableButtons() {
		boolean clique = selected() != null;
		modifyBtn.setEnabled(clique);
		deleteBtn.setEnabled(clique);
		switchBtn.setEnabled(clique);
	}

	private void reload() {
		root.removeAllChildren();
		ArrayList cliques = dbac.querySeqCliqueEvent();
		for (int i = 0; cliques != null && i < cliques.size(); i++) {
			SeqCliqueNode clique = (SeqCliqueNode) cliques.get(i);
			DefaultMutableTreeNode cliqueNode = new DefaultMutableTreeNode(clique);
			ArrayList steps = dbac.querySCSecureEvent(clique.ID);
			for (int s = 0; steps != null && s < steps.size(); s++) {
				// Each step read from the server is also kept in the clique's alSN list, next to
				// its tree node.
				clique.alSN.add(steps.get(s));
				cliqueNode.add(new DefaultMutableTreeNode(steps.get(s)));
			}
			root.add(cliqueNode);
		}
		((DefaultTreeModel) tree.getModel()).reload();
		// Expanding a row adds its children as rows, so getRowCount grows during the loop and
		// every level ends up open.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
		// Rebuilding replaces the old nodes, so the buttons are set again for whatever is selected
		// now.
		enableButtons();
	}

	private void done(boolean result) {
		if (!result)
			error(LoginConnection.getErrMsg());
		// The tree is read again even after a failure, so it shows what the server holds.
		reload();
	}

	private boolean error(String message) {
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
		// Returns false so that a check can report and reject in one statement.
		return false;
	}

	/** Asks for the time of node, and with steps also its name and steps; false when cancelled or invalid. */
	private boolean edit(SeqCliqueNode node, boolean withSteps) {
		JTextField name = new JTextField(node.strName == null ? "" : node.strName, 20);
		// When only the time is changed, the name is shown but cannot be edited; it is still
		// checked and written back.
		name.setEnabled(withSteps);
		JTextField time = new JTextField(node.timeValue == 0 ? "" : String.valueOf(node.timeValue));
		JComboBox unit = SecureMain.choice("CliqueNode.", CliqueNode.UNITS, node.strTimeUnit);
		JPanel form = new JPanel(new BorderLayout(5, 5));
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.add(new JLabel(UniverLanguage.getString("SecureMain.cliqueName")));
		fields.add(name);
		fields.add(new JLabel(UniverLanguage.getString("SecureMain.time")));
		fields.add(time);
		fields.add(new JLabel(UniverLanguage.getString("SecureMain.unit")));
		fields.add(unit);
		form.add(fields, BorderLayout.NORTH);
		// Steps are picked from all security events, in the order they must occur.
		DefaultListModel steps = new DefaultListModel();
		if (withSteps) {
			ArrayList all = dbac.queryAllSecureEvent();
			// A null list from the server gives an empty picker.
			JList events = new JList(all == null ? new Object[0] : all.toArray());
			JButton addStep = new JButton(UniverLanguage.getString("SccMain.addStep"));
			// Each click appends the chosen event as the next step; the same event may be added
			// more than once.
			addStep.addActionListener(e -> {
				if (events.getSelectedValue() != null)
					steps.addElement(events.getSelectedValue());
			});
			JPanel pick = new JPanel(new GridLayout(1, 2, 5, 5));
			pick.add(new JScrollPane(events));
			pick.add(new JScrollPane(new JList(steps)));
			form.add(pick, BorderLayout.CENTER);
			form.add(addStep, BorderLayout.SOUTH);
		}
		if (JOptionPane.showConfirmDialog(this, form, getTitle(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return false;
		// A blank or non-numeric time gives 0 and a negative one stays negative, so "abc" and "-5"
		// both fail the check below.
		int t = SecureMain.positive(time.getText());
		if (name.getText().trim().length() == 0)
			return error(UniverLanguage.getString("SecureMain.emptyName"));
		if (t <= 0)
			return error(UniverLanguage.getString("SecureMain.badNumber"));
		// A sequence needs at least two steps, so a new clique with one step is rejected.
		if (withSteps && steps.size() < 2)
			return error(UniverLanguage.getString("SccMain.twoSteps"));
		// The node is written only after every check has passed, so a cancelled or rejected edit
		// leaves the selected clique unchanged.
		node.strName = name.getText().trim();
		node.timeValue = t;
		// The box lists the units in the order of UNITS, so its index picks the stored unit.
		node.strTimeUnit = CliqueNode.UNITS[unit.getSelectedIndex()];
		for (int i = 0; withSteps && i < steps.size(); i++) {
			SecureNode step = new SecureNode();
			// Only the event's id is carried into the step; a new clique's alSN starts empty, so
			// the steps keep the order in which they were picked.
			step.ID = ((SecureEvent) steps.get(i)).ID;
			node.alSN.add(step);
		}
		return true;
	}

	private void add() {
		SeqCliqueNode node = new SeqCliqueNode();
		// A nonzero result from the server counts as success.
		if (edit(node, true))
			done(dbac.addSeqCliqueEvent(node) != 0);
	}

	private void modify() {
		SeqCliqueNode node = selected();
		// Only the name, time and unit pass through the form here, so the clique's steps stay as
		// they are.
		if (edit(node, false))
			done(dbac.modifySeqCliqueEvent(node.ID, node) != 0);
	}

	private void delete() {
		SeqCliqueNode node = selected();
		// The confirmation text ends with the clique's display text.
		if (JOptionPane.showConfirmDialog(this, UniverLanguage.getString("SecureMain.confirmDelete") + node, getTitle(),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			done(dbac.deleteCliqueEvent(node.ID) != 0);
	}
}
