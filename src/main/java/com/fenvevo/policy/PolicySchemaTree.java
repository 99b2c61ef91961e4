/*
 * Shows a modal dialog for choosing one schema from the names and oids returned by querying
 * v_sys_namespace. The constructor builds the tree from that query and then shows the dialog, and
 * because the dialog is modal it returns only after the dialog closes. A left click on a schema
 * node puts its name in a read-only field and its oid in id. OK copies both into the AppleSchema
 * window passed in, and Cancel closes without copying anything.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class PolicySchemaTree extends JDialog {

	/**
	 * Used only by initTree() for the schema query. It is never closed here, so the caller keeps
	 * ownership of it.
	 */
	private Connection con = null;	
	//接收所选模式的窗口
	private AppleSchema privs = null; 
	//弹出窗口所属的父窗口
	private JDialog parent = null;
	/**
	 * The oid of the last clicked schema. It stays 0 if nothing was clicked, and OK still copies
	 * that 0.
	 */
	private int id;

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel3 = new JPanel();

	BorderLayout borderLayout3 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	BorderLayout borderLayout2 = new BorderLayout();


	/**
	 * Stays null until initTree() succeeds; the layout code after the try block depends on it.
	 */
	JTree jTree1 = null;

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Not editable, so its text can only come from a tree click. If nothing was clicked, it stays
	 * "", and OK copies that empty string.
	 */
	JTextField jTextField1 = new JTextField();

	JPanel jPanel2 = new JPanel();

	JPanel commands = new JPanel();

	FlowLayout flowLayout1 = new FlowLayout();

	JButton jb_cancel = new JButton();

	JButton jb_sure = new JButton();

	/**
	 * Blocks inside jbInit() until the modal dialog is closed, so when it returns the choice is
	 * already stored in privs.
	 */
	public PolicySchemaTree(Connection con,JDialog parent ,AppleSchema privs) throws Exception {
		super(parent);
		this.privs = privs;
		this.con = con;
		this.parent = parent;
		jbInit();
	}

	private  void jbInit()throws Exception {
		
		//初始化页面数据
		this.getContentPane().setLayout(this.borderLayout1);
		jPanel3.setLayout(borderLayout3);
		jPanel1.setLayout(borderLayout2);
		jPanel1.setBackground(new Color(244,244,244));
		jTextField1.setBackground(Color.white);
		jTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
		jTextField1.setMinimumSize(new Dimension(144, 25));
		jTextField1.setPreferredSize(new Dimension(144, 25));
		jTextField1.setText("");
		jTextField1.setEditable(false);
		jPanel2.setLayout(gridBagLayout1);
		jPanel2.setBackground(new Color(244,244,244));
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		jb_sure.setFont(new java.awt.Font("Dialog", 0, 13));
		Dimension d = new Dimension(70,25);

		this.getContentPane().add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jPanel1, BorderLayout.CENTER);
		// If the query fails, an error is shown over the parent and the dialog is disposed before
		// setVisible() is reached, so nothing is shown and privs is left unchanged.
		try {
			initTree();
		} catch (SQLException e1) {
			JOptionPane.showMessageDialog(this.parent, e1.getLocalizedMessage(),
							UniverLanguage.getString("PolicySchemaTree.oscarPolicyManager"),

							JOptionPane.ERROR_MESSAGE);
			this.dispose();
			return;
		}
	
		jPanel1.add(new JScrollPane(jTree1), BorderLayout.CENTER);
		jPanel3.add(jPanel2, BorderLayout.EAST);		
		jPanel2.add(jTextField1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
		this.getContentPane().add(commands, BorderLayout.SOUTH);
		
		jb_sure.setMaximumSize(d);
		jb_sure.setMinimumSize(d);
		jb_sure.setPreferredSize(d);
		jb_sure.setText(UniverLanguage.getString("PolicySchemaTree.ok"));
		jb_sure.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Writes straight into fields of the AppleSchema window, then disposes, which ends
				// the modal wait in the constructor.
				privs.jTextField1.setText(jTextField1.getText());
				privs.id = id;
				dispose();
			}

		});	

		jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
		jb_cancel.setMaximumSize(d);
		jb_cancel.setMinimumSize(d);
		jb_cancel.setPreferredSize(d);
		jb_cancel.setText(UniverLanguage.getString("PolicySchemaTree.cancel"));
		jb_cancel.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		});	
		
		commands.setLayout(flowLayout1);
		commands.setBackground(new Color(244,244,244));
		commands.add(jb_sure, null);
		commands.add(jb_cancel, null);

		
		this.setModal(true);
		// Width is fixed at 350, and height is 80% of the parent. For a parent at y=100 with
		// height 600, the height is 480 and the top is 100 + (600 - 480) / 2 = 160.
		Dimension scr = new Dimension(350,(int)(parent.getHeight() * 0.8));
		
		this.setSize(scr);
		// The left edge is placed at the parent's horizontal middle, not centred, so the dialog
		// overlaps the right half of the parent.
		this.setLocation(this.parent.getX() + this.parent.getWidth()/2,
				this.parent.getY() + (int)((this.parent.getHeight() - scr.getHeight())/2));
		// Must come after all layout and listeners are set, because for a modal dialog this call
		// does not return until the dialog closes.
		this.setVisible(true);
	}

	/**
	 * Builds a root node with a localized label and adds one child per result row, holding the
	 * nspname and oid. The statement is closed in finally even if the query fails, while the
	 * result set is closed only on the normal path.
	 */
	private void initTree() throws SQLException{
		String sql = " select  nspname , oid from  v_sys_namespace ";
		Statement st = this.con.createStatement();
		try {
		ResultSet rs = st.executeQuery(sql);
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.setUserObject(new SchemaObject(UniverLanguage.getString("PolicySchemaTree.schema")));
		DefaultMutableTreeNode defalutnode = null;
		while(rs.next()){
				defalutnode = new DefaultMutableTreeNode();
				defalutnode.setAllowsChildren(true);
				defalutnode.setUserObject(new SomeOneSchemaObject(rs.getString("nspname"),rs.getInt("oid")));
				root.add(defalutnode);
		}		
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		jTree1 = new JTree(treeModel);
		PolicyTreeCellRenderer renderer = new PolicyTreeCellRenderer();
		this.jTree1.setCellRenderer(renderer);
		this.jTree1.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		jTree1.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Reacts only to the left button, and only to nodes whose user object is a
				// SomeOneSchemaObject, the type each row node is given. A click on blank space
				// gives a null path and is ignored.
				if (e.getButton() == MouseEvent.BUTTON1) {
					TreePath tp = jTree1.getPathForLocation(e.getX(), e.getY());
					if (tp != null && ((DefaultMutableTreeNode)tp.getLastPathComponent())
							.getUserObject() instanceof SomeOneSchemaObject) {
						String name = ((DefaultMutableTreeNode)tp.getLastPathComponent())
		                .getUserObject().toString();
						id = ((SomeOneSchemaObject)(((DefaultMutableTreeNode)tp.getLastPathComponent())
				                .getUserObject())).getId();
						jTextField1.setText(name);
						
					}
				}
			}
		});
		// Expands the root so all schema rows are visible without the user opening it first.
		jTree1.expandPath(new TreePath(root.getPath()));
		rs.close();
		} finally {
			st.close();
		}
	}	
	
}
