/*
 * Shows a modal dialog that binds a chosen table, a set of its columns and a whole-number time
 * value, then records this in the database and in the caller's tree. Double-clicking the table
 * name field opens ReasoningTableTree with this dialog. On OK, apple() validates the inputs and
 * calls the SET_TAB_CONTROL_BASE_TIME function in its own transaction. On success, a schema node
 * is found or created under the last node of the given tree path, and a table node is added
 * beneath it. On failure, the transaction is rolled back and the dialog stays open. The schema and
 * table fields are package-visible and nothing in this class assigns them.
 */
package com.fenvevo.policy.reasoning;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.DecimalDocument;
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

public class AppleReasoning extends JDialog {
private HashSet<String>	colSet		= new HashSet<String>();
private String			colSeq		= "";
private Connection		con			= null;
private JFrame			parent		= null;
private JTree			tree		= null;
private TreePath		tp			= null;
private String			policy_name	= null;
int						id;

/**
 * Read by the OK handler and by apple() to name the schema and table. This class never assigns
 * them, so they must be set before OK is pressed.
 */
String					schema_name;
int						schema_id;
String					table_name;											// 表名
int						table_id;
/**
 * Each box is created and placed in jbInit. getChecks turns their selection into a control list.
 */
JCheckBox				jLabel_Default, jControl_Check, jRead_Check, jWrite_Check, jInsert_Check, jDelete_Check,
		jLabel_Update,
		jAll_Check, jNo_Check, jUpdate_Check;
BorderLayout	borderLayout1	= new BorderLayout();
JPanel			jPanel1			= new JPanel();
BorderLayout	borderLayout2	= new BorderLayout();
JPanel			jPanel2			= new JPanel();
JPanel			jPanel3			= new JPanel();
BorderLayout	borderLayout3	= new BorderLayout();
JTabbedPane		jTabbedPane1	= new JTabbedPane();
FlowLayout		flowLayout1		= new FlowLayout();
JButton			jb_cancel		= new JButton();
JButton			jb_sure			= new JButton();
JPanel			jPanel4			= new JPanel();
BorderLayout	borderLayout4	= new BorderLayout();
Border			border1;
TitledBorder	titledBorder1;
JPanel			editor			= new JPanel();
Border			border2;
TitledBorder	titledBorder2;
BorderLayout	borderLayout6	= new BorderLayout();
Border			border3;
TitledBorder	titledBorder3;
JPanel			applecation		= new JPanel();
Border			border4;
TitledBorder	titledBorder4;
ButtonGroup		buttonGroup1	= new ButtonGroup();
GridLayout		gridLayout1		= new GridLayout();
JPanel			jPanel5			= new JPanel();
JPanel			jPanel6			= new JPanel();
JRadioButton	jRadioButton1	= new JRadioButton();
JRadioButton	jRadioButton2	= new JRadioButton();
BorderLayout	borderLayout8	= new BorderLayout();
BorderLayout	borderLayout9	= new BorderLayout();
JPanel			jPanel7			= new JPanel();
BorderLayout	borderLayout5	= new BorderLayout();
JPanel			jPanel8			= new JPanel();
JPanel			jPanel9			= new JPanel();
JPanel			jPanel10		= new JPanel();
BorderLayout	borderLayout7	= new BorderLayout();
JLabel			jLabel2			= new JLabel();
BorderLayout	borderLayout10	= new BorderLayout();
JCheckBox		jCheckBox1		= new JCheckBox();
JPanel			jPanel11		= new JPanel();
JLabel			jLabel1			= new JLabel();
JTextField		jTextField1		= new JTextField();
FlowLayout		flowLayout2		= new FlowLayout();
private final JLabel	label			= new JLabel();
private final JLabel	label_1			= new JLabel();
/**
 * Its getText value is treated as a comma-separated column list. apple() sends both the list and
 * the number of entries in it.
 */
MulitCombobox			hColcomb		= new MulitCombobox();
/**
 * Restricted by a DecimalDocument in the constructor. It is parsed with Long.valueOf both in
 * apple() and when the table node is built.
 */
private final JTextField	textField		= new JTextField();
private final JLabel		label_2			= new JLabel(UniverLanguage.getString("AppleReasoning.label_2.text"));

/**
 * The constructor does not return until the dialog is closed, because the dialog is made modal and
 * then shown at the end.
 */
public AppleReasoning( JFrame parent, JTree tree, TreePath tp, Connection con, String policy_name) {
	super(parent);
	textField.setColumns(10);
	textField.setDocument(new DecimalDocument());
	
	this.parent = parent;
	this.tree = tree;
	this.tp = tp;

	this.con = con;
	this.policy_name = policy_name;

	// A failure in jbInit is only reported to the user, so the dialog is still sized and shown,
	// possibly only partly built.
	try {
		jbInit();
	} catch (Exception ex) {
		JOptionPane.showMessageDialog(parent, ex.getLocalizedMessage(), UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE);
	}
	setSize(new Dimension(350, 450));
	// Places the top-left corner at the parent's horizontal middle and one fifth of its height.
	// For a parent at (100, 50) that is 800×500, this gives (500, 150).
	setLocation(parent.getX() + parent.getWidth() / 2, parent.getY() + parent.getHeight() / 5);
	// setModal must come before setVisible, so that setVisible blocks here until dispose() is
	// called by OK or Cancel.
	setModal(true);
	setVisible(true);
}

/**
 * Builds and nests the panels, then attaches the mouse and button listeners. Only the column
 * combo, the time field and the table name field feed the OK path.
 */
private void jbInit() throws Exception {
	jPanel1.setBackground(new Color(244, 244, 244));
	jPanel2.setBackground(new Color(244, 244, 244));
	jPanel3.setBackground(new Color(244, 244, 244));
	jLabel_Default = new JCheckBox();
	jLabel_Default.setFont(new Font("Dialog", 0, 13));
	jLabel_Default.setBorder(null);
	jLabel_Default.setToolTipText(UniverLanguage.getString("AppleTable.currentSession"));
	jLabel_Default.setFocusPainted(false);
	jLabel_Default.setText(UniverLanguage.getString("AppleTable.setDefaultLabel"));
	// setBounds positions take effect only in a container with a null layout, such as tmpPanel
	// below.
	jLabel_Default.setBounds(new Rectangle(20, 30, 130, 24));
	jLabel_Update = new JCheckBox();
	jLabel_Update.setFont(new Font("Dialog", 0, 13));
	jLabel_Update.setBorder(null);
	jLabel_Update.setToolTipText(UniverLanguage.getString("AppleTable.authorizationRange"));
	jLabel_Update.setFocusPainted(false);
	jLabel_Update.setText(UniverLanguage.getString("AppleTable.protectOfmodifing"));
	jLabel_Update.setBounds(new Rectangle(20, 55, 141, 24));
	jControl_Check = new JCheckBox();
	jControl_Check.setFont(new Font("Dialog", 0, 13));
	jControl_Check.setBorder(null);
	jControl_Check.setToolTipText(UniverLanguage.getString("AppleTable.havaAccessPermissionAfterUpdateAndInsert"));
	jControl_Check.setFocusPainted(false);
	jControl_Check.setText(UniverLanguage.getString("AppleTable.reservePermission"));
	jControl_Check.setBounds(new Rectangle(20, 80, 150, 24));
	jRead_Check = new JCheckBox();
	jRead_Check.setFont(new Font("Dialog", 0, 13));
	jRead_Check.setBorder(null);
	jRead_Check.setToolTipText(UniverLanguage.getString("AppleTable.principalAccessObjectUnderPolicy"));
	jRead_Check.setFocusPainted(false);
	jRead_Check.setText(UniverLanguage.getString("AppleTable.openReadingProtection"));
	jRead_Check.setBounds(new Rectangle(20, 105, 152, 24));
	jWrite_Check = new JCheckBox();
	jWrite_Check.setFont(new Font("Dialog", 0, 13));
	jWrite_Check.setBorder(null);
	jWrite_Check.setToolTipText(UniverLanguage.getString("AppleTable.operationUnderPolicy")+UniverLanguage.getString("AppleTable.controlValueAndSecuritySymbol"));
	jWrite_Check.setFocusPainted(false);
	jWrite_Check.setText(UniverLanguage.getString("AppleTable.openWritingProtection"));
	jWrite_Check.setBounds(new Rectangle(20, 130, 146, 24));
	jInsert_Check = new JCheckBox();
	jInsert_Check.setFont(new Font("Dialog", 0, 13));
	jInsert_Check.setBorder(null);
	jInsert_Check.setToolTipText(UniverLanguage.getString("AppleTable.insertUnderProtection"));
	jInsert_Check.setFocusPainted(false);
	jInsert_Check.setText(UniverLanguage.getString("AppleTable.openInsertPolicyProtection"));
	jInsert_Check.setBounds(new Rectangle(25, 155, 149, 21));
	jDelete_Check = new JCheckBox();
	jDelete_Check.setFont(new Font("Dialog", 0, 13));
	jDelete_Check.setBorder(null);
	jDelete_Check.setToolTipText(UniverLanguage.getString("AppleTable.deleteUnderPolicyProtection"));
	jDelete_Check.setFocusPainted(false);
	jDelete_Check.setText(UniverLanguage.getString("AppleTable.openDeletingPolicyProtection"));
	jDelete_Check.setBounds(new Rectangle(25, 180, 152, 24));
	jUpdate_Check = new JCheckBox();
	jUpdate_Check.setFont(new Font("Dialog", 0, 13));
	jUpdate_Check.setBorder(null);
	jUpdate_Check.setToolTipText(UniverLanguage.getString("AppleTable.modifyUnderPolicyProtection"));
	jUpdate_Check.setFocusPainted(false);
	jUpdate_Check.setText(UniverLanguage.getString("AppleTable.openModifyPolicyProtection"));
	jUpdate_Check.setBounds(new Rectangle(25, 205, 135, 24));
	jAll_Check = new JCheckBox();
	jAll_Check.setFont(new Font("Dialog", 0, 13));
	jAll_Check.setBorder(null);
	jAll_Check.setToolTipText(UniverLanguage.getString("AppleTable.allThePolicyActivate"));
	jAll_Check.setFocusPainted(false);
	jAll_Check.setText(UniverLanguage.getString("AppleTable.openAllTheProtection"));
	jAll_Check.setBounds(new Rectangle(20, 230, 169, 24));
	jNo_Check = new JCheckBox();
	jNo_Check.setFont(new Font("Dialog", 0, 13));
	jNo_Check.setBorder(null);
	jNo_Check.setToolTipText(UniverLanguage.getString("AppleTable.AllThePolicyCanceled"));
	jNo_Check.setFocusPainted(false);
	jNo_Check.setText(UniverLanguage.getString("AppleTable.closeAllTheProtection"));
	jNo_Check.setBounds(new Rectangle(20, 255, 161, 24));
	border1 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
	titledBorder1 = new TitledBorder(border1, UniverLanguage.getString("AppleTable.illustrate"));
	border2 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
	titledBorder2 = new TitledBorder(border2, UniverLanguage.getString("AppleTable.edit"));
	border3 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
	titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(), UniverLanguage.getString("AppleTable.chooseSchema"));
	border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 2);
	titledBorder4 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlShadow, 1),"");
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
	((FlowLayout)jPanel6.getLayout()).setAlignment(FlowLayout.LEFT);
	jPanel6.setDebugGraphicsOptions(0);
	jRadioButton2.setFont(new Font("Dialog", 0, 13));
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
	// The dialog has a single tab that holds every editing control.
	jTabbedPane1.add(jPanel4, UniverLanguage.getString("AppleTable.basicAttribute"));
	jPanel1.add(jPanel3, BorderLayout.SOUTH);
	jPanel3.add(jb_sure, null);
	jPanel3.add(jb_cancel, null);

	jPanel4.add(editor, BorderLayout.NORTH);
	editor.add(applecation, BorderLayout.CENTER);
	applecation.add(jPanel6, null);
	label.setText(UniverLanguage.getString("AppleReasoning.col")); //$NON-NLS-1$
	label.setFont(new java.awt.Font("Dialog", 0, 13));
	jPanel6.add(label);
	hColcomb.setPreferredSize(new Dimension(200,22));
	hColcomb.setFont(new java.awt.Font("Dialog", 0, 13));
	jPanel6.add(hColcomb);
	((FlowLayout)jPanel5.getLayout()).setAlignment(FlowLayout.LEFT);
	applecation.add(jPanel5, null);
	label_1.setText(UniverLanguage.getString("AppleReasoning.time")); //$NON-NLS-1$
	label_1.setFont(new java.awt.Font("Dialog", 0, 13));
	jPanel5.add(label_1);
	jPanel5.add(textField);
	jPanel5.add(label_2);
	editor.add(jPanel7, BorderLayout.NORTH);
	jPanel7.add(jPanel8, BorderLayout.NORTH);
	jPanel8.add(jLabel2, null);
	jPanel7.add(jPanel9, BorderLayout.CENTER);
	jPanel7.add(jPanel10, BorderLayout.SOUTH);
	jPanel10.add(jCheckBox1, BorderLayout.WEST);

	// Grouping makes the two radio buttons mutually exclusive. jRadioButton2 starts selected.
	buttonGroup1.add(jRadioButton1);
	buttonGroup1.add(jRadioButton2);
	// tmpPanel uses a null layout, so the absolute bounds set on jLabel_Default decide where it
	// sits.
	JPanel tmpPanel = new JPanel();
	tmpPanel.setLayout(null);
	tmpPanel.setFont(new Font("Dialog", 0, 13));
	tmpPanel.add(jLabel_Default, null);
	// A double click on the table name field opens ReasoningTableTree with this dialog. Single
	// clicks are ignored, and any exception from opening it is reported in an error dialog.
	jTextField1.addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e) {
				if ( e.getClickCount() != 2)
					return;
				try {
					new ReasoningTableTree(con, AppleReasoning.this, AppleReasoning.this);
				} catch ( Exception ex) {
					JOptionPane.showMessageDialog(AppleReasoning.this, ex.getLocalizedMessage(), UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	jPanel9.add(jPanel11, BorderLayout.CENTER);
	jPanel11.add(jLabel1, null);
	jPanel11.add(jTextField1, null);

	jb_sure.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e) {
				try {
					apple();
				} catch(SQLException e1) {
				JOptionPane.showMessageDialog(AppleReasoning.this, e1.getMessage());
				try {
					Statement stmt = con.createStatement();
					stmt.execute("ROLLBACK");
					con.setAutoCommit(true);
					if(stmt != null)
						stmt.close();
				} catch(SQLException ex) {
				}
				return;
				}
				// Schema nodes are looked for among the direct children of the last node in the
				// path given to the constructor.
				DefaultMutableTreeNode SelectNode = (DefaultMutableTreeNode) tp.getLastPathComponent();

				int c = SelectNode.getChildCount();

				DefaultMutableTreeNode tn = null;
				int i = 0;

				// Linear search that compares each child's user object string with schema_name.
				// After a match the loop breaks with i below c.
				for ( i = 0; i < c; i ++) {
					tn = ( DefaultMutableTreeNode) SelectNode.getChildAt( i);
					if ( tn.getUserObject().toString().equals( schema_name))
						break;
				}

				// If i reaches c, no child matched, which includes the case of no children. For
				// children [A, B] and schema "C", i ends at 2, so a new schema node is appended at
				// index 2.
				if ( i >= c) {
					tn = new DefaultMutableTreeNode();

					tn.setUserObject( new ReasoningSchemaObject( schema_name, schema_id));
					tn.setAllowsChildren( true);

					// Inserting through the model, not through the node itself, notifies the JTree
					// so that the new node is displayed.
					DefaultTreeModel dtm = ( DefaultTreeModel) tree.getModel();

					dtm.insertNodeInto( tn, SelectNode, SelectNode.getChildCount());
				}
				
				DefaultMutableTreeNode tn0 = new DefaultMutableTreeNode();
				// The text fields are read again here. apple() has already rejected an empty
				// column list and an empty time, so parsing proceeds on values that were accepted
				// once.
				tn0.setUserObject( new ReasoningTableObject( table_name, table_id, hColcomb.getText(), schema_name, 
							Long.valueOf(textField.getText())));

				tn0.setAllowsChildren( false);

				DefaultTreeModel dtm = ( DefaultTreeModel) tree.getModel();

				// The table node is appended as the last child of the matched or new schema node.
				// It is a leaf because it allows no children.
				dtm.insertNodeInto( tn0, tn, tn.getChildCount());
				dispose();
			}
		});
	jb_cancel.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e) {
				dispose();
			}
		});
	}
	/**
	 * Throws SQLException for missing input as well as for database errors, so the OK handler
	 * handles both on one path. The table name field, the column text and the time text must all
	 * be non-empty.
	 */
	private void apple() throws SQLException {
		if (jTextField1.getText() == null || jTextField1.getText().length() == 0 || hColcomb.getText()==null || hColcomb.getText().equals("") || textField.getText().equals(""))
			throw new SQLException(UniverLanguage.getString("AppleReasoning.infoError")); //$NON-NLS-1$
		// Auto-commit is turned off so the function call runs in an explicit transaction. It is
		// turned back on only after a successful commit.
		con.setAutoCommit(false);
		String sql = "select SET_TAB_CONTROL_BASE_TIME(?,?,?,?,?)";
		PreparedStatement stmt = con.prepareStatement(sql);
		stmt.setString(1, schema_name);
		stmt.setString(2, table_name);
		// The column count comes from splitting on commas: "a,b,c" gives 3. String.split drops
		// trailing empty strings, so "a,b," gives 2.
		stmt.setInt(3, hColcomb.getText().split(",").length);
		stmt.setString(4, hColcomb.getText());
		stmt.setLong(5, Long.valueOf(textField.getText()));
	    // Any failure, including runtime exceptions, is rethrown as SQLException with the same
	    // message, so the caller's rollback runs. On that path the commit is skipped.
	    try {
	        stmt.execute();
	    } catch( Exception e) {
	        stmt.close();
	        throw new SQLException(e.getMessage());
	    }
	    con.commit();
	    stmt.close();
	    con.setAutoCommit(true);
	}
	/**
	 * Builds a comma-separated control list from the check boxes. ALL_CONTROL wins over
	 * NO_CONTROL, and either one short-circuits everything else. WRITE_CONTROL replaces the
	 * INSERT, DELETE and UPDATE entries. If nothing is selected, the result is NO_CONTROL.
	 */
	private String getChecks() {
		if ( jAll_Check.isSelected())
			return "ALL_CONTROL";
		if ( jNo_Check.isSelected())
			return "NO_CONTROL";
		String str = "";
		
		if ( jLabel_Default.isSelected())
			str += ",LABEL_DEFAULT";

		if ( jLabel_Update.isSelected())
			str += ",LABEL_UPDATE";

		if ( jControl_Check.isSelected())
			str += ",CHECK_CONTROL";

		if ( jRead_Check.isSelected())
			str += ",READ_CONTROL";
		if ( jWrite_Check.isSelected())
			str += ",WRITE_CONTROL";
		else {
			if ( jInsert_Check.isSelected())
				str += ",INSERT_CONTROL";
			if ( jDelete_Check.isSelected())
				str += ",DELETE_CONTROL";

			if ( jUpdate_Check.isSelected())
				str += ",UPDATE_CONTROL";
		}

		// Each entry starts with a comma, so the first character is dropped.
		// ",READ_CONTROL,INSERT_CONTROL" becomes "READ_CONTROL,INSERT_CONTROL".
		if ( str.length() != 0)
			return str.substring(1);
		else
			return "NO_CONTROL";
	}
}
