/*
 * A modal dialog that grants a user labels in one policy. load picks table models and editors from
 * the PolicyAgent flags and fills them from the server; labels turns the edited tables into label
 * strings; setUserLabels sends these strings to the server function set_user_labels. AlterPrivs
 * reuses the static tables, load, labels and setUserLabels for its editing pane. The constructor
 * builds the window, loads the grant and shows it. Because the dialog is modal, the constructor
 * returns only after OK or Cancel closes it.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Grants a user labels of a policy: the user is picked with PolicyUserTree; the level table
 * holds the maximum read and minimum write levels (and the default and row default levels where
 * the server has them), the compartment table the compartments of the read label with WRITE
 * (and DEFAULT, ROW) ticks. OK writes the labels and adds the user under the Users node.
 */
public class GrantPrivs extends JDialog {
	/**
	 * Read-only; it holds the user name that load and ok use.
	 */
	JTextField jTextField1 = new JTextField(15);
	/**
	 * The user id that load passes to the table models and that ok stores in the new tree node.
	 */
	int user_id = -1;

	private final Connection con;
	private final JTree tree;
	private final TreePath tp;
	private final String policyName;
	private final int policyId;
	private final JCheckBox jcb_read = new JCheckBox(UniverLanguage.getString("GrantPrivs.readWrite"));
	private final JTable levels = new JTable(new EmptyModel());
	private final JTable comps = new JTable(new EmptyModel());

