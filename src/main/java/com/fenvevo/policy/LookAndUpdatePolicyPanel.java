/*
 * Shows one security policy, read by name from info_schem.sys_mac_policy, and lets the user view,
 * change and switch on or off its options from a tabbed Swing panel. initDate loads the row,
 * initOptions decodes its option bitmask into the b* fields, setOptionsDate copies those fields
 * into the checkboxes, and unlock(false) makes them read-only. The Modify button unlocks the
 * checkboxes. OK sends getChecks() to Alter_Policy and then saves the checkbox state back into the
 * b* fields with reset. Cancel restores the checkboxes from the b* fields. The fourth button calls
 * enable_policy and flips its own caption.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

/**
 * The b* fields hold the last loaded or saved option state, while the checkboxes hold the state
 * being edited; the two are synced only through setOptionsDate (fields to boxes) and reset (boxes
 * to fields).
 */
class LookAndUpdatePolicyPanel extends PolicyWorkPanel {
	/**
	 * Bit masks tested against the integer MACPOLOPTION column in initOptions, one per checkbox; a
	 * set bit means the matching option is on.
	 */
	private int Label_Default = 0X00000001;
	private int Label_Update = 0X00000002;
	private int Control_Check = 0X00000004;
	private int Read_Check = 0X00000010;
	private int Write_Check = 0X00000020;
	private int Insert_Check = 0X00000040;
	private int Delete_Check = 0X00000080;
	private int Update_Check = 0X00000100;
	private int All_Check = 0X00000200;
	private int No_Check = 0X00000400;
	String policy_name = null;
	String col_name = null;
	JCheckBox jLabel_Default;
	JCheckBox jControl_Check;
	JCheckBox jRead_Check;
	JCheckBox jWrite_Check;
	JCheckBox jInsert_Check;
	JCheckBox jDelete_Check;
	JCheckBox jLabel_Update;
	JCheckBox jAll_Check;
	JCheckBox jNo_Check;
	JCheckBox jUpdate_Check;
	/**
	 * Saved option state, filled by initOptions from the database and by reset after a successful
	 * save, and read back by setOptionsDate when the user cancels an edit.
	 */
	boolean bLabel_Default;
	boolean bControl_Check;
	boolean bRead_Check;
	boolean bWrite_Check;
	boolean bInsert_Check;
	boolean bDelete_Check;
	boolean bLabel_Update;
	boolean bAll_Check;
	boolean bNo_Check;
	boolean bUpdate_Check;
	boolean policy_enable;
    JButton jb_sure = new JButton(UniverLanguage.getString("LookAndUpdatePolicyPanel.ok"));
	JButton jb_cancel = new JButton(UniverLanguage.getString("LookAndUpdatePolicyPanel.cancel"));
	JButton jb_update = new JButton(UniverLanguage.getString("LookAndUpdatePolicyPanel.modify"));
	/**
	 * Caption is set by initDate from MACPOLENABLED and flipped by its own listener; the listener
	 * reads the caption to decide whether to enable or disable, so the text is the only record of
	 * the current state.
	 */
	JButton jb_enable = new JButton();
	
	/**
	 * Holds the option checkboxes with absolute positioning (null layout), so each box relies on
	 * its setBounds call.
	 */
	JPanel config = new JPanel();
	
	JTextField jtf_name = new JTextField();
	JTextField jtf_col = new JTextField();
	JLabel jl_name = new JLabel();
	JLabel jl_col = new JLabel();

	/**
	 * Builds the whole UI and loads the named policy at once, so the connection passed to the
	 * superclass must be usable during construction.
	 */
	public LookAndUpdatePolicyPanel(String policy_name, Connection connection, Object parent, JTree tree, TreePath treePath) {
		super(connection, parent, tree, treePath);

		this.policy_name = policy_name;
		init();
	}

