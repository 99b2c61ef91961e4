/*
 * Drives a Swing tree that shows database security policies and where they are applied, with every
 * member static so one frame and one JDBC connection serve all callers. performed turns a
 * popup-menu choice into confirm dialogs, a SQL function call and a matching edit of the tree
 * model. willExpand fills a node's children from catalog queries the first time it opens.
 * dealLeftButton puts a matching editing panel on the right side of the frame's split pane. All
 * three find related policy, schema and table objects by walking a fixed number of levels up the
 * clicked path, and need setPolicyFrame and setConnection to have run.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.newaccesscontrol.ApplyPolicyObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToColumnObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToSchemaObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToTableObject;
import com.fenvevo.policy.newaccesscontrol.ColumnPolicy;
import com.fenvevo.policy.newaccesscontrol.RowPolicy;
import com.fenvevo.policy.newaccesscontrol.TablePolicy;
import com.fenvevo.policy.newaccesscontrol.ui.AlterPolicyToTablePanel;
import com.fenvevo.policy.newaccesscontrol.ui.ApplyPolicyToTableDialog;
import com.fenvevo.policy.newaccesscontrol.ui.PolicyToColumnDialog;
import com.fenvevo.policy.newaccesscontrol.ui.PolicyToColumnPanel;
import com.fenvevo.policy.newaccesscontrol.ui.PolicyToRowPanel;
import com.fenvevo.policy.newaccesscontrol.ui.PolicyToTablePanel;
import com.fenvevo.policy.reasoning.AlterReasoning;
import com.fenvevo.policy.reasoning.AppleReasoning;
import com.fenvevo.policy.reasoning.ReasoningObject;
import com.fenvevo.policy.reasoning.ReasoningSchemaObject;
import com.fenvevo.policy.reasoning.ReasoningTableObject;
import com.fenvevo.policy.smtp.SmtpPropertiesParam;

import java.awt.AWTEvent;
import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Has only static members, so it is never instantiated; the frame, connection, property table and
 * flags are shared process-wide, and every handler reads them when it is called instead of keeping
 * its own copy.
 */
public class PolicyAgent {
    /**
    * @Fields frame : 主窗口句柄
    */
    private static PolicyFrame frame = null;
    /**
    * @Fields con : 数据连接
    */
    private static Connection con = null;
    /**
    * @Fields properties : 属性有关信息
    */
    private static Hashtable properties=new Hashtable( 16 );
    
    /**
    * @Fields isJUNB : 用来标识是否是JUNB版本
    */
    private static boolean isJUNB=false;
    
    
    /**
     * SYS_MAC_AUTH 中是否存在 MACAUTHDEFLABLE 字段
     */
    public static boolean hasMACAUTHDEFLABLE = false;
    
    /**
     * 是否使用原有的安全模型
     */
    public static boolean isOLDPOLICY = false;
    
    /**
     * Stores the window that every dialog and message box is parented to; dealLeftButton and
     * several delete handlers also read frame.jSplitPane1 directly, so this must be set before any
     * tree event reaches this class.
     */
    public static void setPolicyFrame( PolicyFrame _frame ){
        frame = _frame;
    }

    /**
     * Replaces the one connection used by every query here. The old connection is closed first and
     * a failure to close it is ignored, so replacement always goes ahead; passing the connection
     * already held closes it and then keeps that closed object.
     */
    public static void setConnection( Connection _con ){
    	/*
    	 * 关闭之前的连接
    	 */
    	if(con != null) {
    		try {
				con.close();
			} catch (Exception e) {
			}
    	}
        con = _con;
    }

    /**
     * Values live in a Hashtable sized for 16 entries; Hashtable throws NullPointerException for a
     * null key or value, and storing under an existing key overwrites the earlier value.
     */
    public static void setProperty( String p , Object o ){
        properties.put( p , o);
    }

    /**
     * Returns null when nothing was stored under the key.
     */
    public static Object getProperty( String p ){
        return properties.get( p);
    }


    /**
     * 处理右键菜单项
     * @param _menu
     * @param _event
     */
    public static void performed( PolicyPopupMenu _menu , AWTEvent _event ){
        // Each action is chosen by comparing the clicked item's label with a PolicyPopupMenu
        // constant. The checks are separate if statements rather than else-if, so every check
        // runs; events whose source is not a JMenuItem do nothing. Most branches cast nodes a
        // fixed number of levels up the clicked path, so they depend on the tree shape that
        // willExpand builds.
        Object src = _event.getSource();
        if( src instanceof JMenuItem ){
            JMenuItem item = (JMenuItem)src;
            // Hands the tree, the clicked path and the connection to an AppleReasoning dialog,
            // which does the rest of the work itself.
            if( item.getLabel().equals( PolicyPopupMenu.APPLY_REASONING ) ){
                JTree source_tree = _menu.getTree();
                DefaultMutableTreeNode node2 = (DefaultMutableTreeNode)_menu.getTreePath().getParentPath().getParentPath().getLastPathComponent();
                new AppleReasoning( frame , source_tree , _menu.getTreePath() , con , null );
            }
            // The clicked node holds a ReasoningTableObject as built in willExpand, and its parent
            // is the schema node that this removal may leave empty.
            if( item.getLabel().equals( PolicyPopupMenu.DELETE_REASONING ) ){
                TreePath tp = _menu.getTreePath();
                TreePath tp2 = tp.getParentPath();
                DefaultMutableTreeNode node1 = (DefaultMutableTreeNode)tp.getLastPathComponent();
                DefaultMutableTreeNode node2 = (DefaultMutableTreeNode)tp2.getLastPathComponent();
                ReasoningTableObject obj = (ReasoningTableObject) node1.getUserObject();

                // Anything but Yes, including closing the dialog, stops here before anything is
                // sent to the database.
                int answer_confirm = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("AppleReasoning.delete") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_confirm != JOptionPane.YES_OPTION ) return;

                // The column count comes from splitting the stored comma list: for schema s, table
                // t and columns "id,name" this sends
                // DROP_TAB_CONTROL_BASE_TIME('s','t',2,'id,name'). An empty list still counts as
                // 1, because splitting an empty string yields one empty element.
                String sql = "select DROP_TAB_CONTROL_BASE_TIME('"+escapeSql(obj.getSchema())+"','"+escapeSql(obj.getName())+"',"+(obj.getCols().split(",").length)+",'"+escapeSql(obj.getCols())+"')";
                Statement st = null;
                try {
                    st = con.createStatement();
                    st.execute( sql );
                }catch( SQLException ex ){
                    // On a failed call the message is shown and the tree is left as it was, so it
                    // keeps matching the database.
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }finally{
                    // A failure while closing also shows a message and returns, so in that case
                    // the node stays in the tree although the drop already ran.
                    if(st != null) {
	                    try{
	                        st.close();
	                    }catch( SQLException ex ){
	                        JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
	                        return;
	                    }
                    }
                }

                // Reached only after both the SQL call and the close succeeded.
                JTree tree = _menu.getTree();
                DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                model.removeNodeFromParent( (DefaultMutableTreeNode)tp.getLastPathComponent() );
                // The schema node is removed once its last table is gone, so no empty schema
                // entries stay under the reasoning node.
                if( node2.getChildCount() == 0 )
                    model.removeNodeFromParent( node2 );

            }

            if( item.getLabel().equals( PolicyPopupMenu.CREATE_POLICY ) ){
                JTree tree = _menu.getTree();
                TreePath tp = _menu.getTreePath();
                // CreateFrame receives the tree and the clicked path along with the connection, so
                // inserting the new policy node is left to it.
                new CreateFrame( frame , con , tree , tp ).setVisible( true );
            }


            if( item.getLabel().equals( PolicyPopupMenu.DELETE_POLICY ) ){
                TreePath tp = _menu.getTreePath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                // The node's user object must be a UserObject; its name is what Drop_Policy
                // receives and what the confirm text shows.
                UserObject o = (UserObject)node.getUserObject();

                int answer_confirm = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.policy") + o.getName()+UniverLanguage.getString("PolicyAgent.continueOrNot") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_confirm != JOptionPane.YES_OPTION ){
                    return;
                }
                // A second question picks the boolean passed to Drop_Policy: Yes sends true, while
                // No or closing the dialog sends false. The same two-question pattern is used by
                // the other remove calls below.
                int answer_delete = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.deletePolicyColumn") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                java.sql.Statement st = null;
                try{
                    st = con.createStatement();
                    if( answer_delete == JOptionPane.YES_OPTION )
                        st.execute( "select Drop_Policy('" + escapeSql(o.getName()) + "',true) " );
                    else
                        st.execute( "select Drop_Policy('" + escapeSql(o.getName()) + "',false) " );
                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }finally{
                    // closeQuietly only prints a close failure, so here a close error never stops
                    // the tree update.
                    closeQuietly( st );
                }
                // Removal from the model happens only when Drop_Policy succeeded, because the
                // catch block returns.
                DefaultTreeModel model = (DefaultTreeModel)_menu.getTree().getModel();
                model.removeNodeFromParent( (DefaultMutableTreeNode)tp.getLastPathComponent() );
            }

            if( item.getLabel().equals( PolicyPopupMenu.DENY ) ){
                TreePath tp = _menu.getTreePath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                // The clicked PersonObject sits three levels below the policy node, matching how
                // willExpand nests users: the policy, one node between, the PersonsObject list,
                // then each user.
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)tp.getParentPath().getParentPath().getParentPath().getLastPathComponent();
                PersonObject person = (PersonObject) node.getUserObject();
                SomeOnePolicyObject policy = (SomeOnePolicyObject)parentNode.getUserObject();

