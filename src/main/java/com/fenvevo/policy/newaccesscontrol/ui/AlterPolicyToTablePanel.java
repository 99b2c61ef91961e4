/*
 * Shows and edits how one access-control policy applies to one database table, inside a Swing
 * panel. The constructor reads the policy, schema and table names and ids from a tree path and
 * builds the form. Then retrieve loads the table's row of sys_mac_policy_class, decoding its
 * option bits into checkboxes and its enabled flag into a pair of radio buttons. The form starts
 * locked: the modify button unlocks it, OK sends the chosen options and enabled state through two
 * database functions in one transaction, and cancel restores the values last loaded or saved. The
 * b-prefixed fields and enabled hold that snapshot, which retrieve and reset write and cancel
 * reads.
 */
package com.fenvevo.policy.newaccesscontrol.ui;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.SomeOnePolicyObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToSchemaObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToTableObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Holds a JDBC connection for its whole life and runs every query from the constructor or a button
 * listener; it never closes the connection itself.
 */
public class AlterPolicyToTablePanel extends JPanel {

	// bit flags of the macpoloption column
	private int Label_Default = 1;             
	/**
	 * Label_Default and Label_Update occupy bits 0 and 1 (values 1 and 2); initOptions decodes
	 * them into bLabel_Default and bLabel_Update.
	 */
	private int Label_Update  = 1 << 1;
	
	
	/**
	 * Control_Check is bit 2 (value 4), the bit shown by the row-control checkbox jRow_Check.
	 */
	private int Control_Check = 1 << 2;
	
    /**
     * Read through All are consecutive bits 4 to 9, values 16 to 512, each matching one checkbox
     * on the options tab.
     */
    private int Read_Check    = 1 << 4;          
    private int Write_Check   = 1 << 5;  
    private int Insert_Check  = 1 << 6;          
    private int Delete_Check  = 1 << 7;          
    private int Update_Check  = 1 << 8;          
    private int All_Check     = 1 << 9;          
    
    /**
     * No_Check is bit 10 (value 1024), shown by jNo_Check, the box that turns every protection
     * off.
     */
    private int No_Check      = 1 << 10;
	
	/**
	 * apple switches this connection's auto-commit off and back on, and the OK listener's error
	 * path also sets it back on.
	 */
	private Connection con = null;
	private JFrame parent = null;
	private JTree tree = null;
	/**
	 * Path of the selected table node; setTreePath derives the six fields below from it.
	 */
	private TreePath tp = null;

	/**
	 * The names go to the database functions in apple as text parameters; the ids are concatenated
	 * into the lookup query in retrieve.
	 */
	private String policy_name= null;
	private int policy_id;
	private String schema_name= null;
	private int schema_id;
	private String table_name= null;
	private int table_id;
	    
	public TreePath getTreePath() {
		return tp;
	}
    /**
     * Expects the table node at the end of the path, its schema node directly above it, and the
     * policy node four levels above the table. Each node's user object must be the matching
     * policy, schema or table type, or the cast throws ClassCastException. A path too short makes
     * getParentPath return null, and the call then throws NullPointerException. Changing the path
     * does not reload the form; retrieve must be called afterwards.
     */
    public void setTreePath(TreePath treepath) {
    	this.tp = treepath;
    	DefaultMutableTreeNode table_name_dn = (DefaultMutableTreeNode)treepath.getLastPathComponent();
    	DefaultMutableTreeNode schema_name_dn = (DefaultMutableTreeNode)treepath.getParentPath().getLastPathComponent();
    	DefaultMutableTreeNode policy_name_dn = (DefaultMutableTreeNode)treepath.getParentPath().getParentPath().getParentPath().getParentPath().getLastPathComponent();
    	this.policy_name = policy_name_dn.getUserObject().toString();
    	this.policy_id =((SomeOnePolicyObject) policy_name_dn.getUserObject()).getId();
    	this.schema_name = schema_name_dn.getUserObject().toString();
    	this.schema_id = ((ApplyToSchemaObject) schema_name_dn.getUserObject()).getId();
    	this.table_name = table_name_dn.getUserObject().toString();
    	this.table_id = ((ApplyToTableObject) table_name_dn.getUserObject()).getId();
    }
    
