/*
 * Modal dialog that edits the description of one level of a policy, showing the level name and
 * level value read-only. The constructor stores the values, builds the widgets in jbInit, then
 * shows the dialog, which blocks the caller until it is disposed. Confirming calls the database
 * function Alter_Level with the policy name, level name and new description. Only after that call
 * succeeds does it write the description into the selected row of the caller's table. Restore puts
 * back the description that was passed in, and cancel or closing the window drops the edit.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class Dialog_Update_Level extends JDialog {

	/**
	 * Connection shared with the caller; the dialog runs one statement on it and does not close
	 * it.
	 */
	private Connection con = null;
	private String policy_name = null;
	/**
	 * Caller's table; on success its model is updated at the selected row, so that selection must
	 * still point at the edited level when OK is pressed.
	 */
	private JTable table = null;

	/**
	 * Description as passed in; the restore button copies it back into the text field.
	 */
	private String s_desp = null;

	/**
	 * Level name sent as the second Alter_Level argument; its text field is disabled, so the user
	 * cannot change which level gets updated.
	 */
	private String s_level_name = null;
	private String s_level = null;

	public Dialog_Update_Level(Connection con, Frame parent, JTable table,
			String policy_name, String s_level_name, String s_desp,
			String s_level) {
		// Modal, so the setVisible(true) at the end of this constructor does not return until a
		// handler disposes the dialog.
		super(parent, true);
		setTitle(UniverLanguage.getString("Dialog_Update_Level.modify"));
		this.s_level_name = s_level_name;
		this.s_desp = s_desp;
		this.s_level = s_level;

		this.con = con;
		this.table = table;
		this.policy_name = policy_name;

		try {
			// jbInit reads s_level_name, s_desp and s_level into the text fields, so those fields
			// must be assigned above before this call.
			jbInit();
		} catch (Exception e) {
			// A failure while building widgets is only printed, and the dialog is still sized and
			// shown.
			e.printStackTrace();
		}

		setSize(new Dimension(300, 220));
		Dimension d = parent.getSize();
		// Puts the dialog's top-left corner at the parent's horizontal middle and upper third; for
		// a parent at (100, 50) sized 800 by 600 the dialog opens at (500, 250).
		setLocation((int) (parent.getX() + d.getWidth() / 2), (int) (parent.getY() + d.getHeight() / 3));
		setVisible(true);
	}

	TitledBorder titledBorder1;

	TitledBorder titledBorder2;

	JPanel jPanel1 = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel2 = new JPanel();

	FlowLayout flowLayout1 = new FlowLayout();

	Border border1;

	JPanel jPanel3 = new JPanel();

	JLabel jLabel1 = new JLabel();

	Border border2;

	BorderLayout borderLayout2 = new BorderLayout();

	TitledBorder titledBorder3;

	BorderLayout borderLayout3 = new BorderLayout();

	JPanel jPanel4 = new JPanel();

	GridLayout gridLayout1 = new GridLayout();

	JLabel jLabel2 = new JLabel();

	JLabel jLabel3 = new JLabel();

	JLabel jLabel4 = new JLabel();

	JPanel jPanel5 = new JPanel();

	GridLayout gridLayout2 = new GridLayout();

	JTextField level_name = new JTextField();

	JTextField desp = new JTextField();

	JTextField level = new JTextField();

	Border border3;

	TitledBorder titledBorder4;

	JButton jb_sure = new JButton();

	JButton jb_cancel = new JButton();

	JButton jb_reset = new JButton();

	Border border4;

	TitledBorder titledBorder5;

	/**
	 * Builds the borders and lays out three areas: a title on top, labels and fields in the
	 * middle, buttons at the bottom. It also wires the three button handlers, and it must run
	 * before the constructor makes the dialog visible.
	 */
	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		border1 = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.white);
		border2 = BorderFactory.createLineBorder(Color.lightGray, 2);
		titledBorder3 = new TitledBorder(BorderFactory.createLineBorder(new java.awt.Color(
				153, 153, 153), 2), UniverLanguage.getString("Dialog_Update_Level.illustrate"));
		border3 = BorderFactory.createEtchedBorder(Color.white, new java.awt.Color(
				170, 170, 170));
		titledBorder4 = new TitledBorder(border3, UniverLanguage.getString("Dialog_Update_Level.edit"));
		border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
		titledBorder5 = new TitledBorder(border4, UniverLanguage.getString("Dialog_Update_Level.illustrate"));
		getContentPane().setLayout(borderLayout1);
		getContentPane().setBackground(new java.awt.Color(153, 153, 149));
		// Closing the window disposes it, as the buttons do.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jPanel1.setLayout(borderLayout3);
		jPanel2.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setHgap(5);
		jPanel1.setBackground(new java.awt.Color(244, 244, 244));
		jPanel1.setBorder(titledBorder4);
		jPanel1.setDebugGraphicsOptions(0);
		jPanel1.setDoubleBuffered(true);
		jPanel2.setBackground(new java.awt.Color(244, 244, 244));
		jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
		jLabel1.setBorder(null);
		jLabel1.setMaximumSize(new Dimension(100, 22));
		jLabel1.setMinimumSize(new Dimension(100, 22));
		jLabel1.setPreferredSize(new Dimension(100, 22));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText(UniverLanguage.getString("Dialog_Update_Level.modifyRank"));
		jPanel3.setBackground(new java.awt.Color(244, 244, 244));
		jPanel3.setBorder(titledBorder5);
		jPanel3.setDebugGraphicsOptions(0);
		jPanel3.setLayout(borderLayout2);
		borderLayout2.setHgap(20);
		borderLayout2.setVgap(20);
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(0);
		jPanel4.setLayout(gridLayout1);
		jLabel2.setMaximumSize(new Dimension(40, 30));
		jLabel2.setMinimumSize(new Dimension(40, 30));
		jLabel2.setPreferredSize(new Dimension(40, 30));
		jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel2.setText(UniverLanguage.getString("Dialog_Update_Level.rankName"));
		jLabel3.setForeground(Color.black);
		jLabel3.setMaximumSize(new Dimension(40, 30));
		jLabel3.setMinimumSize(new Dimension(40, 30));
		jLabel3.setPreferredSize(new Dimension(40, 30));
		jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel3.setText(UniverLanguage.getString("Dialog_Update_Level.rank"));
		jLabel4.setMaximumSize(new Dimension(40, 30));
		jLabel4.setMinimumSize(new Dimension(40, 30));
		jLabel4.setPreferredSize(new Dimension(40, 30));
		jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel4.setText(UniverLanguage.getString("Dialog_Update_Level.description"));
		gridLayout1.setColumns(1);
		gridLayout1.setHgap(0);
		// Three rows in one column, matched row by row with gridLayout2, so each label lines up
		// with its field.
		gridLayout1.setRows(3);
		jPanel5.setLayout(gridLayout2);
		gridLayout2.setColumns(1);
		gridLayout2.setRows(3);
		gridLayout2.setVgap(0);
		level_name.setFont(new java.awt.Font("Dialog", 0, 13));
		level_name.setText(this.s_level_name);
		level_name.setEnabled(false);
		level_name.setMinimumSize(new Dimension(100, 30));
		level_name.setPreferredSize(new Dimension(100, 30));
		desp.setFont(new java.awt.Font("Dialog", 0, 13));
		desp.setText(this.s_desp);
		desp.setMinimumSize(new Dimension(100, 30));
		desp.setPreferredSize(new Dimension(100, 30));
		level.setFont(new java.awt.Font("Dialog", 0, 13));
		level.setText(this.s_level);
		level.setEnabled(false);
		level.setMinimumSize(new Dimension(100, 30));
		level.setPreferredSize(new Dimension(100, 30));
		jPanel4.setBackground(new java.awt.Color(244, 244, 244));
		jPanel5.setBackground(new java.awt.Color(244, 244, 244));
		jb_cancel.setMaximumSize(new Dimension(70, 25));
		jb_cancel.setMinimumSize(new Dimension(70, 25));
		jb_cancel.setPreferredSize(new Dimension(70, 25));
		jb_cancel.setText(UniverLanguage.getString("Dialog_Update_Level.cancel"));
		jb_reset.setMaximumSize(new Dimension(70, 25));
		jb_reset.setMinimumSize(new Dimension(70, 25));
		jb_reset.setPreferredSize(new Dimension(70, 25));
		jb_reset.setToolTipText("");
		jb_reset.setText(UniverLanguage.getString("Dialog_Update_Level.restore"));
		jb_sure.setMaximumSize(new Dimension(70, 25));
		jb_sure.setMinimumSize(new Dimension(70, 25));
		jb_sure.setPreferredSize(new Dimension(70, 25));
		jb_sure.setText(UniverLanguage.getString("Dialog_Update_Level.ok"));
		jPanel2.add(jb_sure, null);
		jPanel2.add(jb_reset, null);
		jPanel2.add(jb_cancel, null);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		getContentPane().add(jPanel3, BorderLayout.NORTH);
		jPanel3.add(jLabel1, BorderLayout.CENTER);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel4, BorderLayout.WEST);
		// The label order here (name, description, level) must match the order the fields are
		// added to jPanel5 below.
		jPanel4.add(jLabel2, null);
		jPanel4.add(jLabel4, null);
		jPanel4.add(jLabel3, null);
		jPanel1.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(level_name, null);
		jPanel5.add(desp, null);
		jPanel5.add(level, null);
		jb_sure.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text is read once, so the database and the table get the same value; this
				// local hides the desp text field.
				String desp = (Dialog_Update_Level.this.desp.getText());
				PreparedStatement stmt = null;
				try {
					// Parameters are bound rather than concatenated, so quotes in the description
					// need no escaping.
					stmt = Dialog_Update_Level.this.con.prepareStatement("select Alter_Level(?, ?, ?)");
					stmt.setString(1, Dialog_Update_Level.this.policy_name);
					stmt.setString(2, Dialog_Update_Level.this.s_level_name);
					stmt.setString(3, desp);
					stmt.execute();
				} catch (SQLException e1) {
					// On a database error the message is shown and the dialog stays open, so the
					// user can correct the text and retry; the table is left unchanged.
					JOptionPane.showMessageDialog(Dialog_Update_Level.this, e1
							.getLocalizedMessage());
					return;
				} finally {
					if (stmt != null) {
						try {
							stmt.close();
						} catch (SQLException e2) {
							e2.printStackTrace();
						}
					}
				}
				// The database is already updated here; with no selected row the table cannot be
				// updated, so an error is shown and the dialog closes.
				int row = Dialog_Update_Level.this.table.getSelectedRow();
				if (row < 0) {
					JOptionPane
							.showMessageDialog(
									Dialog_Update_Level.this,
									UniverLanguage
											.getString("Dialog_Update_Level.systemProblem"),
									UniverLanguage.getString("Dialog_Update_Level.error"),
									JOptionPane.ERROR_MESSAGE);
					Dialog_Update_Level.this.dispose();
					return;
				}

				// The column is found by its localized header text and turned into a model index,
				// because setValueAt below writes to the model.
				int col = Dialog_Update_Level.this.table.getColumn(
						UniverLanguage.getString("Dialog_Update_Level.description")).getModelIndex();
				if (col < 0) {
					JOptionPane.showMessageDialog(Dialog_Update_Level.this,
							UniverLanguage.getString("Dialog_Update_Level.systemError"),
							UniverLanguage.getString("Dialog_Update_Level.error"),
							JOptionPane.ERROR_MESSAGE);
					Dialog_Update_Level.this.dispose();
					return;
				}

				// Shows the new description without reloading the table, then closes.
				Dialog_Update_Level.this.table.getModel().setValueAt(desp, row, col);
				Dialog_Update_Level.this.dispose();
			}
		});
		jb_reset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the description is restored; the other two fields are disabled and keep
				// their values.
				Dialog_Update_Level.this.desp.setText(Dialog_Update_Level.this.s_desp);
			}
		});
		jb_cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Drops the edit; nothing has been sent to the database at this point.
				Dialog_Update_Level.this.dispose();
			}
		});
	}
}
