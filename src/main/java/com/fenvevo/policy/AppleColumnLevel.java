/*
 * A modal Swing dialog that collects a column constraint for one table under a named policy, sends
 * it to the database through the set_column_constraint function, and on success records the table
 * in the caller's tree. The constructor stores the owner frame, tree, selected path, connection
 * and policy name, builds the layout in jbInit, then shows itself modally. Double-clicking the
 * table-name field opens PolicyColumnLevelTree with this dialog as argument. On OK, apple
 * validates input and runs the call in its own transaction, and then the listener finds or creates
 * a schema node under the selected tree node and appends a table leaf before disposing. Listeners
 * keep a set of protection checkboxes consistent, and getChecks turns them into a comma-separated
 * control list.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.util.mutilcombobox.MulitCombobox;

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
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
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
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class AppleColumnLevel extends JDialog{
	private HashSet<String> colSet=new HashSet<String>();
	private String colSeq = "";
	/**
	 * Connection shared with the caller; apple switches its auto-commit off for the call and back
	 * on after committing, and the OK listener's error path rolls back on it.
	 */
	private Connection con = null;
	private JFrame parent = null;
	/**
	 * The selected path's last component is the parent under which the OK listener finds or adds
	 * the schema node; insertions go through the tree's DefaultTreeModel so the view is notified.
	 */
	private JTree tree = null;
	private TreePath tp = null;
	/**
	 * Bound as the third parameter of set_column_constraint.
	 */
	private String policy_name = null;
	int id;
	/**
	 * schema_name and table_name are bound as the first two parameters of set_column_constraint,
	 * and together with the two ids they build the user objects of the schema and table nodes
	 * added on success.
	 */
	String schema_name;
	int schema_id;
	String table_name;
	int table_id;
	/**
	 * Protection options; their listeners keep jAll_Check and jNo_Check in step with the
	 * individual boxes, and getChecks reads them.
	 */
	JCheckBox 
	jLabel_Default, jControl_Check, jRead_Check, jWrite_Check, jInsert_Check,
	jDelete_Check, jLabel_Update, jAll_Check, jNo_Check, jUpdate_Check;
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
	private final JLabel label = new JLabel();
	private final JLabel label_1 = new JLabel();
	/**
	 * Multi-select box read through getText as comma-separated text; apple binds both that text
	 * and the number of its comma-separated parts.
	 */
	MulitCombobox hColcomb = new MulitCombobox();
	/**
	 * Its selected item is bound as the fourth parameter; a null selection makes apple reject the
	 * input.
	 */
	JComboBox lColcomb = new JComboBox();
	
	/**
	 * The arguments are stored before jbInit because the listeners it creates read them. If jbInit
	 * throws, the error is shown and the dialog is still sized and shown with whatever was built.
	 * Because setModal(true) comes before setVisible(true), the constructor does not return until
	 * the dialog is disposed by OK or Cancel.
	 */
	public AppleColumnLevel(JFrame f, JTree tr, TreePath tpath,
									Connection c, String policy_name)
	{
		super(f);
		parent = f;
		tree = tr;
		tp = tpath;
		con = c;
		this.policy_name = policy_name;
		try{
			jbInit();
		}
		catch (Exception ex){
			JOptionPane.showMessageDialog(f,
				ex.getLocalizedMessage(),UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
		}
		setSize(new Dimension(350, 450));
		// The dialog's top-left corner sits at the frame's horizontal middle and one fifth of its
		// height down; a frame at (100,100) sized 800x600 gives (500,220).
		setLocation(f.getX() + f.getWidth() / 2, f.getY() + f.getHeight() / 5);
		setModal(true);
		setVisible(true);
	}
	/**
	 * Builds the component tree and wires every listener; no database work happens here, only in
	 * apple when OK is pressed.
	 */
	private void jbInit() throws Exception{
		jPanel1.setBackground(new Color(244, 244, 244));
		jPanel2.setBackground(new Color(244, 244, 244));
		jPanel3.setBackground(new Color(244, 244, 244));
		//登录用户控制
		jLabel_Default = new JCheckBox();
		jLabel_Default.setFont(new Font("Dialog", 0, 13));
		jLabel_Default.setBorder(null);
		jLabel_Default.setToolTipText(
			UniverLanguage.getString("AppleTable.currentSession"));
		jLabel_Default.setFocusPainted(false);
		jLabel_Default.setText(UniverLanguage.getString("AppleTable.setDefaultLabel"));
		jLabel_Default.setBounds(new Rectangle(20, 30, 130, 24));
		//授权范围内修改保护
		jLabel_Update = new JCheckBox();
		jLabel_Update.setFont(new Font("Dialog", 0, 13));
		jLabel_Update.setBorder(null);
		jLabel_Update.setToolTipText(UniverLanguage.getString("AppleTable.authorizationRange"));
		jLabel_Update.setFocusPainted(false);
		jLabel_Update.setText(UniverLanguage.getString("AppleTable.protectOfmodifing"));
		jLabel_Update.setBounds(new Rectangle(20, 55, 141, 24));
		//操作后是否保留权限
		jControl_Check = new JCheckBox();
		jControl_Check.setFont(new Font("Dialog", 0, 13));
		jControl_Check.setBorder(null);
		jControl_Check.setToolTipText(UniverLanguage.getString("AppleTable.havaAccessPermissionAfterUpdateAndInsert"));
		jControl_Check.setFocusPainted(false);
		jControl_Check.setText(UniverLanguage.getString("AppleTable.reservePermission"));
		jControl_Check.setBounds(new Rectangle(20, 80, 150, 24));
		//开启读保护
		jRead_Check = new JCheckBox();
		jRead_Check.setFont(new Font("Dialog", 0, 13));
		jRead_Check.setBorder(null);
		jRead_Check.setToolTipText(UniverLanguage.getString("AppleTable.principalAccessObjectUnderPolicy"));
		jRead_Check.setFocusPainted(false);
		jRead_Check.setText(UniverLanguage.getString("AppleTable.openReadingProtection"));
		jRead_Check.setBounds(new Rectangle(20, 105, 152, 24));
		//开启写保护
		jWrite_Check = new JCheckBox();
		jWrite_Check.setFont(new Font("Dialog", 0, 13));
		jWrite_Check.setBorder(null);
		jWrite_Check.setToolTipText(UniverLanguage.getString("AppleTable.operationUnderPolicy")+
			UniverLanguage.getString("AppleTable.controlValueAndSecuritySymbol"));
		jWrite_Check.setFocusPainted(false);
		jWrite_Check.setText(UniverLanguage.getString("AppleTable.openWritingProtection"));
		jWrite_Check.setBounds(new Rectangle(20, 130, 146, 24));
		//开启插保护
		jInsert_Check = new JCheckBox();
		jInsert_Check.setFont(new Font("Dialog", 0, 13));
		jInsert_Check.setBorder(null);
		jInsert_Check.setToolTipText(UniverLanguage.getString("AppleTable.insertUnderProtection"));
		jInsert_Check.setFocusPainted(false);
		jInsert_Check.setText(UniverLanguage.getString("AppleTable.openInsertPolicyProtection"));
		jInsert_Check.setBounds(new Rectangle(25, 155, 149, 21));
		//开启删保护
		jDelete_Check = new JCheckBox();
		jDelete_Check.setFont(new Font("Dialog", 0, 13));
		jDelete_Check.setBorder(null);
		jDelete_Check.setToolTipText(UniverLanguage.getString("AppleTable.deleteUnderPolicyProtection"));
		jDelete_Check.setFocusPainted(false);
		jDelete_Check.setText(UniverLanguage.getString("AppleTable.openDeletingPolicyProtection"));
		jDelete_Check.setBounds(new Rectangle(25, 180, 152, 24));
		//开启改保护
		jUpdate_Check = new JCheckBox();
		jUpdate_Check.setFont(new Font("Dialog", 0, 13));
		jUpdate_Check.setBorder(null);
		jUpdate_Check.setToolTipText(UniverLanguage.getString("AppleTable.modifyUnderPolicyProtection"));
		jUpdate_Check.setFocusPainted(false);
		jUpdate_Check.setText(UniverLanguage.getString("AppleTable.openModifyPolicyProtection"));
		jUpdate_Check.setBounds(new Rectangle(25, 205, 135, 24));
		//开启所有保护
		jAll_Check = new JCheckBox();
		jAll_Check.setFont(new Font("Dialog", 0, 13));
		jAll_Check.setBorder(null);
		jAll_Check.setToolTipText(UniverLanguage.getString("AppleTable.allThePolicyActivate"));
		jAll_Check.setFocusPainted(false);
		jAll_Check.setText(UniverLanguage.getString("AppleTable.openAllTheProtection"));
		jAll_Check.setBounds(new Rectangle(20, 230, 169, 24));
		//关闭所有保护
		jNo_Check = new JCheckBox();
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
		this.getContentPane().setLayout(borderLayout1);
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
		// Two rows in one column: the first holds label and hColcomb (jPanel6), the second holds
		// label_1 and lColcomb (jPanel5).
		applecation.setLayout(gridLayout1);
		gridLayout1.setColumns(1);
		gridLayout1.setRows(2);
		jRadioButton1.setFont(new Font("Dialog", 0, 13));
		jRadioButton1.setBorderPainted(false);
		jRadioButton1.setSelected(false);
		jRadioButton1.setText(UniverLanguage.getString("AppleTable.openApp"));
		((FlowLayout)jPanel6.getLayout()).setAlignment(FlowLayout.LEFT);
		// The cast just above relies on a new JPanel having FlowLayout by default; left alignment
		// keeps the label and combo flush left.
		jPanel6.setDebugGraphicsOptions(0);
		jRadioButton2.setFont(new Font("Dialog", 0, 13));
		// The two radio buttons are placed in buttonGroup1 further down, so at most one stays
		// selected, starting with this one.
		jRadioButton2.setSelected(true);
		jRadioButton2.setText(UniverLanguage.getString("AppleTable.stopApp"));
		jPanel7.setLayout(borderLayout5);
		jPanel9.setDebugGraphicsOptions(0);
		jPanel9.setLayout(borderLayout7);
		jLabel2.setText("　　　");
		jPanel10.setLayout(borderLayout10);
		jCheckBox1.setVisible(false);
		jCheckBox1.setFont(new Font("Dialog", 0, 13));
		jCheckBox1.setText(UniverLanguage.getString("AppleTable.hidePolicyColumnName"));
		jPanel11.setLayout(flowLayout2);
		jLabel1.setFont(new Font("Dialog", 0, 13));
		jLabel1.setText(UniverLanguage.getString("AppleTable.tableName"));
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
		jTabbedPane1.add(jPanel4,  UniverLanguage.getString("AppleTable.basicAttribute"));
		jPanel1.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(jb_sure, null);
		jPanel3.add(jb_cancel, null);
		jPanel4.add(editor, BorderLayout.NORTH);
		editor.add(applecation, BorderLayout.CENTER);
		applecation.add(jPanel6, null);
		
		label.setText(UniverLanguage.getString("AppleColumnLevel.hlevel"));
		label.setFont(new Font("Dialog", 0, 13));
		jPanel6.add(label);
		
		
		hColcomb.setPreferredSize(new Dimension(200, 22));
		hColcomb.setFont(new Font("Dialog", 0, 13));
		
		jPanel6.add(hColcomb);
		((FlowLayout)jPanel5.getLayout()).setAlignment(FlowLayout.LEFT);
		applecation.add(jPanel5, null);
		
		label_1.setText(UniverLanguage.getString("AppleColumnLevel.llevel"));
		label_1.setFont(new Font("Dialog", 0, 13));
		jPanel5.add(label_1);
		
		
		lColcomb.setPreferredSize(new Dimension(200, 22));
		lColcomb.setFont(new Font("Dialog", 0, 13));
		
		jPanel5.add(lColcomb);
		// editor already has applecation in CENTER, so jPanel7 with the table-name field sits
		// above the two combo rows.
		editor.add(jPanel7,BorderLayout.NORTH);
		jPanel7.add(jPanel8, BorderLayout.NORTH);
		jPanel8.add(jLabel2, null);
		jPanel7.add(jPanel9, BorderLayout.CENTER);
		jPanel7.add(jPanel10, BorderLayout.SOUTH);
		jPanel10.add(jCheckBox1, BorderLayout.WEST);
		buttonGroup1.add(jRadioButton1);
		buttonGroup1.add(jRadioButton2);
		JPanel appattachment = new JPanel();
		appattachment.setLayout(null);
		appattachment.setFont(new Font("Dialog", 0, 13));
		appattachment.add(jLabel_Default, null);
		// Selecting an individual box clears jNo_Check, and clearing it clears jAll_Check because
		// "all" no longer holds; jLabel_Update, jControl_Check and jRead_Check repeat this
		// pattern.
		jLabel_Default.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (((JCheckBox)e.getSource()).isSelected())
					jNo_Check.setSelected(false);
				else
					jAll_Check.setSelected(false);
			}
		});
		appattachment.add(jLabel_Update, null);
		jLabel_Update.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (((JCheckBox)e.getSource()).isSelected())
					jNo_Check.setSelected(false);
				else
					jAll_Check.setSelected(false);
			}
		});
		appattachment.add(jControl_Check, null);
		jControl_Check.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (((JCheckBox)e.getSource()).isSelected())
					jNo_Check.setSelected(false);
				else
					jAll_Check.setSelected(false);
			}
		});
		appattachment.add(jRead_Check, null);
		jRead_Check.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (((JCheckBox)e.getSource()).isSelected())
					jNo_Check.setSelected(false);
				else
					jAll_Check.setSelected(false);
			}
		});
		appattachment.add(jWrite_Check, null);
		// Write protection stands for insert, delete and update together: selecting it selects all
		// three, while clearing it only clears jAll_Check and leaves the three as they were.
		jWrite_Check.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (((JCheckBox)e.getSource()).isSelected())
				{
					jInsert_Check.setSelected(true);
					jDelete_Check.setSelected(true);
					jUpdate_Check.setSelected(true);
					jNo_Check.setSelected(false);
				}
				else
					jAll_Check.setSelected(false);
			}
		});
		appattachment.add(jInsert_Check, null);
		// Clearing any of insert, delete or update also clears jWrite_Check, keeping the rule that
		// a selected write box implies all three are selected; the delete and update listeners
		// below do the same.
		jInsert_Check.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (((JCheckBox)e.getSource()).isSelected())
					jNo_Check.setSelected(false);
				else
				{
					jWrite_Check.setSelected(false);
					jAll_Check.setSelected(false);
				}
			}
		});
		appattachment.add(jDelete_Check, null);
		jDelete_Check.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (((JCheckBox)e.getSource()).isSelected())
					jNo_Check.setSelected(false);
				else
				{
					jWrite_Check.setSelected(false);
					jAll_Check.setSelected(false);
				}
			}
		});
		appattachment.add(jUpdate_Check, null);
		jUpdate_Check.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (((JCheckBox)e.getSource()).isSelected())
					jNo_Check.setSelected(false);
				else
				{
					jWrite_Check.setSelected(false);
					jAll_Check.setSelected(false);
				}
			}
		});
		appattachment.add(jAll_Check, null);
		// setSelected does not fire ActionEvents, so these cascaded changes do not trigger the
		// other boxes' listeners. Clearing jAll_Check by hand changes nothing else.
		jAll_Check.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (((JCheckBox)e.getSource()).isSelected())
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
		appattachment.add(jNo_Check, null);
		// Selecting this clears every other box; clearing it by hand leaves the others unchanged.
		jNo_Check.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (((JCheckBox)e.getSource()).isSelected())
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
		// Only a double click opens the picker, which receives the shared connection and this
		// dialog in two argument positions; any exception it throws is shown in a message box and
		// the dialog stays open.
		jTextField1.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					try
					{
						new PolicyColumnLevelTree(con, AppleColumnLevel.this, AppleColumnLevel.this);
					}
					catch (Exception ex)
					{
						JOptionPane.showMessageDialog(AppleColumnLevel.this, ex.getLocalizedMessage(),
								UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		jPanel9.add(jPanel11, BorderLayout.CENTER);
		
		jPanel11.add(jLabel1, null);
		jPanel11.add(jTextField1, null);
		// apple must succeed before the tree is touched; on any SQLException the message is shown,
		// the transaction is rolled back and the method returns, so no node is added and the
		// dialog stays open for another try.
		jb_sure.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					apple();
				}
				catch (SQLException ex)
				{
					JOptionPane.showMessageDialog(AppleColumnLevel.this, ex.getMessage());
					// Rolls back on a fresh Statement and turns auto-commit back on. This also
					// runs for a validation error, which is thrown before auto-commit is switched
					// off. Errors here are swallowed so the first message is the only one the user
					// sees.
					try
					{
						Statement stmt = con.createStatement();
						stmt.execute("ROLLBACK");
						con.setAutoCommit(true);
						if (stmt != null) stmt.close();
					}
					catch (SQLException en)
					{
						//do nothing!
					}
					return;
				}
				DefaultMutableTreeNode np;
				np = (DefaultMutableTreeNode)tp.getLastPathComponent();
				int children = np.getChildCount();
				DefaultMutableTreeNode schemaNode = null;
				// The loop leaves i equal to children when no child's user object prints as
				// schema_name; with three children and no match, i ends at 3 and a new schema node
				// is created.
				int i = 0;
				for (; i < children; i++)
				{
					schemaNode = ((DefaultMutableTreeNode)np.getChildAt(i));
					if (schemaNode.getUserObject().toString().equals(schema_name)) break;
				}
				// The new schema node goes last among the selected node's children and allows
				// children so the table leaf can be added under it.
				if (i >= children)
				{
					schemaNode = new DefaultMutableTreeNode();
					schemaNode.setUserObject(new Schema_ColumnLevelObject(schema_name, schema_id));
					schemaNode.setAllowsChildren(true);
					((DefaultTreeModel)tree.getModel()).insertNodeInto(
							schemaNode, np, np.getChildCount());
				}
				// The last constructor argument is the same count bound as parameter 5 in apple,
				// so text "a,b,c" gives 3. Nothing checks for an existing leaf, so confirming the
				// same table twice appends a second leaf.
				DefaultMutableTreeNode tblNode = new DefaultMutableTreeNode();
				tblNode.setUserObject(new SomeOneColumnLevelObject(
						table_name, schema_name, schema_id, table_name, table_id,hColcomb.getText(), (String)lColcomb.getSelectedItem(), hColcomb.getText().split(",").length));
				tblNode.setAllowsChildren(false);
				((DefaultTreeModel)tree.getModel()).insertNodeInto(
						tblNode, schemaNode, schemaNode.getChildCount());
				// Disposing ends the modal wait, so the constructor that opened the dialog returns
				// only after the tree has been updated.
				dispose();
			}
		});
		jb_cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
	}
	/**
	 * Validates the input, then calls set_column_constraint in one transaction. Validation
	 * failures are thrown as SQLException with a localized message so the OK listener's single
	 * catch handles them too. Any exception from binding or executing is rewrapped as an
	 * SQLException carrying only its message; commit, close and the auto-commit reset are then
	 * skipped, and the caller's catch rolls back and restores auto-commit.
	 */
	private void apple() throws SQLException{
		// The table-name field, the multi-select text and the single selection must all be
		// present; text made only of spaces passes this check.
		if (jTextField1.getText() == null || jTextField1.getText().length() == 0||hColcomb.getText()==null||hColcomb.getText().equals("")||lColcomb.getSelectedItem()==null)
		{
			throw new SQLException(UniverLanguage.getString("AppleColumnLevel.chooseTableName"));
		}
	
			con.setAutoCommit(false);
			// The function is invoked through SELECT; its result set is not read.
			String s = "select set_column_constraint(?,?,?,?,?,?)";
			PreparedStatement stmt = con.prepareStatement(s);
			try
			{
				stmt.setString(1, schema_name);
				stmt.setString(2, table_name);
				stmt.setString(3, policy_name);
				stmt.setString(4, (String)lColcomb.getSelectedItem());
				// Parameter 5 is the number of comma-separated values in parameter 6: "x,y" binds
				// 2. String.split drops trailing empty parts, so "x,y," also binds 2, while ",x"
				// binds 2 because leading empty parts are kept.
				stmt.setInt(5, hColcomb.getText().split(",").length);
				stmt.setString(6, hColcomb.getText());
				stmt.execute();
			}
			catch (Exception e)
			{
				throw new SQLException(e.getMessage());
			}
			// Reached only when execute returned normally, so a commit never follows a failed
			// call.
			con.commit();
			stmt.close();
			con.setAutoCommit(true);
	}
	/**
	 * ALL_CONTROL and NO_CONTROL win outright, checked in that order; otherwise each selected box
	 * appends a comma and its name and the leading comma is cut. WRITE_CONTROL replaces the three
	 * insert, delete and update names. With read and write selected the result is
	 * "READ_CONTROL,WRITE_CONTROL"; with read, insert and update it is
	 * "READ_CONTROL,INSERT_CONTROL,UPDATE_CONTROL"; with nothing selected it is NO_CONTROL.
	 */
	private String getChecks()
	{
		if (jAll_Check.isSelected()) return "ALL_CONTROL";
		if (jNo_Check.isSelected()) return "NO_CONTROL";
		String str = "";
		if (jLabel_Default.isSelected()) str += ",LABEL_DEFAULT";
		if (jLabel_Update.isSelected()) str += ",LABEL_UPDATE";
		if (jControl_Check.isSelected()) str += ",CHECK_CONTROL";
		if (jRead_Check.isSelected()) str += ",READ_CONTROL";
		if (jWrite_Check.isSelected()) str += ",WRITE_CONTROL";
		else
		{
			if (jInsert_Check.isSelected()) str += ",INSERT_CONTROL";
			if (jDelete_Check.isSelected()) str += ",DELETE_CONTROL";
			if (jUpdate_Check.isSelected()) str += ",UPDATE_CONTROL";
		}
		if (str.length() != 0) return str.substring(1);
		return "NO_CONTROL";
	}	
}
