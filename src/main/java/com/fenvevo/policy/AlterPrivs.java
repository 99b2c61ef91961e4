/*
 * Shows the labels that one user holds in a policy. The user and the policy come from the tree
 * path: the last node is the user, and the node three levels up is the policy. retrieve loads the
 * grant through GrantPrivs.load and locks the tables. Modify unlocks them; OK writes them with
 * GrantPrivs.labels and setUserLabels, then calls retrieve again. Cancel also calls retrieve,
 * which drops any edits.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The labels granted to one user of a policy, in the right pane: read-only until Modify; OK
 * writes the changes, Cancel shows the stored grant again.
 */
public class AlterPrivs extends JPanel {
	private final JFrame frame;
	private final Connection con;
	private TreePath tp;
	private final JTable levels = new JTable(new EmptyModel());
	private final JTable comps = new JTable(new EmptyModel());
	private final JButton modifyBtn = new JButton(UniverLanguage.getString("AlterTableApple.modify"));
	private final JButton okBtn = new JButton(UniverLanguage.getString("AlterTableApple.ok"));
	private final JButton cancelBtn = new JButton(UniverLanguage.getString("AlterTableApple.cancel"));
	private final TitledBorder border = new TitledBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray), "");

	public AlterPrivs(JFrame frame, JTree tree, TreePath tp, Connection con) {
		super(new BorderLayout());
		this.frame = frame;
		this.con = con;
		this.tp = tp;
		setBorder(border);
		// Enabling editing also disables Modify and enables OK and Cancel, as setEditable does.
		modifyBtn.addActionListener(e -> setEditable(true));
		okBtn.addActionListener(e -> ok());
		// Cancel has no state of its own to undo: reloading from the server replaces whatever was
		// typed.
		cancelBtn.addActionListener(e -> retrieve());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(modifyBtn);
		buttons.add(okBtn);
		buttons.add(cancelBtn);
		add(GrantPrivs.tables(levels, comps), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		// Loads the current grant at once, so a new panel opens filled and read-only.
		retrieve();
	}

	public TreePath getTreePath() {
		return tp;
	}

	/**
	 * Only stores the path; retrieve must be called afterwards to show the new user's grant.
	 */
	public void setTreePath(TreePath tp) {
		this.tp = tp;
	}

	private PersonObject user() {
		return (PersonObject) ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();
	}

	/** The policy: three levels above the user (Users, Authorization, policy). */
	private SomeOnePolicyObject policy() {
		// Assumes the path shape policy, Authorization, Users, user; a shorter path throws a
		// NullPointerException here.
		return (SomeOnePolicyObject) ((DefaultMutableTreeNode) tp.getParentPath().getParentPath().getParentPath()
				.getLastPathComponent()).getUserObject();
	}

	/**
	 * Modify is active only while the tables are locked, and OK and Cancel only while they can be
	 * edited.
	 */
	private void setEditable(boolean editable) {
		levels.setEnabled(editable);
		comps.setEnabled(editable);
		modifyBtn.setEnabled(!editable);
		okBtn.setEnabled(editable);
		cancelBtn.setEnabled(editable);
	}

	/** Shows the stored grant of the user on the tree path, read-only. */
	public void retrieve() {
		border.setTitle(UniverLanguage.getString("PolicyUserTree.user") + " " + user().getName() + " - " + policy().getName());
		try {
			GrantPrivs.load(con, policy().getId(), user().getId(), user().getName(), levels, comps);
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(frame, e.getLocalizedMessage());
		}
		// The panel returns to read-only even when loading failed.
		setEditable(false);
		repaint();
	}

	private void ok() {
		try {
			GrantPrivs.setUserLabels(con, policy().getName(), user().getName(), GrantPrivs.labels(levels, comps));
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(frame, e.getLocalizedMessage(), UniverLanguage.getString("PolicyUserTree.oscarPolicyManager"),
					JOptionPane.ERROR_MESSAGE);
			// On failure the tables keep their edits and stay editable, so the user can correct
			// them and press OK again.
			return;
		}
		JOptionPane.showMessageDialog(frame, UniverLanguage.getString("AlterTableApple.modifySuccessfully"));
		// Reloading after a write shows what the server stored and locks the tables again.
		retrieve();
	}
}