    /**
     * Order matters: setTreePath supplies the ids that retrieve needs, and jbInit creates the
     * checkboxes that retrieve fills. A failure in jbInit is only reported in a dialog, while a
     * SQLException from retrieve propagates to the caller.
     */
    public AlterPolicyToTablePanel(JFrame parent,JTree tree,TreePath tp,Connection con) throws SQLException {
        super();
		this.parent = parent;
		this.tree = tree;
		this.con = con;
		this.setTreePath(tp);
		try {
			jbInit();
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(parent,exception.getLocalizedMessage(),UniverLanguage.getString("AlterTableApple.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
		}
		this.retrieve();
    }

    int id;

    // 基本属性的控件开始
    JCheckBox jLabel_Default;
    /**
     * jRow_Check mirrors the Control_Check bit; getChecks does not read it, so it is not part of
     * the text sent to alter_table_policy.
     */
    JCheckBox jRow_Check;
    JCheckBox jRead_Check;
    JCheckBox jWrite_Check;
    JCheckBox jInsert_Check;
    JCheckBox jDelete_Check;
    JCheckBox jAll_Check;
    JCheckBox jNo_Check;
    JCheckBox jUpdate_Check;
    
    /**
     * Snapshot of the option bits, as last decoded by initOptions or saved by reset; the cancel
     * listener copies these back into the checkboxes.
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
    // 基本属性的控件结束
    
    boolean enabled;
    
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jb_cancel = new JButton();
    JButton jb_sure = new JButton();
    JButton jb_update = new JButton(UniverLanguage.getString("AlterTableApple.modify"));
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    Border border1;
    TitledBorder titledBorder1;
    JPanel editor = new JPanel();
    Border border2;
    TitledBorder titledBorder2;
    BorderLayout borderLayout6 = new BorderLayout();
    Border border3;
    TitledBorder titledBorder3;
    /**
     * Holds the open and stop radio buttons in a grid of one column and two rows.
     */
    JPanel applecation = new JPanel();
    Border border4;
    TitledBorder titledBorder4;
    /**
     * Grouping makes the two radio buttons mutually exclusive, so apple reads only
     * jRadioButton1.isSelected to decide whether to enable the policy.
     */
    ButtonGroup buttonGroup1 = new ButtonGroup();
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    BorderLayout borderLayout8 = new BorderLayout();
    BorderLayout borderLayout9 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    BorderLayout borderLayout10 = new BorderLayout();
    JCheckBox jCheckBox1 = new JCheckBox();
    JPanel jPanel11 = new JPanel();
    JLabel jLabel1 = new JLabel();
    /**
     * Shows the quoted schema and table name; retrieve disables it, so it is display only.
     */
    JTextField jTextField1 = new JTextField();
    FlowLayout flowLayout2 = new FlowLayout();

    
    /**
     * Builds the basic-attributes tab, the options tab and the button bar. It wires the checkboxes
     * so their combinations stay consistent and attaches the OK, cancel and modify handlers.
     * Controls are created enabled here and are locked later by retrieve.
     */
    private void jbInit() throws Exception {
        this.setBorder(new TitledBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray), UniverLanguage.getString("AlterTableApple.setPolicyOnTable"))); //$NON-NLS-1$
        this.setBackground(new Color(244,244,244));
        jPanel1.setBackground(new Color(244,244,244));
        jPanel2.setBackground(new Color(244,244,244));
        jPanel3.setBackground(new Color(244,244,244));
        // The option checkboxes are created here rather than at declaration. Each gets absolute
        // bounds because the panel they go into uses a null layout.
        jRow_Check = new JCheckBox();
        jRow_Check.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jRow_Check.setBorder(null);
        jRow_Check.setFocusPainted(false);
        jRow_Check.setText(UniverLanguage.getString("AppleTable.apply_rowcontrol"));
        jRow_Check.setBounds(new Rectangle(10, 10, 150, 24));
        jRead_Check = new JCheckBox();
        jRead_Check.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jRead_Check.setBorder(null);
        jRead_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectData"));
        jRead_Check.setFocusPainted(false);
        jRead_Check.setText(UniverLanguage.getString("AlterTableApple.openReadingProtection")); //$NON-NLS-1$
        jRead_Check.setBounds(new Rectangle(10, 40, 152, 24));
        jWrite_Check = new JCheckBox();
        jWrite_Check.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jWrite_Check.setBorder(null);
        jWrite_Check.setFocusPainted(false);
        jWrite_Check.setText(UniverLanguage.getString("AlterTableApple.openWritingProtection")); //$NON-NLS-1$
        jWrite_Check.setBounds(new Rectangle(10, 70, 146, 24));
        jInsert_Check = new JCheckBox();
        jInsert_Check.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jInsert_Check.setBorder(null);
        jInsert_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectInsertingOperation")); //$NON-NLS-1$
        jInsert_Check.setFocusPainted(false);
        jInsert_Check.setText(UniverLanguage.getString("AlterTableApple.openInsertingPolicy")); //$NON-NLS-1$
        jInsert_Check.setBounds(new Rectangle(15, 100, 149, 21));
        jDelete_Check = new JCheckBox();
        jDelete_Check.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jDelete_Check.setBorder(null);
        jDelete_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.deleteProtect")); //$NON-NLS-1$
        jDelete_Check.setFocusPainted(false);
        jDelete_Check.setText(UniverLanguage.getString("AlterTableApple.openDeletePolicy")); //$NON-NLS-1$
        jDelete_Check.setBounds(new Rectangle(15, 130, 152, 24));
        jUpdate_Check = new JCheckBox();
        jUpdate_Check.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jUpdate_Check.setBorder(null);
        jUpdate_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.updateUnderProtecting")); //$NON-NLS-1$
        jUpdate_Check.setFocusPainted(false);
        jUpdate_Check.setText(UniverLanguage.getString("AlterTableApple.openUpdatePolicyProtect")); //$NON-NLS-1$
        jUpdate_Check.setBounds(new Rectangle(15, 160, 135, 24));
        jAll_Check = new JCheckBox();
        jAll_Check.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jAll_Check.setBorder(null);
        jAll_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.allThePolicyActivate")); //$NON-NLS-1$
        jAll_Check.setFocusPainted(false);
        jAll_Check.setText(UniverLanguage.getString("AlterTableApple.openAllTheProtection")); //$NON-NLS-1$
        jAll_Check.setBounds(new Rectangle(10, 190, 169, 24));
        jNo_Check = new JCheckBox();
        jNo_Check.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jNo_Check.setBorder(null);
        jNo_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.allThePolicys")); //$NON-NLS-1$
        jNo_Check.setFocusPainted(false);
        jNo_Check.setText(UniverLanguage.getString("AlterTableApple.closingAllTheProtections")); //$NON-NLS-1$
        jNo_Check.setBounds(new Rectangle(10, 220, 161, 24));
        border1 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder1 = new TitledBorder(border1, UniverLanguage.getString("AlterTableApple.illustrate")); //$NON-NLS-1$
        border2 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder2 = new TitledBorder(border2, UniverLanguage.getString("AlterTableApple.edit")); //$NON-NLS-1$
        border3 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(), UniverLanguage.getString("AlterTableApple.chooseSchema")); //$NON-NLS-1$
        border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 2);
        titledBorder4 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlShadow, 1), ""); //$NON-NLS-1$
        this.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jPanel2.setLayout(borderLayout3);
        jPanel3.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jb_cancel.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jb_cancel.setText(UniverLanguage.getString("AlterTableApple.cancel")); //$NON-NLS-1$
        jb_sure.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jb_sure.setMaximumSize(new Dimension(60, 25));
        jb_sure.setMinimumSize(new Dimension(60, 25));
        jb_sure.setVerifyInputWhenFocusTarget(true);
        jb_sure.setText(UniverLanguage.getString("AlterTableApple.ok")); //$NON-NLS-1$
        jPanel4.setLayout(borderLayout4);
        editor.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        editor.setBorder(null);
        editor.setLayout(borderLayout6);
        applecation.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        applecation.setBorder(titledBorder4);
        applecation.setDebugGraphicsOptions(0);
        applecation.setMinimumSize(new Dimension(101, 150));
        applecation.setPreferredSize(new Dimension(101, 150));
        applecation.setRequestFocusEnabled(true);
        applecation.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        jRadioButton1.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jRadioButton1.setBorderPainted(false);
        jRadioButton1.setSelected(false);
        jRadioButton1.setText(UniverLanguage.getString("AlterTableApple.openApp")); //$NON-NLS-1$
        jPanel6.setDebugGraphicsOptions(0);
        jPanel6.setLayout(borderLayout8);
        jPanel5.setLayout(borderLayout9);
        jRadioButton2.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        // The stop radio starts selected, the same state clear sets before a row is loaded.
        jRadioButton2.setSelected(true);
        jRadioButton2.setText(UniverLanguage.getString("AlterTableApple.stopApp")); //$NON-NLS-1$
        jPanel7.setLayout(borderLayout5);
        jPanel9.setDebugGraphicsOptions(0);
        jPanel9.setLayout(borderLayout7);
        jLabel2.setText("　　　"); //$NON-NLS-1$
        jPanel10.setLayout(borderLayout10);
        jCheckBox1.setVisible(false);
        jCheckBox1.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jCheckBox1.setText(UniverLanguage.getString("AlterTableApple.hidePolicyColumnName")); //$NON-NLS-1$
        jPanel11.setLayout(flowLayout2);
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jLabel1.setText(UniverLanguage.getString("AlterTableApple.tableName")); //$NON-NLS-1$
        jTextField1.setFont(new Font("Dialog", Font.PLAIN, 13)); //$NON-NLS-1$
        jTextField1.setPreferredSize(new Dimension(200, 22));
        flowLayout2.setAlignment(FlowLayout.LEFT);
        jPanel7.setMinimumSize(new Dimension(103, 120));
        jPanel7.setOpaque(true);
        jPanel7.setPreferredSize(new Dimension(254, 120));
        jPanel7.setRequestFocusEnabled(true);
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(jPanel4, UniverLanguage.getString("AlterTableApple.basicAttributes")); //$NON-NLS-1$
        jPanel1.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jb_sure, null);
        jPanel3.add(jb_cancel, null);
        jPanel3.add(jb_update, null);
        jPanel4.add(editor, BorderLayout.NORTH);
        editor.add(applecation, BorderLayout.CENTER);
        applecation.add(jPanel6, null);
        applecation.add(jPanel5, null);
        jPanel6.add(jRadioButton1, BorderLayout.CENTER);
        jPanel5.add(jRadioButton2, BorderLayout.CENTER);
        editor.add(jPanel7, BorderLayout.NORTH);
        // This jPanel8 is the field; the panel declared below with the same name is a separate
        // local panel that holds the option checkboxes.
        jPanel7.add(jPanel8, BorderLayout.NORTH);
        jPanel8.add(jLabel2, null);
        jPanel7.add(jPanel9, BorderLayout.CENTER);
        jPanel7.add(jPanel10, BorderLayout.SOUTH);
        jPanel10.add(jCheckBox1, BorderLayout.WEST);
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
        
        // This local panel has a null layout, so each checkbox keeps the bounds set above; it
        // shadows the field of the same name for the rest of this method.
        JPanel jPanel8 = new JPanel();
        jPanel8.setLayout(null);
        jPanel8.setFont(new Font("Dialog", Font.PLAIN, 13));
        jPanel8.add(jRow_Check, null);
        
        // These are ActionListeners, so they run only on user clicks, not on the setSelected calls
        // in retrieve, cancel or clear; stored combinations are therefore shown without cascading.
        // Checking any single option clears No, and unchecking it clears All.
        jRow_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if ( ((JCheckBox)e.getSource()).isSelected()) {
            		jNo_Check.setSelected(false);
            	} else {
            		jAll_Check.setSelected(false);
            	}
            }
        });
        
        jPanel8.add(jRead_Check, null);
        jRead_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if ( ((JCheckBox)e.getSource()).isSelected()) {
            		jNo_Check.setSelected(false);
            	} else {
            		jAll_Check.setSelected(false);
            	}
            }
        });
        jPanel8.add(jWrite_Check, null);
        // Write covers insert, delete and update: checking it checks all three, and getChecks then
        // sends WRITE_CONTROL in place of the three.
        jWrite_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if ( ((JCheckBox)e.getSource()).isSelected()) {
            		jInsert_Check.setSelected(true);
            		jDelete_Check.setSelected(true);
            		jUpdate_Check.setSelected(true);
            		jNo_Check.setSelected(false);
            	} else {
            		jAll_Check.setSelected(false);
            	}
            }
        });
        jPanel8.add(jInsert_Check, null);
        // Unchecking insert, delete or update also unchecks Write, since Write is only shown with
        // all three on.
        jInsert_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if ( ((JCheckBox)e.getSource()).isSelected()) {
            		jNo_Check.setSelected(false);
            	} else {
            		jWrite_Check.setSelected(false);
            		jAll_Check.setSelected(false);
            	}
            }
        });
        jPanel8.add(jDelete_Check, null);
        jDelete_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if ( ((JCheckBox)e.getSource()).isSelected()) {
            		jNo_Check.setSelected(false);
            	} else {
            		jWrite_Check.setSelected(false);
            		jAll_Check.setSelected(false);
            	}
            }
        });
        jPanel8.add(jUpdate_Check, null);
        jUpdate_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if ( ((JCheckBox)e.getSource()).isSelected()) {
            		jNo_Check.setSelected(false);
            	} else {
            		jWrite_Check.setSelected(false);
            		jAll_Check.setSelected(false);
            	}
            }
        });
        jPanel8.add(jAll_Check, null);
        // Checking All turns on every option, row control included, and clears No; unchecking All
        // changes no other box.
        jAll_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if ( ((JCheckBox)e.getSource()).isSelected()) {
            		jRow_Check.setSelected(true);
            		jRead_Check.setSelected(true);
            		jWrite_Check.setSelected(true);
            		jInsert_Check.setSelected(true);
            		jDelete_Check.setSelected(true);
            		jUpdate_Check.setSelected(true);
            		jNo_Check.setSelected(false);
            	}
            }
        });
        jPanel8.add(jNo_Check, null);
        // Checking No clears every other box; unchecking it leaves them all off.
        jNo_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if ( ((JCheckBox)e.getSource()).isSelected()) {
            		jRow_Check.setSelected(false);
            		jRead_Check.setSelected(false);
            		jWrite_Check.setSelected(false);
            		jInsert_Check.setSelected(false);
            		jDelete_Check.setSelected(false);
            		jUpdate_Check.setSelected(false);
            		jAll_Check.setSelected(false);
            	}
            }
        });
        // The options get their own tab, beside the basic attributes.
        jTabbedPane1.add(jPanel8, UniverLanguage.getString("AlterTableApple.PolicyOption"));
        jPanel9.add(jPanel11, BorderLayout.CENTER);
        jPanel11.add(jLabel1, null);
        jPanel11.add(jTextField1, null);
        
        // On failure the handler shows the error, issues a rollback on a fresh statement and turns
        // auto-commit back on; any error during that cleanup is ignored. The form then stays in
        // edit mode so the user can retry or cancel. On success the current UI becomes the new
        // snapshot and the form is locked again.
        jb_sure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					apple();
				} catch (SQLException e1) {
					JOptionPane.showMessageDialog(AlterPolicyToTablePanel.this,e1.toString());
					try {
						Statement st = con.createStatement();
						st.execute("ROLLBACK");
						con.setAutoCommit(true);
						if(st != null) {
							st.close();
						}
					} catch (SQLException ex) {	}
					return;
				}
				// reset runs only after the commit succeeded, so a later cancel returns to the
				// values just saved, not to those from before the edit.
				reset();
				unlock(false);
				jb_sure.setEnabled(false);
				jb_cancel.setEnabled(false);
				jb_update.setEnabled(true);
				JOptionPane.showMessageDialog(parent, 
						UniverLanguage.getString("AlterTableApple.modifySuccessfully"));
			}
    	});
        
        // Restores the checkboxes and radios from the snapshot without touching the database, then
        // locks the form and switches back to the modify button.
        jb_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jRow_Check.setSelected(bControl_Check);
				jRead_Check.setSelected(bRead_Check);
				jWrite_Check.setSelected(bWrite_Check);
				jInsert_Check.setSelected(bInsert_Check);
				jDelete_Check.setSelected(bDelete_Check);
				jUpdate_Check.setSelected(bUpdate_Check);
				jAll_Check.setSelected(bAll_Check);
				jNo_Check.setSelected(bNo_Check);
				if(enabled) {
					jRadioButton1.setSelected(true);
					jRadioButton2.setSelected(false);
				} else {
					jRadioButton1.setSelected(false);
					jRadioButton2.setSelected(true);
				}
				unlock(false);
				jRadioButton1.setEnabled(false);
				jRadioButton2.setEnabled(false);
				jb_sure.setEnabled(false);
				jb_cancel.setEnabled(false);
				jb_update.setEnabled(true);
			}
    	});
        
        // Enters edit mode: unlocks the options and radios and swaps the buttons, so OK and cancel
        // become usable and modify does not.
        jb_update.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				unlock(true);
				jRadioButton1.setEnabled(true);
				jRadioButton2.setEnabled(true);
				jb_sure.setEnabled(true);
				jb_cancel.setEnabled(true);
				jb_update.setEnabled(false);
			}
    	});
    }
    
    /**
     * Enables or disables all eight option checkboxes and both radio buttons together; callers
     * handle the name field and the three buttons separately.
     */
    private void unlock(boolean flag) {
    	jRow_Check.setEnabled(flag);
    	jRead_Check.setEnabled(flag);
    	jWrite_Check.setEnabled(flag);
    	jInsert_Check.setEnabled(flag);
    	jDelete_Check.setEnabled(flag);
    	jUpdate_Check.setEnabled(flag);
    	jNo_Check.setEnabled(flag);
    	jAll_Check.setEnabled(flag);
    	jRadioButton1.setEnabled(flag);
    	jRadioButton2.setEnabled(flag);
    }
    
    /**
     * Calls alter_table_policy with the options shown, then enable_table_policy with the enable
     * radio's state, in one transaction. Auto-commit is turned off first, so the commit below
     * covers both calls. If a call fails, the statement is closed, auto-commit stays off, and the
     * caller issues the rollback.
     */
    private void apple() throws SQLException {
    	con.setAutoCommit(false);
    	PreparedStatement alter = con.prepareStatement(" select alter_table_policy(?,?,?,?) ");
    	alter.setString(1, policy_name);
    	alter.setString(2, schema_name);
    	alter.setString(3, table_name);
    	// getChecks turns the checkbox states into a comma-separated option list.
    	alter.setString(4, getChecks());
    	try {
    		alter.execute();
    	} finally {
    		alter.close();
    	}
    	PreparedStatement st = con.prepareStatement(" select enable_table_policy(?,?,?,?) ");
    	ResultSet rs = null;
    	st.setString(1, policy_name);
    	st.setString(2, schema_name);
    	st.setString(3, table_name);
    	// True when the open radio is selected, false when stop is.
    	st.setBoolean(4, jRadioButton1.isSelected());
    	try {
    		st.execute(); 
    		con.commit();
    	} finally {
    		st.close();
    	}
    	// Reached only when both calls and the commit succeed.
    	con.setAutoCommit(true);
    }
    
    /**
     * All takes priority over No, and both take priority over the individual boxes. Otherwise each
     * selected option is appended with a leading comma, which substring(1) strips, and Write
     * replaces Insert, Delete and Update. For example, Read, Insert and Update build
     * ",READ_CONTROL,INSERT_CONTROL,UPDATE_CONTROL", returned as
     * "READ_CONTROL,INSERT_CONTROL,UPDATE_CONTROL". Read with Write gives
     * "READ_CONTROL,WRITE_CONTROL". With nothing selected the result is "NO_CONTROL".
     */
    private String getChecks() {
    	if (jAll_Check.isSelected()) return "ALL_CONTROL";
    	if (jNo_Check.isSelected()) return "NO_CONTROL";
    	String checks = "";
    	if (jRead_Check.isSelected()) {
    		checks += ",READ_CONTROL";
    	}
    	if (jWrite_Check.isSelected()) {
    		checks += ",WRITE_CONTROL";
    	} else {
    		if (jInsert_Check.isSelected()) {
    			checks += ",INSERT_CONTROL";
    		}
    		if (jDelete_Check.isSelected()) {
    			checks += ",DELETE_CONTROL";
    		}
    		if (jUpdate_Check.isSelected()) {
    			checks += ",UPDATE_CONTROL";
    		}
    	}
    	if (checks.length() != 0) {
    		checks = checks.substring(1);
    	} else {
    		checks = "NO_CONTROL";
    	}
    	return checks;
    }
    
    /**
     * Clears the form and reads the option bits, enabled flag and applied value for this policy,
     * schema and table. It decodes them into the checkboxes and radios, records enabled for
     * cancel, and locks the form. The query text is built by concatenating the three integer ids.
     */
    public void retrieve() throws SQLException {
    	clear();
    	// Both parts are wrapped in double quotes; schema sales and table orders show as
    	// "sales"."orders".
    	jTextField1.setText("\"" + schema_name + "\".\"" + table_name + "\"");
		Statement st = con.createStatement();
		try {
    	ResultSet rs = st.executeQuery(" select macpoloption , macpolenabled ,macpolapplied from sys_mac_policy_class where macpolid = "+policy_id
    			+ " and macnamespaceid = " + schema_id + " and macclassid = " + table_id);
    	// With no matching row the method returns right after clear, leaving every box unchecked
    	// and the controls' enabled states as they were; finally still closes the statement.
    	if (!rs.next()) return;
    	int options = rs.getInt(1);
    	boolean enabled = rs.getBoolean(2);
    	// macpolapplied is read as an int, and any nonzero value counts as applied.
    	boolean applied = rs.getInt(3) == 0 ? false : true;
    	if (applied) {
    		jRow_Check.setSelected(true);
    	} else {
    		jRow_Check.setSelected(false);
    	}
    	// resolve also sets jRow_Check, from the Control_Check bit, after the lines above.
    	resolve(options);
    	// The local enabled shadows the field, so the field is set explicitly here for cancel to
    	// restore.
    	if(enabled) {
    		this.enabled = true;
    		jRadioButton1.setSelected(true);
    		jRadioButton2.setSelected(false);
    	} else {
    		this.enabled = false;
    		jRadioButton1.setSelected(false);
    		jRadioButton2.setSelected(true);
    	}
    	jTextField1.setEnabled(false);
    	jRadioButton1.setEnabled(false);
    	jRadioButton2.setEnabled(false);
    	jb_cancel.setEnabled(false);
    	jb_sure.setEnabled(false);
    	jb_update.setEnabled(true);
    	unlock(false);
		} finally {
			st.close();
		}
    }
    
    /**
     * Decodes the snapshot first, then pushes it into the checkboxes.
     */
    private void resolve(int options) {
    	initOptions(options);
    	setOptionsDate();
    }
    
    /**
     * Each flag is true when its bit is set. For example, options 52 (4 + 16 + 32) set
     * bControl_Check, bRead_Check and bWrite_Check and leave the rest false. The bits are not
     * checked against each other, so All and No can both come out true.
     */
    private void initOptions(int options) {
    	bLabel_Default = (Label_Default & options) != 0;
    	bLabel_Update  = (Label_Update & options) != 0;
    	bControl_Check = (Control_Check & options) != 0;
        bRead_Check    = (Read_Check & options) != 0;
        bWrite_Check   = (Write_Check & options) != 0;
        bInsert_Check  = (Insert_Check & options) != 0;
        bDelete_Check  = (Delete_Check & options) != 0;
        bUpdate_Check  = (Update_Check & options) != 0;
        bAll_Check     = (All_Check  & options) != 0;
        bNo_Check      = (No_Check & options) != 0;
    }
    
    /**
     * Copies the snapshot into the checkboxes as stored, without applying the click rules of the
     * listeners.
     */
    private void setOptionsDate() {
    	jRow_Check.setSelected(bControl_Check);
    	jRead_Check.setSelected(bRead_Check);
        jWrite_Check.setSelected(bWrite_Check);
        jInsert_Check.setSelected(bInsert_Check);
        jDelete_Check.setSelected(bDelete_Check);
        jUpdate_Check.setSelected(bUpdate_Check);
        jNo_Check.setSelected(bNo_Check);
        jAll_Check.setSelected(bAll_Check);
    }
    
    /**
     * Empties the name field, selects stop and unchecks every option; the snapshot fields are left
     * untouched.
     */
    private void clear() {
    	jTextField1.setText("");
    	jRadioButton1.setSelected(false);
    	jRadioButton2.setSelected(true);
    	jRow_Check.setSelected(false);
        jRead_Check.setSelected(false);
        jWrite_Check.setSelected(false);
        jInsert_Check.setSelected(false);
        jDelete_Check.setSelected(false);
        jAll_Check.setSelected(false);
        jNo_Check.setSelected(false);
        jUpdate_Check.setSelected(false);
    }
    
    /**
     * Records the current UI as the snapshot that cancel restores; the two label flags are not on
     * the form and keep their decoded values.
     */
    private void reset() {
    	bControl_Check = jRow_Check.isSelected();
    	bRead_Check    = jRead_Check.isSelected();
    	bWrite_Check   = jWrite_Check.isSelected();
    	bInsert_Check  = jInsert_Check.isSelected(); 
    	bDelete_Check  = jDelete_Check.isSelected(); 
    	bUpdate_Check  = jUpdate_Check.isSelected(); 
    	bNo_Check      = jNo_Check.isSelected();
    	bAll_Check     = jAll_Check.isSelected();
    	enabled  	   = jRadioButton1.isSelected();
    }
}
