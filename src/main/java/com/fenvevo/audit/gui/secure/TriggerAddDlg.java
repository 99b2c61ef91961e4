/*
 * Modal dialog that builds a new trigger from two choices, an alarm setting and a punishment, and
 * saves it through the node selected in the owning SecureMain window. The dialog then adds the new
 * trigger to that window's tree. The constructor lays out three etched panels: a message line, two
 * label-and-combo rows, and the OK/Cancel buttons. It routes Enter and Esc into actionPerformed.
 * OKButton_ActionPerformed reads the owner's onSelect, dbac, dmtnSelect and tree, and casts
 * onSelect to CliqueNode, so the owner needs such a node selected before the dialog is shown.
 */
package com.fenvevo.audit.gui.secure;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TriggerAddDlg extends JDialog implements ActionListener{
	/**
	 * Owner window; it supplies the database handle, the selected node and the tree that a
	 * successful OK updates.
	 */
	private SecureMain sm = null;
	
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	
	private JPanel jpUp = new JPanel();
	private JLabel jlUp = new JLabel();
	
	private JPanel jpMiddle = new JPanel();
	private JLabel jlAlarm = null;
	private JComboBox jcbAlarm = null;
	private JLabel jlPunish = null;
	private JComboBox jcbPunish = null;
	
	private JPanel jpDown = new JPanel();
	private JButton jbOK = new JButton(UniverLanguage.getString("TriggerAddDlg.jbOK"));
	private JButton jbCancel = new JButton(UniverLanguage.getString("TriggerAddDlg.jbCancel"));
	
	public TriggerAddDlg(SecureMain sm, String msg)
			throws HeadlessException {
		// Passing true makes the dialog modal, so input to sm is blocked until dispose is called.
		super(sm, true);
		this.sm = sm;
		try {
			this.setTitle(UniverLanguage.getString("TriggerAddDlg.title"));
			this.setSize(250, 175);
			this.setResizable(false);
			this.setLocationRelativeTo(null);
			
			hindInit();
			
			this.getContentPane().setLayout(new BorderLayout());
			
			this.getContentPane().add(jpUp, BorderLayout.NORTH);
			jpUp.setBorder(BorderFactory.createEtchedBorder());
			jpUp.add(jlUp);
			jlUp.setText(msg);
			jlUp.setFont(font);
			
			this.getContentPane().add(jpMiddle, BorderLayout.CENTER);
			jpMiddle.setBorder(BorderFactory.createEtchedBorder());
			// GridLayout ignores the BorderLayout constraints passed to add below, so the cells
			// fill row by row in add order: alarm label, alarm combo, punish label, punish combo.
			jpMiddle.setLayout(new GridLayout(2, 2, 0, 18));
			jlAlarm = new JLabel(UniverLanguage.getString("TriggerAddDlg.jlAlarm"));
			jpMiddle.add(jlAlarm, BorderLayout.WEST);
			jlAlarm.setFont(font);
			
			// The combo entries are the same localized strings that OKButton_ActionPerformed
			// compares against to derive numeric codes, so the keys used here and there must
			// match.
			String[] strArr = {UniverLanguage.getString("TriggerAddDlg.strAlarmOn")};
			jcbAlarm = new JComboBox(strArr);
			jpMiddle.add(jcbAlarm, BorderLayout.EAST);
			jcbAlarm.setFont(font);
			jcbAlarm.setSelectedIndex(0);
			jcbAlarm.setEditable(false);
			jcbAlarm.setPreferredSize(new Dimension(80, 20));
			jcbAlarm.setMinimumSize(new Dimension(80, 20));
			jcbAlarm.setMaximumSize(new Dimension(80, 20));
			
			jlPunish = new JLabel(UniverLanguage.getString("TriggerAddDlg.jlPunish"));
			jpMiddle.add(jlPunish, BorderLayout.WEST);
			jlPunish.setFont(font);
			
			strArr = new String[]{
					UniverLanguage.getString("TriggerAddDlg.systemkickoutUser"),
					UniverLanguage.getString("TriggerAddDlg.systemLockUser")};
			jcbPunish = new JComboBox(strArr);
			jpMiddle.add(jcbPunish, BorderLayout.EAST);
			jcbPunish.setFont(font);
			jcbPunish.setSelectedIndex(0);
			jcbPunish.setEditable(false);
			jcbPunish.setPreferredSize(new Dimension(80, 20));
			jcbPunish.setMinimumSize(new Dimension(80, 20));
			jcbPunish.setMaximumSize(new Dimension(80, 20));
			
			this.getContentPane().add(jpDown, BorderLayout.SOUTH);
			jpDown.setBorder(BorderFactory.createEtchedBorder());
			jpDown.setLayout(new FlowLayout());
			jpDown.add(jbOK);
			jbOK.setFont(font);
			// One Enter keystroke is bound to both buttons with WHEN_FOCUSED and sent to
			// actionPerformed, which tells the two apart by event source.
			KeyStroke key = KeyStroke.getKeyStroke(
					KeyEvent.VK_ENTER, 0);
			jbOK.registerKeyboardAction(this, key, JComponent.WHEN_FOCUSED);
			jbOK.setPreferredSize(new Dimension(80, 20));
			jbOK.setMinimumSize(new Dimension(80, 20));
			jbOK.setMaximumSize(new Dimension(80, 20));
			jbOK.addActionListener(new TriggerAddDlg_OKButton_ActionAdapter(this));
			jpDown.add(jbCancel);
			jbCancel.setFont(font);
			jbCancel.registerKeyboardAction(this, key, JComponent.WHEN_FOCUSED);
			jbCancel.setPreferredSize(new Dimension(80, 20));
			jbCancel.setMinimumSize(new Dimension(80, 20));
			jbCancel.setMaximumSize(new Dimension(80, 20));
			jbCancel.addActionListener(new TriggerAddDlg_CancelButton_ActionAdapter(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Enter on the focused OK or Cancel button presses it; Esc cancels.
	 */
	public void actionPerformed(ActionEvent e) {
		// Esc events come from the root pane, so every source other than jbOK, Esc included, falls
		// through to cancel.
		if (e.getSource() == jbOK) {
			OKButton_ActionPerformed(e);
		} else {
			CancelButton_ActionPerformed(e);
		}
	}
	
	private void hindInit() {
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Esc work wherever
		// focus sits inside the dialog.
		this.getRootPane().registerKeyboardAction(this, keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
	/**
	 * Maps the selected labels back to codes by string comparison. For example, alarm-on with the
	 * lock-user entry gives alarm 1 and punish 2. Text that matches nothing gives alarm 2 or
	 * punish 3.
	 */
	public void OKButton_ActionPerformed(ActionEvent e) {
		TriggerNode tn = new TriggerNode();
		String str = null;
		String str1 = null;
		str = (String)jcbAlarm.getSelectedItem();
		if (str.compareTo(UniverLanguage.getString("TriggerAddDlg.strAlarmOn")) == 0) {
			tn.alarm = 1;
		} else {
			tn.alarm = 2;
		}
		str1 = (String)jcbPunish.getSelectedItem();
		if (str1.compareTo(UniverLanguage.getString("TriggerAddDlg.systemkickoutUser")) == 0) {
			tn.punish = 1;
		} else if (str1.compareTo(UniverLanguage.getString("TriggerAddDlg.systemLockUser")) == 0) {
			tn.punish = 2;
		} else {
			tn.punish = 3;
		}
		// If the save fails, an error box is shown and this dialog stays open with the tree
		// untouched, so the user can retry or cancel.
		if (!((CliqueNode)sm.onSelect).addTriggerEvent(sm.dbac, tn)) {
			this.showErrDialog(UniverLanguage.getString("TriggerAddDlg.errorDialog"));
			return;
		}
		if (sm.dmtnSelect == null) {
			return;
		}
		// The new node wraps tn and is inserted at index 0, so it is listed first under the
		// selected node. insertNodeInto fires the model event that repaints the tree.
		DefaultMutableTreeNode dmtnChild = new DefaultMutableTreeNode(tn);
		((DefaultTreeModel)sm.tree.getModel()).insertNodeInto(dmtnChild,
				sm.dmtnSelect, 0);
		// The root-to-child path is required both to scroll the new node into view and to select
		// it.
		TreeNode[] tnArr = ((DefaultTreeModel)sm.tree.getModel()).getPathToRoot(dmtnChild);
		TreePath tp = new TreePath(tnArr);
		sm.tree.scrollPathToVisible(tp);
		sm.tree.setSelectionPath(tp);
		
		this.dispose();
	}
	
	public void CancelButton_ActionPerformed(ActionEvent e) {
		this.dispose();
	}
	
	private void showErrDialog(String message) {
		JOptionPane.showMessageDialog(this, message,
				UniverLanguage.getString("TriggerAddDlg.error"),
				JOptionPane.ERROR_MESSAGE);
	}

	private void showMsgDialog(String msg) {
		JOptionPane.showMessageDialog(this, msg,
				UniverLanguage.getString("TriggerAddDlg.successed"),
				JOptionPane.PLAIN_MESSAGE);
	}

}