                int answer_confirm = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.user") + person.getName()+UniverLanguage.getString("PolicyAgent.inPolicy") +policy.getName()+UniverLanguage.getString("PolicyAgent.deleteAuthorization.ContinueOrNot") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_confirm != JOptionPane.YES_OPTION ){
                    return;
                }

                java.sql.Statement st = null;
                try{
                    st = con.createStatement();
                    // revoke_user_labels takes the policy name first and the user name second;
                    // both pass through escapeSql, so a quote inside a name is doubled and stays
                    // within its literal.
                    st.execute( "select revoke_user_labels('"+escapeSql(policy.getName())+"','"+escapeSql(person.getName())+"')" );
                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }finally{
                    closeQuietly( st );
                }
                // The user node leaves the tree only after the revoke succeeded.
                DefaultTreeModel model = (DefaultTreeModel)_menu.getTree().getModel();
                model.removeNodeFromParent( (DefaultMutableTreeNode)tp.getLastPathComponent() );
            }

            if( item.getLabel().equals( PolicyPopupMenu.GRANT ) ){
                JTree tree = _menu.getTree();
                // Two levels above the clicked node is the policy node whose name and id are
                // handed on.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) _menu.getTreePath().getParentPath().getParentPath().getLastPathComponent();
                SomeOnePolicyObject obj = (SomeOnePolicyObject)node.getUserObject();
                try{
                    // GrantPrivs receives the policy's name and id with the tree and path; any
                    // exception from its constructor is caught and shown as text through toString.
                    new GrantPrivs( frame , tree , _menu.getTreePath() , con , obj.getName() , obj.getId() , "" , -1 );
                }catch( Exception ex ){
                    JOptionPane.showMessageDialog(frame ,  ex.toString() );
                    return;
                }
            }

            if( item.getLabel().equals( PolicyPopupMenu.APPLY_POLICY_TO_SCHEMA ) ){
                JTree tree = _menu.getTree();
                // As with GRANT, the policy node is two levels above the clicked node, and only
                // its name goes to AppleSchema.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) _menu.getTreePath().getParentPath().getParentPath().getLastPathComponent();
                SomeOnePolicyObject obj = (SomeOnePolicyObject)node.getUserObject();
                try{
                    new AppleSchema( frame , tree , _menu.getTreePath() , con , obj.getName() );
                }catch( Exception ex ){
                    JOptionPane.showMessageDialog(frame ,  ex.toString() );
                    return;
                }
            }

            if( item.getLabel().equals( PolicyPopupMenu.DELETE_POLICY_FROM_SCHEMA ) ){
                TreePath tp = _menu.getTreePath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                // The clicked SomeOneSchemaObject is three levels below the policy, the same depth
                // as users under DENY.
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)tp.getParentPath().getParentPath().getParentPath().getLastPathComponent();
                SomeOneSchemaObject person = (SomeOneSchemaObject) node.getUserObject();
                SomeOnePolicyObject policy = (SomeOnePolicyObject)parentNode.getUserObject();

                int answer_confirm = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.policy") + policy.getName()+")"+UniverLanguage.getString("PolicyAgent.inSchema") +person.getName()+")"+UniverLanguage.getString("PolicyAgent.deletingAPP.continueOrNot") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_confirm != JOptionPane.YES_OPTION ){
                    return;
                }

                // Yes makes the last argument of Remove_Schema_Policy true; any other answer makes
                // it false.
                int answer_delete = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.deletePolicyColumn") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                try{
                    java.sql.Statement st = con.createStatement();
                    if( answer_delete == JOptionPane.YES_OPTION )
                            st.execute( "select Remove_Schema_Policy('"+escapeSql(policy.getName())+"', '"+escapeSql(person.getName())+"',true)" );
                        else
                            st.execute( "select Remove_Schema_Policy('"+escapeSql(policy.getName())+"', '"+escapeSql(person.getName())+"',false)" );

                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }
                // Reached only when the call succeeded, since the catch returns first.
                DefaultTreeModel model = (DefaultTreeModel)_menu.getTree().getModel();
                model.removeNodeFromParent( (DefaultMutableTreeNode)tp.getLastPathComponent() );
            }

            if( item.getLabel().equals( PolicyPopupMenu.APPLY_POLICY_TO_COLUMN ) ){
                JTree tree = _menu.getTree();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) _menu.getTreePath().getParentPath().getParentPath().getLastPathComponent();
                SomeOnePolicyObject obj = (SomeOnePolicyObject)node.getUserObject();
                // No try block here, so an exception from the AppleColumn constructor leaves this
                // method and reaches whoever called performed.
                new AppleColumn( frame , tree , _menu.getTreePath() , con , obj.getName() );
            }

            if( item.getLabel().equals( PolicyPopupMenu.DELETE_POLICY_TO_COLUMN ) ){
                TreePath tp = _menu.getTreePath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                // Five levels up is the policy node: willExpand nests a column under its table,
                // the table under its schema, and the schema under the ColumnObject two levels
                // below the policy.
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)tp.getParentPath().getParentPath().getParentPath().getParentPath().getParentPath().getLastPathComponent();
                SomeOnePolicyObject policy = (SomeOnePolicyObject)parentNode.getUserObject();
                SomeOneColumnObject person = (SomeOneColumnObject) node.getUserObject();

                int answer_delete = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.deletePolicyColumnControl") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_delete != JOptionPane.YES_OPTION ) return;

                // The column is identified by schema, table and column name from the node, and
                // set_column_level receives -1 as its last argument, the only value this branch
                // ever passes.
                String sql = "select set_column_level('"+escapeSql(person.getSchema())+"','"+escapeSql(person.getTable())+"','"+escapeSql(person.getCol())+"','"+escapeSql(policy.getName())+"',-1)";
                try{
                    Statement st = con.createStatement();
                    st.execute( sql );
                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }

                DefaultTreeModel model = (DefaultTreeModel)_menu.getTree().getModel();
                // The column node leaves the tree only after set_column_level succeeded.
                model.removeNodeFromParent( (DefaultMutableTreeNode)tp.getLastPathComponent() );
            }

            if( item.getLabel().equals( PolicyPopupMenu.APPLY_POLICY_TO_COLUMN_LEVEL ) ){
                JTree tree = _menu.getTree();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) _menu.getTreePath().getParentPath().getParentPath().getLastPathComponent();
                SomeOnePolicyObject obj = (SomeOnePolicyObject)node.getUserObject();
                // AppleColumnLevel gets the policy name found two levels above the clicked node;
                // as with AppleColumn, constructor exceptions are not caught here.
                new AppleColumnLevel( frame , tree , _menu.getTreePath() , con , obj.getName() );
            }

            if( item.getLabel().equals( PolicyPopupMenu.DELETE_POLICY_TO_COLUMN_LEVEL ) ){
                TreePath tp = _menu.getTreePath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                SomeOneColumnLevelObject obj = (SomeOneColumnLevelObject)node.getUserObject();
                // The SomeOneColumnLevelObject is four levels below the policy: ColumnLevelObject
                // two below, its Schema_ColumnLevelObject three below, then this constraint entry.
                DefaultMutableTreeNode grandParentNode = (DefaultMutableTreeNode)tp.getParentPath().getParentPath().getParentPath().getParentPath().getLastPathComponent();
                SomeOnePolicyObject policy = (SomeOnePolicyObject)grandParentNode.getUserObject();

                int answer_delete = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.deletePolicyColumnLevel") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_delete != JOptionPane.YES_OPTION ) return;

                // Every argument comes from the node that willExpand built in its
                // Schema_ColumnLevelObject branch, including the count and the comma list of
                // column names found there; text values are escaped, while the number from
                // gethColCount goes in unquoted.
                String sql = "select drop_column_constraint('"+escapeSql(obj.getSchema())+"','"+escapeSql(obj.getTable())+"','"+escapeSql(policy.getName())+"','"+escapeSql(obj.getLowCol())+"',"+obj.gethColCount()+",'"+escapeSql(obj.getHighCol())+"')";
                Statement st = null;
                try{
                    st = con.createStatement();
                    st.execute( sql );
                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                } finally {
                	// A close failure shows its message and returns, so the node then stays in the
                	// tree although the drop already ran.
                	if(st != null) {
                		try {
							st.close();
						} catch (SQLException e1) {
		                    JOptionPane.showMessageDialog( frame , e1.getLocalizedMessage() );
		                    return;
						}
                	}
				}

                JTree tree = _menu.getTree();
                // The parent is the schema node, which is removed as well once this was its last
                // entry.
                DefaultMutableTreeNode schemaNode = (DefaultMutableTreeNode)tp.getParentPath().getLastPathComponent();
                DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                model.removeNodeFromParent( node );
                if( schemaNode.getChildCount() == 0 )
                    model.removeNodeFromParent( schemaNode );
            }

            if( item.getLabel().equals( PolicyPopupMenu.APPLY_POLICY_TO_TABLE ) ){
                JTree tree = _menu.getTree();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) _menu.getTreePath().getParentPath().getParentPath().getLastPathComponent();
                SomeOnePolicyObject obj = (SomeOnePolicyObject)node.getUserObject();
                new AppleTable( frame , tree , _menu.getTreePath() , con , obj.getName() );
            }

            // Works on the tree built under TableObject, where a SomeOneTableObject sits under a
            // Schema_TablesObject four levels below the policy.
            if( item.getLabel().equals( PolicyPopupMenu.DELETE_POLICY_FROM_TABLE ) ){
                JTree tree = _menu.getTree();
                TreePath tp = _menu.getTreePath();
                TreePath parentTreePath = tp.getParentPath();
                TreePath policyPath = tp.getParentPath().getParentPath().getParentPath().getParentPath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTreePath.getLastPathComponent();
                DefaultMutableTreeNode policyNode = (DefaultMutableTreeNode)policyPath.getLastPathComponent();

                // The SQL receives whatever toString returns for these three user objects, so
                // those strings must be the bare policy, table and schema names.
                Object person = node.getUserObject();
                Object schema = parentNode.getUserObject();
                Object policy = policyNode.getUserObject();

                int answer_confirm = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.policy") + policy.toString()+")"+UniverLanguage.getString("PolicyAgent.table")+person.toString()+")"+UniverLanguage.getString("PolicyAgent.appdelete.continueOrNot"), UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_confirm != JOptionPane.YES_OPTION ){
                    return;
                }

                // Yes makes the last argument of Remove_Table_Policy true; any other answer makes
                // it false.
                int answer_delete = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.deletePolicyColumn") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                java.sql.Statement st = null;
                try{
                    st = con.createStatement();
                    String sql = null;
                    if( answer_delete == JOptionPane.YES_OPTION )
                            sql = "select Remove_Table_Policy('"+escapeSql(policy.toString())+"', '"+escapeSql(schema.toString())+"', '"+escapeSql(person.toString())+"',true)";
                        else
                            sql = "select Remove_Table_Policy('"+escapeSql(policy.toString())+"', '"+escapeSql(schema.toString())+"', '"+escapeSql(person.toString())+"',false)";
                    // The tree is edited inside the try after execute returns, so a failed call
                    // leaves both the table node and its schema node in place.
                    st.execute( sql );
                    DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                    model.removeNodeFromParent( (DefaultMutableTreeNode)tp.getLastPathComponent() );
                    // The schema node goes too when its last table was removed.
                    if( parentNode.getChildCount() == 0 )
                        model.removeNodeFromParent( parentNode );
                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }finally{
                    closeQuietly( st );
                }
            }

            // Only nodes whose children come from willExpand are reset; a leaf or any other type
            // is ignored.
            if( item.getLabel().equals( PolicyPopupMenu.REFAUSH ) ){
                JTree tree = _menu.getTree();
                TreePath tp = _menu.getTreePath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                Object obj = node.getUserObject();
                boolean need = obj instanceof PolicyObject ||
                                obj instanceof PersonsObject ||
                                obj instanceof SchemaObject ||
                                obj instanceof TableObject ||
                                obj instanceof ColumnObject ||
                                obj instanceof ColumnLevelObject ||
                                obj instanceof TableLevelObject ||
                                obj instanceof ApplyPolicyObject ||
                                obj instanceof ReasoningObject;
                // Each listed type is cast to UserObject, so all of them must implement it. After
                // reset the path is collapsed, and willExpand loads the node from the database
                // again on the next expand whenever hasExpanded then reports false.
                if( need ){
                    ((UserObject)obj).reset();
                    tree.collapsePath( tp );
                }
            }

            if( item.getLabel().equals( PolicyPopupMenu.APPLY_POLICY_TO_TABLELEVEL ) ){
                JTree tree = _menu.getTree();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) _menu.getTreePath().getParentPath().getParentPath().getLastPathComponent();
                SomeOnePolicyObject obj = (SomeOnePolicyObject)node.getUserObject();
                // AppleTableLevel receives the policy name from two levels above the clicked node.
                new AppleTableLevel( frame , tree , _menu.getTreePath() , con , obj.getName() );
            }

            if( item.getLabel().equals( PolicyPopupMenu.DELETE_POLICY_FROM_TABLELEVEL ) ){
                JTree tree = _menu.getTree();
                TreePath tp = _menu.getTreePath();
                TreePath parentTreePath = tp.getParentPath();
                // The SomeOneTableLevelObject is four levels below the policy: TableLevelObject
                // two below and its Schema_TablesLevelObject three below.
                TreePath policyPath = tp.getParentPath().getParentPath().getParentPath().getParentPath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTreePath.getLastPathComponent();
                DefaultMutableTreeNode policyNode = (DefaultMutableTreeNode)policyPath.getLastPathComponent();

                Object person = node.getUserObject();
                Object schema = parentNode.getUserObject();
                Object policy = policyNode.getUserObject();

                // One question decides: only Yes sends the call and edits the tree, while any
                // other answer opens a statement but runs nothing.
                int answer_confirm = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyPopupMenu.deletePolicyFromTableLevel") +" ? ",
                														UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), 
                														JOptionPane.YES_NO_OPTION );
                java.sql.Statement st = null;
                try{
                    st = con.createStatement();
                    String sql = null;
                    if( answer_confirm == JOptionPane.YES_OPTION ) {
                         // Argument order here is schema, table, policy, unlike
                         // Remove_Table_Policy, and -1 is the only level this branch passes to
                         // SET_MAC_TAB_LEVEL.
                         sql = "select SET_MAC_TAB_LEVEL('"+escapeSql(schema.toString())+"', '"+escapeSql(person.toString())+"', '"+escapeSql(policy.toString())+"',-1)";
                         st.execute( sql );
                         DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                         model.removeNodeFromParent( (DefaultMutableTreeNode)tp.getLastPathComponent() );
                         // Empty schema nodes are removed after their last table goes.
                         if( parentNode.getChildCount() == 0 )
                                 model.removeNodeFromParent( parentNode );
                    }
                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }
            }
            /**
             * NEW_APPLY_POLICY_TO_TABLE 相关代码
              */
            if( item.getLabel().equals( PolicyPopupMenu.NEW_APPLY_POLICY_TO_TABLE ) ){
                // For the tree under ApplyPolicyObject; ApplyPolicyToTableDialog gets the tree,
                // the path, the connection and the policy name from two levels up.
                JTree tree = _menu.getTree();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) _menu.getTreePath().getParentPath().getParentPath().getLastPathComponent();
                SomeOnePolicyObject obj = (SomeOnePolicyObject)node.getUserObject();
                new ApplyPolicyToTableDialog( frame , tree , _menu.getTreePath() , con , obj.getName() );
            }
            /**
             * NEW_DELETE_POLICY_FROM_TABLE 相关代码
              */
            if( item.getLabel().equals( PolicyPopupMenu.NEW_DELETE_POLICY_FROM_TABLE ) ){
                JTree tree = _menu.getTree();
                TreePath tp = _menu.getTreePath();
                TreePath parentTreePath = tp.getParentPath();
                // Here the table is an ApplyToTableObject, four levels below the policy under
                // ApplyPolicyObject and ApplyToSchemaObject.
                TreePath policyPath = tp.getParentPath().getParentPath().getParentPath().getParentPath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTreePath.getLastPathComponent();
                DefaultMutableTreeNode policyNode = (DefaultMutableTreeNode)policyPath.getLastPathComponent();

                Object person = node.getUserObject();
                Object schema = parentNode.getUserObject();
                Object policy = policyNode.getUserObject();

                int answer_confirm = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.policy") + policy.toString()+")"+UniverLanguage.getString("PolicyAgent.table")+person.toString()+")"+UniverLanguage.getString("PolicyAgent.appdelete.continueOrNot"), UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_confirm != JOptionPane.YES_OPTION ){
                    return;
                }

                // Yes sends true as the last argument of remove_table_policy, any other answer
                // false.
                int answer_delete = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.deletePolicyColumn") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                java.sql.Statement st = null;
                try{
                    st = con.createStatement();
                    String sql = null;
                    if( answer_delete == JOptionPane.YES_OPTION ) {
                        sql = "select remove_table_policy('"+escapeSql(policy.toString())+"', '"+escapeSql(schema.toString())+"', '"+escapeSql(person.toString())+"',true)";
                    } else {
                        sql = "select remove_table_policy('"+escapeSql(policy.toString())+"', '"+escapeSql(schema.toString())+"', '"+escapeSql(person.toString())+"',false)";
                    }
                    st.execute( sql );
                    DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                    model.removeNodeFromParent( (DefaultMutableTreeNode)tp.getLastPathComponent() );
                    if( parentNode.getChildCount() == 0 )
                        model.removeNodeFromParent( parentNode );
                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }
                // Reached only on success; an empty JPanel replaces whatever the right side
                // showed, which may have been a panel for the table just removed.
                frame.jSplitPane1.setRightComponent( new JPanel());
            }
            /**
             * DELETE_POLICY_FROM_ROW 相关代码
              */
            if( item.getLabel().equals( PolicyPopupMenu.DELETE_POLICY_FROM_ROW ) ){
                JTree tree = _menu.getTree();
                // The clicked node is the RowPolicy child created under an ApplyToTableObject, so
                // its parent path is the table and the table's parent is the schema.
                TreePath tIdTp = _menu.getTreePath();
                TreePath parentTreePath = tIdTp.getParentPath();
                // The table is four levels below the policy, so four more steps up from the
                // table's path reach the policy node.
                TreePath policyPath = parentTreePath.getParentPath().getParentPath().getParentPath().getParentPath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentTreePath.getLastPathComponent();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTreePath.getParentPath().getLastPathComponent();
                DefaultMutableTreeNode policyNode = (DefaultMutableTreeNode)policyPath.getLastPathComponent();
                Object tId = node.getUserObject();
                Object schema = parentNode.getUserObject();
                Object policy = policyNode.getUserObject();
                // Declining either question leaves the database and the tree as they were.
                int answer_confirm = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.deleteRowInfo"), UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_confirm != JOptionPane.YES_OPTION ) {
                    return;
                }

                int answer_delete = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.deletePolicyColumn") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                java.sql.Statement st = null;
                try{
                    st = con.createStatement();
                    String sql = null;
                    if( answer_delete == JOptionPane.YES_OPTION ) {
                        // Yes sends true as the last argument of remove_row_control, anything else
                        // false; the table name comes from the table node's toString.
                        sql = "select remove_row_control('"+escapeSql(policy.toString())+"', '"+escapeSql(schema.toString())+"', '"+escapeSql(tId.toString())+"',true)";
                    } else {
                        sql = "select remove_row_control('"+escapeSql(policy.toString())+"', '"+escapeSql(schema.toString())+"', '"+escapeSql(tId.toString())+"',false)";
                    }
                    st.execute( sql );
                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }
                // The tree is not edited, since the RowPolicy node is one of the fixed children
                // every table gets; only the right side is cleared.
                frame.jSplitPane1.setRightComponent( new JPanel() );
            }
            
            /**
             * DELETE_POLICY_FROM_CTABLE 功能
              */
            if( item.getLabel().equals( PolicyPopupMenu.DELETE_POLICY_FROM_CTABLE ) ){
                // Walks the same path as the row case: the clicked node's parent is the table, its
                // parent the schema, and four steps above the table is the policy.
                JTree tree = _menu.getTree();
                TreePath tIdTp = _menu.getTreePath();
                TreePath parentTreePath = tIdTp.getParentPath();
                TreePath policyPath = parentTreePath.getParentPath().getParentPath().getParentPath().getParentPath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentTreePath.getLastPathComponent();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTreePath.getParentPath().getLastPathComponent();
                DefaultMutableTreeNode policyNode = (DefaultMutableTreeNode)policyPath.getLastPathComponent();
                Object tId = node.getUserObject();
                Object schema = parentNode.getUserObject();
                Object policy = policyNode.getUserObject();
                // Only one question here, because remove_table_control takes no boolean and there
                // is nothing more to choose.
                int answer_confirm = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.deleteCTableInfo"), UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_confirm != JOptionPane.YES_OPTION ) {
                    return;
                }

                java.sql.Statement st = null;
                try{
                    st = con.createStatement();
                    String sql = null;
                    sql = "select remove_table_control('"+escapeSql(policy.toString())+"', '"+escapeSql(schema.toString())+"', '"+escapeSql(tId.toString())+"')";
                    st.execute( sql );
                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }
                // As in the row case the tree keeps its nodes and only the right side is cleared.
                frame.jSplitPane1.setRightComponent( new JPanel() );
            }
            
            
            /**
             * NEW_APPLY_POLICY_TO_COLUMN 相关代码
             */
            if( item.getLabel().equals( PolicyPopupMenu.NEW_APPLY_POLICY_TO_COLUMN ) ){
                JTree tree = _menu.getTree();
                // The node five levels up is cast to SomeOnePolicyObject, while the dialog itself
                // receives only the tree, the clicked path and the connection.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) _menu.getTreePath().getParentPath().getParentPath().getParentPath().getParentPath().getParentPath().getLastPathComponent();
                SomeOnePolicyObject obj = (SomeOnePolicyObject)node.getUserObject();
                new PolicyToColumnDialog( frame , tree , _menu.getTreePath() , con );
            }
            /**
             * NEW_DELETE_POLICY_TO_COLUMN 相关代码
              */
            if( item.getLabel().equals( PolicyPopupMenu.NEW_DELETE_POLICY_TO_COLUMN ) ){
                JTree tree = _menu.getTree();
                TreePath tp = _menu.getTreePath();
                // The clicked node is an ApplyToColumnObject under the ColumnPolicy node, so two
                // levels up is the table and one more is the schema.
                TreePath columnsTp = _menu.getTreePath().getParentPath().getParentPath();
                TreePath parentTreePath = columnsTp.getParentPath();
                // Four steps up from the table path reach the policy node, six levels above the
                // clicked column.
                TreePath policyPath = columnsTp.getParentPath().getParentPath().getParentPath().getParentPath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) columnsTp.getLastPathComponent();
                DefaultMutableTreeNode columnsNode = (DefaultMutableTreeNode)parentTreePath.getLastPathComponent();
                DefaultMutableTreeNode policyNode = (DefaultMutableTreeNode)policyPath.getLastPathComponent();

                Object person = node.getUserObject();
                // The variable named schema holds the table node's object and columns holds the
                // schema node's, so remove_column_control receives policy, schema, table and
                // column in that order.
                Object schema = parentNode.getUserObject();
                Object columns = columnsNode.getUserObject();
                Object policy = policyNode.getUserObject();

                // Only Yes continues; there is no second question since remove_column_control
                // takes no boolean.
                int answer_confirm = JOptionPane.showConfirmDialog( frame , UniverLanguage.getString("PolicyAgent.deleteColumnInfo"), UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.YES_NO_OPTION );
                if( answer_confirm != JOptionPane.YES_OPTION ) {
                    return;
                }

                java.sql.Statement st = null;
                try{
                    st = con.createStatement();
                    String sql = "select remove_column_control('"+escapeSql(policy.toString())+"', '"+escapeSql(columns.toString())+"', '"+escapeSql(schema.toString())+"','"+escapeSql(person.toString())+"')";

                    st.execute( sql );
                    DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                    // Only the column node is removed; the ColumnPolicy node stays even when it
                    // has no columns left.
                    model.removeNodeFromParent( (DefaultMutableTreeNode)tp.getLastPathComponent() );
                }catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }
            }
        }
    }

    /**
     * 展开节点时，这里面就是所要做的事情
     * @param _evt 事件
     */
    public static void willExpand( TreeExpansionEvent _evt ){
        // Each branch fills a node's children once: it returns when hasExpanded is already true,
        // clears the children, queries the database, adds new nodes, reloads the model from that
        // node and then calls expand. On a SQL error it shows the message and returns before
        // expand, so the next attempt queries again. The branch is picked by the user object's
        // type through one else-if chain.
        TreePath tp = _evt.getPath();
        JTree tree = (JTree)_evt.getSource();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
        Object obj = node.getUserObject();
        //如果是[策略分析->可推理列]这个节点
        if( obj instanceof ReasoningObject )
        {
            ReasoningObject ro = (ReasoningObject)obj;

            if( ro.hasExpanded() ) return;
            // Clearing first means a node reset through REFAUSH shows only the freshly loaded
            // entries.
            node.removeAllChildren();

            try
            {
                // A missing connection is reported in a dialog instead of querying.
                if( con == null )
                {
                    JOptionPane.showMessageDialog( frame , UniverLanguage.getString("PolicyAgent.notEs") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.ERROR_MESSAGE );
                    return;
                }
                Statement st = con.createStatement();
                // Lists each schema, by oid and name, that holds at least one table in
                // sys_tab_control_base_time; distinct keeps a schema with several such tables to
                // one row.
                ResultSet rs = st.executeQuery( "select distinct b.oid oid, b.nspname schema_name from sys_class a ,  INFO_SCHEM.V_SYS_NAMESPACE b,"+
                                                "sys_tab_control_base_time c where a.oid=c.relid and a.relnamespace=b.oid" );

                while( rs.next())
                {
                    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();
                    // Column 2 is the schema name and column 1 its oid; the child allows children
                    // so its tables load when it is opened.
                    ReasoningSchemaObject schema = new ReasoningSchemaObject( rs.getString(2) , rs.getInt(1) );
                    newNode.setUserObject( schema );
                    newNode.setAllowsChildren( true );
                    node.add( newNode );
                }
            }catch( SQLException ex ){
                JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                return;
            }
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            model.reload( node );

            // Marked expanded only after the query and the reload succeeded.
            ro.expand();
        }

        else
          //如果是[策略分析->可推理列->schema]这个节点
          if( obj instanceof ReasoningSchemaObject )
          {
              ReasoningSchemaObject rso = (ReasoningSchemaObject)obj;

              if( rso.hasExpanded() ) return;
              node.removeAllChildren();

              String tabName = null;
              String cos = null;
              String cos_tmp = "";
              String sql = null;
              long intv = -1l;
              Statement st = null;
              Statement st_tmp = null;
              try
              {
                  st = con.createStatement();
                  // A second statement runs the nested column-name query, because executing it on
                  // st would close the outer result set still being read.
                  st_tmp = con.createStatement();
                  // One row per table of this schema in sys_tab_control_base_time, giving oid,
                  // name, natt, a space-separated list of column ordinal positions in attnums and
                  // the time interval; the schema is matched by the oid kept in the
                  // ReasoningSchemaObject.
                  ResultSet rs = st.executeQuery("select a.oid,a.relname,c.natt,c.attnums,c.timeinterval from sys_class a ,"+
                                                    " sys_tab_control_base_time c where a.oid=c.relid and a.relnamespace='" + rso.getId() + "'" );
                  ResultSet rs_tmp = null;
                  String[] number_attributes = null;
                  int n = -1;
                  String current_col = "";
                  int count = 0;

                  while( rs.next() )
                  {
                      tabName = rs.getString(2);
                      // attnums holds ordinal positions separated by single spaces, for example "2
                      // 5".
                      number_attributes = rs.getString(4).split(" ");
                      n = rs.getInt(1);
                      intv = rs.getLong(5);
                      current_col="";
                      count = 0;
                      // The loop adds an OR term for every position but the last, and the last
                      // term closes the bracket: for "2 5", len is 1 and the condition becomes
                      // ordinal_position='2' or ordinal_position='5').
                      int len = number_attributes.length - 1;
                      sql="select column_name from V_SYS_COLUMNS where table_schem='"+escapeSql(rso.getName())+"' and table_name='"+escapeSql(tabName)+"' and (";
                      for( int i = 0 ; i < len ; i++ ){
                          sql += "ordinal_position='"+escapeSql(number_attributes[i])+"' or ";
                      }
                      sql += ("ordinal_position='"+escapeSql(number_attributes[number_attributes.length-1])+"')");
                      cos_tmp="";
                      rs_tmp = st_tmp.executeQuery( sql );
                      while( rs_tmp.next() ){
                          // Names arrive in the order V_SYS_COLUMNS returns them, not necessarily
                          // the order of attnums, and count is the number found.
                          current_col=rs_tmp.getString(1);
                          cos_tmp += (current_col+",");
                          count++;
                      }
                      // Drops the trailing comma, e.g. "id,name," becomes "id,name". If no column
                      // matched, cos_tmp is empty and cos stays empty.
                      cos = cos_tmp.length() > 0 ? cos_tmp.substring( 0,cos_tmp.length()-1 ) : "";
                      DefaultMutableTreeNode table_node = new DefaultMutableTreeNode();
                      // The table node keeps name, oid, the comma list of column names, the schema
                      // name and the interval; DELETE_REASONING later reads schema, name and
                      // columns back from it.
                      ReasoningTableObject tab = new ReasoningTableObject( tabName , n , cos , rso.getName() , intv );
                      table_node.setUserObject( tab );
                      // A leaf, since table entries have no children to load.
                      table_node.setAllowsChildren( false );
                      node.add( table_node );
                  }
                  DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                  model.reload( node );
                  rso.expand();
              }
              catch( SQLException ex )
              {
                  JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                  return;
              }
              finally
              {
                  // Both statements are closed in every outcome, which under JDBC also closes the
                  // result sets they produced.
                  closeQuietly( st_tmp );
                  closeQuietly( st );
              }
              }


        else
        //如果是[策略分析->策略]这个节点
        if( obj instanceof PolicyObject )
        {
            PolicyObject po = (PolicyObject)obj;

            if( po.hasExpanded() )
                return;
            node.removeAllChildren();

                try
                {
                    if( con == null )
                    {
                        JOptionPane.showMessageDialog( frame , UniverLanguage.getString("PolicyAgent.notEs") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                        return;
                    }
                    Statement st = con.createStatement();
                    // Reads every policy name and id from info_schem.sys_mac_policy; nothing
                    // filters the list.
                    ResultSet rs = st.executeQuery( "select MACPOLNAME , MACPOLID from info_schem.sys_mac_policy" );

                    while( rs.next() )
                    {
                        // SomeOnePolicy is added directly as a tree node, so it must itself be a
                        // MutableTreeNode rather than a user object wrapped in one.
                        SomeOnePolicy tmp = new SomeOnePolicy( rs.getString( "MACPOLNAME" ) , rs.getInt( "MACPOLID") );
                        node.add( tmp );
                    }
                }
                catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                    return;
                }
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.reload( node );

                po.expand();
        }
        else
        //如果是策略下面的用户节点
        if( obj instanceof PersonsObject )
        {
        	PersonsObject _pos = (PersonsObject)obj;

        	if( _pos.hasExpanded() )
                return;
            node.removeAllChildren();

                try
                {
                    if( con == null )
                    {
                        JOptionPane.showMessageDialog( frame , UniverLanguage.getString("PolicyAgent.notEstablishCommunicationcantSearch") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                        return;
                    }
                    Statement st = con.createStatement();
                    // The policy is the grandparent of this list node, and its id selects the
                    // users.
                    DefaultMutableTreeNode parent1 = (DefaultMutableTreeNode)node.getParent();
                    DefaultMutableTreeNode parent2 = (DefaultMutableTreeNode)parent1.getParent();
                    SomeOnePolicyObject temp = (SomeOnePolicyObject)parent2.getUserObject();
                    int pid = temp.getId();
                    // Joins the authorization table to the user view on the user id and keeps rows
                    // for this policy id; each row becomes a leaf PersonObject with name and id.
                    ResultSet rs = st.executeQuery( "select usename , macuserid  from INFO_SCHEM.SYS_MAC_AUTH , INFO_SCHEM.V_SYS_user" +
                                                    "  where macuserid = usesysid and macpolid = " + pid );

                    while( rs.next() )
                    {
                        DefaultMutableTreeNode temp_node = new DefaultMutableTreeNode(new PersonObject( rs.getString("usename"),
                                                                                                        rs.getInt("macuserid")));
                        temp_node.setAllowsChildren( false );
                        node.add( temp_node );
                    }
                    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                    model.reload( node );

                    PersonsObject po=(PersonsObject)obj;
                    po.expand();
                }
                catch( SQLException ex ){
                	JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
                return;
            }
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.reload( node );

                PersonsObject ape = (PersonsObject)obj;
                ape.expand();

        }

        else
       //如果是策略下面的Schema节点
        if( obj instanceof SchemaObject )
        {
           SchemaObject apso = (SchemaObject)obj;

            if( apso.hasExpanded() )
                return;
            node.removeAllChildren();

            try
            {
                if( con == null ){
                    JOptionPane.showMessageDialog( frame , UniverLanguage.getString("PolicyAgent.notEstablishCommunicationcantSearch") , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                    return;
                }
                Statement st = con.createStatement();
                // As for users, the policy is two levels above this node.
                DefaultMutableTreeNode parent1 = (DefaultMutableTreeNode)node.getParent();
                DefaultMutableTreeNode parent2 = (DefaultMutableTreeNode)parent1.getParent();
                SomeOnePolicyObject temp = (SomeOnePolicyObject)parent2.getUserObject();
                int pid = temp.getId();
                // Schemas tied to the policy in sys_mac_policy_namespace, joined to
                // v_sys_namespace for the name; each becomes a leaf SomeOneSchemaObject with name
                // and oid.
                ResultSet rs = st.executeQuery( " select nspname ,oid  from sys_mac_policy_namespace , v_sys_namespace" +
                                                "  where macnamespaceid = oid and macpolid =  " + pid );

                while( rs.next() )
                {
                    DefaultMutableTreeNode temp_node = new DefaultMutableTreeNode(new SomeOneSchemaObject( rs.getString("nspname"),
                                                                                                            rs.getInt("oid")));
                    temp_node.setAllowsChildren( false );
                    node.add( temp_node );
                }
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.reload( node );

                SchemaObject po=(SchemaObject)obj;
                po.expand();
            }
            catch( SQLException ex ){
            	JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() );
            return;
        }
        }
        
        else
        if( obj instanceof TableObject )
        {
            TableObject to = (TableObject)obj;
            if( to.hasExpanded() )
                return;

            node.removeAllChildren();

            Statement st = null;
            ResultSet rs= null;
            // The policy node is two levels up; its id limits the schemas to those holding tables
            // covered by this policy.
            TreePath parentTp = tp.getParentPath().getParentPath();
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
            SomeOnePolicyObject apo = (SomeOnePolicyObject)parentNode.getUserObject();
            try
            {
                st = con.createStatement();

                // Distinct gives one row per schema even when the policy covers several of its
                // tables.
                rs =
                    st.executeQuery( " select distinct nspname , macnamespaceid from sys_mac_policy_class , sys_namespace " +
                                     " where macnamespaceid = sys_namespace.oid and macpolid ="+apo.getId() );
                
                DefaultMutableTreeNode newNode = null;
                Schema_TablesObject schemaObj = null;
                
                while( rs.next() )
                {
                	newNode = new DefaultMutableTreeNode();
                    schemaObj = new Schema_TablesObject( rs.getString("nspname") , rs.getInt("macnamespaceid") );
                    newNode.setUserObject( schemaObj );
                    // Schema entries allow children so their tables load on first expand through
                    // the Schema_TablesObject branch.
                    newNode.setAllowsChildren( true );
                    node.add( newNode );
                }
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.reload( node );
                to.expand();
            }
            catch( SQLException ex ){
                JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst") , JOptionPane.ERROR_MESSAGE );
                return;
            }
        }

        else
       //如果是[策略分析->字段]这个节点
        if( obj instanceof ColumnObject )
        {
            ColumnObject co = (ColumnObject)obj;
            if( co.hasExpanded() )
                return;
            node.removeAllChildren();

            Statement st = null;
            ResultSet rs= null;
            TreePath parentTp = tp.getParentPath().getParentPath();
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
            SomeOnePolicyObject apo = (SomeOnePolicyObject)parentNode.getUserObject();
            try
            {
                st = con.createStatement();

                // Schemas containing a table with a column entry in sys_mac_col_control for this
                // policy, sorted by schema name; the id is compared as quoted text.
                rs =
                    st.executeQuery( "select distinct b.nspname schema_name,b.oid from sys_class a ,  INFO_SCHEM.V_SYS_NAMESPACE b , sys_mac_col_control c where a.oid=c.relid and a.relnamespace=b.oid and c.polid='" + apo.getId() + "'" +
                    					" order by b.nspname");
                
                DefaultMutableTreeNode newNode = null;
                Schema_ColumnsObject schemaObj = null;
                while( rs.next() ){
                	newNode = new DefaultMutableTreeNode();
                    // Column 1 is the schema name and column 2 its oid; the child allows children
                    // for the Schema_ColumnsObject branch.
                    schemaObj = new Schema_ColumnsObject( rs.getString(1),rs.getInt(2) );
                    newNode.setUserObject( schemaObj );
                    newNode.setAllowsChildren( true );
                    node.add( newNode );
                }
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.reload( node );
                co.expand();
            }
            catch( SQLException ex ){
                JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                return;
            }
        }

        else
          //如果是[策略分析->字段->scheme]这个节点
          if( obj instanceof Schema_ColumnsObject )
          {
              Schema_ColumnsObject sco = (Schema_ColumnsObject)obj;
              if( sco.hasExpanded() ) return;
              node.removeAllChildren();

              Statement st = null;
              ResultSet rs = null;
              // The policy is three levels up, the ColumnObject two, and this schema node's own id
              // restricts the tables.
              TreePath parentTp = tp.getParentPath().getParentPath().getParentPath();
              DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
              SomeOnePolicyObject po = (SomeOnePolicyObject)parentNode.getUserObject();

              try{
                  st = con.createStatement();
                  // Distinct tables in this schema that have at least one column entry for the
                  // policy, each kept as name and oid.
                  String sql = "select distinct a.relname tablename,a.oid from sys_class a, sys_mac_col_control c where a.oid=c.relid and a.relnamespace='"+sco.getId()+"' and c.polid='"+po.getId()+"'";
                  rs = st.executeQuery( sql );
                  
                  DefaultMutableTreeNode newNode = null;
                  Schema_Columns_TableObject tableObj = null;
                  while( rs.next() ){
                      newNode = new DefaultMutableTreeNode();
                      tableObj = new Schema_Columns_TableObject( rs.getString(1), rs.getInt(2) );
                      newNode.setUserObject( tableObj );
                      newNode.setAllowsChildren( true );
                      node.add( newNode );
                  }
                  DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                  model.reload( node );
                  sco.expand();
              }
              catch( SQLException ex ){
                  JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                  return;
              }
          }

        else
           //如果是[策略分析->字段->scheme->table]这个节点
           if( obj instanceof Schema_Columns_TableObject )
           {
               Schema_Columns_TableObject sct = (Schema_Columns_TableObject)obj;
               if( sct.hasExpanded() ) return;
               node.removeAllChildren();

               Statement st = null;
               ResultSet rs = null;
               // The policy is four levels up and the parent node is the schema, whose oid joins
               // with this table's oid to narrow the rows.
               TreePath parentTp = tp.getParentPath().getParentPath().getParentPath().getParentPath();
               DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
               SomeOnePolicyObject po = (SomeOnePolicyObject)parentNode.getUserObject();
               TreePath parentTp1 = tp.getParentPath();
               DefaultMutableTreeNode parentNode1 = (DefaultMutableTreeNode)parentTp1.getLastPathComponent();
               Schema_ColumnsObject sco = (Schema_ColumnsObject)parentNode1.getUserObject();

               try{
                   st = con.createStatement();
                   // The inner query picks each controlled column's ordinal and level for this
                   // policy, table and schema; the outer join to V_SYS_COLUMNS on schema name,
                   // table name and ordinal position turns the ordinal into a column name. Rows
                   // are sorted by schema, table and column name.
                   String sql =    "select vsc.table_schem,vsc.table_name,vsc.column_name,tmp.collevel " +
                                   "from V_SYS_COLUMNS vsc, " +
                                   "(select b.nspname schema_name,a.relname "+
                                   "table_name,c.attnum num, c.attlevel collevel from sys_class a ," + 
                                   "  INFO_SCHEM.V_SYS_NAMESPACE b , sys_mac_col_control c where a.oid=c.relid and a.relnamespace=b.oid and "+
                                   "c.polid='" + po.getId() + "' and a.oid='" + sct.getId() + "' and a.relnamespace='" + sco.getId() + "') "+
                                   "tmp where vsc.table_name=tmp.table_name and ordinal_position=num "+
                                   "and vsc.table_schem=tmp.schema_name "+
                                   "order by vsc.table_schem,vsc.table_name,vsc.column_name";
                   rs = st.executeQuery( sql );
                   
                   DefaultMutableTreeNode newNode = null;
                   SomeOneColumnObject sbx = null;
                   while( rs.next() ){
                       newNode = new DefaultMutableTreeNode();
                       // Column 3, the column name, is passed twice, with the schema and table
                       // names between them and the integer level last.
                       sbx = new SomeOneColumnObject( rs.getString(3), rs.getString(1),rs.getString(2), rs.getString(3), rs.getInt(4) );
                       newNode.setUserObject(sbx);
                       // Columns are leaves; clicking one opens AlterColumnApple through
                       // dealLeftButton.
                       newNode.setAllowsChildren( false );
                       node.add( newNode );
                   }
                   DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                   model.reload( node );
                   sct.expand();

               }
               catch( SQLException ex ){
                   JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                   return;
               }
           }

           else
              //如果是[策略分析->constraint->schema]这个节点
              if( obj instanceof Schema_ColumnLevelObject )
              {
                  Schema_ColumnLevelObject sco = (Schema_ColumnLevelObject)obj;
                  if( sco.hasExpanded() ) return;
                  node.removeAllChildren();

                  Statement st = null;
                  ResultSet rs= null;
                  // The policy is three levels up from this schema node.
                  TreePath parentTp = tp.getParentPath().getParentPath().getParentPath();
                  DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
                  SomeOnePolicyObject apo = (SomeOnePolicyObject)parentNode.getUserObject();
                  DefaultMutableTreeNode newNode = null;
                  String table_schem_name = "";
                  String table_name = "";
                  String lcol = "";
                  String hcol = "";
                  int count = 0;
                  Statement st_coslevel = null;
                  Statement st_cols = null;
                  ResultSet rs_coslevel = null;
                  ResultSet rs_cols = null;
                  String strSql="";
                  String strSql1="";
                  try
                  {
                      st = con.createStatement();
                      // Three statements are needed because the two name lookups run while the
                      // outer result set is still being read.
                      st_coslevel = con.createStatement();
                      st_cols = con.createStatement();
                      // One row per column constraint of this policy on a table in this schema:
                      // the table name, a space-separated list of positions in attnum_hlevel and
                      // one position in attnum_llevel.
                      rs =
                          st.executeQuery( "select a.relname table_name,c.attnum_hlevel hcol,c.attnum_llevel lcol from sys_class a , sys_mac_col_constraint c where a.oid=c.relid and a.relnamespace='"+ sco.getId() + "'"+ " and c.polid='" + apo.getId() + "'");

                      while( rs.next() )
                      {
                      	table_name = rs.getString( 1 );
                      	String hcol_number_attributes_str = rs.getString( 2 );
                      	String hcol_number_attributes [] = hcol_number_attributes_str.split( " " );
                      	table_schem_name = sco.getName();
                      	// The single position is read as an int and turned back into text for the
                      	// lookup.
                      	lcol = String.valueOf( rs.getInt( 3 ) );
                      	rs_coslevel = st_coslevel.executeQuery( "select column_name from V_SYS_COLUMNS where table_schem='"+escapeSql(table_schem_name)+
                      									"' and table_name='"+escapeSql(table_name)+"' and ordinal_position='"+lcol+"'" );
                      	String collevel = "";
                      	// If several rows come back the last name wins, and if none come back
                      	// collevel stays empty.
                      	while( rs_coslevel.next() ){
                      		collevel = rs_coslevel.getString( 1 );
                      	}
                      	count = 0;
                      	// The position list becomes an OR condition as in the reasoning branch: "3
                      	// 4" gives ordinal_position='3' or ordinal_position='4').
                      	int len = hcol_number_attributes.length - 1;
                      	strSql = "select column_name from V_SYS_COLUMNS where table_schem='"+escapeSql(table_schem_name)+"' and table_name='"+escapeSql(table_name)+"' and (";
		                      for( int i = 0 ; i < len ; i++ ){
		                      	strSql += "ordinal_position='"+escapeSql(hcol_number_attributes[i])+"' or ";
		                      }
		                      strSql += ("ordinal_position='"+escapeSql(hcol_number_attributes[hcol_number_attributes.length-1])+"')");
		                      strSql1="";
		                      rs_cols = st_cols.executeQuery( strSql );
		                      // Names found are joined with trailing commas and counted; for
		                      // columns c and d strSql1 becomes "c,d," and count 2.
		                      while( rs_cols.next() ){
		                      	hcol = rs_cols.getString( 1 );
		                      	strSql1 += ( hcol + "," );
		                      	count++;
		                      }
		                      // Drops the final comma, turning "c,d," into "c,d".
		                      strSql1 = strSql1.substring( 0 , strSql1.length() - 1 );
                      	newNode = new DefaultMutableTreeNode();
                          // The table name is passed twice, followed by the schema oid, 0, the
                          // joined names, the single column's name and the count;
                          // DELETE_POLICY_TO_COLUMN_LEVEL reads these back to build
                          // drop_column_constraint.
                          SomeOneColumnLevelObject temp = new SomeOneColumnLevelObject( table_name , 
                          																						table_schem_name , 
                          																						sco.getId() , 
                          																						table_name , 
                          																						0 , strSql1 , 
                          																						collevel , 
                          																						count);
                          newNode.setUserObject( temp );
                          newNode.setAllowsChildren( false );
                          node.add( newNode );
                      }
                      DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                      model.reload( node );
                      sco.expand();
                  }
                  catch( SQLException ex ){
                      JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                      return;
                  }
                  finally{
                      // Closed in reverse order of creation, in every outcome.
                      closeQuietly( st_cols );
                      closeQuietly( st_coslevel );
                      closeQuietly( st );
                  }
              }

        else
              //如果是[策略分析->constraint]这个节点
              if( obj instanceof ColumnLevelObject )
              {
                  ColumnLevelObject co = (ColumnLevelObject)obj;
                  if( co.hasExpanded() ) return;
                  node.removeAllChildren();

                  Statement st = null;
                  ResultSet rs= null;
                  // The policy is two levels above this node.
                  TreePath parentTp = tp.getParentPath().getParentPath();
                  DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
                  SomeOnePolicyObject apo = (SomeOnePolicyObject)parentNode.getUserObject();
                  try
                  {
                      st = con.createStatement();

                      // Schemas with at least one table carrying a column constraint for this
                      // policy; column 1 is the oid and column 2 the name.
                      rs =
                          st.executeQuery( "select distinct b.oid oid, b.nspname schema_name from sys_class a ,  INFO_SCHEM.V_SYS_NAMESPACE b , sys_mac_col_constraint c where a.oid=c.relid and a.relnamespace=b.oid and c.polid='" +
                                                apo.getId() +"'");

                      DefaultMutableTreeNode newNode = null;
                      String table_schem_name = "";
                      while( rs.next() )
                      {
                      	newNode = new DefaultMutableTreeNode();
                      	table_schem_name = rs.getString( 1 ) + "." + rs.getString( 2 );
                      	// The child gets the schema name and oid and allows children, which the
                      	// Schema_ColumnLevelObject branch loads.
                      	Schema_ColumnLevelObject temp = new Schema_ColumnLevelObject( rs.getString( 2 ) , rs.getInt( 1 ) );
                      	newNode.setUserObject( temp );
                      	newNode.setAllowsChildren( true );
                      	node.add( newNode );
                      }
                      DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                      model.reload( node );
                      co.expand();
                  }
                  catch( SQLException ex ){
                      JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                      return;
                  }
              }
              else
            //如果是[策略分析->schema]这个节点
            if( obj instanceof Schema_TablesObject )
            {
                Schema_TablesObject sto = (Schema_TablesObject)obj;
                if( sto.hasExpanded() )
                    return;
                node.removeAllChildren();

                // The policy is three levels up; its id and this schema's id together pick the
                // tables.
                TreePath parentTp = tp.getParentPath().getParentPath().getParentPath();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
                SomeOnePolicyObject apo = (SomeOnePolicyObject)parentNode.getUserObject();

                Statement st = null;
                ResultSet rs= null;
                try
                {
                    st = con.createStatement();
                    // Tables of this schema covered by the policy in sys_mac_policy_class; each
                    // becomes a leaf SomeOneTableObject with name and oid.
                    rs = st.executeQuery( " select sys_class.relname , sys_class.oid  from " +
                                            " sys_mac_policy_class , sys_class " +
                                            " where macclassid = sys_class.oid and macpolid = " + apo.getId() +
                                            "  and macnamespaceid = " + sto.getId() );
                    DefaultMutableTreeNode newNode = null;
                    SomeOneTableObject tableObj = null;
                    while( rs.next() )
                    {
                        newNode = new DefaultMutableTreeNode();
                        tableObj = new SomeOneTableObject( rs.getString(1) , rs.getInt(2) );
                        newNode.setUserObject( tableObj );
                        newNode.setAllowsChildren( false );
                        node.add( newNode );
                    }
                    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                    model.reload( node );
                    sto.expand();
                }
                catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage()  , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                    return;
                }
            }

            else
            //如果是[策略分析->表]这个节点
            if( obj instanceof TableLevelObject )
            {
                TableLevelObject to = (TableLevelObject)obj;
                if( to.hasExpanded() )
                    return;
                node.removeAllChildren();

                // The policy is two levels above this node.
                TreePath parentTp = tp.getParentPath().getParentPath();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
                SomeOnePolicyObject apo = (SomeOnePolicyObject)parentNode.getUserObject();

                Statement st = null;
                ResultSet rs= null;
                try
                {
                    st = con.createStatement();

                    // Schemas with a table in sys_mac_tab_control for this policy, with oid in
                    // column 1 and name in column 2; the constructor takes the name first.
                    rs =
                        st.executeQuery( "select distinct sc.RELNAMESPACE,sn.NSPNAME from sys_class sc,sys_mac_tab_control tc " + 
                        					" , sys_namespace sn where sc.oid=tc.relid and sn.oid=sc.RELNAMESPACE and tc.POLID=" + apo.getId() );
                    
                    DefaultMutableTreeNode newNode = null;
                    Schema_TablesLevelObject schemaObj = null;
                    while( rs.next() )
                    {
                    	newNode = new DefaultMutableTreeNode();
                        schemaObj = new Schema_TablesLevelObject( rs.getString(2) , rs.getInt(1) );
                        newNode.setUserObject( schemaObj );
                        newNode.setAllowsChildren( true );
                        node.add( newNode );
                    }
                    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                    model.reload( node );
                    to.expand();
                }
                catch( SQLException ex ){
                    JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage()  , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                    return;
                }
            }


            else
        //如果是[策略分析->表->schema]这个节点
        if( obj instanceof Schema_TablesLevelObject )
        {
            Schema_TablesLevelObject sto = (Schema_TablesLevelObject)obj;
            if( sto.hasExpanded() )
                return;
            node.removeAllChildren();

            // The policy is three levels up and this node's id is the schema oid.
            TreePath parentTp = tp.getParentPath().getParentPath().getParentPath();
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
            SomeOnePolicyObject apo = (SomeOnePolicyObject)parentNode.getUserObject();

            Statement st = null;
            ResultSet rs= null;
            try
            {
                st = con.createStatement();

                // Each table of the schema with a table-level entry for this policy, giving oid,
                // name and ATTLEVEL; each becomes a leaf SomeOneTableLevelObject taking name, oid
                // and level.
                rs =
                    st.executeQuery( " select sc.oid,sc.relname,tc.ATTLEVEL from sys_class sc,sys_mac_tab_control tc where "+
                    " sc.oid=tc.relid and tc.POLID = "+ apo.getId() +" and sc.RELNAMESPACE = "+sto.getId() );

                DefaultMutableTreeNode newNode = null;
                SomeOneTableLevelObject tableObj = null;
                while( rs.next() )
                {
                    newNode = new DefaultMutableTreeNode();
                    tableObj = new SomeOneTableLevelObject( rs.getString(2) , rs.getInt(1),rs.getInt(3) );
                    newNode.setUserObject( tableObj );
                    newNode.setAllowsChildren( false );
                    node.add( newNode );
                }
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.reload( node );
                sto.expand();
            }
            catch( SQLException ex ){
                JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage()  , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                return;
            }
        }
        else
        if( obj instanceof ApplyPolicyObject )
        {
            ApplyPolicyObject apo = (ApplyPolicyObject)obj;
            if( apo.hasExpanded() )
                return;
            node.removeAllChildren();
            Statement s = null;
            ResultSet rs = null;
            // The policy is two levels above this node.
            TreePath parentTp = tp.getParentPath().getParentPath();
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
            SomeOnePolicyObject po = (SomeOnePolicyObject)parentNode.getUserObject();

            try
            {
                s = con.createStatement();
                // Same schema list as the TableObject branch, but the children are
                // ApplyToSchemaObject, so their expands go through the ApplyToSchemaObject branch.
                rs = s.executeQuery( " select distinct nspname , macnamespaceid " +
                                     "from sys_mac_policy_class , sys_namespace " +
                                     " where macnamespaceid = sys_namespace.oid and macpolid ="+
                                     po.getId());
                DefaultMutableTreeNode newNode = null;
                ApplyToSchemaObject schemaObj = null;
                while( rs.next() )
                {
                    newNode = new DefaultMutableTreeNode();
                    schemaObj = new ApplyToSchemaObject( rs.getString("nspname") , rs.getInt("macnamespaceid") );
                    newNode.setUserObject( schemaObj );
                    newNode.setAllowsChildren( true );
                    node.add( newNode );
                }
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.reload( node );

                apo.expand();
            }
            catch( SQLException ex ){
                JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage()  , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                return;
            }
            finally
            {
                // Result set and statement are closed in every outcome; a close error is shown in
                // a dialog rather than printed.
                try
                {
                    if( rs != null )
                        rs.close();
                    if( s != null )
                        s.close();
                }
                catch( SQLException ex1 ){
                    JOptionPane.showMessageDialog( frame , ex1.getLocalizedMessage()  , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                    return;
                }
            }

        }
        else
        if( obj instanceof ApplyToSchemaObject )
        {
            ApplyToSchemaObject atso = (ApplyToSchemaObject)obj;
            if( atso.hasExpanded() )
                return;
            node.removeAllChildren();

            // The policy is three levels up and this node's id is the schema oid.
            TreePath parentTp = tp.getParentPath().getParentPath().getParentPath();
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentTp.getLastPathComponent();
            SomeOnePolicyObject apo = (SomeOnePolicyObject)parentNode.getUserObject();

            Statement st=null;
            ResultSet rs=null;
            try
            {
                st = con.createStatement();
                rs = st.executeQuery( " select sys_class.relname , sys_class.oid  from " +
                                        " sys_mac_policy_class , sys_class " +
                                        " where macclassid = sys_class.oid and macpolid = " + apo.getId() +
                                        "  and macnamespaceid = " + atso.getId() );
                DefaultMutableTreeNode newNode = null;
                ApplyToTableObject tableObj = null;
                while( rs.next() )
                {
                    newNode = new DefaultMutableTreeNode();
                    tableObj = new ApplyToTableObject( rs.getString(1) , rs.getInt(2) );
                    newNode.setUserObject( tableObj );
                    // Unlike SomeOneTableObject leaves, these table entries allow children, which
                    // the ApplyToTableObject branch supplies.
                    newNode.setAllowsChildren( true );
                    node.add( newNode );
                }
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.reload( node );
                atso.expand();
            }
            catch( SQLException ex ){
                JOptionPane.showMessageDialog( frame , ex.getLocalizedMessage()  , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                return;
            }
            finally
            {
                try
                {
                    if( rs != null )
                        rs.close();
                    if( st != null )
                        st.close();
                }
                catch( SQLException ex1 ){
                    JOptionPane.showMessageDialog( frame , ex1.getLocalizedMessage()  , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                    return;
                }
            }
        }
        else
        if( obj instanceof ApplyToTableObject )
        {
            ApplyToTableObject att = (ApplyToTableObject)obj;
            if( att.hasExpanded() )
                return;
            node.removeAllChildren();
            // No query here: every table gets the same three children, for table, row and column
            // policy, each labelled from UniverLanguage and given the table name.
            DefaultMutableTreeNode child1 = new DefaultMutableTreeNode();
            DefaultMutableTreeNode child2 = new DefaultMutableTreeNode();
            DefaultMutableTreeNode child3 = new DefaultMutableTreeNode();
            TablePolicy tmp1 = new TablePolicy( UniverLanguage.getString("PolicyAgent.tablePolicy") , att.getName() );
            RowPolicy tmp2 = new RowPolicy( UniverLanguage.getString("PolicyAgent.rowPolicy") , att.getName() );
            ColumnPolicy tmp3 = new ColumnPolicy( UniverLanguage.getString("PolicyAgent.columnPolicy") , att.getName() );
            child1.setUserObject( tmp1 );
            child2.setUserObject( tmp2 );
            child3.setUserObject( tmp3 );
            // Only the column policy child can be expanded; the table and row children open panels
            // through dealLeftButton.
            child1.setAllowsChildren( false );
            child2.setAllowsChildren( false );
            child3.setAllowsChildren( true );
            node.add( child1 );
            node.add( child2 );
            node.add( child3 );
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            model.reload( node );
            att.expand();
        }
        else
        if( obj instanceof ColumnPolicy )
        {
            ColumnPolicy cp = (ColumnPolicy)obj;
            if( cp.hasExpanded() )
                return;
            node.removeAllChildren();

            // Five steps up from the ColumnPolicy node reach the policy; its parent is the table
            // and its grandparent the schema.
            TreePath t_path = tp.getParentPath();
            t_path = t_path.getParentPath();
            t_path = t_path.getParentPath();
            t_path = t_path.getParentPath();
            t_path = t_path.getParentPath();
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)t_path.getLastPathComponent();
            SomeOnePolicyObject apo = (SomeOnePolicyObject)parentNode.getUserObject();
            DefaultMutableTreeNode t_node1 = (DefaultMutableTreeNode)tp.getParentPath().getLastPathComponent();
            DefaultMutableTreeNode t_node2 = (DefaultMutableTreeNode)tp.getParentPath().getParentPath().getLastPathComponent();
            
            ApplyToTableObject t_table = (ApplyToTableObject)t_node1.getUserObject();
            ApplyToSchemaObject t_schema = (ApplyToSchemaObject)t_node2.getUserObject();
            
            // Joins column entries to V_SYS_COLUMNS on ordinal position and to sys_mac_label on
            // the label number, filtered by schema and table name on the view and by table oid and
            // policy id on the control table; label_to_char turns the stored number into the
            // label's text.
            String q_str="select vsc.column_name, label_to_char( l.maclabelnum ::label) label,c.attnum "+
        					"from sys_mac_col_control c,V_SYS_COLUMNS vsc,sys_mac_label l where vsc.ordinal_position=c.attnum "+
        					"and c.collabel=l.maclabelnum and "+
        					"vsc.table_schem='"+escapeSql(t_schema.getName())+"' and vsc.table_name='"+escapeSql(t_table.getName())+"' "+
        					"and relid='"+t_table.getId()+"' and polid='"+apo.getId()+"'";
            
            
            Statement st = null;
            ResultSet rs = null;
            try {
                st = con.createStatement();
                rs = st.executeQuery( q_str );

                DefaultMutableTreeNode newNode = null;
                ApplyToColumnObject tableObj = null;
    			
                while(rs.next()) {
                    newNode = new DefaultMutableTreeNode();
                    // Each leaf gets the column name, the label text and the ordinal position.
                    tableObj=new ApplyToColumnObject(rs.getString(1), rs.getString(2),rs.getInt(3));
                    newNode.setUserObject(tableObj);
                    newNode.setAllowsChildren(false);
                    node.add(newNode);
                }
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.reload(node);
                cp.expand();
            } catch (SQLException e) {
                JOptionPane.showMessageDialog( frame , e.getLocalizedMessage()  , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                return;
            }finally {
                // Closed in every outcome, with a close error shown in a dialog.
                try {
                    if(rs != null) {
                        rs.close();
                    }
                    if(st != null) {
                        st.close();
                    }
                } catch (SQLException e) {
                    JOptionPane.showMessageDialog( frame , e.getLocalizedMessage()  , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
                    return;
                }
            }
        }
    }


    /**
     * 当左键点击策略节点的时候做出的反应
     * @param obj 节点的用户对象
     */
    public static void dealLeftButton( Object obj )
    {
        // Only a SomeOnePolicyObject is handled; any other object does nothing. An existing
        // LookAndUpdatePolicyPanel on the right is reused by giving it the new policy name instead
        // of being rebuilt.
        if( obj instanceof SomeOnePolicyObject )
        {
            SomeOnePolicyObject p = (SomeOnePolicyObject)obj;
            if( frame.jSplitPane1.getRightComponent() instanceof LookAndUpdatePolicyPanel )
            {
                LookAndUpdatePolicyPanel panel = (LookAndUpdatePolicyPanel)frame.jSplitPane1.getRightComponent();
                panel.setName( p.getName() );

            }else{
                // The divider position is read before and written back after the right component
                // changes, so swapping panels leaves the divider where it was.
                int loc = frame.jSplitPane1.getDividerLocation();
                LookAndUpdatePolicyPanel panel = new LookAndUpdatePolicyPanel( p.getName() , con , frame , null , null);
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }
        }
    }

    /**
     * 当左键点击的时候做出的反应
     * @param tree 树
     * @param tp 被点击节点的路径
     */
    public static void dealLeftButton( JTree tree , TreePath tp )
    {
        // Every branch follows one pattern: when the right side already holds the panel type for
        // the clicked object, it is pointed at the new path and reloaded; otherwise a new panel is
        // built, placed and the divider restored. The path check uses !=, a reference comparison,
        // so a different TreePath object for the same node still triggers a reload.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getLastPathComponent();
        Object obj = node.getUserObject();

        if( obj instanceof LevelObject )
        {
            // Level nodes open in a LevelPolicyPanel built with the connection, frame and clicked
            // path.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof LevelPolicyPanel ){
                LevelPolicyPanel lpp = (LevelPolicyPanel)c;
                TreePath t = lpp.getTreePath();
                if(  t!= tp )
                {
                    lpp.setTreePath( tp );
                    lpp.retrieve();
                }
            }else{
                int loc = frame.jSplitPane1.getDividerLocation();
                LevelPolicyPanel lpp = new LevelPolicyPanel( con , frame , null , tp );
                frame.jSplitPane1.setRightComponent( lpp );
                frame.jSplitPane1.setDividerLocation(loc);
                // The new panel loads its data only after it has been placed on the right.
                lpp.retrieve();
            }
        }

        else
        if( obj instanceof CompartmentObject )
        {
            // Compartment nodes follow the same reuse-or-build steps with a
            // CompartmentPolicyPanel.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof CompartmentPolicyPanel ){
                CompartmentPolicyPanel cpp = (CompartmentPolicyPanel)c;
                TreePath t = cpp.getTreePath();
                if( t != tp )
                {
                    cpp.setTreePath( tp );
                    cpp.retrieve();
                }
            }else{
                int loc = frame.jSplitPane1.getDividerLocation();
                CompartmentPolicyPanel cpp = new CompartmentPolicyPanel( con , frame , null , tp );
                frame.jSplitPane1.setRightComponent( cpp );
                frame.jSplitPane1.setDividerLocation(loc);
                cpp.retrieve();
            }
        }
        else
        if( obj instanceof LabelObject )
        {
            // Label nodes follow the same steps with a LabelPolicyPanel.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof LabelPolicyPanel ){
                LabelPolicyPanel lpp = (LabelPolicyPanel)c;
                TreePath t = lpp.getTreePath();
                if( t != tp )
                {
                    lpp.setTreePath( tp );
                    lpp.retrieve();
                }
            }else{
                int loc = frame.jSplitPane1.getDividerLocation();
                LabelPolicyPanel lpp = new LabelPolicyPanel( con , frame , null , tp );
                frame.jSplitPane1.setRightComponent( lpp );
                frame.jSplitPane1.setDividerLocation(loc);
                lpp.retrieve();
            }
        }
        else
        if(obj instanceof PersonObject)
        {
            // A user node under a policy opens AlterPrivs, which also receives the tree.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof AlterPrivs )
            {
                AlterPrivs panel = (AlterPrivs)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    panel.retrieve();
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                // Unlike the level, compartment and label panels, this new panel gets no retrieve
                // call here.
                AlterPrivs panel = new AlterPrivs( frame , tree , tp  , con );
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }
        }
        else
        if( obj instanceof SomeOneSchemaObject )
        {
            // Schema entries of a policy open AlterSchemaApple; both its reload and its
            // constructor can throw, and each failure is shown in an error dialog.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof AlterSchemaApple )
            {
                AlterSchemaApple panel = (AlterSchemaApple)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    // A failed reload shows the message and returns with the panel already pointed
                    // at the new path.
                    try {
                    	panel.retrieve();
					} catch (Exception e) {
		            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
		            	return;
					}
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                AlterSchemaApple panel = null;
                try {
					// When construction fails the old right component stays, since the dialog
					// returns before setRightComponent.
					panel = new AlterSchemaApple( frame , tree , tp  , con);
				} catch (Exception e) {
	            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
	            	return;
				}
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }

        }
        else
        if( obj instanceof SomeOneTableObject )
        {
            // Table entries from the Schema_TablesObject list open AlterTableApple in the same
            // way.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof AlterTableApple )
            {
                AlterTableApple panel = (AlterTableApple)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    try {
                    	panel.retrieve();
					} catch (Exception e) {
		            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
		            	return;
					}
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                AlterTableApple panel = null;
                try {
					panel = new AlterTableApple( frame , tree , tp  , con);
				} catch (Exception e) {
	            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
	            	return;
				}
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }
        }
        else
        if( obj instanceof SomeOneColumnObject )
        {
            // Column entries open AlterColumnApple, whose retrieve takes the clicked column object
            // itself.
            Component c = frame.jSplitPane1.getRightComponent();
            SomeOneColumnObject _soc = (SomeOneColumnObject)obj;
            int lev = _soc.getLevel();
            if( c instanceof AlterColumnApple )
            {
                AlterColumnApple panel = (AlterColumnApple)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    try {
                    	panel.retrieve( (SomeOneColumnObject) obj );
					} catch (Exception e) {
		            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
		            	return;
					}
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                AlterColumnApple panel = null;
                try {
					// The new panel is filled with the clicked column before being placed; if
					// either step fails the old right side stays.
					panel = new AlterColumnApple( con , frame , tree , tp  );
					panel.retrieve( (SomeOneColumnObject) obj );
				} catch (Exception e) {
	            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
	            	return;
				}
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }

        }
        else
        if( obj instanceof SomeOneColumnLevelObject )
        {
            // Column-level constraint entries open AlterColumnLevelApple in the same way.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof AlterColumnLevelApple )
            {
                AlterColumnLevelApple panel = (AlterColumnLevelApple)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    try {
                    	panel.retrieve();
					} catch (Exception e) {
		            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
		            	return;
					}
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                AlterColumnLevelApple panel = null;
                try {
					panel = new AlterColumnLevelApple( frame , tree , tp  , con);
				} catch (Exception e) {
	            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
	            	return;
				}
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }
        }else
        if( obj instanceof ServerObject ){
            Component com = frame.jSplitPane1.getRightComponent();
            // Nothing happens when a ShowPagePane already shows; otherwise the pane comes from
            // ShowPagePane.instance() rather than being constructed.
            if( com instanceof ShowPagePane )
                return;
            ShowPagePane pane = null;
            int loc = frame.jSplitPane1.getDividerLocation();
            pane = ShowPagePane.instance();
            frame.jSplitPane1.setRightComponent( pane );
            frame.jSplitPane1.setDividerLocation(loc);
        }else
        if( obj instanceof SomeOneTableLevelObject ){
            // Table-level entries open AlterTableLevelApple in the same way.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof AlterTableLevelApple )
            {
                AlterTableLevelApple panel = (AlterTableLevelApple)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    try {
                    	panel.retrieve();
					} catch (Exception e) {
		            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
		            	return;
					}
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                AlterTableLevelApple panel = null;
                try {
					panel = new AlterTableLevelApple( frame , tree , tp  , con);
				} catch (Exception e) {
	            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
	            	return;
				}
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }
        }

        else
        if( obj instanceof ApplyToTableObject )
        {
            // A table under ApplyToSchemaObject opens AlterPolicyToTablePanel.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof AlterPolicyToTablePanel )
            {
                AlterPolicyToTablePanel panel = (AlterPolicyToTablePanel)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    try {
                    	panel.retrieve();
					} catch (Exception e) {
		            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
		            	return;
					}
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                AlterPolicyToTablePanel panel = null;
                try {
					panel = new AlterPolicyToTablePanel( frame , tree , tp  , con );
				} catch (Exception e) {
	            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
	            	return;
				}
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }
        }
        else
        if( obj instanceof RowPolicy )
        {
            // The row policy child of a table opens PolicyToRowPanel.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof PolicyToRowPanel )
            {
                PolicyToRowPanel panel = (PolicyToRowPanel)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    try {
                    	panel.retrieve();
					} catch (Exception e) {
		            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
		            	return;
					}
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                PolicyToRowPanel panel = null;
                try {
					panel = new PolicyToRowPanel( frame , tree , tp  , con );
				} catch (Exception e) {
	            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
	            	return;
				}
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }
        }
        else
        if( obj instanceof TablePolicy )
        {
            // Worked case: with the TablePolicy at path index 7 the path has 8 components, so
            // index 2, the policy, is compared by reference on both paths; a table of another
            // policy gets a new panel.
            Component c = frame.jSplitPane1.getRightComponent();
            // its level and compartment lists are those of one policy, the fifth node above
            if( c instanceof PolicyToTablePanel && ((PolicyToTablePanel)c).getTreePath().getPathComponent( tp.getPathCount() - 6 ) == tp.getPathComponent( tp.getPathCount() - 6 ) )
            {
                PolicyToTablePanel panel = (PolicyToTablePanel)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    try {
                    	panel.retrieve();
					} catch (Exception e) {
		            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
		            	return;
					}
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                PolicyToTablePanel panel = null;
                try {
					panel = new PolicyToTablePanel( frame , tree , tp  , con );
				} catch (Exception e) {
	            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
	            	return;
				}
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }
        }
        else
        if( obj instanceof ApplyToColumnObject )
        {
            // Worked case: a column at index 8 gives a path of 9 components, so index 6, the
            // table, is compared; a column of another table gets a new panel.
            Component c = frame.jSplitPane1.getRightComponent();
            // its column list is that of one table, the second node above
            if( c instanceof PolicyToColumnPanel && ((PolicyToColumnPanel)c).getTreePath().getPathComponent( tp.getPathCount() - 3 ) == tp.getPathComponent( tp.getPathCount() - 3 ) )
            {
                PolicyToColumnPanel panel = (PolicyToColumnPanel)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    try {
                    	panel.retrieve();
					} catch (Exception e) {
		            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
		            	return;
					}
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                PolicyToColumnPanel panel = null;
                try {
					panel = new PolicyToColumnPanel( frame , tree , tp  , con );
				} catch (Exception e) {
	            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
	            	return;
				}
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }
        }
        else
        if( obj instanceof ReasoningTableObject ){
            // Reasoning table entries open AlterReasoning, reused across clicks like the other
            // panels.
            Component c = frame.jSplitPane1.getRightComponent();
            if( c instanceof AlterReasoning )
            {
                AlterReasoning panel = (AlterReasoning)c;
                TreePath t = panel.getTreePath();
                if( t != tp )
                {
                    panel.setTreePath( tp );
                    try {
                    	panel.retrieve();
					} catch (Exception e) {
		            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
		            	return;
					}
                }
            }
            else{
                int loc = frame.jSplitPane1.getDividerLocation();
                AlterReasoning panel = null;
                try {
					panel = new AlterReasoning( frame , tree , tp  , con );
				} catch (Exception e) {
	            	JOptionPane.showMessageDialog( frame , e.getLocalizedMessage() , UniverLanguage.getString("PolicyAgent.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE );
	            	return;
				}
                frame.jSplitPane1.setRightComponent( panel );
                frame.jSplitPane1.setDividerLocation(loc);
            }
        }
    }


    /**
     * 设置审计邮件的SMTP参数
     * @param smtpParam
     * @return 设置成功返回true
     */
    public static boolean setMail(SmtpPropertiesParam smtpParam) {

    	// Calls sys_set_aud_smtp with host, port, sender, description, user name and password; the
    	// port goes in as a bare number and each text value is escaped and cast with ::TEXT.
    	// Success shows a confirmation and returns true; any SQLException shows its message and
    	// returns false.
    	boolean sOrF = true;

		Statement st = null;
		ResultSet alterSmtpProSet = null;
		StringBuffer alterSmtpProSql = new StringBuffer("select sys_set_aud_smtp(");
		alterSmtpProSql.append("'").append(escapeSql(smtpParam.getHost())).append("'::TEXT,");
		alterSmtpProSql.append(smtpParam.getPort()).append(",");
		alterSmtpProSql.append("'").append(escapeSql(smtpParam.getSender())).append("'::TEXT,");
		alterSmtpProSql.append("'").append(escapeSql(smtpParam.getDescription())).append("'::TEXT,");
		alterSmtpProSql.append("'").append(escapeSql(smtpParam.getUserName())).append("'::TEXT,");
		alterSmtpProSql.append("'").append(escapeSql(smtpParam.getPassword())).append("'::TEXT)");

		try {
			st = con.createStatement();
			// executeQuery is used because the function is called through a select; the returned
			// row itself is not read.
			alterSmtpProSet = st.executeQuery(alterSmtpProSql.toString());
			JOptionPane.showMessageDialog(frame
					, UniverLanguage.getString("ui.StmpPropertiesView.setsuccess")
					, UniverLanguage.getString("ui.StmpPropertiesView.setsuccess")
					, JOptionPane.INFORMATION_MESSAGE
					);
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(frame
					, e.getMessage()
					, UniverLanguage.getString("ui.StmpPropertiesView.seterror")
					, JOptionPane.ERROR_MESSAGE
					);
			sOrF = false;
		} finally {
			// The result set and statement are closed in every outcome, with close errors only
			// printed.
			if (alterSmtpProSet != null) {
				try {
					alterSmtpProSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			closeQuietly(st);
		}
		return sOrF;
	}

	/**
	 * 将值转成SQL字符串字面量内容，单引号加倍
	 */
	private static String escapeSql(Object value) {
		// String.valueOf turns null into the text null, and each single quote is doubled, so it's
		// becomes it''s and stays inside the quoted literal.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 关闭语句，关闭失败时只打印
	 */
	private static void closeQuietly(Statement st) {
		// Does nothing for null and only prints a failed close, so callers can use it in finally
		// blocks without a second try.
		if (st != null) {
			try {
				st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Reports what the last initSecureLevel call found; false until it has run.
	 */
	public static boolean isJUNB() {
		return isJUNB;
	}


	/**
	 * 根据 SECURITY_STANDARD 设置判断是否是JUNB版本
	 */
	public static void initSecureLevel() {
		// Reads the setting column of show SECURITY_STANDARD. Only the exact text 3 sets the flag;
		// any other value, no row, or any exception while querying leaves it false.
		Statement st = null;
		ResultSet isAudResultSet = null;
		StringBuffer sql = new StringBuffer("show SECURITY_STANDARD");
		String isAudStr = null;
		try {
			st = con.createStatement();
			isAudResultSet = st.executeQuery(sql.toString());
			if(isAudResultSet.next()) {
				isAudStr = isAudResultSet.getString("setting");
			}
		} catch (Exception e) {
			isJUNB = false;
		} finally {
			if (isAudResultSet != null) {
				try {
					isAudResultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			closeQuietly(st);
		}

		// Every run overwrites the flag, so a later call can turn it back to false.
		if("3".equals(isAudStr)) {
			isJUNB = true;
		} else {
			isJUNB = false;
		}
	}


	public static void checkPolicy() {
		// Only ever sets the flag to true: the text true in any letter case turns it on, and
		// nothing here turns it off again.
		String t_old = LoginConnection.getConfigInfo("OLD_POLICY");
		if(t_old.equalsIgnoreCase("true")) {
			isOLDPOLICY = true;
		}
	}


	public static void checkMacAuthDefLable() {
		// Runs the catalog lookup each time and stores the result, so the connection must already
		// be set.
		hasMACAUTHDEFLABLE = seekColumnInSys("MACAUTHDEFLABLE", "SYS_MAC_AUTH");
	}


	/**
	 * 查询INFO_SCHEM下的表中是否存在该字段
	 * @param column-字段名
	 * @param table-表名
	 * @return
	 */
	private static boolean seekColumnInSys(String column, String table) {
		// Counts rows in INFO_SCHEM.V_SYS_COLUMNS for the given table in schema INFO_SCHEM with
		// the upper-cased column name; the table name is used as given, so callers pass it in its
		// stored case. Returns true only when the count reads exactly 1, and a SQL error is
		// printed and gives false.
		boolean result = false;
		Statement st = null;
		ResultSet rSet = null;
		String countSql = "select count(1) from INFO_SCHEM.V_SYS_COLUMNS where TABLE_SCHEM = 'INFO_SCHEM' "+
				"and TABLE_NAME = '"+table+"' AND COLUMN_NAME = '"+column.toUpperCase()+"'";
		try {
			st = con.createStatement();
			rSet = st.executeQuery(countSql);
			String tResult = null;
			if(rSet.next()) {
				// The count is read as text by its column label count and compared with "1".
				tResult = rSet.getString("count");
			}
			if(null != tResult && "1".equals(tResult)) {
				result = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			try {
				if(rSet != null){
					rSet.close();
				}
				if(st != null){
					st.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