	public GrantPrivs(JFrame parent, JTree tree, TreePath tp, Connection con, String policyName, int policyId,
			String userName, int userId) throws SQLException {
		super(parent, UniverLanguage.getString("PolicyPopupMenu.authorizeUser") + " - " + policyName, true);
		this.con = con;
		this.tree = tree;
		this.tp = tp;
		this.policyName = policyName;
		this.policyId = policyId;
		jTextField1.setText(userName);
		jTextField1.setEditable(false);
		user_id = userId;
		JButton selectUserBtn = new JButton(UniverLanguage.getString("ui.GrantPrivs.selectBtn") + "...");
		selectUserBtn.addActionListener(e -> pickUser());
		jTextField1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					pickUser();
			}
		});
		// The tick box's handler is the package's ActionListener class, built with this dialog.
		jcb_read.addActionListener(new ActionListener(this));
		JPanel user = new JPanel(new FlowLayout(FlowLayout.LEFT));
		user.add(new JLabel(UniverLanguage.getString("PolicyUserTree.user")));
		user.add(jTextField1);
		user.add(selectUserBtn);
		user.add(jcb_read);
		JButton okBtn = new JButton(UniverLanguage.getString("PolicyUserTree.ok"));
		okBtn.addActionListener(e -> ok());
		JButton cancelBtn = new JButton(UniverLanguage.getString("PolicyUserTree.cancel"));
		cancelBtn.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okBtn);
		buttons.add(cancelBtn);
		getContentPane().add(user, BorderLayout.NORTH);
		getContentPane().add(tables(levels, comps), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The tables must be filled before setVisible, because the modal dialog blocks from that
		// call on.
		load();
		setSize(560, 480);
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/** The level and compartment tables, one above the other. */
	static JPanel tables(JTable levels, JTable comps) {
		// Two equal grid rows: the level table above the compartment table.
		JPanel panel = new JPanel(new GridLayout(2, 1, 5, 5));
		JScrollPane top = new JScrollPane(levels);
		top.setPreferredSize(new Dimension(500, 110));
		top.setBorder(BorderFactory.createTitledBorder(UniverLanguage.getString("SomeOnePolicy.rank")));
		JScrollPane bottom = new JScrollPane(comps);
		bottom.setBorder(BorderFactory.createTitledBorder(UniverLanguage.getString("SomeOnePolicy.separate")));
		panel.add(top);
		panel.add(bottom);
		levels.setRowHeight(20);
		comps.setRowHeight(20);
		return panel;
	}

	/**
	 * Fills the tables with the user's grant in the policy (empty for a user without one), with
	 * the models and editors of the server's label model.
	 */
	static void load(Connection con, int policyId, int userId, String userName, JTable levels, JTable comps)
			throws SQLException {
		PolicyGrantLevelsAddTableModel levelModel;
		PolicyGrantLabelsTableModel compModel;
		// hasMACAUTHDEFLABLE is tested first, so it wins when both flags are set.
		if (PolicyAgent.hasMACAUTHDEFLABLE) {
			levelModel = new PolicyGrantLevelsAddTableModelDefLable(con, policyId, userId, userName);
			compModel = new PolicyGrantLabelsTableModelDefLable(con, policyId, userId);
		} else if (PolicyAgent.isOLDPOLICY) {
			levelModel = new PolicyGrantLevelsAddTableModelOldPolicy(con, policyId, userId, userName);
			compModel = new PolicyGrantLabelsTableModelOldPolicy(con, policyId, userId);
		} else {
			levelModel = new PolicyGrantLevelsAddTableModel(con, policyId, userId, userName);
			compModel = new PolicyGrantLabelsTableModel(con, policyId, userId);
		}
		levels.setModel(levelModel);
		// Only column 1 of the level table gets the level editor; labels reads the chosen levels
		// from that column.
		levels.getColumnModel().getColumn(1).setCellEditor(new PolicyGrantLevelsAddCellEditor(con, policyId, levels));
		comps.setModel(compModel);
		comps.setDefaultRenderer(String.class, new LabelCellRenderer());
		// Column 0 selects the compartment; columns from index 2 on hold the WRITE, DEFAULT and
		// ROW ticks.
		comps.getColumnModel().getColumn(0).setCellEditor(new PolicyGrantLabelsComboBoxEditor());
		for (int c = 2; c < compModel.getColumnCount(); c++)
			comps.getColumnModel().getColumn(c).setCellEditor(PolicyAgent.isOLDPOLICY
					? new PolicyGrantLabelsCheckBoxCellEditor(new JCheckBox(), c) : new CcDefaultCellEditor(new JCheckBox()));
	}

	private void load() throws SQLException {
		load(con, policyId, user_id, jTextField1.getText(), levels, comps);
	}

	private void pickUser() {
		try {
			new PolicyUserTree(con, this, this);
			// Reloads for whatever name and id the fields hold once the picker returns.
			load();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage());
		}
	}

	/** Ticks or clears WRITE on every compartment: write the same compartments as read, or none. */
	void jcb_read_actionPerformed(ActionEvent e) {
		// Rows without a compartment are skipped, and the value goes to column 2 (WRITE) through
		// the model.
		for (int r = 0; r < comps.getRowCount(); r++)
			if (comps.getValueAt(r, 0) != null)
				comps.getModel().setValueAt(Boolean.valueOf(jcb_read.isSelected()), r, 2);
	}

	/**
	 * The label texts LEVEL:COMP,COMP the tables give: maximum read, minimum write, default, row
	 * default and maximum write; null where the server's model has no such label. Throws when
	 * the read or write level is missing.
	 */
	static String[] labels(JTable levels, JTable comps) throws SQLException {
		// Commits a cell that is still being edited, because otherwise the value typed last would
		// be missing from the labels.
		for (JTable t : new JTable[] { levels, comps })
			if (t.getCellEditor() != null)
				t.getCellEditor().stopCellEditing();
		AbstractTableModel l = (AbstractTableModel) levels.getModel();
		// Rows 0 and 1 hold the maximum read and minimum write levels, and both must be chosen.
		if (l.getRowCount() == 0 || l.getValueAt(0, 1) == null || l.getValueAt(1, 1) == null)
			throw new SQLException(UniverLanguage.getString("GrantPrivs.chooseLevels"));
		StringBuilder read = new StringBuilder();
		// Index c - 2 matches compartment column c: 0 is WRITE (column 2), 1 is DEFAULT (column
		// 3), 2 is ROW (column 4).
		StringBuilder[] ticked = { new StringBuilder(), new StringBuilder(), new StringBuilder() };
		for (int r = 0; r < comps.getRowCount(); r++) {
			Object comp = comps.getValueAt(r, 0);
			if (comp == null || comp.toString().length() == 0)
				continue;
			// Every named compartment goes into the read label: rows A and B give "A,B".
			read.append(read.length() == 0 ? "" : ",").append(comp);
			for (int c = 2; c < comps.getColumnCount(); c++)
				if (Boolean.TRUE.equals(comps.getValueAt(r, c)))
					ticked[c - 2].append(ticked[c - 2].length() == 0 ? "" : ",").append(comp);
		}
		String[] result = new String[5];
		// Read level L with compartments A and B gives "L:A,B"; with no compartments it gives
		// "L:".
		result[0] = l.getValueAt(0, 1) + ":" + read;
		result[1] = l.getValueAt(1, 1) + ":" + ticked[0];
		// Only these two models have a default-level row (row 2); otherwise result[2] stays null.
		boolean defaults = PolicyAgent.hasMACAUTHDEFLABLE || PolicyAgent.isOLDPOLICY;
		if (defaults && l.getValueAt(2, 1) != null)
			result[2] = l.getValueAt(2, 1) + ":" + ticked[1];
		// Only the old policy model without default labels adds a row default (row 3) and a
		// maximum write label.
		if (!PolicyAgent.hasMACAUTHDEFLABLE && PolicyAgent.isOLDPOLICY) {
			if (l.getValueAt(3, 1) != null)
				result[3] = l.getValueAt(3, 1) + ":" + ticked[2];
			// The maximum write label pairs the read level from row 0 with the WRITE compartments.
			result[4] = l.getValueAt(0, 1) + ":" + ticked[0];
		}
		return result;
	}

	/** Writes the user's labels in the policy; the server checks them. */
	static void setUserLabels(Connection con, String policyName, String userName, String[] labels) throws SQLException {
		// Seven placeholders: the policy, the user, and the five entries of labels() at positions
		// 3 to 7.
		try (PreparedStatement ps = con.prepareStatement("select set_user_labels(?,?,?,?,?,?,?)")) {
			ps.setString(1, policyName);
			ps.setString(2, userName);
			for (int i = 0; i < labels.length; i++)
				ps.setString(i + 3, labels[i]);
			ps.execute();
		}
	}

	private void ok() {
		// An empty name means no user has been chosen yet, so nothing is sent.
		if (jTextField1.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("GrantPrivs.chooseUser"));
			return;
		}
		try {
			setUserLabels(con, policyName, jTextField1.getText(), labels(levels, comps));
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), UniverLanguage.getString("PolicyUserTree.oscarPolicyManager"),
					JOptionPane.ERROR_MESSAGE);
			// The dialog stays open after a failure, so the user can change the grant and try
			// again.
			return;
		}
		// tp ends at the policy's Users node, which receives the new child.
		DefaultMutableTreeNode users = (DefaultMutableTreeNode) tp.getLastPathComponent();
		boolean listed = false;
		// Checks the node texts for the name, so a user whose grant was changed is not listed
		// twice.
		for (Enumeration e = users.children(); e.hasMoreElements();)
			listed |= jTextField1.getText().equals(e.nextElement().toString());
		if (!listed) {
			// The node does not allow children, and inserting through the tree model makes the
			// visible tree update.
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(new PersonObject(jTextField1.getText(), user_id), false);
			((DefaultTreeModel) tree.getModel()).insertNodeInto(node, users, users.getChildCount());
		}
		// Disposing ends the modal wait, so the constructor returns.
		dispose();
	}
}
