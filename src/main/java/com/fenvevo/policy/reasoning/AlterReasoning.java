/*
 * Shows one table's stored column list and numeric time value, taken from a tree node, and writes
 * a changed time back to the database. setTreePath copies the node's table name, schema, column
 * text and time into fields. The constructor then builds the widgets in jbInit and calls retrieve,
 * which reloads the column names and puts the stored values into read-only fields. Modify opens
 * the time field for editing, Cancel restores it through retrieve, and OK calls apple, which
 * validates and runs the write in one transaction on the caller's Connection. Only after a commit
 * does apple update the node and fields.
 */
package com.fenvevo.policy.reasoning;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.DecimalDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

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
	 * Holds the table state copied from the node plus every widget. The button listeners call
	 * retrieve and apple directly, so their queries run on the Swing event thread.
	 */
	public class AlterReasoning extends JPanel {
		/**
		 * Emptied, together with colSeq, each time Modify is pressed.
		 */
		private HashSet<String> colSet =new HashSet<String>();
		private String colSeq="";
		/**
		 * Bit values that initOptions tests against a flags integer. Each is a distinct power of
		 * two, so one integer can carry any mix of options.
		 */
		private int Label_Default = 1;
		private int Label_Update = 2;
		private int Control_Check = 4;
		private int Read_Check = 16;
		private int Write_Check = 32;
		private int Insert_Check = 64;
		private int Delete_Check = 128;
		private int Update_Check = 256;
		private int All_Check = 512;
		private int No_Check = 1024;
		/**
		 * Connection supplied by the caller and never closed here. apple switches its auto-commit
		 * off and back on, so anything else sharing it sees that change during a write.
		 */
		private Connection con = null;
		private JFrame parent = null;
		private JTree tree = null;
		/**
		 * Path to the node whose ReasoningTableObject supplies the table names and receives the
		 * committed values in apple.
		 */
		private TreePath tp = null;
		private String policy_name = null;
		private int policy_id;
		private String schema_name = null;
		private int schema_id;
		private String table_name = null;
		private int table_id;
		/**
		 * Comma-separated column text, last read from the node or committed by apple. retrieve
		 * puts it back into hColcomb.
		 */
		private String hcol=null;
		private String lcol=null;
		/**
		 * Value shown in textField; it is replaced only after a committed write.
		 */
		private long time;

		public TreePath getTreePath() {
			return tp;
		}

		/**
		 * Expects the last path component to be a DefaultMutableTreeNode holding a
		 * ReasoningTableObject; any other user object makes the cast throw ClassCastException. It
		 * only copies values into fields, so retrieve must run afterwards for the widgets to show
		 * them.
		 */
		public void setTreePath(TreePath tp) {
			this.tp = tp;
			ReasoningTableObject sto = (ReasoningTableObject) ((DefaultMutableTreeNode) tp
					.getLastPathComponent()).getUserObject();
			this.table_name = sto.getName();
			this.schema_name = sto.getSchema();
			this.hcol = sto.getCols();
			this.time = sto.getTime();
		}

		int id;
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
		 * Per-option states filled by initOptions and pushed onto the check boxes by
		 * setOptionsDate.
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
		JPanel applecation = new JPanel();
		Border border4;
		TitledBorder titledBorder4;
		ButtonGroup buttonGroup1 = new ButtonGroup();
		GridLayout gridLayout1 = new GridLayout();
		JPanel jPanel5 = new JPanel();
		JPanel jPanel6 = new JPanel();
		JRadioButton jRadioButton1 = new JRadioButton();
		JRadioButton jRadioButton2 = new JRadioButton();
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
		 * Column names of the current table in ordinal order. fetchColumns refills this same list
		 * in place and returns it.
		 */
		ArrayList<String> columns = new ArrayList<String>();
		private int colCount = 0;
		/**
		 * Holds the time value. It is editable only between Modify and OK or Cancel.
		 */
		private final JTextField textField = new JTextField();
		private final JLabel label_2 = new JLabel(UniverLanguage.getString("AppleReasoning.label_2.text"));
		/**
		 * Shows the comma-separated column text; apple derives the column count from it.
		 */
		private final JTextField hColcomb = new JTextField();

		/**
		 * Throws SQLException from the column query. A failure inside jbInit only shows an error
		 * dialog, and construction goes on.
		 */
		public AlterReasoning(JFrame parent, JTree tree, TreePath tp,
				Connection con) throws SQLException {
			hColcomb.setColumns(10);
			textField.setColumns(10);
			// The document is installed before retrieve runs, so later text, including what
			// retrieve writes, goes through it.
			textField.setDocument(new DecimalDocument());
			textField.setPreferredSize(new Dimension(200,22));
			textField.setEnabled(false);
			this.parent = parent;
			this.tree = tree;
			this.con = con;
			// Must run before fetchColumns and retrieve, which read schema_name, table_name, hcol
			// and time.
			this.setTreePath(tp);
			try {
				jbInit();
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(parent, ex.getLocalizedMessage(), UniverLanguage.getString("AlterTableApple.oscarPolicyAnalyst"),
						JOptionPane.ERROR_MESSAGE);
			}
			// fetchColumns runs here and again inside retrieve, so the column query executes twice
			// during construction.
			fetchColumns();
			retrieve();
		}

		/**
		 * Builds the widget tree and the three button listeners; the constructor calls it once.
		 * Only Modify starts enabled, and the listeners move the panel between a read-only state
		 * and an editing state in which only textField takes input.
		 */
		private void jbInit() throws Exception {
			this
					.setBorder(new TitledBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,Color.gray),UniverLanguage.getString("AlterColumnLevelApple.setPolicyOnColumnLevel")));
			this.setBackground(new Color(244, 244, 244));
			jPanel1.setBackground(new Color(244, 244, 244));
			jPanel2.setBackground(new Color(244, 244, 244));
			jPanel3.setBackground(new Color(244, 244, 244));
			jLabel_Default = new JCheckBox();
			jLabel_Default.setFont(new java.awt.Font("Dialog", 0, 13));
			jLabel_Default.setBorder(null);
			jLabel_Default.setToolTipText(UniverLanguage.getString("AlterTableApple.setDefautSecuritySymbolByCurrentSession"));
			jLabel_Default.setFocusPainted(false);
			jLabel_Default.setText(UniverLanguage.getString("AlterTableApple.setDefaultLabel"));
			jLabel_Default.setBounds(new Rectangle(90, 40, 130, 24));
			jLabel_Update = new JCheckBox();
			jLabel_Update.setFont(new java.awt.Font("Dialog", 0, 13));
			jLabel_Update.setBorder(null);
			jLabel_Update
					.setToolTipText(UniverLanguage.getString("AlterTableApple.setDefaultSecuritySymbol"));
			jLabel_Update.setFocusPainted(false);
			jLabel_Update.setText(UniverLanguage.getString("AlterTableApple.protectionOfModefingLabel"));
			jLabel_Update.setBounds(new Rectangle(90, 70, 141, 24));
			jControl_Check = new JCheckBox();
			jControl_Check.setFont(new java.awt.Font("Dialog", 0, 13));
			jControl_Check.setBorder(null);
			jControl_Check
					.setToolTipText(UniverLanguage.getString("AlterTableApple.updateSecuritySymbel"));
			jControl_Check.setFocusPainted(false);
			jControl_Check.setText(UniverLanguage.getString("AlterTableApple.preservePermission"));
			jControl_Check.setBounds(new Rectangle(90, 100, 150, 24));
			jRead_Check = new JCheckBox();
			jRead_Check.setFont(new java.awt.Font("Dialog", 0, 13));
			jRead_Check.setBorder(null);
			jRead_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectData"));
			jRead_Check.setFocusPainted(false);
			jRead_Check.setText(UniverLanguage.getString("AlterTableApple.openReadingProtection"));
			jRead_Check.setBounds(new Rectangle(90, 130, 152, 24));
			jWrite_Check = new JCheckBox();
			jWrite_Check.setFont(new java.awt.Font("Dialog", 0, 13));
			jWrite_Check.setBorder(null);
			jWrite_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectPrincipalAccessingObject")+"DELETE_CONTROL, UPDATE_CONTROL分别控制各种写操作。该选项和LABEL_UPDATE选项一起控制行的安全标志和值的更新");
			jWrite_Check.setFocusPainted(false);
			jWrite_Check.setText(UniverLanguage.getString("AlterTableApple.openWritingProtection"));
			jWrite_Check.setBounds(new Rectangle(90, 160, 146, 24));
			jInsert_Check = new JCheckBox();
			jInsert_Check.setFont(new java.awt.Font("Dialog", 0, 13));
			jInsert_Check.setBorder(null);
			jInsert_Check
					.setToolTipText(UniverLanguage.getString("AlterTableApple.protectInsertingOperation"));
			jInsert_Check.setFocusPainted(false);
			jInsert_Check.setText(UniverLanguage.getString("AlterTableApple.openInsertingPolicy"));
			jInsert_Check.setBounds(new Rectangle(95, 190, 149, 21));
			jDelete_Check = new JCheckBox();
			jDelete_Check.setFont(new java.awt.Font("Dialog", 0, 13));
			jDelete_Check.setBorder(null);
			jDelete_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.deleteProtect"));
			jDelete_Check.setFocusPainted(false);
			jDelete_Check.setText(UniverLanguage.getString("AlterTableApple.openDeletePolicy"));
			jDelete_Check.setBounds(new Rectangle(95, 220, 152, 24));
			jUpdate_Check = new JCheckBox();
			jUpdate_Check.setFont(new java.awt.Font("Dialog", 0, 13));
			jUpdate_Check.setBorder(null);
			jUpdate_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.updateUnderProtecting"));
			jUpdate_Check.setFocusPainted(false);
			jUpdate_Check.setText(UniverLanguage.getString("AlterTableApple.openUpdatePolicyProtect"));
			jUpdate_Check.setBounds(new Rectangle(95, 250, 135, 24));
			jAll_Check = new JCheckBox();
			jAll_Check.setFont(new java.awt.Font("Dialog", 0, 13));
			jAll_Check.setBorder(null);
			jAll_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.allThePolicyActivate"));
			jAll_Check.setFocusPainted(false);
			jAll_Check.setText(UniverLanguage.getString("AlterTableApple.openAllTheProtection"));
			jAll_Check.setBounds(new Rectangle(90, 280, 169, 24));
			jNo_Check = new JCheckBox();
			jNo_Check.setFont(new java.awt.Font("Dialog", 0, 13));
			jNo_Check.setBorder(null);
			jNo_Check
					.setToolTipText(UniverLanguage.getString("AlterTableApple.allThePolicys"));
			jNo_Check.setFocusPainted(false);
			jNo_Check.setText(UniverLanguage.getString("AlterTableApple.closingAllTheProtections"));
			jNo_Check.setBounds(new Rectangle(90, 310, 161, 24));
			border1 = BorderFactory.createLineBorder(SystemColor.controlShadow,
					1);
			titledBorder1 = new TitledBorder(border1, UniverLanguage.getString("AlterTableApple.illustrate"));
			border2 = BorderFactory.createLineBorder(SystemColor.controlShadow,
					1);
			titledBorder2 = new TitledBorder(border2, UniverLanguage.getString("AlterTableApple.edit"));
			border3 = BorderFactory.createLineBorder(SystemColor.controlShadow,
					1);
			titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(),
					UniverLanguage.getString("AlterTableApple.chooseSchema"));
			border4 = BorderFactory.createLineBorder(SystemColor.controlShadow,
					2);
			titledBorder4 = new TitledBorder(BorderFactory
					.createLineBorder(SystemColor.controlShadow, 1), "");
			this.setLayout(borderLayout1);
			jPanel1.setLayout(borderLayout2);
			jPanel2.setLayout(borderLayout3);
			jPanel3.setLayout(flowLayout1);
			flowLayout1.setAlignment(FlowLayout.RIGHT);
			jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
			jb_cancel.setText(UniverLanguage.getString("AlterTableApple.cancel"));
			jb_sure.setFont(new java.awt.Font("Dialog", 0, 13));
			jb_sure.setMaximumSize(new Dimension(60, 25));
			jb_sure.setMinimumSize(new Dimension(60, 25));
			jb_sure.setVerifyInputWhenFocusTarget(true);
			jb_sure.setText(UniverLanguage.getString("AlterTableApple.ok"));
			jb_update.setFont(new java.awt.Font("Dialog", 0, 13));
			jPanel4.setLayout(borderLayout4);
			editor.setFont(new java.awt.Font("Dialog", 0, 13));
			editor.setBorder(null);
			editor.setLayout(borderLayout6);
			applecation.setFont(new java.awt.Font("Dialog", 0, 13));
			applecation.setBorder(titledBorder4);
			applecation.setDebugGraphicsOptions(0);
			applecation.setMinimumSize(new Dimension(101, 150));
			applecation.setPreferredSize(new Dimension(101, 150));
			applecation.setRequestFocusEnabled(true);
			applecation.setLayout(gridLayout1);
			gridLayout1.setColumns(1);
			gridLayout1.setRows(2);
			jRadioButton1.setFont(new java.awt.Font("Dialog", 0, 13));
			jRadioButton1.setBorderPainted(false);
			jRadioButton1.setSelected(false);
			jRadioButton1.setText(UniverLanguage.getString("AlterTableApple.openApp"));
			jPanel6.setDebugGraphicsOptions(0);
			jRadioButton2.setFont(new java.awt.Font("Dialog", 0, 13));
			jRadioButton2.setSelected(true);
			jRadioButton2.setText(UniverLanguage.getString("AlterTableApple.stopApp"));
			jPanel7.setLayout(borderLayout5);
			jPanel9.setDebugGraphicsOptions(0);
			jPanel9.setLayout(borderLayout7);
			jLabel2.setText("　　　");
			jPanel10.setLayout(borderLayout10);
			jCheckBox1.setVisible(false);
			jCheckBox1.setFont(new java.awt.Font("Dialog", 0, 13));
			jCheckBox1.setText(UniverLanguage.getString("AlterTableApple.hidePolicyColumnName"));
			jPanel11.setLayout(flowLayout2);
			jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
			jLabel1.setText(UniverLanguage.getString("AlterTableApple.tableName"));
			jTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
			jTextField1.setPreferredSize(new Dimension(200, 22));
			flowLayout2.setAlignment(FlowLayout.LEFT);
			jPanel7.setMinimumSize(new Dimension(103, 120));
			jPanel7.setOpaque(true);
			jPanel7.setPreferredSize(new Dimension(254, 120));
			jPanel7.setRequestFocusEnabled(true);
			this.add(jPanel1, BorderLayout.CENTER);
			jPanel1.add(jPanel2, BorderLayout.CENTER);
			jPanel2.add(jTabbedPane1, BorderLayout.CENTER);
			jTabbedPane1.add(jPanel4, UniverLanguage.getString("AlterTableApple.basicAttributes"));
			jPanel1.add(jPanel3, BorderLayout.SOUTH);
			jPanel3.add(jb_sure, null);
			jPanel3.add(jb_cancel, null);
			jPanel3.add(jb_update, null);
			jPanel4.add(editor, BorderLayout.NORTH);
			editor.add(applecation, BorderLayout.CENTER);
			applecation.add(jPanel6, null);
			// The arrays have one entry more than the cells in use. Its Double.MIN_VALUE weight
			// lets that spare column and row take leftover space.
			GridBagLayout jPanel6Layout = new GridBagLayout();
			jPanel6Layout.columnWidths = new int[] {78,71, 0, 0, 0, 0, 0};
			jPanel6Layout.rowHeights = new int[] {20, 0};
			jPanel6Layout.columnWeights = new double[] {0.0,0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
			jPanel6Layout.rowWeights = new double[] {0.0, Double.MIN_VALUE};
			jPanel6.setLayout(jPanel6Layout);
			label.setText(UniverLanguage.getString("AppleReasoning.col"));
			label.setFont(new java.awt.Font("Dialog", 0, 13));
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.anchor = GridBagConstraints.NORTH;
			gbc_label.insets = new Insets(0, 0, 0, 5);
			gbc_label.gridx = 0;
			gbc_label.gridy = 0;
			jPanel6.add(label, gbc_label);
			GridBagConstraints gbc_hColcomb = new GridBagConstraints();
			// hColcomb spans the five grid columns after the label and fills them horizontally.
			gbc_hColcomb.gridwidth = 5;
			gbc_hColcomb.insets = new Insets(0, 0, 0, 5);
			gbc_hColcomb.fill = GridBagConstraints.HORIZONTAL;
			gbc_hColcomb.gridx = 1;
			gbc_hColcomb.gridy = 0;
			jPanel6.add(hColcomb, gbc_hColcomb);
			applecation.add(jPanel5, null);
			jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			label_1.setText(UniverLanguage.getString("AppleReasoning.time"));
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
			// Grouping makes the two radio buttons mutually exclusive, with jRadioButton2 selected
			// at start.
			buttonGroup1.add(jRadioButton1);
			buttonGroup1.add(jRadioButton2);
			JPanel jPanel12 = new JPanel();
			jPanel12.setLayout(null);
			jPanel12.setFont(new java.awt.Font("Dialog", 0, 13));
			jPanel12.add(jLabel_Default, null);
			jPanel12.add(jLabel_Update, null);
			jPanel12.add(jControl_Check, null);
			jPanel12.add(jRead_Check, null);
			jPanel12.add(jWrite_Check, null);
			jPanel12.add(jInsert_Check, null);
			jPanel12.add(jDelete_Check, null);
			jPanel12.add(jUpdate_Check, null);
			jPanel12.add(jAll_Check, null);
			jPanel12.add(jNo_Check, null);
			jPanel9.add(jPanel11, BorderLayout.CENTER);
			jPanel11.add(jLabel1, null);
			jPanel11.add(jTextField1, null);

			// add listener
			jb_update.addActionListener(new ActionListener() {
				// Enters editing. Only the time field becomes editable and the column field stays
				// disabled, so OK submits the stored column text with a new time.
				public void actionPerformed(ActionEvent e) {
					jb_sure.setEnabled(true);
					jb_cancel.setEnabled(true);
					jb_update.setEnabled(false);
					hColcomb.setEnabled(false);
					textField.setEnabled(true);
					// Each edit starts from an empty column sequence and an empty set.
					colSeq = "";
					colSet= new HashSet<String>();
				}
			});

			// Cancel and OK start disabled, so nothing can be submitted before Modify is pressed.
			jb_cancel.setEnabled(false);
			jb_cancel.addActionListener(new ActionListener() {
				// Leaves editing and discards any typed time by reloading the stored values
				// through retrieve. A query failure here is only printed.
				public void actionPerformed(ActionEvent e) {
					jb_sure.setEnabled(false);
					jb_cancel.setEnabled(false);
					jb_update.setEnabled(true);
					try {
						retrieve();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
			});

			jb_sure.setEnabled(false);
			jb_sure.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// apple validates and commits. If it throws, the message is shown and the
						// buttons are left in the editing state, so the user can correct the time
						// and press OK again, or Cancel.
						apple();
					} catch (SQLException ee) {
						JOptionPane.showMessageDialog(AlterReasoning.this, ee.toString());
						// Runs ROLLBACK and turns auto-commit back on even when apple failed
						// validation before touching auto-commit. Errors from this cleanup are
						// ignored.
						Statement st2;
						try { 
							st2 = con.createStatement();
							st2.execute("ROLLBACK");
							con.setAutoCommit(true);
							if (st2 != null)
								st2.close();
						} catch (SQLException e1) {
						}
						// Returning here keeps the panel in editing mode and skips the success
						// message.
						return;
					}

					// Reached only after a committed write. The panel returns to read-only, with
					// the fields showing the values apple just stored.
					jb_sure.setEnabled(false);
					jb_cancel.setEnabled(false);
					jb_update.setEnabled(true);
					hColcomb.setEnabled(false);
					textField.setEnabled(false);
					JOptionPane.showMessageDialog(parent
							, UniverLanguage.getString("AlterTableApple.modifySuccessfully"));

				}

			});

		}

		/**
		 * Enables or disables all ten option check boxes and both radio buttons together. It
		 * leaves the text fields and the three buttons as they are.
		 */
		private void unlock(boolean enable) {
			jLabel_Default.setEnabled(enable);
			jLabel_Update.setEnabled(enable);
			jControl_Check.setEnabled(enable);
			jRead_Check.setEnabled(enable);
			jWrite_Check.setEnabled(enable);
			jInsert_Check.setEnabled(enable);
			jDelete_Check.setEnabled(enable);
			jUpdate_Check.setEnabled(enable);
			jNo_Check.setEnabled(enable);
			jAll_Check.setEnabled(enable);
			jRadioButton1.setEnabled(enable);
			jRadioButton2.setEnabled(enable);
		}

		/**
		 * Resets the widgets from the fields that setTreePath and apple maintain and reloads the
		 * column list. After Cancel this restores the last committed time.
		 */
		public void retrieve() throws SQLException {
			fetchColumns();

			// Both names are wrapped in double quotes, so schema S and table T show as "S"."T".
			// apple only checks that this field is non-empty.
			jTextField1.setText("\"" + schema_name + "\"" + "."
					+ "\"" + table_name + "\"");
			jTextField1.setEnabled(false);
			// Concatenation turns the long into decimal text: 300 becomes "300", which apple
			// parses back with Long.valueOf.
			textField.setText(time+"");
			textField.setEnabled(false);
			hColcomb.setText(hcol);
			hColcomb.setEnabled(false);
		}

		/**
		 * Decodes a flags integer into the ten option booleans by masking with each bit value.
		 * Example: iflag 81 = 64 + 16 + 1 sets bInsert_Check, bRead_Check and bLabel_Default and
		 * clears the rest; 0 clears all ten.
		 */
		private void initOptions(int iflag) {
			this.bLabel_Default = (Label_Default & iflag) != 0;
			this.bLabel_Update = (Label_Update & iflag) != 0;
			this.bControl_Check = (Control_Check & iflag) != 0;
			this.bRead_Check = (Read_Check & iflag) != 0;
			this.bWrite_Check = (Write_Check & iflag) != 0;
			this.bInsert_Check = (Insert_Check & iflag) != 0;
			this.bDelete_Check = (Delete_Check & iflag) != 0;
			this.bUpdate_Check = (Update_Check & iflag) != 0;
			this.bAll_Check = (All_Check & iflag) != 0;
			this.bNo_Check = (No_Check & iflag) != 0;
		}

		/**
		 * Copies the booleans set by initOptions onto the check boxes. Call initOptions first, or
		 * the boxes show whatever values were left from before.
		 */
		private void setOptionsDate() {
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
		 * Empties the table-name field, selects jRadioButton2 and unticks every option box. The
		 * time and column fields keep their text.
		 */
		private void clear() {
			jTextField1.setText("");
			jRadioButton1.setSelected(false);
			jRadioButton2.setSelected(true);
			jLabel_Default.setSelected(false);
			jControl_Check.setSelected(false);
			jRead_Check.setSelected(false);
			jWrite_Check.setSelected(false);
			jInsert_Check.setSelected(false);
			jDelete_Check.setSelected(false);
			jLabel_Update.setSelected(false);
			jAll_Check.setSelected(false);
			jNo_Check.setSelected(false);
			jUpdate_Check.setSelected(false);
		}

		/**
		 * Validates the three fields, then calls the database function in one transaction. On an
		 * SQLException from the call it rolls back and rethrows, so the caller must treat any
		 * exception as nothing stored.
		 */
		private void apple() throws SQLException {
				// Any empty field stops here before auto-commit changes, with the same table-name
				// message for all three cases.
				if (jTextField1.getText() == null
						|| jTextField1.getText().length() == 0
						|| hColcomb.getText()==null||hColcomb.getText().equals("")||textField.getText().equals("")) {
					throw new SQLException(UniverLanguage.getString("AppleColumnLevel.chooseTableName"));
				}

			// The function is called through a SELECT. Its five arguments are schema, table,
			// column count, column text and time.
			String s = "select  ALTER_TAB_CONTROL_BASE_TIME(?,?,?,?,?)";
						PreparedStatement st = null;
			// Turning auto-commit off makes the call and the commit one transaction. The finally
			// block below turns it back on whether the call succeeds or throws.
			con.setAutoCommit(false);
			try {
				st = con.prepareStatement(s);
				st.setString(1, schema_name);
				st.setString(2, table_name);
				// The count is the number of comma-separated pieces, passed as text: "A,B,C" gives
				// "3". String.split drops trailing empty pieces, so "A,B," gives "2", while "A,,B"
				// gives "3".
				st.setString(3, String.valueOf(hColcomb.getText().split(",").length));
				st.setString(4, hColcomb.getText());
				// Long.valueOf throws NumberFormatException on text it cannot parse. That is not
				// caught by the SQLException handler, but the finally block still restores
				// auto-commit.
				st.setLong(5, Long.valueOf(textField.getText()));
				st.execute();
				con.commit();
			} catch (SQLException e) {
				// The rollback is sent as a plain SQL statement. Its own failure is ignored, so
				// the original exception e is the one rethrown.
				Statement st2 = null;
				try {
					st2 = con.createStatement();
					st2.execute("ROLLBACK");
				} catch (SQLException e2) {
				} finally {
					if (st2 != null)
						try {
							st2.close();
						} catch (SQLException e3) {
						}
				}
				throw e;
			} finally {
				// If closing the statement fails, the error is shown and auto-commit is still
				// restored.
				if (st != null)
					try {
						st.close();
					} catch (SQLException e1) {
						JOptionPane.showMessageDialog(this, e1.getLocalizedMessage());
					}
				con.setAutoCommit(true);
			}
			// The node and this panel's hcol and time are updated only after a successful commit, so
			// the new columns and time show when the panel is rebuilt from this node, and on Cancel.
			DefaultMutableTreeNode tnode = (DefaultMutableTreeNode) tp
					.getLastPathComponent();
			((ReasoningTableObject) tnode.getUserObject()).setCols(hColcomb.getText());
			((ReasoningTableObject) tnode.getUserObject()).setTime(Long.valueOf(textField.getText()));
			hcol = hColcomb.getText();
			time = Long.valueOf(textField.getText());
		}

		/*
		 * 获取列名
		 */
		private ArrayList<String> fetchColumns() throws SQLException {
			// Looks up the table's column names in v_sys_columns by schema and table, keeping
			// positive ordinal positions in ordinal order. The second selected column is an empty
			// literal and is never read.
			PreparedStatement st = null;
			ResultSet rs = null;
			Vector vCol = null;
			Vector wCol = null;
			try {
				st = con.prepareStatement(
								" select COLUMN_NAME, '' from v_sys_columns where TABLE_SCHEM=?"
								+ " and TABLE_NAME=?"
								+ " and ORDINAL_POSITION > 0  order by ORDINAL_POSITION ");
				st.setString(1, schema_name);
				st.setString(2, table_name);
						rs = st.executeQuery();
				
				// The list is cleared only after the query succeeds, so a failed query leaves the
				// previous names in place.
				columns.clear();
				while (rs.next()) {

					columns.add(rs.getString(1));
				}
			} catch (SQLException e) {

				throw e;
			} finally {
				// The nested finally closes the statement even if closing the result set throws.
				// An exception from a close replaces any exception from the query.
				try {
					if (rs != null)
						rs.close();
				} finally {
					if (st != null)
						st.close();
				}
			}
			
			// Returns the shared columns field itself, so callers holding it see later refills.
			return columns;
		}

	}
