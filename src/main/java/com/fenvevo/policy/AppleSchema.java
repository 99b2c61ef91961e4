/*
 * A modal Swing dialog that applies a named security policy to a database schema and then adds
 * that schema as a leaf under the selected tree node. The constructor builds the two-tab interface
 * through jbInit and then shows it modally, so the call blocks until the dialog is disposed. One
 * tab holds the schema name field and an enabled/disabled radio pair. The other holds checkboxes
 * whose listeners keep the "all" and "none" boxes consistent with the individual ones. The OK
 * button runs apple(), which sends the option string built by getChecks through two SQL functions
 * in a single transaction, and then updates the tree model.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class AppleSchema extends JDialog {
  /**
   * The shared connection is used by apple() and by the rollback in the OK listener, and it is
   * also handed to the schema picker on double-click.
   */
  private Connection con = null;
  private JFrame parent = null;
  /**
   * The tree and the path below are used only after a successful apply, to find the parent node
   * and insert the new schema node through the tree's model.
   */
  private JTree tree = null;
  private TreePath tp = null;
  /**
   * Sent as the first argument to both Apply_Schema_Policy and enable_Schema_policy.
   */
  private String policy_name = null;
  /**
   * Read when the OK button builds the new node's user object. This class never writes it, so it
   * holds whatever outside code assigns, or the default 0.
   */
  int id;
  /**
   * These ten checkboxes are created in jbInit rather than here. Their selection state is the only
   * input getChecks reads.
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

  /**
   * Stores the collaborators before calling jbInit, because the listeners built there read con,
   * tree, tp and policy_name. If jbInit throws, the error is shown and the dialog is still sized
   * and shown with whatever was built.
   */
  public AppleSchema(JFrame parent, JTree tree, TreePath tp, Connection con, String policy_name) {
    super(parent);
    this.parent = parent;
    this.tree = tree;
    this.tp = tp;
    this.con = con;
    this.policy_name = policy_name;
    try {
      jbInit();
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(parent, ex.getLocalizedMessage(),
                                    UniverLanguage.getString("AppleSchema.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE);
    }
    this.setSize(new Dimension(350, 450));
    // Places the top-left corner at the parent's horizontal centre and one fifth of the way down.
    // For example, a parent at (100, 50) sized 800x600 gives (500, 170).
    this.setLocation(parent.getX() + parent.getWidth() / 2,parent.getY() + parent.getHeight() / 5);
    // Modality is set before setVisible(true), so that call blocks the constructor's caller until
    // dispose() runs from OK or Cancel.
    this.setModal(true);
    this.setVisible(true);
  }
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
  /**
   * Holds the enable and disable radio buttons stacked by a one-column, two-row grid, set up in
   * jbInit.
   */
  JPanel applecation = new JPanel();
  Border border4;
  TitledBorder titledBorder4;
  /**
   * Makes the two radio buttons mutually exclusive, so exactly one of them is selected at any
   * time.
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
  JTextField jTextField1 = new JTextField();
  FlowLayout flowLayout2 = new FlowLayout();

  private void jbInit() throws Exception {
    jPanel1.setBackground(new Color(244, 244, 244));
    jPanel2.setBackground(new Color(244, 244, 244));
    jPanel3.setBackground(new Color(244, 244, 244));
   
    // Each checkbox gets absolute bounds because the panel they go into uses a null layout. Moving
    // one means editing its Rectangle, and sizes or positions are not recomputed on resize.
    jLabel_Default = new JCheckBox();
    jLabel_Default.setFont(new java.awt.Font("Dialog", 0, 13));
    jLabel_Default.setBorder(null);
    jLabel_Default.setToolTipText(UniverLanguage.getString("AppleSchema.defaultSafeSymbol"));
    jLabel_Default.setFocusPainted(false);
    jLabel_Default.setText(UniverLanguage.getString("AppleSchema.setDefaultLabel"));
    jLabel_Default.setBounds(new Rectangle(20, 30, 130, 24));
    jLabel_Update = new JCheckBox();
    jLabel_Update.setFont(new java.awt.Font("Dialog", 0, 13));
    jLabel_Update.setBorder(null);
    jLabel_Update.setToolTipText(UniverLanguage.getString("AppleSchema.alterDataSymbol"));
    jLabel_Update.setFocusPainted(false);
    jLabel_Update.setText(UniverLanguage.getString("AppleSchema.labelModifyProtect"));
    jLabel_Update.setBounds(new Rectangle(20, 55, 141, 24));
    jControl_Check = new JCheckBox();
    jControl_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jControl_Check.setBorder(null);
    jControl_Check.setToolTipText(UniverLanguage.getString("AppleSchema.enforce"));
    jControl_Check.setFocusPainted(false);
    jControl_Check.setText(UniverLanguage.getString("AppleSchema.keepRight"));
    jControl_Check.setBounds(new Rectangle(20, 80, 150, 24));
    jRead_Check = new JCheckBox();
    jRead_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jRead_Check.setBorder(null);
    jRead_Check.setToolTipText(UniverLanguage.getString("AppleSchema.protectAccessOfReading"));
    jRead_Check.setFocusPainted(false);
    jRead_Check.setText(UniverLanguage.getString("AppleSchema.openProtectionOfReading"));
    jRead_Check.setBounds(new Rectangle(20, 105, 152, 24));
    jWrite_Check = new JCheckBox();
    jWrite_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jWrite_Check.setBorder(null);
    jWrite_Check.setToolTipText(UniverLanguage.getString("AppleSchema.operationsUnderProctectionOfPolicy")+
        UniverLanguage.getString("AppleSchema.controlUpdateofSecuritySymbolAndValue"));
    jWrite_Check.setFocusPainted(false);
    jWrite_Check.setText(UniverLanguage.getString("AppleSchema.openWriteProtect"));
    jWrite_Check.setBounds(new Rectangle(20, 130, 146, 24));
    jInsert_Check = new JCheckBox();
    jInsert_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jInsert_Check.setBorder(null);
    jInsert_Check.setToolTipText(UniverLanguage.getString("AppleSchema.insertingUnderProtectofPolicy"));
    jInsert_Check.setFocusPainted(false);
    jInsert_Check.setText(UniverLanguage.getString("AppleSchema.openInsertPolicyProtect"));
    jInsert_Check.setBounds(new Rectangle(25, 155, 149, 21));
    jDelete_Check = new JCheckBox();
    jDelete_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jDelete_Check.setBorder(null);
    jDelete_Check.setToolTipText(UniverLanguage.getString("AppleSchema.deleteUnderProtectionOfPolicy"));
    jDelete_Check.setFocusPainted(false);
    jDelete_Check.setText(UniverLanguage.getString("AppleSchema.openDeleteingPolicyProtect"));
    jDelete_Check.setBounds(new Rectangle(25, 180, 152, 24));
    jUpdate_Check = new JCheckBox();
    jUpdate_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jUpdate_Check.setBorder(null);
    jUpdate_Check.setToolTipText(UniverLanguage.getString("AppleSchema.updateUnderProtectOfPolicy"));
    jUpdate_Check.setFocusPainted(false);
    jUpdate_Check.setText(UniverLanguage.getString("AppleSchema.openModifyPolicyProtect"));
    jUpdate_Check.setBounds(new Rectangle(25, 205, 135, 24));
    jAll_Check = new JCheckBox();
    jAll_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jAll_Check.setBorder(null);
    jAll_Check.setToolTipText(UniverLanguage.getString("AppleSchema.allOfPoliciesActivate"));
    jAll_Check.setFocusPainted(false);
    jAll_Check.setText(UniverLanguage.getString("AppleSchema.openAllTheProtect"));
    jAll_Check.setBounds(new Rectangle(20, 230, 169, 24));
    jNo_Check = new JCheckBox();
    jNo_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jNo_Check.setBorder(null);
    jNo_Check.setToolTipText(UniverLanguage.getString("AppleSchema.allTheProtectionCancel"));

    jNo_Check.setFocusPainted(false);
    jNo_Check.setText(UniverLanguage.getString("AppleSchema.closeAllTheProtections"));
    jNo_Check.setBounds(new Rectangle(20, 255, 161, 24));
    border1 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
    titledBorder1 = new TitledBorder(border1, UniverLanguage.getString("AppleSchema.illustrate"));
    border2 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
    titledBorder2 = new TitledBorder(border2, UniverLanguage.getString("AppleSchema.edit"));
    border3 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
    titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(), UniverLanguage.getString("AppleSchema.chooseSchema"));
    border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 2);
    titledBorder4 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.
        controlShadow, 1), "");
    this.getContentPane().setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel2.setLayout(borderLayout3);
    jPanel3.setLayout(flowLayout1);
    // Right alignment keeps the OK and Cancel buttons at the dialog's lower right edge.
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
    jb_cancel.setText(UniverLanguage.getString("AppleSchema.cancel"));
    jb_sure.setFont(new java.awt.Font("Dialog", 0, 13));
    jb_sure.setMaximumSize(new Dimension(60, 25));
    jb_sure.setMinimumSize(new Dimension(60, 25));
    jb_sure.setVerifyInputWhenFocusTarget(true);
    jb_sure.setText(UniverLanguage.getString("AppleSchema.ok"));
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
    jRadioButton1.setText(UniverLanguage.getString("AppleSchema.openApply"));
    jPanel6.setDebugGraphicsOptions(0);
    jPanel6.setLayout(borderLayout8);
    jPanel5.setLayout(borderLayout9);
    jRadioButton2.setFont(new java.awt.Font("Dialog", 0, 13));
    // Disable is the default choice, so a policy is applied but left disabled unless the user
    // picks the enable button, which apple() passes as false.
    jRadioButton2.setSelected(true);
    jRadioButton2.setText(UniverLanguage.getString("AppleSchema.stopApply"));
    jPanel7.setLayout(borderLayout5);
    jPanel9.setDebugGraphicsOptions(0);
    jPanel9.setLayout(borderLayout7);
    // The text is made only of blank characters, so the label reserves a strip of space above the
    // schema name row without showing anything.
    jLabel2.setText("　　　");
    jPanel10.setLayout(borderLayout10);
    jCheckBox1.setVisible(false);
    jCheckBox1.setFont(new java.awt.Font("Dialog", 0, 13));
    jCheckBox1.setText(UniverLanguage.getString("AppleSchema.hideColumnNameOfPolicy"));
    jPanel11.setLayout(flowLayout2);
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
    jLabel1.setText(UniverLanguage.getString("AppleSchema.schemaName"));
    jTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
    jTextField1.setPreferredSize(new Dimension(200, 22));
    flowLayout2.setAlignment(FlowLayout.LEFT);
    jPanel7.setMinimumSize(new Dimension(103, 120));
    jPanel7.setOpaque(true);
    jPanel7.setPreferredSize(new Dimension(254, 120));
    jPanel7.setRequestFocusEnabled(true);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jTabbedPane1, BorderLayout.CENTER);
    // The basic-attributes tab is added first, so it sits before the options tab added near the
    // end of this method.
    jTabbedPane1.add(jPanel4, UniverLanguage.getString("AppleSchema.basicAttributes"));
    jPanel1.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(jb_sure, null);
    jPanel3.add(jb_cancel, null);
    jPanel4.add(editor, BorderLayout.NORTH);
    editor.add(applecation, BorderLayout.CENTER);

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

    buttonGroup1.add(jRadioButton1);
    buttonGroup1.add(jRadioButton2);

    JPanel jp = new JPanel();
    // A null layout means components appear only through the setBounds calls made above.
    jp.setLayout(null);
    jp.setFont(new java.awt.Font("Dialog", 0, 13));
    jp.add(jLabel_Default, null);
    // The first four boxes share one rule: checking a box clears "none", and unchecking it clears
    // "all". Programmatic setSelected calls do not fire ActionListeners, so none of these updates
    // cascade into other handlers.
    jLabel_Default.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e){
            if(((JCheckBox)e.getSource()).isSelected())
                jNo_Check.setSelected(false) ;
            else
                jAll_Check.setSelected(false);
        }
    });

    jp.add(jLabel_Update, null);
    jLabel_Update.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e){
            if(((JCheckBox)e.getSource()).isSelected())
                jNo_Check.setSelected(false) ;
            else
                jAll_Check.setSelected(false);
        }
    });
    jp.add(jControl_Check, null);
    jControl_Check.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e){
            if(((JCheckBox)e.getSource()).isSelected())
                jNo_Check.setSelected(false) ;
            else
                jAll_Check.setSelected(false);
        }
    });

    jp.add(jRead_Check, null);
    jRead_Check.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e){
            if(((JCheckBox)e.getSource()).isSelected())
                jNo_Check.setSelected(false) ;
            else
                jAll_Check.setSelected(false);
        }
    });

    jp.add(jWrite_Check, null);
    // Checking write also checks insert, delete and update because write covers them. getChecks
    // emits WRITE_CONTROL in place of those three. Unchecking write leaves the three boxes as they
    // are.
    jWrite_Check.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(((JCheckBox)e.getSource()).isSelected()){
                    jInsert_Check.setSelected(true) ;
                    jDelete_Check.setSelected(true);
                    jUpdate_Check.setSelected(true) ;
                    jNo_Check.setSelected(false);
                }
                else
                    jAll_Check.setSelected(false);
            }
        });

    jp.add(jInsert_Check, null);
    // Unchecking insert also unchecks write. Otherwise getChecks would still emit WRITE_CONTROL
    // and silently ignore the cleared insert box. The delete and update handlers below follow the
    // same rule.
    jInsert_Check.addActionListener(new java.awt.event.ActionListener(){
           public void actionPerformed(ActionEvent e){
               if(((JCheckBox)e.getSource()).isSelected())
                   jNo_Check.setSelected(false) ;
               else{
                   jWrite_Check.setSelected(false);
                   jAll_Check.setSelected(false);
               }

           }

       });

    jp.add(jDelete_Check, null);
    jDelete_Check.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(((JCheckBox)e.getSource()).isSelected())
                    jNo_Check.setSelected(false) ;
                else{
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });

    jp.add(jUpdate_Check, null);
    jUpdate_Check.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(((JCheckBox)e.getSource()).isSelected())
                    jNo_Check.setSelected(false) ;
                else{
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });

    jp.add(jAll_Check, null);
    // Checking "all" selects every individual box and clears "none". Unchecking "all" changes
    // nothing else, so the individual boxes stay selected.
    jAll_Check.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(((JCheckBox)e.getSource()).isSelected()){
                   jLabel_Default.setSelected(true);
                   jLabel_Update.setSelected(true);
                   jControl_Check.setSelected(true) ;
                   jRead_Check.setSelected(true) ;
                   jWrite_Check.setSelected(true) ;
                   jInsert_Check.setSelected(true) ;
                   jDelete_Check.setSelected(true) ;
                   jUpdate_Check.setSelected(true) ;
                   jNo_Check.setSelected(false) ;

                }
            }
        });

    jp.add(jNo_Check, null);
    // Checking "none" clears every other box, including "all". Unchecking it leaves the other
    // boxes cleared until the user picks some.
    jNo_Check.addActionListener(new java.awt.event.ActionListener(){
           public void actionPerformed(ActionEvent e){
               if(((JCheckBox)e.getSource()).isSelected()){
                   jLabel_Default.setSelected(false);
                   jControl_Check.setSelected(false) ;
                   jRead_Check.setSelected(false) ;
                   jWrite_Check.setSelected(false) ;
                   jInsert_Check.setSelected(false) ;
                   jDelete_Check.setSelected(false) ;
                   jUpdate_Check.setSelected(false) ;
                   jLabel_Update.setSelected(false);
                   jAll_Check.setSelected(false) ;
               }
           }
       });

    // A double-click opens PolicySchemaTree with this dialog passed twice. Any exception from it
    // is shown in an error dialog, and the dialog stays unchanged.
    jTextField1.addMouseListener(new MouseAdapter(){
       public void mouseClicked(MouseEvent e){
        if(e.getClickCount() == 2){
             try{
                 new PolicySchemaTree(con,AppleSchema.this,AppleSchema.this);
             }catch(Exception e1){
                 JOptionPane.showMessageDialog(AppleSchema.this,e1.getLocalizedMessage(),UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
             }
         }
       }
    });

    // The options panel becomes the second tab. Its absolutely positioned boxes need the 350x450
    // dialog size to be fully visible.
    jTabbedPane1.add(jp,UniverLanguage.getString("AppleSchema.optionOfPolicy"));
    jPanel9.add(jPanel11, BorderLayout.CENTER);
    jPanel11.add(jLabel1, null);
    jPanel11.add(jTextField1, null);
    // The tree is only touched when apple() returns normally. If an SQLException occurs, including
    // the empty-name check, the dialog stays open so the user can correct the input.
    jb_sure.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
         try{
             apple() ;
         }catch(SQLException ex){
             JOptionPane.showMessageDialog(AppleSchema.this,ex.toString());
             try{
                 // apple() has already switched auto-commit off before it can throw. This issues
                 // ROLLBACK as plain SQL and then restores auto-commit so later work on the shared
                 // connection commits normally. Any failure here is ignored, and only the first
                 // error is shown.
                 Statement st = con.createStatement();
                 st.execute("ROLLBACK");
                 con.setAutoCommit(true) ;
                 if(st != null)
                     st.close();
             }catch(SQLException ex1){}
             return;
         }
         // The new node goes under the last component of the stored path. Its index equals the
         // current child count, so it is appended after existing children. Calling insertNodeInto
         // on the model, rather than adding to the node directly, notifies the JTree so it
         // repaints.
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.
                                        getLastPathComponent();
        DefaultMutableTreeNode newchildnode = new DefaultMutableTreeNode();
        newchildnode.setUserObject(new SomeOneSchemaObject(jTextField1.getText(),id));
        // Marking the node as not allowing children makes it display as a leaf.
        newchildnode.setAllowsChildren(false);
        ( (DefaultTreeModel) tree.getModel()).insertNodeInto(newchildnode,
            node, node.getChildCount());
        dispose() ;
      }
    });

    // Cancel closes the dialog without any database call or tree change, which also returns
    // control to the constructor's caller.
    jb_cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
         dispose() ;
      }
    });

  }

  /**
   * Runs both SQL functions inside one transaction. First Apply_Schema_Policy(policy, schema,
   * options), then enable_Schema_policy(policy, schema, enabled). Any SQLException propagates with
   * auto-commit still off, and the OK listener handles the rollback.
   */
  private void apple() throws SQLException{
      con.setAutoCommit(false);
      // The empty-name check is raised as an SQLException so it travels the same catch path as
      // database errors. Because it comes after setAutoCommit(false), that path's rollback also
      // restores auto-commit.
      if(jTextField1.getText() == null || jTextField1.getText().length() == 0)
          throw new SQLException(UniverLanguage.getString("AppleSchema.chooseASchema"));
      String checks = getChecks();
      PreparedStatement applyStatement = con.prepareStatement(" select Apply_Schema_Policy(?,?,?) ");
      applyStatement.setString(1, policy_name);
      applyStatement.setString(2, jTextField1.getText());
      applyStatement.setString(3, checks);
      applyStatement.execute();
      applyStatement.close();
      PreparedStatement enableStatement = con.prepareStatement(" select enable_Schema_policy(?,?,? ) ");
      enableStatement.setString(1, policy_name);
      enableStatement.setString(2, jTextField1.getText());
      // True only when the enable radio button is chosen, so the default selection sends false.
      enableStatement.setBoolean(3, jRadioButton1.isSelected());
      enableStatement.execute();
      // Committing after both calls means the apply and the enable take effect together or not at
      // all.
      con.commit();
      enableStatement.close();
      con.setAutoCommit(true);
  }

  /**
   * Builds the option string with a fixed precedence: "all" wins over "none", and both win over
   * the individual boxes.
   */
  private String getChecks(){
      if(jAll_Check.isSelected())
          return "ALL_CONTROL";
      if(jNo_Check.isSelected())
          return "NO_CONTROL";

      // Each selected option is appended with a leading comma, and the first comma is stripped on
      // return. For example, default, read and insert checked, with write unchecked, builds
      // ",LABEL_DEFAULT,READ_CONTROL,INSERT_CONTROL", which becomes
      // "LABEL_DEFAULT,READ_CONTROL,INSERT_CONTROL".
      String check = "";
      if(jLabel_Default.isSelected())
        check += ",LABEL_DEFAULT";
      if(jLabel_Update.isSelected())
        check += ",LABEL_UPDATE";
      if(jControl_Check.isSelected())
        check += ",CHECK_CONTROL";
      if(jRead_Check.isSelected())
        check += ",READ_CONTROL";
      // When write is checked, the insert, delete and update boxes are not consulted at all, so
      // only WRITE_CONTROL represents them.
      if(jWrite_Check.isSelected())
        check += ",WRITE_CONTROL";
      else{
          if(jInsert_Check.isSelected())
              check+=",INSERT_CONTROL";
          if(jDelete_Check.isSelected())
             check+=",DELETE_CONTROL";
          if(jUpdate_Check.isSelected())
             check+=",UPDATE_CONTROL";
      }
      // If no box contributed anything, the string is empty and NO_CONTROL is returned, the same
      // as if the "none" box were checked.
      return check.length() != 0 ? check.substring(1) : "NO_CONTROL" ;
  }

}
