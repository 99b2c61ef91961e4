/*
 * Main window of the policy management tool, with a menu bar, a toolbar and a split pane that
 * shows a policy tree on the left and ShowPagePane's page on the right. Each constructor builds
 * the window in jbInit, registers the frame with PolicyAgent and initialises the shared help
 * broker. The File menu's connection item runs a login, passes the new connection to PolicyAgent
 * and rebuilds the tree and right pane. The new and delete toolbar buttons read the current tree
 * and selected path from PolicyAgent's properties "tree" and "treepath". They pick a
 * PolicyPopupMenu command from the type of the selected node's user object and send it to
 * PolicyAgent.performed. The audit and mail buttons open windows that use the current loginDialog.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.gui.MainFrame;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.help.OscarContextSetting;
import com.fenvevo.policy.reasoning.ReasoningObject;
import com.fenvevo.policy.smtp.SmtpPropertiesDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class PolicyFrame extends JFrame implements ActionListener {
   
   /**
    * One help broker is shared by every PolicyFrame; it is created when the class loads, and each
    * constructor calls initAppHelp on it again.
    */
   public static ContextHelp oscarHelpBroker = OscarContextSetting.getOscarContextHelp();
   JPanel toolPanel = new JPanel();
   
   JSplitPane jSplitPane1 = new JSplitPane();
   JScrollPane jScrollPane1 = new JScrollPane();
   JTree jTree1 = new JTree();
   BorderLayout borderLayout1 = new BorderLayout();
   FlowLayout flowLayout1 = new FlowLayout();
   JToolBar jToolBar1 = new JToolBar();
   JButton tb_new = new JButton();
   JMenuBar jMenuBar1 = new JMenuBar();
   private JButton auditBut;
   private JButton mailBut;
   /**
    * Set by the second constructor or by a successful File-menu login; the audit window and the
    * SMTP dialog both take their connection from it.
    */
   private LoginDialog loginDialog;
   /**
    * Cached SMTP dialog, built lazily in actionPerformed; each login sets it back to null so the
    * next mail click builds one for the new connection.
    */
   private SmtpPropertiesDialog spd=null;
   /**
    * With this constructor loginDialog stays null until a login through the File menu. The mail
    * button stays disabled until then, and the audit window reads the field.
    */
   public PolicyFrame(String title) {
       try {
           jbInit(title);
       } catch (Exception ex) {
           ex.printStackTrace();
       }
       // An exception from jbInit is only printed, so the frame is registered and returned even if
       // it is only partly built.
       PolicyAgent.setPolicyFrame(this);
       oscarHelpBroker.initAppHelp("", "");

   }

   public PolicyFrame(String title, LoginDialog ld) {
       // Assigned before jbInit runs, because jbInit reads this field to decide whether the mail
       // button starts enabled.
       loginDialog = ld;
       try {
           jbInit(title);
       } catch (Exception ex) {
           ex.printStackTrace();
       }
       PolicyAgent.setPolicyFrame(this);
       oscarHelpBroker.initAppHelp("", "");
   }

   /**
    * Builds the menus, the toolbar buttons and their listeners, the split pane, and finally the
    * tree, labelled with the given title.
    */
   private void jbInit(String title) throws Exception {

       Font f1 = new Font("Dialog",Font.PLAIN,13);
       
       JMenu jMenuFile = new JMenu(UniverLanguage.getString("PolicyFrame.file"));
       jMenuFile.setMnemonic('F');
       JMenuItem jMenuFileConnection = new JMenuItem(
               UniverLanguage.getString("PolicyFrame.connection"));
       jMenuFileConnection.setFont(f1);
       jMenuFileConnection.addActionListener(new java.awt.event.ActionListener() {

           public void actionPerformed(ActionEvent e) {
               // The static setters configure the dialog before display; each login starts from a
               // fresh empty Properties object and the "SECURE" role.
               LoginDialog ld = new LoginDialog(null);
			    LoginDialog.setP(new Properties());
				LoginDialog.setRole("SECURE");
				LoginDialog.setWhich(UniverLanguage.getString("PolicyFrame.policyManageTool"));
				ld.display(null);
				// A cancelled or failed login returns here and leaves the current connection, tree
				// and buttons as they were.
				if (!ld.isSuccess()) return;
				LoginConnection lc =ld.getLc();
		        // Order: the new connection is handed to PolicyAgent first, then the secure level
		        // is initialised, then the tree is rebuilt and the start page shown.
		        PolicyAgent.setConnection(lc.getConnection());
		        // The mail dialog and the audit window use this login from now on.
		        loginDialog = ld;
		        spd = null;
		        mailBut.setEnabled(true);
		        com.fenvevo.policy.PolicyAgent.initSecureLevel();
				LoginRegister lr = lc.getLr();
				// The server node label becomes database@server plus " OSCAR", e.g. database "db1"
				// on server "host1" gives "db1@host1 OSCAR".
				init_tree( lr.getDatabase() + "@" + lr.getServer()+" OSCAR");
				// The panels on the right hold the old connection, so the start page takes their place.
				int loc = jSplitPane1.getDividerLocation();
				jSplitPane1.setRightComponent(ShowPagePane.instance());
				jSplitPane1.setDividerLocation(loc);
				// The audit button follows isJUNB() for the new connection.
				auditBut.setEnabled(PolicyAgent.isJUNB());
           }
	   });
       jMenuFile.add(jMenuFileConnection);
       JMenuItem jMenuFileExit = new JMenuItem(
               UniverLanguage.getString("PolicyFrame.exit"));
       jMenuFileExit.setFont(f1);
       jMenuFileExit.addActionListener(new java.awt.event.ActionListener() {

           public void actionPerformed(ActionEvent e) {
               System.exit(0);
           }
       });
       jMenuFileExit.setFont(f1);
       jMenuFile.add(jMenuFileExit);
        jMenuFile.setFont(f1);
       JMenu jMenuHelp = new JMenu(UniverLanguage.getString("PolicyFrame.help"));
       jMenuHelp.setFont(f1);
       jMenuHelp.setMnemonic('H');
       JMenuItem mi_help = new JMenuItem(
               UniverLanguage.getString("POLICY_HELP_TOPIC"));
       mi_help.setMnemonic(KeyEvent.VK_T);
       mi_help.setFont(f1);
       mi_help.addActionListener(new java.awt.event.ActionListener() {

           public void actionPerformed(ActionEvent ae) {
              showHelpTopic();
           }
       });
       JMenuItem mi_about = new JMenuItem(UniverLanguage.getString("POLICY_ABOUT"));
       mi_about.setFont(f1);
       mi_about.setMnemonic(KeyEvent.VK_A);
       mi_about.setActionCommand("about");
       mi_about.addActionListener(new java.awt.event.ActionListener() {

           public void actionPerformed(ActionEvent ae) {
              showAboutDlg();
           }
       });
       jMenuHelp.add(mi_help);
       jMenuHelp.add(mi_about);

       jMenuBar1.add(jMenuFile);
       jMenuBar1.add(jMenuHelp);
       setJMenuBar(jMenuBar1);
       this.setIconImage((new ImageIcon(getClass().getResource("icon_src/policy.gif"))).getImage());
       this.setTitle(UniverLanguage.getString("PolicyFrame.policyManager"));
       this.getContentPane().setBackground(new Color(242, 242, 242));
       // Closing the window ends the JVM, the same as the Exit menu item.
       this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
       this.setEnabled(true);
       this.setLocale(Locale.getDefault());
       this.setState(Frame.NORMAL);
       this.getContentPane().setLayout(borderLayout1);
       jSplitPane1.setBackground(new Color(242, 242, 242));
       jSplitPane1.setContinuousLayout(false);
       jSplitPane1.setDividerSize(6);
       jSplitPane1.setOneTouchExpandable(true);
       jTree1.setBackground(Color.white);
       toolPanel.setBackground(new Color(242, 242, 242));
       toolPanel.setLayout(new BorderLayout());
       toolPanel.add(jToolBar1, BorderLayout.WEST);
       tb_new.setToolTipText(UniverLanguage.getString("PolicyFrame.add"));
       tb_new.setIcon(new ImageIcon(getClass().getResource("icon_src/new.gif")));
       // The button is stored under "toolbutton_new" in PolicyAgent's shared properties so other
       // code can look it up; this class starts it disabled and never enables it itself.
       PolicyAgent.setProperty("toolbutton_new", tb_new);
       tb_new.setEnabled(false);
       tb_new.addActionListener(new java.awt.event.ActionListener() {

           public void actionPerformed(ActionEvent e) {
        	   // The handler expects "treepath" to hold a selected path; the popup menu object is
        	   // built only to give PolicyAgent.performed the tree and path context.
        	   PolicyPopupMenu ppmenu
               = new PolicyPopupMenu((JTree) PolicyAgent.getProperty("tree"), 
                                    (TreePath)PolicyAgent.getProperty("treepath"));
        	   DefaultMutableTreeNode currentnode = (DefaultMutableTreeNode)
               ((TreePath)PolicyAgent.getProperty("treepath")).getLastPathComponent();
        	   Object userObj = currentnode.getUserObject();
               // The first matching type wins and any other node type does nothing; e.g. a
               // selected TableObject swaps the event's source for a new JMenu labelled
               // APPLY_POLICY_TO_TABLE before the call.
               if (userObj instanceof PolicyObject) {
            	   e.setSource(new JMenu(PolicyPopupMenu.CREATE_POLICY));
                   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof SomeOnePolicyObject) {
               	   e.setSource(new JMenu(PolicyPopupMenu.DELETE_POLICY));
                   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof PersonsObject) {
               	   e.setSource(new JMenu(PolicyPopupMenu.GRANT));
                   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof PersonObject) {
            	   e.setSource(new JMenu(PolicyPopupMenu.DENY));
                   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof SchemaObject) {
            	   e.setSource(new JMenu(PolicyPopupMenu.APPLY_POLICY_TO_SCHEMA));
                   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof TableObject) {
            	   e.setSource(new JMenu(PolicyPopupMenu.APPLY_POLICY_TO_TABLE));
                   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof SomeOneSchemaObject) {
               	   e.setSource(new JMenu(PolicyPopupMenu.DELETE_POLICY_FROM_SCHEMA));
                   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof SomeOneTableObject) {
                 	   e.setSource(new JMenu(PolicyPopupMenu.DELETE_POLICY_FROM_TABLE));
                       PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof ColumnObject) {
                       // ColumnObject and ColumnLevelObject nodes are handled only by this button,
                       // not by the delete button.
                       e.setSource(new JMenu(PolicyPopupMenu.APPLY_POLICY_TO_COLUMN));
                       PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof ColumnLevelObject) {
                       e.setSource(new JMenu(PolicyPopupMenu.APPLY_POLICY_TO_COLUMN_LEVEL));
                       PolicyAgent.performed(ppmenu, e);
               }
 
           }
       });
       jToolBar1.add(tb_new, null);
       JButton tb_del = new JButton();
       tb_del.setToolTipText(UniverLanguage.getString("PolicyFrame.delete"));
       tb_del.setEnabled(false);
       tb_del.setIcon(new ImageIcon(getClass().getResource("icon_src/del.gif")));
       // Registered under "toolbutton_del" for lookup elsewhere, like the new button; it also
       // starts disabled.
       PolicyAgent.setProperty("toolbutton_del", tb_del);
       jToolBar1.add(tb_del, null);
       tb_del.addActionListener(new java.awt.event.ActionListener() {

           public void actionPerformed(ActionEvent e) {
               // Uses the same type-to-command chain as the new button for its first eight types,
               // including CREATE_POLICY and GRANT, then maps SomeOneColumnObject and
               // SomeOneColumnLevelObject to the column delete commands.
               PolicyPopupMenu ppmenu = 
            		   new PolicyPopupMenu((JTree) PolicyAgent.getProperty("tree"),
                                       (TreePath)PolicyAgent.getProperty("treepath"));
               DefaultMutableTreeNode currentnode = (DefaultMutableTreeNode)
            		   ((TreePath)PolicyAgent.getProperty("treepath")).getLastPathComponent();
                    	   
               Object userObj = currentnode.getUserObject();
               if (userObj instanceof PolicyObject) {
                 	   e.setSource(new JMenu(PolicyPopupMenu.CREATE_POLICY));
                 	   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof SomeOnePolicyObject) {
           	   e.setSource(new JMenu(PolicyPopupMenu.DELETE_POLICY));
              	   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof PersonsObject) {
           	   e.setSource(new JMenu(PolicyPopupMenu.GRANT));
             	   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof PersonObject) {
            	   e.setSource(new JMenu(PolicyPopupMenu.DENY));
            	   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof SchemaObject) {
            	   e.setSource(new JMenu(PolicyPopupMenu.APPLY_POLICY_TO_SCHEMA));
            	   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof TableObject) {
            	   e.setSource(new JMenu(PolicyPopupMenu.APPLY_POLICY_TO_TABLE));
            	   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof SomeOneSchemaObject) {
            	   e.setSource(new JMenu(PolicyPopupMenu.DELETE_POLICY_FROM_SCHEMA));
            	   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof SomeOneTableObject) {
                 	   e.setSource(new JMenu(PolicyPopupMenu.DELETE_POLICY_FROM_TABLE));
                 	   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof SomeOneColumnObject) {
                  	   // This chain has no branch for ColumnObject or ColumnLevelObject, so those
                  	   // selections do nothing here.
                  	   e.setSource(new JMenu(PolicyPopupMenu.DELETE_POLICY_TO_COLUMN));
              	   PolicyAgent.performed(ppmenu, e);
               }
               else
               if (userObj instanceof SomeOneColumnLevelObject) {
             	   e.setSource(new JMenu(PolicyPopupMenu.DELETE_POLICY_TO_COLUMN_LEVEL));
          	   PolicyAgent.performed(ppmenu, e);
           }
             }
       });

       this.getContentPane().add(toolPanel, BorderLayout.NORTH);
       
       this.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
       // "left" and "right" are the JSplitPane.LEFT and JSplitPane.RIGHT constraint strings.
       jSplitPane1.add(jScrollPane1, "left");
       jSplitPane1.add(ShowPagePane.instance(), "right");
       jScrollPane1.getViewport().add(jTree1, null);
       // The tree pane starts 200 pixels wide; a later login keeps whatever width the user has
       // set.
       jSplitPane1.setDividerLocation(200);
       // A component has only one parent, so this moves jToolBar1 out of toolPanel, and it takes
       // the NORTH slot of the content pane's BorderLayout.
       this.getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);
       
       auditBut=new JButton(new ImageIcon(getClass().getResource("icon_src/aud_app.gif")));
       auditBut.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
      	    // Each click opens a new audit window; with the one-argument constructor and no login
      	    // yet, loginDialog passed here is still null.
      	    MainFrame m_mainframe = new MainFrame(loginDialog);
         	m_mainframe.setVisible(true); 
         }
     });
       auditBut.setToolTipText(UniverLanguage.getString("PolicyFrame.auditBut.toolTipText"));
       // Evaluated once here with whatever PolicyAgent holds at construction; only a File-menu
       // login reevaluates it.
       if (PolicyAgent.isJUNB())
    	   auditBut.setEnabled(true); 
       else
    	   auditBut.setEnabled(false); 
       jToolBar1.add(auditBut);
       mailBut=new JButton(new ImageIcon(getClass().getResource("icon_src/mail.jpg")));
       mailBut.setToolTipText(
		  		UniverLanguage.getString("PolicyFrame.mailBut.toolTipText"));
       // The frame itself is the listener; actionPerformed below tells this button apart by event
       // source.
       mailBut.addActionListener(this);
       // The mail dialog needs a login, so without one the button waits for the File menu's.
       mailBut.setEnabled(loginDialog != null);
       jToolBar1.add(mailBut);
       // The tree is built last, after the split pane and scroll pane exist.
       init_tree(title);
   }

   /**
    * Replaces the tree model with a fresh one: a hidden RootObject root, one ServerObject child
    * labelled with the service text plus title, and under it a PolicyObject node and a
    * ReasoningObject node.
    */
   private void init_tree(String title) {
       DefaultMutableTreeNode top = new DefaultMutableTreeNode();
       RootObject root = new RootObject(UniverLanguage.getString("PolicyFrame.root"));
       top.setUserObject(root);
       top.setAllowsChildren(true);

       DefaultMutableTreeNode server = new DefaultMutableTreeNode();
       ServerObject serverobj = new ServerObject(
               UniverLanguage.getString("PolicyFrame.service") + title);
       server.setUserObject(serverobj);
       server.setAllowsChildren(true);
       top.add(server);

       DefaultMutableTreeNode node_policy = new DefaultMutableTreeNode();
       PolicyObject policyobj = new PolicyObject(
               UniverLanguage.getString("PolicyFrame.policy"));
       node_policy.setUserObject(policyobj);
       node_policy.setAllowsChildren(true);

       DefaultMutableTreeNode reasoning = new DefaultMutableTreeNode();
       ReasoningObject reasoningobj = new ReasoningObject(
               UniverLanguage.getString("PolicyFrame.reasoning"));
       reasoning.setUserObject(reasoningobj);
       reasoning.setAllowsChildren(true);

       server.add(node_policy);
       server.add(reasoning);
       // The plain "policy" string child puts something under the policy node in the new model
       // before it is expanded.
       node_policy.add(new DefaultMutableTreeNode("policy"));

       // With asksAllowsChildren true, nodes that allow children show as expandable even when
       // empty, so the childless reasoning node still gets a handle.
       TreeModel tm = new DefaultTreeModel(top, true);
       jTree1.setModel(tm);

       PolicyTreeCellRenderer pcr = new PolicyTreeCellRenderer();
       // Single selection keeps the selected path down to one node, which the toolbar handlers use
       // through "treepath".
       jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
       jTree1.setCellRenderer(pcr);
       // The root is hidden, and root handles let the server node at the top show its expand
       // control.
       jTree1.setRootVisible(false);
       jTree1.setEditable(false);
       jTree1.setInvokesStopCellEditing(true);
       jTree1.setShowsRootHandles(true);

       // The listeners are added once; a later login only replaces the model.
       if (jTree1.getTreeWillExpandListeners().length == 0) {
      jTree1.addMouseListener(new TreeMouseListener());

       jTree1.addTreeWillExpandListener(new PolicyTreeWillExpandListener());
       }

   }

   protected void showHelpTopic() {
       // Opens the help page registered under the ID "start.helpid".
       oscarHelpBroker.showID("start.helpid");
   }

   protected void showAboutDlg() {
       // The about dialog shows the policy icon with version, build and year text taken from
       // LoginConnection.
       OscarContextSetting.getAboutDialog(this,
				new ImageIcon(getClass().getResource("icon_src/policy.gif")),
				LoginConnection.versionTag()+"  "+UniverLanguage.getString("ToolMain.policyManagerTools"),
				LoginConnection.buildTag(),
				LoginConnection.yearTag()).setVisible(true);
   }

    /**
     * Only mailBut is handled. The SMTP dialog is built on the first click after a login with
     * loginDialog's connection at that moment and reused until the next login.
     */
    public void actionPerformed(ActionEvent e){
	// Events from other sources are ignored.
	if(e.getSource()==mailBut){
	    if(spd==null)
		spd=new SmtpPropertiesDialog(this,loginDialog.getLc().getConnection());
	    spd.open();
	}
    }
}