   /**
    * Overrides the component name setter to switch the panel to another policy: it stores the new
    * name and reloads all fields and controls from the database through initDate.
    */
   @Override
   public void setName(String policy_name) {
	   this.policy_name=policy_name;
	   initDate();
   }
   /**
    * Creates and lays out every control, wires the checkbox cross-links and the four buttons, then
    * loads the policy data as its last step, after all controls exist.
    */
   private void init(){
		JLabel jl_name = new JLabel();
		jl_name.setFont(new Font("Dialog", Font.PLAIN, 13));
		jl_name.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.policyName"));
		jl_name.setBounds(52, 109, 57, 25);
		jtf_name.setFont(new Font("Dialog", Font.PLAIN, 13));
		jtf_name.setBounds(112, 109, 169, 25);
		jtf_name.setEnabled(false);
		jl_col.setFont(new java.awt.Font("Dialog", Font.PLAIN, 13));
		jl_col.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.columnName"));
		jl_col.setBounds(52, 140, 57, 25);
		jtf_col.setFont(new java.awt.Font("Dialog", Font.PLAIN, 13));
		jtf_col.setBounds(112, 140, 169, 25);
		jtf_col.setEnabled(false);
		JPanel name = new JPanel();
		name.setLayout(null);
		name.setFont(new Font("Dialog", Font.PLAIN, 13));
		name.add(jl_name);
		name.add(jtf_name);
		name.add(jl_col);
		name.add(jtf_col);
		jWrite_Check = new JCheckBox();
		jWrite_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
		jWrite_Check.setBorder(null);
		jWrite_Check.setToolTipText(UniverLanguage.getString("LookAndUpdatePolicyPanel.principalOperateObjectUnderPolicyProtect")
				+ UniverLanguage.getString("LookAndUpdatePolicyPanel.controlUpdateValue"));
		jWrite_Check.setFocusPainted(false);
		jWrite_Check.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.openWritingProtection"));
		jWrite_Check.setBounds(new Rectangle(90, 137, 146, 24));
		jUpdate_Check = new JCheckBox();
		jUpdate_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
		jUpdate_Check.setBorder(null);
		jUpdate_Check.setToolTipText(UniverLanguage.getString("LookAndUpdatePolicyPanel.updateUnderPolicyProtect"));
		jUpdate_Check.setFocusPainted(false);
		jUpdate_Check.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.openModifyPolicyProtect"));
		jUpdate_Check.setBounds(new Rectangle(95, 215, 135, 24));
		jRead_Check = new JCheckBox();
		jRead_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
		jRead_Check.setBorder(null);
		jRead_Check.setToolTipText(UniverLanguage.getString("LookAndUpdatePolicyPanel.readingUnderPolicyProtect"));
		jRead_Check.setFocusPainted(false);
		jRead_Check.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.openReadingProtection"));
		jRead_Check.setBounds(new Rectangle(90, 111, 152, 24));
		jControl_Check = new JCheckBox();
		jControl_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
		jControl_Check.setBorder(null);
		jControl_Check.setToolTipText(UniverLanguage.getString("LookAndUpdatePolicyPanel.insertAndUpdateSecuritySymbol"));
		jControl_Check.setFocusPainted(false);
		jControl_Check.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.reservePermission"));
		jControl_Check.setBounds(new Rectangle(90, 85, 150, 24));
		jAll_Check = new JCheckBox();
		jAll_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
		jAll_Check.setBorder(null);
		jAll_Check.setToolTipText(UniverLanguage.getString("LookAndUpdatePolicyPanel.AllThePolicyActivate"));
		jAll_Check.setFocusPainted(false);
		jAll_Check.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.openAllTheProtection"));
		jAll_Check.setBounds(new Rectangle(90, 241, 169, 24));
		jDelete_Check = new JCheckBox();
		jDelete_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
		jDelete_Check.setBorder(null);
		jDelete_Check.setToolTipText(UniverLanguage.getString("LookAndUpdatePolicyPanel.deleteUnderPolicyProtection"));
		jDelete_Check.setFocusPainted(false);
		jDelete_Check.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.opendeletePolicyProtection"));
		jDelete_Check.setBounds(new Rectangle(95, 189, 152, 24));
		jLabel_Default = new JCheckBox();
		jLabel_Default.setFont(new Font("Dialog", Font.PLAIN, 13));
		jLabel_Default.setBorder(null);
		jLabel_Default.setToolTipText(UniverLanguage.getString("LookAndUpdatePolicyPanel.setCurrentSessionOnDefaultSymbol"));
		jLabel_Default.setFocusPainted(false);
		jLabel_Default.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.setDefaultLabel"));
		jLabel_Default.setBounds(new Rectangle(90, 33, 130, 24));
		jNo_Check = new JCheckBox();
		jNo_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
		jNo_Check.setBorder(null);
		jNo_Check.setToolTipText(UniverLanguage.getString("LookAndUpdatePolicyPanel.allThePolicyCanceled"));
		jNo_Check.setFocusPainted(false);
		jNo_Check.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.closeAllTheProtection"));
		jNo_Check.setBounds(new Rectangle(90, 267, 161, 24));
		jLabel_Update = new JCheckBox();
		jLabel_Update.setFont(new Font("Dialog", Font.PLAIN, 13));
		jLabel_Update.setBorder(null);
		jLabel_Update.setToolTipText(UniverLanguage.getString("LookAndUpdatePolicyPanel.modifyDataInAuthorization"));
		jLabel_Update.setFocusPainted(false);
		jLabel_Update.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.modifyLabelProtection"));
		jLabel_Update.setBounds(new Rectangle(90, 59, 141, 24));
		jInsert_Check = new JCheckBox();
		jInsert_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
		jInsert_Check.setBorder(null);
		jInsert_Check.setToolTipText(UniverLanguage.getString("LookAndUpdatePolicyPanel.insertUnderPolicyProtection"));
		jInsert_Check.setFocusPainted(false);
		jInsert_Check.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.openInsertPolicyProtection"));
		jInsert_Check.setBounds(new Rectangle(95, 163, 149, 24));
		// The label checkboxes are always created but added to this panel only in old policy mode;
		// hidden boxes can still be selected by loaded data and still feed getChecks.
		config.setLayout(null);
		config.setFont(new Font("Dialog", Font.PLAIN, 13));
		
		// 标签相关选项仅在旧策略模式下显示
		if(LoginConnection.getConfigInfo("OLD_POLICY").equalsIgnoreCase("true"))
		{
			// Runs only when the OLD_POLICY setting equals "true", ignoring case.
			config.add(jLabel_Default, null);
			// Selecting any single option clears "close all"; unselecting one clears "open all",
			// so neither summary box stays checked once the options no longer match it.
			jLabel_Default.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (((JCheckBox) e.getSource()).isSelected())
								jNo_Check.setSelected(false);
							else
								jAll_Check.setSelected(false);
						}
					});
			
			//修改标签关键字
			config.add(jLabel_Update, null);
			jLabel_Update.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (((JCheckBox) e.getSource()).isSelected())
								jNo_Check.setSelected(false);
							else
								jAll_Check.setSelected(false);
						}
					});
			
			config.add(jControl_Check, null);
			jControl_Check.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (((JCheckBox) e.getSource()).isSelected())
								jNo_Check.setSelected(false);
							else
								jAll_Check.setSelected(false);
						}
					});
		}
		// Calls to setSelected do not fire ActionListeners, so these cross-updates never chain
		// into one another; only a user click starts one.
		config.add(jRead_Check, null);
		jRead_Check.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (((JCheckBox) e.getSource()).isSelected())
							jNo_Check.setSelected(false);
						else
							jAll_Check.setSelected(false);
					}
				});
		config.add(jWrite_Check, null);
		// Write acts as a group: checking it checks Insert, Delete and Update, and unchecking it
		// clears all three along with "open all".
		jWrite_Check.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (((JCheckBox) e.getSource()).isSelected()) {
							jInsert_Check.setSelected(true);
							jDelete_Check.setSelected(true);
							jUpdate_Check.setSelected(true);
							jNo_Check.setSelected(false);
						} else {
							jInsert_Check.setSelected(false);
							jDelete_Check.setSelected(false);
							jUpdate_Check.setSelected(false);
							jAll_Check.setSelected(false);
						}
					}
				});
		config.add(jInsert_Check, null);
		// Unchecking any of Insert, Delete or Update also unchecks Write, because Write stands for
		// all three being on.
		jInsert_Check.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (((JCheckBox) e.getSource()).isSelected())
							jNo_Check.setSelected(false);
						else {
							jWrite_Check.setSelected(false);
							jAll_Check.setSelected(false);
						}
					}
				});
		config.add(jDelete_Check, null);
		jDelete_Check.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (((JCheckBox) e.getSource()).isSelected())
							jNo_Check.setSelected(false);
						else {
							jWrite_Check.setSelected(false);
							jAll_Check.setSelected(false);
						}
					}
				});
		config.add(jUpdate_Check, null);
		jUpdate_Check.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (((JCheckBox) e.getSource()).isSelected())
							jNo_Check.setSelected(false);
						else {
							jWrite_Check.setSelected(false);
							jAll_Check.setSelected(false);
						}
					}
				});
		config.add(jAll_Check, null);
		// Only the checked transition acts. Unchecking All leaves the individual options as they
		// are, and the label options are checked only when they are shown.
		jAll_Check.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (((JCheckBox) e.getSource()).isSelected()) {
							// Label options are turned on only when they are shown, matching the
							// condition used when they were added.
							if(LoginConnection.getConfigInfo("OLD_POLICY").equalsIgnoreCase("true")) {
								jLabel_Default.setSelected(true);
								jLabel_Update.setSelected(true);
								jControl_Check.setSelected(true);
							}
							jRead_Check.setSelected(true);
							jWrite_Check.setSelected(true);
							jInsert_Check.setSelected(true);
							jDelete_Check.setSelected(true);
							jUpdate_Check.setSelected(true);
							jNo_Check.setSelected(false);
						}
					}
				});
		config.add(jNo_Check, null);
		// Clears every option, including the label boxes even when they are hidden, so a later
		// save returns NO_CONTROL.
		jNo_Check.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (((JCheckBox) e.getSource()).isSelected()) {
							jLabel_Default.setSelected(false);
							jControl_Check.setSelected(false);
							jRead_Check.setSelected(false);
							jWrite_Check.setSelected(false);
							jInsert_Check.setSelected(false);
							jDelete_Check.setSelected(false);
							jUpdate_Check.setSelected(false);
							jLabel_Update.setSelected(false);
							jAll_Check.setSelected(false);
						}
					}
				});
		
		// The first tab shows the read-only policy name and column; the second holds the option
		// checkboxes.
		JTabbedPane jTabbedPane = new JTabbedPane();
		jTabbedPane.setTabPlacement(JTabbedPane.TOP);
		jTabbedPane.setBackground(Color.white);
		jTabbedPane.setFont(new Font("Dialog", Font.PLAIN, 13));
		jTabbedPane.setRequestFocusEnabled(true);
		jTabbedPane.add(name ,UniverLanguage.getString("LookAndUpdatePolicyPanel.name"));
		jTabbedPane.add(config,UniverLanguage.getString("LookAndUpdatePolicyPanel.deploy"));

		
		// The four buttons form a small state machine: in view mode only Modify and the enable
		// toggle are active, and in edit mode only OK and Cancel are active.
		JPanel sure_cancel_apply_enable = new JPanel();
		sure_cancel_apply_enable.setLayout(new FlowLayout(FlowLayout.RIGHT));
		sure_cancel_apply_enable.add(jb_sure);
		// Saves the edited options. The statement is closed in finally, and any SQLException skips
		// reset and the button changes, so on failure the panel stays in edit mode and the saved
		// b* state is kept.
		jb_sure.addActionListener( new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Connection _thisConnection = getConnection();
						String check = getChecks();
						try {
							// Alter_Policy receives the policy name and the comma-separated option
							// string built by getChecks.
							PreparedStatement st = _thisConnection.prepareStatement("select Alter_Policy( ? , ? )");
							try {
							st.setString(1, policy_name);
							st.setString(2, check);
							 
							st.execute();

							// 如果Alter_Policy成功则按钮的状态变化，如果不成功显示SQLEXception,ok和update未成功的按钮状态不改变
							} finally {
								st.close();
							}
							// Runs only after execute succeeds, making the checkbox state the new
							// saved state before the panel returns to view mode.
							reset();
							unlock(false);
							jb_sure.setEnabled(false);
							jb_cancel.setEnabled(false);
							jb_update.setEnabled(true);
							jb_enable.setEnabled(true);
							JOptionPane.showMessageDialog((Component) parent(), UniverLanguage.getString("LookAndUpdatePolicyPanel.modifyPolicySuccessfully"), UniverLanguage.getString("LookAndUpdatePolicyPanel.oscarPolicyAnalyst"), JOptionPane.INFORMATION_MESSAGE);

						} catch (SQLException ee) {
							JOptionPane.showMessageDialog((Component) parent(), ee.getLocalizedMessage(), UniverLanguage.getString("LookAndUpdatePolicyPanel.oscarPolicyAnalyst"), JOptionPane.WARNING_MESSAGE);
						}
					}
				});
		
		sure_cancel_apply_enable.add(jb_cancel);
		// Discards edits by restoring the checkboxes from the b* fields, with no database call.
		jb_cancel.addActionListener( new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setOptionsDate();
						unlock(false);
						jb_sure.setEnabled(false);
						jb_cancel.setEnabled(false);
						jb_update.setEnabled(true);
						jb_enable.setEnabled(true);
					}
				});
		sure_cancel_apply_enable.add(jb_update);
		// Enters edit mode; nothing is written until OK is pressed.
		jb_update.addActionListener( new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						unlock(true);
						jb_sure.setEnabled(true);
						jb_cancel.setEnabled(true);
						jb_update.setEnabled(false);
						jb_enable.setEnabled(false);
					}
				});
		sure_cancel_apply_enable.add(jb_enable);
		// Switches the policy on or off. The caption is changed only after enable_policy succeeds,
		// so on error the button still shows the old state.
		jb_enable.addActionListener( new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// Compares the caption with the localized "apply" text: if it matches, the
						// policy is off and true is sent to enable it; any other caption,
						// including one left unset by initDate, sends false.
						boolean tmp=((JButton)evt.getSource()).getText().equals(UniverLanguage.getString("LookAndUpdatePolicyPanel.app"));
						try {
							Connection _thisConnection = getConnection();
							PreparedStatement st = _thisConnection.prepareStatement(" select enable_policy( ? , ? ) ");
							try {
							st.setString(1, policy_name);
							st.setBoolean(2, tmp);
							st.execute();

							} finally {
								st.close();
							}
							// Example: the caption "apply" gives tmp true, enable_policy(name,
							// true) runs, and the caption becomes "stop"; the next click sends
							// false.
							if (tmp)
								((JButton)evt.getSource()).setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.stopApp"));
							else
								((JButton)evt.getSource()).setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.app"));

						} catch (SQLException e) {
							JOptionPane.showMessageDialog((Component) parent(), e.getLocalizedMessage(), UniverLanguage.getString("LookAndUpdatePolicyPanel.oscarPolicyAnalyst"), JOptionPane.WARNING_MESSAGE);
						}
					}
				});

		this.setBorder(new TitledBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray),UniverLanguage.getString("LookAndUpdatePolicyPanel.policySetting")));
		this.setBackground(new Color(242, 242, 242));
		this.setLayout(new BorderLayout());
		this.add(jTabbedPane, BorderLayout.CENTER);
		this.add(sure_cancel_apply_enable,BorderLayout.SOUTH);
	   
		// Must run after the buttons and checkboxes exist, because initDate sets their text,
		// selection and enabled state.
		initDate();
   }
   /**
    * Loads the policy row for policy_name and puts the panel into view mode; it is called from
    * init and again from setName.
    */
   private void initDate(){
		Connection _thisConnection=getConnection();
		// Without a connection it shows an error and returns, leaving all fields and controls as
		// they were.
		if(_thisConnection==null) {
			JOptionPane
			.showMessageDialog(
					(Component) parent(), 
					UniverLanguage.getString("LookAndUpdatePolicyPanel.noConnection"), 
					UniverLanguage.getString("LookAndUpdatePolicyPanel.oscarPolicyAnalyst"), 
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			ResultSet rs = null;
			// The policy name is bound as a parameter; only the first matching row is read.
			PreparedStatement st = _thisConnection.prepareStatement(" select MACPOLCOLNAME  ,"
					+ " MACPOLOPTION  , "
					+ " MACPOLENABLED " + " from  info_schem.sys_mac_policy "+" WHERE  MACPOLNAME = ?");
			try {
			st.setString(1, policy_name);
			rs = st.executeQuery();
			// If no row matches, only an information message is shown, and the name, column and
			// options keep their earlier values.
			if (rs.next()) {
				col_name=rs.getString("MACPOLCOLNAME");
				int option = rs.getInt("MACPOLOPTION");
				int enable = rs.getInt("MACPOLENABLED");
				
				// MACPOLENABLED is expected to be 0 (off) or 1 (on). Any other value is reported
				// with a warning that includes that value, the button caption is left unchanged,
				// and loading continues.
				if (enable == 0)
					jb_enable.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.app"));
				else if (enable == 1)
					jb_enable.setText(UniverLanguage.getString("LookAndUpdatePolicyPanel.stopApp"));
				else
					JOptionPane.showMessageDialog((Component) parent(),UniverLanguage.getString("LookAndUpdatePolicyPanel.bigError")+enable+")", UniverLanguage.getString("LookAndUpdatePolicyPanel.oscarPolicyAnalyst"), JOptionPane.WARNING_MESSAGE);
				
				// Decode first, then show: initOptions fills the b* fields and setOptionsDate
				// copies them into the checkboxes.
				initOptions(option);
				setOptionsDate();
				unlock(false);
				jtf_name.setText(policy_name);
				jtf_col.setText(col_name);
				jb_sure.setEnabled(false);
				jb_cancel.setEnabled(false);
				jb_update.setEnabled(true);
				jb_enable.setEnabled(true);

			} else {
				JOptionPane.showMessageDialog((Component) parent(),UniverLanguage.getString("LookAndUpdatePolicyPanel.clientAndServe"), UniverLanguage.getString("LookAndUpdatePolicyPanel.oscarPolicyAnalyst"), JOptionPane.INFORMATION_MESSAGE);
			}
			} finally {
				st.close();
			}

		} catch (SQLException e) {
			JOptionPane.showMessageDialog(
					(Component) parent(),
					e.getLocalizedMessage(), 
					UniverLanguage.getString("LookAndUpdatePolicyPanel.oscarPolicyAnalyst"), 
					JOptionPane.WARNING_MESSAGE);
		}
   }
   /**
    * Copies the saved b* state into the checkboxes; it is used after loading and on Cancel.
    */
   private void setOptionsDate(){
	   jLabel_Default.setSelected(bLabel_Default);
	   jLabel_Update.setSelected(bLabel_Update);
	   jControl_Check.setSelected(bControl_Check);
	   jRead_Check.setSelected(bRead_Check);
	   jWrite_Check.setSelected(bWrite_Check);
	   jInsert_Check.setSelected(bInsert_Check);
	   jDelete_Check.setSelected(bDelete_Check);
	   jUpdate_Check.setSelected(bUpdate_Check);
	   jNo_Check.setSelected(bNo_Check);
	   jAll_Check.setSelected(bAll_Check);
   }
   
   /**
    * Enables or disables every option checkbox together; false means view mode and true means edit
    * mode.
    */
   private void unlock(boolean b){
	   jLabel_Default.setEnabled(b);
	   jLabel_Update.setEnabled(b);
	   jControl_Check.setEnabled(b);
	   jRead_Check.setEnabled(b);
	   jWrite_Check.setEnabled(b);
	   jInsert_Check.setEnabled(b);
	   jDelete_Check.setEnabled(b);
	   jUpdate_Check.setEnabled(b);
	   jNo_Check.setEnabled(b);
	   jAll_Check.setEnabled(b);
   }
   
   
   /**
    * Each flag is true when its mask bit is set in option. Example: option 0x31 sets Label_Default
    * (0x01), Read_Check (0x10) and Write_Check (0x20), and every other flag is false.
    */
   private void initOptions(int option){
	      bLabel_Default=(Label_Default&option)!=0;
	      bLabel_Update=(Label_Update&option)!=0;
	      bControl_Check=(Control_Check&option)!=0;
	      bRead_Check=(Read_Check&option)!=0;
	      bWrite_Check=(Write_Check&option)!=0;
	      bInsert_Check=(Insert_Check&option)!=0;
	      bDelete_Check=(Delete_Check&option)!=0;
	      bUpdate_Check=(Update_Check&option)!=0;
	      bAll_Check=(All_Check&option)!=0;
	      bNo_Check=(No_Check&option)!=0;

   }
/**
 * Reports whether any protection is selected: "close all" wins and gives false, then "open all" or
 * Write gives true, otherwise any other single option gives true.
 */
private boolean isSelected(){
    if (jNo_Check.isSelected())
				return false;
			else if (jAll_Check.isSelected() || jWrite_Check.isSelected())
				return true;
			else {
				// Uses the non-short-circuit | so every checkbox is read; starting from false, the
				// result is true if any box is selected.
				return false | jLabel_Default.isSelected()
						| jLabel_Update.isSelected()
						| jControl_Check.isSelected() | jRead_Check.isSelected()
						| jInsert_Check.isSelected()| jDelete_Check.isSelected() | jUpdate_Check.isSelected();
			}
}
/**
 * Copies the current checkbox state into the b* fields so a later Cancel restores what was just
 * saved.
 */
private void reset(){
    bLabel_Default=jLabel_Default.isSelected();
    bLabel_Update=jLabel_Update.isSelected();
    bControl_Check=jControl_Check.isSelected();
    bRead_Check=jRead_Check.isSelected();
    bWrite_Check=jWrite_Check.isSelected();
    bInsert_Check=jInsert_Check.isSelected();
    bDelete_Check=jDelete_Check.isSelected();
    bUpdate_Check=jUpdate_Check.isSelected();
    bNo_Check=jNo_Check.isSelected();
    bAll_Check=jAll_Check.isSelected();

}
   /**
    * Builds the option string sent to Alter_Policy, with "open all" and "close all" taking
    * priority over the single options.
    */
   private String getChecks(){
	   // "Open all" is checked before "close all", so if both were selected the result would be
	   // ALL_CONTROL.
	   if(jAll_Check.isSelected()) return "ALL_CONTROL";
	   if(jNo_Check.isSelected()) return "NO_CONTROL";
	   // Each selected option appends a leading comma plus its keyword, and the first comma is
	   // removed at the end.
	   String ret="";
	   if(jLabel_Default.isSelected()) ret+=",LABEL_DEFAULT";
	   if(jLabel_Update.isSelected()) ret+=",LABEL_UPDATE";
	   if(jControl_Check.isSelected()) ret+=",CHECK_CONTROL";
	   if(jRead_Check.isSelected()) ret+=",READ_CONTROL";
	   // When Write is selected it stands for Insert, Delete and Update, so those three keywords
	   // are left out even if their boxes are checked.
	   if(jWrite_Check.isSelected()) ret+=",WRITE_CONTROL";
	   else{
           if(jInsert_Check.isSelected()) ret+=",INSERT_CONTROL";
           if(jDelete_Check.isSelected()) ret+=",DELETE_CONTROL";
           if(jUpdate_Check.isSelected()) ret+=",UPDATE_CONTROL";
	   }
       // Example: with Label Update, Insert and Delete selected, ret is
       // ",LABEL_UPDATE,INSERT_CONTROL,DELETE_CONTROL", and substring(1) gives
       // "LABEL_UPDATE,INSERT_CONTROL,DELETE_CONTROL"; with nothing selected the result is
       // NO_CONTROL.
       if (ret.length()!=0)
       ret=ret.substring(1);
       else
       ret="NO_CONTROL";
	   return ret;
   }
}
