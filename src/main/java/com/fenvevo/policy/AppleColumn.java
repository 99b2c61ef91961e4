/*
 * Shows a modal dialog that assigns a level from a security policy to one table column, then
 * records that column in the caller's policy tree. The constructor builds the widgets in jbInit,
 * and retrieve then fills the level table for the policy named two nodes above the given tree
 * path. The OK button runs apple, which rejects a column already controlled under the policy,
 * calls set_column_level with the selected level and commits. On success the handler adds schema,
 * table and column nodes beneath the path's last node, creating any that are missing. A failure in
 * apple is shown and rolled back.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Modal dialog whose constructor does not return until the dialog is disposed by OK or Cancel.
 */
class AppleColumn  extends JDialog{

  private Connection con = null;
  private JFrame  parent = null;
  private JTree tree     = null;
  private TreePath  tp   = null;
  private String policy_name = null;
  
  /**
   * Identity of the column being assigned. apple and the OK handler read these, but no method of
   * this class assigns them, so they must be filled on this instance before OK is pressed.
   */
  int id;
  String schema_name;
  int schema_id;
  String table_name;
  int table_id;
  String column_name;
  int column_id;

  /**
   * Level number taken from the selected table row in apple; the new column node is built with it
   * afterwards.
   */
  int level = 0;  
  /**
   * Control-option checkboxes kept consistent with each other by the listeners set up in jbInit
   * and turned into an option string by getChecks.
   */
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
  JPanel applecation = new JPanel();
  Border border4;
  TitledBorder titledBorder4;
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
  JTextField jTextField1 = new JTextField();
  FlowLayout flowLayout2 = new FlowLayout();
  
  JPanel jpaneltab = new JPanel();
  JTable table = new JTable(null);
  
  /**
   * Prefix of the level query, built in jbInit; it ends with "macpolname = " so retrieve only has
   * to append the quoted policy name and ordering.
   */
  String sql = new String("");

