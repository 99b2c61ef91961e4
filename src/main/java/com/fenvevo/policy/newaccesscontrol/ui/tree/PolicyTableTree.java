/*
 * Modal dialog for picking one table from a schema tree. At build time it queries v_sys_namespace
 * for every schema and adds each one as an expandable but empty node. The first time a schema node
 * expands, its tables are read from sys_class and added as leaves. Left-clicking a table records
 * the table's and schema's names and ids and shows them quoted in a read-only field. OK copies
 * that selection into the ApplyPolicyToTableDialog's fields and closes; Cancel closes without
 * copying.
 */
package com.fenvevo.policy.newaccesscontrol.ui.tree;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.PolicyTreeCellRenderer;
import com.fenvevo.policy.SchemaObject;
import com.fenvevo.policy.Schema_TablesObject;
import com.fenvevo.policy.SomeOneTableObject;
import com.fenvevo.policy.newaccesscontrol.ui.ApplyPolicyToTableDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * new policy apply to table dialog 中的表树对话框
 */
public class PolicyTableTree extends javax.swing.JDialog
{
    private Connection con = null ;
    
    private ApplyPolicyToTableDialog privs = null;
    
    private JDialog parent = null;
    
    /**
     * These four fields hold the last clicked table and its schema. They stay null or 0 until a
     * table node is clicked, so pressing OK first copies those empty values.
     */
    private String schema_name = null;
    
    private int schema_id;
    
    private String table_name = null;
    
    private int table_id;
    
    public PolicyTableTree(Connection con, JDialog parent, ApplyPolicyToTableDialog privs) throws Exception 
    {
      super(parent);
      this.privs = privs;
      this.con = con;
      this.parent = parent;
      // jbInit makes the modal dialog visible at its end, so this constructor returns only after
      // the dialog is closed.
      jbInit() ;
    }
    
  
    
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Remains null until initTree builds it; initTree must run before the tree is wrapped in the
     * scroll pane.
     */
    JTree jTree1 = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField jTextField1 = new JTextField();
    JPanel jPanel2 = new JPanel();
    JPanel commands = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jb_cancel = new JButton();
    JButton jb_sure = new JButton();
    
    //初始化界面
    private void jbInit() throws Exception 
    {
	getContentPane().setLayout(borderLayout1);
	jPanel3.setLayout(borderLayout3);
	jPanel1.setLayout(borderLayout2);
	jPanel1.setBackground(new Color(244, 244, 244));
	jTextField1.setBackground(Color.white);
	jTextField1.setFont(new Font("Dialog", 0, 13));
	jTextField1.setMinimumSize(new Dimension(144, 25));
	jTextField1.setPreferredSize(new Dimension(144, 25));
	jTextField1.setText("");
	jTextField1.setEditable(false);
	jPanel2.setLayout(gridBagLayout1);
	jPanel2.setBackground(new Color(244, 244, 244));
	flowLayout1.setAlignment(FlowLayout.RIGHT);
	jb_sure.setFont(new Font("Dialog", 0, 13));
	Dimension button_size = new Dimension(70, 25);
	getContentPane().add(jPanel3, BorderLayout.CENTER);
	jPanel3.add(jPanel1, BorderLayout.CENTER);
	
	// On a query failure the error is shown and the dialog is disposed before it ever becomes
	// visible. The early return skips the remaining layout and setVisible, and the constructor
	// still returns normally.
	try {
              initTree() ;
        }catch (SQLException e) {
        	JOptionPane.showMessageDialog(parent, e.getLocalizedMessage(), 
        			UniverLanguage.getString("PolicyTableTree.oscarPolicyManager"), JOptionPane.ERROR_MESSAGE);
        	dispose();
        	return;
        }
	
	jPanel1.add(new JScrollPane(jTree1), BorderLayout.CENTER);
	jPanel3.add(jPanel2, BorderLayout.EAST);
	jPanel2.add(jTextField1,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	getContentPane().add(commands, BorderLayout.SOUTH);
	jb_sure.setMaximumSize(button_size);
	jb_sure.setMinimumSize(button_size);
	jb_sure.setPreferredSize(button_size);
	jb_sure.setText(UniverLanguage.getString("PolicyTableTree.ok"));
	jb_sure.addActionListener(new ActionListener(){

	    public void actionPerformed(ActionEvent e)
	    {
		// Writes the selection straight into the calling dialog's fields, then disposes; nothing
		// is returned to the caller in any other way.
		privs.jTextField1.setText(jTextField1.getText());
		
		privs.schema_name = schema_name;
		privs.schema_id = schema_id;
		privs.table_name = table_name;
		privs.table_id = table_id;
		dispose();
	    }
	
	});
	
	jb_cancel.setFont(new Font("Dialog", 0, 13));
	jb_cancel.setMaximumSize(button_size);
	jb_cancel.setMinimumSize(button_size);
	jb_cancel.setPreferredSize(button_size);
	jb_cancel.setText(UniverLanguage.getString("PolicyTableTree.cancel"));
	jb_cancel.addActionListener(new ActionListener(){

	    public void actionPerformed(ActionEvent arg0)
	    {
		dispose();
	    }
	
	});
	commands.setLayout(flowLayout1);
	commands.setBackground(new Color(244, 244, 244));
	commands.add(jb_sure, null);
	commands.add(jb_cancel, null);
	
	this.setModal(true);
	
	// Width is fixed at 350 and height is 80 percent of the parent's; a 600-high parent gives 480.
	Dimension frame_size = new Dimension(350, (int)(parent.getHeight() * 0.8));
	
	this.setSize(frame_size);
	// Left edge at the parent's horizontal middle, centred vertically on it; with a 600-high
	// parent and a 480-high dialog, the top is parent y plus 60.
	this.setLocation(parent.getX() + parent.getWidth()/2, parent.getY() + (int)((parent.getHeight() - frame_size.getHeight()) / 2));
	
	this.setVisible(true);
    }
    
    
    private void initTree() throws SQLException
    {
	String sql = " select  nspname , oid from  v_sys_namespace " ;
	Statement stmt = con.createStatement();
	
	DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	root.setUserObject(new SchemaObject(UniverLanguage.getString("PolicyTableTree.schema")));
	
	DefaultMutableTreeNode schema_node = null;
	// The finally block closes the statement even when the query fails, and the SQLException then
	// propagates to the catch in jbInit.
	try {
	ResultSet rs = stmt.executeQuery(sql);
	
	while(rs.next())
	{
	    schema_node = new DefaultMutableTreeNode();
	    // Together with the model built below, which asks getAllowsChildren, this makes an empty
	    // schema node show as expandable, so expanding it can trigger the table load.
	    schema_node.setAllowsChildren(true);
	    schema_node.setUserObject(new Schema_TablesObject(rs.getString("nspname"), rs.getInt("oid")));
	    root.add(schema_node);
	}
	rs.close();
	} finally {
	    stmt.close();
	}
	
	DefaultTreeModel model = new DefaultTreeModel(root, true);
	jTree1 = new JTree(model);
	jTree1.setCellRenderer(new PolicyTreeCellRenderer());
	jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	jTree1.addMouseListener(new MouseAdapter()
	{
	    public void mousePressed(MouseEvent me)
	    {
		// Only the left button selects; other buttons leave the current selection as it is.
		if(me.getButton() != MouseEvent.BUTTON1)
		    return ;
		
		TreePath tp = jTree1.getPathForLocation(me.getX(), me.getY());
		if(tp == null)
		    return ;
		
		DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
		Object tableobj = dmtn.getUserObject();
		// Clicks on the root or on schema nodes return here and keep whatever table was selected
		// before.
		if(tableobj instanceof SomeOneTableObject)
		{
		    table_name = tableobj.toString();
		    table_id = ((SomeOneTableObject)tableobj).getId();
		}
		else
		    return ;
		
		// A table node's parent is always a schema node, because tables are only added under
		// Schema_TablesObject nodes in treeWillExpand below.
		dmtn = (DefaultMutableTreeNode)tp.getParentPath().getLastPathComponent();
		Object schemaobj = dmtn.getUserObject();
		schema_name = schemaobj.toString();
		schema_id = ((Schema_TablesObject)schemaobj).getId();
		
	        // For schema s1 and table t1 the field shows "s1"."t1", with each name in double
	        // quotes.
	        jTextField1.setText("\"" + schema_name + "\".\"" + table_name + "\"");
	    }
	});
	
	jTree1.addTreeWillExpandListener(new TreeWillExpandListener() 
	{

	    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
	    {
	    }

	    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
	    {
		TreePath tp = event.getPath();
		DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
		if(dmtn.getUserObject() instanceof Schema_TablesObject)
		{
		    // The flag makes each schema load its tables only once; later expansions keep the
		    // children already added.
		    if(((Schema_TablesObject)dmtn.getUserObject()).hasExpanded())
			return ;
		    
		    // Clears any existing children before adding the loaded table nodes.
		    dmtn.removeAllChildren();
		    
		    Schema_TablesObject schema_name = (Schema_TablesObject)((DefaultMutableTreeNode)tp.getLastPathComponent()).getUserObject();
		    
		    DefaultMutableTreeNode user_name = null;	    
                    try {
			// Selects rows with relkind 'r' whose relnamespace equals this schema's id.
			String sql = " select relname , oid  from sys_class  where relkind = 'r' and relnamespace = " + schema_name.getId();
        		Statement stmt = con.createStatement();
        		try {
        		ResultSet rs = stmt.executeQuery(sql);
        		while(rs.next())
        		{
        	            user_name = new DefaultMutableTreeNode();
        	            // Table nodes allow no children, so they show as leaves and never reach
        	            // this loading branch.
        	            user_name.setAllowsChildren(false);
        	            user_name.setUserObject(new SomeOneTableObject(rs.getString("relname"), rs.getInt("oid")));
        	            dmtn.add(user_name);
        		}
        		} finally {
        		    stmt.close();
        		}
        		
        		DefaultTreeModel dtm = (DefaultTreeModel)((JTree)event.getSource()).getModel();
        		// Tells the model that the node's children changed so the tree shows the newly
        		// added tables.
        		dtm.reload(dmtn);
        	
			((Schema_TablesObject)dmtn.getUserObject()).expand();
			
                    }catch (SQLException e) {
                    	// The flag is set only after a successful load, so after this error the
                    	// next expansion tries the query again; the expansion itself is not
                    	// vetoed.
                    	JOptionPane.showMessageDialog(parent, e.getLocalizedMessage(), "oscar策略分析器", JOptionPane.ERROR_MESSAGE);
                    	return ;
                    }
		}
	    }
	
	});
	
	// Expands the root so the schema list is visible as soon as the dialog opens.
	jTree1.expandPath(new TreePath(root.getPath()));

    }
 
}