  /**
   * Any exception from building the widgets or loading the levels is reported in a message box,
   * and the dialog is still sized and shown.
   */
  public AppleColumn(JFrame parent,JTree tree,TreePath tp,Connection con,String policy_name) {
    super(parent);
    this.parent = parent;
    this.tree   = tree;
    this.tp     = tp;
    this.con    = con;
    this.policy_name = policy_name;

    try {
      jbInit();
      retrieve();
    }
    catch(Exception e) {
      JOptionPane.showMessageDialog(parent,e.getLocalizedMessage(),UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
    }

    setSize(new Dimension(350,450));
    // Puts the dialog's left edge at the parent's horizontal centre and its top one fifth of the
    // way down; for a parent at x=100 with width 800, the dialog's x is 500.
    setLocation(parent.getX()+parent.getWidth()/2,parent.getY()+parent.getHeight()/5);
    // Modality is set before setVisible, so the setVisible call blocks the constructor until
    // dispose.
    setModal(true);
    setVisible(true);
  }

  /**
   * Builds the layout and wires every listener; the OK handler depends on the table and text field
   * created here.
   */
  private void jbInit() throws Exception {

    jPanel1.setBackground(new Color(244, 244, 244));
    jPanel2.setBackground(new Color(244, 244, 244));
    jPanel3.setBackground(new Color(244, 244, 244));
    
    
    jLabel_Default=new JCheckBox();
    jLabel_Default.setFont(new Font("Dialog", 0, 13));
    jLabel_Default.setBorder(null);
    jLabel_Default.setToolTipText(UniverLanguage.getString("AppleTable.currentSession"));
    jLabel_Default.setFocusPainted(false);
    jLabel_Default.setText(UniverLanguage.getString("AppleTable.setDefaultLabel"));
    jLabel_Default.setBounds(new Rectangle(20, 30, 130, 24));

    jLabel_Update=new JCheckBox();
    jLabel_Update.setFont(new Font("Dialog", 0, 13));
    jLabel_Update.setBorder(null);
    jLabel_Update.setToolTipText(UniverLanguage.getString("AppleTable.authorizationRange"));
    jLabel_Update.setFocusPainted(false);
    jLabel_Update.setText(UniverLanguage.getString("AppleTable.protectOfmodifing"));
    jLabel_Update.setBounds(new Rectangle(20, 55, 141, 24));

    jControl_Check=new JCheckBox();
    jControl_Check.setFont(new Font("Dialog", 0, 13));
    jControl_Check.setBorder(null);
    jControl_Check.setToolTipText(UniverLanguage.getString("AppleTable.havaAccessPermissionAfterUpdateAndInsert"));
    jControl_Check.setFocusPainted(false);
    jControl_Check.setText(UniverLanguage.getString("AppleTable.reservePermission"));
    jControl_Check.setBounds(new Rectangle(20, 80, 150, 24));

    jRead_Check=new JCheckBox();
    jRead_Check.setFont(new Font("Dialog", 0, 13));
    jRead_Check.setBorder(null);
    jRead_Check.setToolTipText(UniverLanguage.getString("AppleTable.principalAccessObjectUnderPolicy"));
    jRead_Check.setFocusPainted(false);
    jRead_Check.setText(UniverLanguage.getString("AppleTable.openReadingProtection"));
    jRead_Check.setBounds(new Rectangle(20, 105, 152, 24));

    jWrite_Check=new JCheckBox();
    jWrite_Check.setFont(new Font("Dialog", 0, 13));
    jWrite_Check.setBorder(null);
    jWrite_Check.setToolTipText(UniverLanguage.getString("AppleTable.operationUnderPolicy")+UniverLanguage.getString("AppleTable.controlValueAndSecuritySymbol"));
    jWrite_Check.setFocusPainted(false);
    jWrite_Check.setText(UniverLanguage.getString("AppleTable.openWritingProtection"));
    jWrite_Check.setBounds(new Rectangle(20, 130, 146, 24));

    jInsert_Check=new JCheckBox();
    jInsert_Check.setFont(new Font("Dialog", 0, 13));
    jInsert_Check.setBorder(null);
    jInsert_Check.setToolTipText(UniverLanguage.getString("AppleTable.insertUnderProtection"));
    jInsert_Check.setFocusPainted(false);
    jInsert_Check.setText(UniverLanguage.getString("AppleTable.openInsertPolicyProtection"));
    jInsert_Check.setBounds(new Rectangle(25, 155, 149, 21));

    jDelete_Check=new JCheckBox();
    jDelete_Check.setFont(new Font("Dialog", 0, 13));
    jDelete_Check.setBorder(null);
    jDelete_Check.setToolTipText(UniverLanguage.getString("AppleTable.deleteUnderPolicyProtection"));
    jDelete_Check.setFocusPainted(false);
    jDelete_Check.setText(UniverLanguage.getString("AppleTable.openDeletingPolicyProtection"));
    jDelete_Check.setBounds(new Rectangle(25, 180, 152, 24));

    jUpdate_Check=new JCheckBox();
    jUpdate_Check.setFont(new Font("Dialog", 0, 13));
    jUpdate_Check.setBorder(null);
    jUpdate_Check.setToolTipText(UniverLanguage.getString("AppleTable.modifyUnderPolicyProtection"));
    jUpdate_Check.setFocusPainted(false);
    jUpdate_Check.setText(UniverLanguage.getString("AppleTable.openModifyPolicyProtection"));
    jUpdate_Check.setBounds(new Rectangle(25, 205, 135, 24));

    jAll_Check=new JCheckBox();
    jAll_Check.setFont(new Font("Dialog", 0, 13));
    jAll_Check.setBorder(null);
    jAll_Check.setToolTipText(UniverLanguage.getString("AppleTable.allThePolicyActivate"));
    jAll_Check.setFocusPainted(false);
    jAll_Check.setText(UniverLanguage.getString("AppleTable.openAllTheProtection"));
    jAll_Check.setBounds(new Rectangle(20, 230, 169, 24));

    jNo_Check=new JCheckBox();
    jNo_Check.setFont(new Font("Dialog", 0, 13));
    jNo_Check.setBorder(null);
    jNo_Check.setToolTipText(UniverLanguage.getString("AppleTable.AllThePolicyCanceled"));
    jNo_Check.setFocusPainted(false);
    jNo_Check.setText(UniverLanguage.getString("AppleTable.closeAllTheProtection"));
    jNo_Check.setBounds(new Rectangle(20, 255, 161, 24));

    border1 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
    titledBorder1 = new TitledBorder(border1,UniverLanguage.getString("AppleTable.illustrate"));

    border2 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
    titledBorder2 = new TitledBorder(border2,UniverLanguage.getString("AppleTable.edit"));

    border3 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
    titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(),UniverLanguage.getString("AppleTable.chooseSchema"));
    border4 = BorderFactory.createLineBorder(SystemColor.controlShadow,2);
    titledBorder4 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlShadow,1),"");


    getContentPane().setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel2.setLayout(borderLayout3);
    jPanel3.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    jb_cancel.setFont(new Font("Dialog", 0, 13));
    jb_cancel.setText(UniverLanguage.getString("AppleTable.cancel"));
    jb_sure.setFont(new Font("Dialog", 0, 13));
    jb_sure.setMaximumSize(new Dimension(60, 25));
    jb_sure.setMinimumSize(new Dimension(60, 25));
    jb_sure.setVerifyInputWhenFocusTarget(true);
    jb_sure.setText(UniverLanguage.getString("AppleTable.ok"));
    jPanel4.setLayout(borderLayout4);
    editor.setFont(new Font("Dialog", 0, 13));
    editor.setBorder(null);
    editor.setLayout(borderLayout6);
    applecation.setFont(new Font("Dialog", 0, 13));
    applecation.setBorder(titledBorder4);
    applecation.setDebugGraphicsOptions(0);
    applecation.setMinimumSize(new Dimension(101, 150));
    applecation.setPreferredSize(new Dimension(101, 150));
    applecation.setRequestFocusEnabled(true);
    applecation.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    gridLayout1.setRows(2);
    jRadioButton1.setFont(new Font("Dialog", 0, 13));
    jRadioButton1.setBorderPainted(false);
    jRadioButton1.setSelected(false);
    jRadioButton1.setText(UniverLanguage.getString("AppleTable.openApp"));
    jPanel6.setDebugGraphicsOptions(0);
    jPanel6.setLayout(borderLayout8);
    jPanel5.setLayout(borderLayout9);
    jRadioButton2.setFont(new Font("Dialog", 0, 13));
    jRadioButton2.setSelected(true);
    jRadioButton2.setText(UniverLanguage.getString("AppleTable.stopApp"));
    jPanel7.setLayout(borderLayout5);
    jPanel9.setDebugGraphicsOptions(0);
    jPanel9.setLayout(borderLayout7);
    jLabel2.setText("\u3000\u3000\u3000");
    jPanel10.setLayout(borderLayout10);
    jCheckBox1.setVisible(false);
    jCheckBox1.setFont(new Font("Dialog", 0, 13));
    jCheckBox1.setText(UniverLanguage.getString("AppleTable.hidePolicyColumnName"));
    jPanel11.setLayout(flowLayout2);
    jLabel1.setFont(new Font("Dialog", 0, 13));
    jLabel1.setText(UniverLanguage.getString("AppleColumn.columnName"));
    
    jTextField1.setFont(new Font("Dialog", 0, 13));
    jTextField1.setPreferredSize(new Dimension(250, 22));
    flowLayout2.setAlignment(FlowLayout.LEFT);
    jPanel7.setMinimumSize(new Dimension(103, 120));
    jPanel7.setOpaque(true);
    jPanel7.setPreferredSize(new Dimension(254, 120));
    jPanel7.setRequestFocusEnabled(true);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel4,UniverLanguage.getString("AppleTable.basicAttribute"));
    jPanel1.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(jb_sure, null);
    jPanel3.add(jb_cancel, null);
    jPanel4.add(editor, BorderLayout.NORTH);
    
    applecation.add(jPanel6, null);
    applecation.add(jPanel5, null);
    jPanel6.add(jRadioButton1, BorderLayout.CENTER);
    jPanel5.add(jRadioButton2, BorderLayout.CENTER);
    editor.add(jPanel7, BorderLayout.NORTH);
    jPanel7.add(jPanel8, BorderLayout.NORTH);
    jPanel8.add(jLabel2, null);
    jPanel7.add(jPanel9, BorderLayout.CENTER);
    jPanel7.add(jPanel10, BorderLayout.SOUTH);
    jPanel10.add(jCheckBox1, BorderLayout.WEST);
    
    // Grouping makes the two radio buttons mutually exclusive; the second one starts selected.
    buttonGroup1.add(jRadioButton1);
    buttonGroup1.add(jRadioButton2);
    
    
    
    JPanel panel=new JPanel();
    panel.setLayout(null);
    panel.setFont(new Font("Dialog", 0, 13));
    
    panel.add(jLabel_Default,null);
    // The same pattern repeats for the simple options: checking one clears "close all", since at
    // least one control is now on, and unchecking one clears "open all", since not every control
    // is on any more.
    jLabel_Default.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox temp=(JCheckBox)e.getSource();
        if (temp.isSelected())
        {
            jNo_Check.setSelected(false);
        }
        else
        {
            jAll_Check.setSelected(false);
        }
    }
    });
    
    panel.add(jLabel_Update,null);
    
    jLabel_Update.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox temp=(JCheckBox)e.getSource();
        if (temp.isSelected())
        {
            jNo_Check.setSelected(false);
        }
        else
        {
            jAll_Check.setSelected(false);
        }
    }
    });
    
    panel.add(jControl_Check,null);
    
    jControl_Check.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox temp=(JCheckBox)e.getSource();
        if (temp.isSelected())
        {
            jNo_Check.setSelected(false);
        }
        else
        {
            jAll_Check.setSelected(false);
        }
    }
    });
    panel.add(jRead_Check,null);
    jRead_Check.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox temp=(JCheckBox)e.getSource();
        if (temp.isSelected())
        {
            jNo_Check.setSelected(false);
        }
        else
        {
            jAll_Check.setSelected(false);
        }
    }
    });
    
    panel.add(jWrite_Check,null);
    // Write implies insert, delete and update, so checking it checks those three as well.
    jWrite_Check.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox temp=(JCheckBox)e.getSource();
        if (temp.isSelected())
        {
            jInsert_Check.setSelected(true);
            jDelete_Check.setSelected(true);
            jUpdate_Check.setSelected(true);
            jNo_Check.setSelected(false);
        }
        else
        {
            jAll_Check.setSelected(false);
        }
    }
    });
    
    panel.add(jInsert_Check,null);
    // Unchecking insert, delete or update also unchecks write, because write stands for all three
    // together.
    jInsert_Check.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox temp=(JCheckBox)e.getSource();
        if (temp.isSelected())
        {
            jNo_Check.setSelected(false);
        }
        else
        {
            jWrite_Check.setSelected(false);
            jAll_Check.setSelected(false);
        }
    }
    });
    
    panel.add(jDelete_Check,null);
    jDelete_Check.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox temp=(JCheckBox)e.getSource();
        if (temp.isSelected())
        {
            jNo_Check.setSelected(false);
        }
        else
        {
            jWrite_Check.setSelected(false);
            jAll_Check.setSelected(false);
        }
    }
    });
    
    panel.add(jUpdate_Check,null);
    jUpdate_Check.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox temp=(JCheckBox)e.getSource();
        if (temp.isSelected())
        {
            jNo_Check.setSelected(false);
        }
        else
        {
            jWrite_Check.setSelected(false);
            jAll_Check.setSelected(false);
        }
    }
    });
    
    panel.add(jAll_Check,null);
    // Checking "open all" checks all eight individual options and clears "close all"; unchecking
    // it leaves the other boxes as they are.
    jAll_Check.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox temp=(JCheckBox)e.getSource();
        if (temp.isSelected())
        {
            jLabel_Default.setSelected(true);
            jLabel_Update.setSelected(true);
            jControl_Check.setSelected(true);
            jRead_Check.setSelected(true);
            jWrite_Check.setSelected(true);
            jInsert_Check.setSelected(true);
            jDelete_Check.setSelected(true);
            jUpdate_Check.setSelected(true);
            jNo_Check.setSelected(false);
        }         
    }
    });
    panel.add(jNo_Check,null);
    
    // Checking "close all" clears the eight individual options and "open all"; unchecking it
    // changes nothing else.
    jNo_Check.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox temp=(JCheckBox)e.getSource();
        if (temp.isSelected())
        {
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
    
    
    jTextField1.addMouseListener(new MouseAdapter(){
    	public void mouseClicked(MouseEvent I){
       
       // A double click opens PolicyColumnTree with this dialog passed twice. Any exception it
       // throws is shown in a message box, and the dialog stays as it is.
       if (I.getClickCount()==2){
       	try{
       		 PolicyColumnTree tt= new PolicyColumnTree(con,AppleColumn.this,AppleColumn.this);
       	    
       		}catch(Exception e){
       			JOptionPane.showMessageDialog(AppleColumn.this,e.getLocalizedMessage(),UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
       		}
       	}
       }
    });
    
    
    // The select list comes from two localized strings, joined with the level and policy tables on
    // the policy id.
    sql = new StringBuilder()
    			.append(UniverLanguage.getString("LevelPolicyPanel.arankName"))
    			.append(UniverLanguage.getString("LevelPolicyPanel.srank"))
    			.append(" from info_schem.sys_mac_level ,info_schem.sys_mac_policy  " )
      			.append(" where info_schem.sys_mac_policy.macpolid = info_schem.sys_mac_level.macpolid  and macpolname = " )
		  		.toString();
    
    
    
    jpaneltab.setLayout(new BorderLayout());
    // Only one row can be selected, so apple reads exactly one level from the row it finds
    // selected.
    table.setColumnSelectionAllowed(false);
    table.getTableHeader().setReorderingAllowed(false);
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JScrollPane jsp = new JScrollPane(table);
    jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    
    jpaneltab.add(jsp , BorderLayout.CENTER);
    
    jTabbedPane1.add(jpaneltab,UniverLanguage.getString("LevelPolicyPanel.rank"));
    
    jPanel9.add(jPanel11, BorderLayout.CENTER);
    jPanel11.add(jLabel1, null);
    jPanel11.add(jTextField1, null);
  
    // Runs the database step first and touches the tree only if it succeeds, so the tree never
    // shows a column whose level was not stored.
    jb_sure.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent I){
    		try{apple();}
    		catch(SQLException s){
    			JOptionPane.showMessageDialog(AppleColumn.this,s.getMessage());
    			
    			// Errors while rolling back are swallowed so that the original message stays the
    			// one the user sees.
    			try{Statement ss=con.createStatement();
        			ss.execute("ROLLBACK");
        			con.setAutoCommit(true);
        			if (ss!=null)ss.close();
        			}
        			catch(SQLException i){}
        			
    			return;}
    		// The node at the dialog's tree path is the parent under which schema nodes are
    		// searched for and created.
    		DefaultMutableTreeNode father = (DefaultMutableTreeNode)tp.getLastPathComponent();
    		int inumfather = father.getChildCount();	
    		int isometabtable  = 0;
    		int i;
    		int j = 0;
    		DefaultMutableTreeNode myknotschema = null;
    		DefaultMutableTreeNode myknotschema_tab = null;
    		DefaultMutableTreeNode myknot = null;
    		 
    		// Nodes are matched by the text of their user object. If no schema matches, i ends
    		// equal to the child count; if the schema is found but no table matches, j ends equal
    		// to that schema's child count.
    		for (i=0;i<inumfather;i++){
    		 myknotschema = (DefaultMutableTreeNode)father.getChildAt(i);
    		
    		 if (myknotschema.getUserObject().toString().equals(schema_name)){
    		 	
    		 	isometabtable = myknotschema.getChildCount();
    		 	for (j=0;j<isometabtable;j++){
    		 		myknotschema_tab = (DefaultMutableTreeNode)myknotschema.getChildAt(j);
    		 		if (myknotschema_tab.getUserObject().toString().equals(table_name))break;
    		 	}
    		 	break;
    		 }
    		   		 
    		 
    		 }
    		 // When the schema was not found, j and isometabtable are both still 0, so the check
    		 // below also creates the table node under the new schema.
    		 if (i>=inumfather){
    		 	myknotschema     = new DefaultMutableTreeNode();
    		 	myknotschema.setUserObject(new Schema_ColumnsObject(schema_name,schema_id));
    		 	myknotschema.setAllowsChildren(true);
    		 	((DefaultTreeModel)tree.getModel()).insertNodeInto(myknotschema,father,father.getChildCount());
    		 }
    		 // Also covers a found schema that has no children: isometabtable is 0, so a fresh
    		 // table node is added.
    		 if (j>=isometabtable){
    		 	myknotschema_tab = new DefaultMutableTreeNode();
    		 	myknotschema_tab.setUserObject(new Schema_Columns_TableObject(table_name,table_id));
    		 	myknotschema_tab.setAllowsChildren(true);
    		 	((DefaultTreeModel)tree.getModel()).insertNodeInto(myknotschema_tab,myknotschema,myknotschema.getChildCount());
    		 }
    		 
    		 // The column is always appended as a new leaf, even when a node for it already
    		 // exists; insertNodeInto fires model events so the tree view updates.
    		 myknot = new DefaultMutableTreeNode();
    		 myknot.setUserObject(new SomeOneColumnObject(column_name,schema_name,table_name,column_name,level));
    		 myknot.setAllowsChildren(false);
    		 ((DefaultTreeModel)tree.getModel()).insertNodeInto(myknot,myknotschema_tab,myknotschema_tab.getChildCount());
    		 
    		dispose();
    	
    	}
    });
    
    // Closes without touching the database or the tree.
    jb_cancel.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent I){
    		dispose();
    	}
    });
  
  
  }

  // doubles single quotes so the value can be embedded in a SQL string literal
  private static String escape(String value){
  	// For example, a'b becomes a''b. A null value stays null, and concatenation then writes it
  	// into the SQL as the text null.
  	return value==null ? null : value.replace("'", "''");
  }

  /**
   * Stores the column's level in one transaction: check for duplicates, read the selected level,
   * call set_column_level, commit. Each rule violation is thrown as an SQLException so the OK
   * handler shows the message and rolls back.
   */
  private void apple() throws SQLException{
  	// Auto-commit is turned off before the validations, so a throw here still leaves the
  	// connection in manual mode for the handler to restore.
  	con.setAutoCommit(false);
  	// The column name field must not be empty, even though the SQL below uses the column_name
  	// field rather than this text.
  	if (jTextField1.getText()==null || jTextField1.getText().length()==0){
  		throw new SQLException(UniverLanguage.getString("AppleTable.chooseTableName"));
  	}
  	
  	
  	Statement st = con.createStatement();
  	ResultSet tt = null;
  	try{
  	
  	// Counts existing control rows for this table id, column number and policy name; the ids are
  	// numbers and are quoted as text literals.
  	tt = st.executeQuery("select count(*) from sys_mac_col_control c, info_schem.sys_mac_policy p where c.relid='"+table_id+"' and p.MACPOLNAME='"+escape(policy_name)+"' and c.polid=p.MACPOLID and c.attnum='"+column_id+"'");
	// If the query returns no row, the duplicate check is skipped.
	if (tt.next())
	if (tt.getInt(1)>0){
		throw new SQLException(UniverLanguage.getString("AppleColumn.samecolumnerror"));
		}
	
	// retrieve preselects the first row when levels exist, so -1 here means the level list is
	// empty or the selection was cleared.
	int row = table.getSelectedRow();
	if (row==-1){
		throw new SQLException(UniverLanguage.getString("AppleColumn.noLevelerror"));
	}
	// Column index 2 of the level model must hold an Integer; the same value's text is passed to
	// set_column_level below.
	level = ((Integer)table.getModel().getValueAt(row,2)).intValue();
	String sqlstr = null;
	// Arguments in order: schema, table, column, policy name and the level, the last one unquoted
	// as a number.
	sqlstr = "select set_column_level('"+escape(schema_name)+"','"+escape(table_name)+"','"+escape(column_name)+"','"+
		escape(policy_name)+"',"+table.getModel().getValueAt(row,2).toString()+")";
  	
  	// Any failure of the stored function is replaced by a message naming the column, and it is
  	// still an SQLException, so the caller's rollback path runs.
  	try{
  	st.execute(sqlstr);
  	}
  	catch (Exception s){
  		throw new SQLException(column_name+UniverLanguage.getString("AppleColumn.Apple.Error"));
  	}
	// Commit happens only after every check passed and the function call succeeded.
	con.commit();	
	if (st!=null)st.close();
  	}finally{
  		// Under JDBC, closing an already closed Statement has no effect, so this close after the
  		// earlier one is harmless.
  		if (tt!=null)tt.close();
  		st.close();
  	}
    // Auto-commit is restored here only on success; after a throw the OK handler restores it.
    con.setAutoCommit(true);

	return;
	
  } 
  
  /**
   * Builds a comma-separated option string. "Open all" takes priority over "close all". When write
   * is checked, the insert, delete and update flags are left out because write covers them.
   * Example: read and insert checked, write not: t is ",READ_CONTROL,INSERT_CONTROL", and the
   * leading comma is cut to give "READ_CONTROL,INSERT_CONTROL".
   */
  private String getChecks(){
  	if (jAll_Check.isSelected()) return "ALL_CONTROL";
  	if (jNo_Check.isSelected()) return "NO_CONTROL";
  	String t="";
  	if (jLabel_Default.isSelected()){
  		t+=",LABEL_DEFAULT";
  	}
  	if (jLabel_Update.isSelected()){
  		t+=",LABEL_UPDATE";
  	}
  	if (jControl_Check.isSelected()){
  		t+=",CHECK_CONTROL";
  	}
  	if (jRead_Check.isSelected()){
  		t+=",READ_CONTROL";
  	}
  	if (jWrite_Check.isSelected()){
  		t+=",WRITE_CONTROL";
  	}
  	else{
  		if (jInsert_Check.isSelected())t+=",INSERT_CONTROL";
  		if (jDelete_Check.isSelected())t+=",DELETE_CONTROL";
  		if (jUpdate_Check.isSelected())t+=",UPDATE_CONTROL";
  	}

  	// With nothing checked, t stays empty and the result is "NO_CONTROL".
  	if (t.length()!=0){
  		return t.substring(1);
  	}
  	else{
  		return "NO_CONTROL";
  	}
  }
  
  
/**
 * Loads the policy's levels into the level table. It reports SQL errors in a message box and
 * leaves the table unchanged.
 */
public void retrieve(){
	
	// The tree path must have at least three elements; the grandparent of its last node names the
	// policy and replaces the name given to the constructor.
	DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getParentPath().getParentPath().getLastPathComponent();
	policy_name  = node.getUserObject().toString();
	// The escaped name is closed in quotes to finish the "macpolname = " clause, and levels are
	// sorted by their abbreviation.
	String o = sql+"'"+escape(policy_name)+"' order by maclevabbr";
	
	PolicyTableModel model = null;
	try{
	 model = new PolicyTableModel(con,o,4);
	 table.setModel(model);
	 // Preselecting the first row gives apple a level by default; with no rows, apple later
	 // reports that no level is chosen.
	 if (table.getModel().getRowCount()>0)
	 table.setRowSelectionInterval(0,0);
	}
	catch(SQLException s){
		// The previous, empty model stays in place, so the level tab shows no rows.
		JOptionPane.showMessageDialog(this,s.getLocalizedMessage(),UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
		return;
	}
  
 }

}
