/*
 * Builds a two-tab Swing form for defining a security policy: the first tab takes a policy name
 * and a column name, and the second holds protection check boxes whose listeners keep them
 * consistent with the "all" and "none" boxes. On OK, getChecks turns the box state into an option
 * string, the database function create_policy is called with name, column and that string, and the
 * new policy's MACPOLID is read back from sys_mac_policy by name. A node made from the name and id
 * is then appended under the tree node at the panel's path, and the enclosing dialog is disposed.
 * Both buttons cast parent() to JDialog, so the panel must sit in one.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CreatePolicyPanel extends PolicyWorkPanel {

  /**
   * Default, update and control boxes appear on the deploy tab only when OLD_POLICY is true, but
   * getChecks reads them either way.
   */
  JCheckBox jLabel_Default;

  JCheckBox jControl_Check;

  JCheckBox jRead_Check;

  JCheckBox jWrite_Check;

  JCheckBox jInsert_Check;

  JCheckBox jDelete_Check;

  JCheckBox jLabel_Update;

  /**
   * Checking it checks every other visible box; getChecks maps it to ALL_CONTROL ahead of any
   * other box.
   */
  JCheckBox jAll_Check;

  /**
   * Checking it clears every box; getChecks maps it to NO_CONTROL.
   */
  JCheckBox jNo_Check;

  JCheckBox jUpdate_Check;

  /**
   * The policy name, which also serves as the key for the id lookup and as the new tree node's
   * label.
   */
  JTextField jtf_name = new JTextField();

  JTextField jtf_col = new JTextField();

  JLabel jl_name = new JLabel();

  /**
   * init runs after the superclass constructor, and the button handlers later call the superclass
   * accessors getConnection, parent, getTree and getTreePath.
   */
  public CreatePolicyPanel(Connection connection, Object parent, JTree tree, TreePath path) {
    super(connection, parent, tree, path);
    init();
  }

  /**
   * Both tabs use a null layout with explicit bounds, so moving a component means editing its
   * setBounds values. The check-box listeners are wired here, then the tabs go in the centre and
   * the OK/Cancel row at the bottom.
   */
  private void init() {
    // 选项卡一 : 名称
    final JLabel jl1_name = new JLabel();
    jl1_name.setFont(new Font("Dialog", 0, 13));
    jl1_name.setText(UniverLanguage.getString("CreatePolicyPanel.policyName"));
    jl1_name.setBounds(52, 109, 57, 25);
    jtf_name.setFont(new Font("Dialog", 0, 13));
    jtf_name.setBounds(112, 109, 169, 25);
    final JLabel jl1_col = new JLabel();
    jl1_col.setFont(new Font("Dialog", 0, 13));
    jl1_col.setText(UniverLanguage.getString("CreatePolicyPanel.columnName"));
    jl1_col.setBounds(52, 140, 57, 25);
    jtf_col.setFont(new Font("Dialog", 0, 13));
    jtf_col.setBounds(112, 140, 169, 25);
    final JPanel Panel1 = new JPanel();
    Panel1.setLayout(null);
    Panel1.setFont(new Font("Dialog", 0, 13));
    Panel1.add(jl1_name);
    Panel1.add(jtf_name);
    Panel1.add(jl1_col);
    Panel1.add(jtf_col);

    // 选项卡二 : 部署
    jWrite_Check = new JCheckBox();
    jWrite_Check.setFont(new Font("Dialog", 0, 13));
    jWrite_Check.setBorder(null);
    jWrite_Check
        .setToolTipText(UniverLanguage.getString("CreatePolicyPanel.principalAccessObjectUnderPolicy")
            + UniverLanguage.getString("CreatePolicyPanel.setseparately")
            + UniverLanguage.getString("CreatePolicyPanel.setSeparately")
            + UniverLanguage.getString("CreatePolicyPanel.controlUpdateOfSecuritySymbolAndValue"));
    jWrite_Check.setFocusPainted(false);
    jWrite_Check.setText(UniverLanguage.getString("CreatePolicyPanel.openWritingProtect"));
    jWrite_Check.setBounds(new Rectangle(90, 137, 146, 24));

    jUpdate_Check = new JCheckBox();
    jUpdate_Check.setFont(new Font("Dialog", 0, 13));
    jUpdate_Check.setBorder(null);
    jUpdate_Check.setToolTipText(UniverLanguage.getString("CreatePolicyPanel.updateUnderProtectOfPolicy"));
    jUpdate_Check.setFocusPainted(false);
    jUpdate_Check.setText(UniverLanguage.getString("CreatePolicyPanel.openModifyPolicyProtect"));
    jUpdate_Check.setBounds(new Rectangle(95, 215, 135, 24));

    jRead_Check = new JCheckBox();
    jRead_Check.setFont(new Font("Dialog", 0, 13));
    jRead_Check.setBorder(null);
    jRead_Check
        .setToolTipText(UniverLanguage.getString("CreatePolicyPanel.principalAccessObjectUnderPolicyProtect")
            + UniverLanguage.getString("CreatePolicyPanel.accessData")
            + UniverLanguage.getString("CreatePolicyPanel.protect"));
    jRead_Check.setFocusPainted(false);
    jRead_Check.setText(UniverLanguage.getString("CreatePolicyPanel.openReadingProtection"));
    jRead_Check.setBounds(new Rectangle(90, 111, 152, 24));

    jControl_Check = new JCheckBox();
    jControl_Check.setFont(new Font("Dialog", 0, 13));
    jControl_Check.setBorder(null);
    jControl_Check
        .setToolTipText(UniverLanguage.getString("CreatePolicyPanel.stillHaveSecuritySymbolAfterOperation")
            + UniverLanguage.getString("CreatePolicyPanel.readingRight"));
    jControl_Check.setFocusPainted(false);
    jControl_Check.setText(UniverLanguage.getString("CreatePolicyPanel.keepPermission"));
    jControl_Check.setBounds(new Rectangle(90, 85, 150, 24));

    jAll_Check = new JCheckBox();
    jAll_Check.setFont(new Font("Dialog", 0, 13));
    jAll_Check.setBorder(null);
    jAll_Check.setToolTipText(UniverLanguage.getString("CreatePolicyPanel.PolicyActivate"));
    jAll_Check.setFocusPainted(false);
    jAll_Check.setText(UniverLanguage.getString("CreatePolicyPanel.openAllTheProtection"));
    jAll_Check.setBounds(new Rectangle(90, 241, 169, 24));

    jDelete_Check = new JCheckBox();
    jDelete_Check.setFont(new Font("Dialog", 0, 13));
    jDelete_Check.setBorder(null);
    jDelete_Check.setToolTipText(UniverLanguage.getString("CreatePolicyPanel.deleteOperationUnderPolicyProtection"));
    jDelete_Check.setFocusPainted(false);
    jDelete_Check.setText(UniverLanguage.getString("CreatePolicyPanel.openDeletingPolicyProtection"));
    jDelete_Check.setBounds(new Rectangle(95, 189, 152, 24));

    jLabel_Default = new JCheckBox();
    jLabel_Default.setFont(new Font("Dialog", 0, 13));
    jLabel_Default.setBorder(null);
    jLabel_Default.setToolTipText(UniverLanguage.getString("CreatePolicyPanel.setDefaultSecurityByCurrentSession")
        + UniverLanguage.getString("CreatePolicyPanel.setDefault"));
    jLabel_Default.setFocusPainted(false);
    jLabel_Default.setText(UniverLanguage.getString("CreatePolicyPanel.setDefaultLabel"));
    jLabel_Default.setBounds(new Rectangle(90, 33, 130, 24));

    jNo_Check = new JCheckBox();
    jNo_Check.setFont(new Font("Dialog", 0, 13));
    jNo_Check.setBorder(null);
    jNo_Check.setToolTipText(UniverLanguage.getString("CreatePolicyPanel.allThePolicyCancel"));
    jNo_Check.setFocusPainted(false);
    jNo_Check.setText(UniverLanguage.getString("CreatePolicyPanel.closeAllTheProtection"));
    jNo_Check.setBounds(new Rectangle(90, 267, 161, 24));

    jLabel_Update = new JCheckBox();
    jLabel_Update.setFont(new Font("Dialog", 0, 13));
    jLabel_Update.setBorder(null);
    jLabel_Update.setToolTipText(UniverLanguage.getString("CreatePolicyPanel.principalModifysecuritySymbol")
        + UniverLanguage.getString("CreatePolicyPanel.modifySecuritySymbol")
        + UniverLanguage.getString("CreatePolicyPanel.permissionOfAcrossingSeparate"));
    jLabel_Update.setFocusPainted(false);
    jLabel_Update.setText(UniverLanguage.getString("CreatePolicyPanel.modifyLabelProtection"));
    jLabel_Update.setBounds(new Rectangle(90, 59, 141, 24));

    jInsert_Check = new JCheckBox();
    jInsert_Check.setFont(new Font("Dialog", 0, 13));
    jInsert_Check.setBorder(null);
    jInsert_Check.setToolTipText(UniverLanguage.getString("CreatePolicyPanel.insertUnderPolicyProtection"));
    jInsert_Check.setFocusPainted(false);
    jInsert_Check.setText(UniverLanguage.getString("CreatePolicyPanel.openInsertingPolicyProtection"));
    jInsert_Check.setBounds(new Rectangle(95, 163, 149, 24));
    final JPanel Panel2 = new JPanel();
    Panel2.setLayout(null);
    Panel2.setFont(new Font("Dialog", 0, 13));
    // The config value is compared case-insensitively with "true". For any other value the three
    // label boxes are never added, so they stay unselected: All also sets them only under the same
    // test.
    if (LoginConnection.getConfigInfo("OLD_POLICY").equalsIgnoreCase("true")) {
      Panel2.add(jLabel_Default, null);
      jLabel_Default.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Each plain box follows one rule: checking it clears None and unchecking it clears All,
          // so neither summary box stays checked next to a box that contradicts it.
          if (((JCheckBox) e.getSource()).isSelected())
            jNo_Check.setSelected(false);
          else
            jAll_Check.setSelected(false);
        }
      });

      Panel2.add(jLabel_Update, null);
      jLabel_Update.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (((JCheckBox) e.getSource()).isSelected())
            jNo_Check.setSelected(false);
          else
            jAll_Check.setSelected(false);
        }
      });

      Panel2.add(jControl_Check, null);
      jControl_Check.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (((JCheckBox) e.getSource()).isSelected())
            jNo_Check.setSelected(false);
          else
            jAll_Check.setSelected(false);
        }
      });
    }

    Panel2.add(jRead_Check, null);
    jRead_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (((JCheckBox) e.getSource()).isSelected())
          jNo_Check.setSelected(false);
        else
          jAll_Check.setSelected(false);
      }
    });

    Panel2.add(jWrite_Check, null);
    jWrite_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Write stands for insert, delete and update together: checking it checks all three and
        // clears None, and unchecking it clears them and All. setSelected fires no ActionEvent, so
        // the children's own handlers do not run here.
        if (((JCheckBox) e.getSource()).isSelected()) {
          jInsert_Check.setSelected(true);
          jDelete_Check.setSelected(true);
          jUpdate_Check.setSelected(true);
          jNo_Check.setSelected(false);
        } else {
          jInsert_Check.setSelected(false);
          jDelete_Check.setSelected(false);
          jUpdate_Check.setSelected(false);
          jAll_Check.setSelected(false);
        }
      }
    });

    Panel2.add(jInsert_Check, null);
    jInsert_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Unchecking any of insert, delete or update also clears write. For example, with write
        // on, unticking delete leaves insert and update checked and write off, so getChecks emits
        // INSERT_CONTROL,UPDATE_CONTROL instead of WRITE_CONTROL.
        if (((JCheckBox) e.getSource()).isSelected())
          jNo_Check.setSelected(false);
        else {
          jWrite_Check.setSelected(false);
          jAll_Check.setSelected(false);
        }
      }
    });

    Panel2.add(jDelete_Check, null);
    jDelete_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (((JCheckBox) e.getSource()).isSelected())
          jNo_Check.setSelected(false);
        else {
          jWrite_Check.setSelected(false);
          jAll_Check.setSelected(false);
        }
      }
    });

    Panel2.add(jUpdate_Check, null);
    jUpdate_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (((JCheckBox) e.getSource()).isSelected())
          jNo_Check.setSelected(false);
        else {
          jWrite_Check.setSelected(false);
          jAll_Check.setSelected(false);
        }
      }
    });

    Panel2.add(jAll_Check, null);
    jAll_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // All acts only when checked; unchecking it leaves the individual boxes as they are. It
        // checks the three label boxes only when they are on the panel.
        if (((JCheckBox) e.getSource()).isSelected()) {
          if (LoginConnection.getConfigInfo("OLD_POLICY").equalsIgnoreCase("true")) {
            jLabel_Default.setSelected(true);
            jLabel_Update.setSelected(true);
            jControl_Check.setSelected(true);
          }
          jRead_Check.setSelected(true);
          jWrite_Check.setSelected(true);
          jInsert_Check.setSelected(true);
          jDelete_Check.setSelected(true);
          jUpdate_Check.setSelected(true);
          jNo_Check.setSelected(false);
        }
      }
    });

    Panel2.add(jNo_Check, null);
    jNo_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The three label boxes are cleared even when they are not on the panel. Unchecking None
        // changes nothing else.
        if (((JCheckBox) e.getSource()).isSelected()) {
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

    final JTabbedPane jTabbedPane1 = new JTabbedPane();
    jTabbedPane1.setTabPlacement(JTabbedPane.TOP);
    jTabbedPane1.setBackground(Color.white);
    jTabbedPane1.setFont(new Font("Dialog", 0, 13));
    jTabbedPane1.setRequestFocusEnabled(true);
    jTabbedPane1.add(Panel1, UniverLanguage.getString("CreatePolicyPanel.name"));
    jTabbedPane1.add(Panel2, UniverLanguage.getString("CreatePolicyPanel.deploy"));
    final JPanel jPanel1 = new JPanel();
    jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
    final JButton Button1 = new JButton(UniverLanguage.getString("CreatePolicyPanel.ok"));
    final JButton Button2 = new JButton(UniverLanguage.getString("CreatePolicyPanel.cancel"));
    jPanel1.add(Button1);
    Button1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Both fields must be non-empty. A value made only of spaces still passes this test and
        // goes to the database unchanged.
        if (jtf_name.getText() == null || jtf_name.getText().length() == 0 || jtf_col.getText() == null
            || jtf_col.getText().length() == 0) {
          JOptionPane.showMessageDialog((Component) parent(),
              UniverLanguage.getString("CreatePolicyPanel.fillinPolicyNameAndColumnName"),
              UniverLanguage.getString("CreatePolicyPanel.oscarAnalystOfPolicy"), JOptionPane.INFORMATION_MESSAGE);
        } else {
          final Connection connection = getConnection();
          Object driver = null;
          final String policyName = jtf_name.getText();
          final String colName = jtf_col.getText();
          final String checks = getChecks();
          // This value is used only when the lookup finds a row; every failure path returns before
          // the tree is touched.
          int macpolid = -1;
          try {
            // Creation and the id lookup are two separate statements on the same connection. An
            // SQLException from either is shown as an information message, and the dialog stays
            // open so the user can retry.
            try (final PreparedStatement stmt = connection.prepareStatement("select create_policy(?,?,?);")) {
              stmt.setString(1, policyName);
              stmt.setString(2, colName);
              stmt.setString(3, checks);
              stmt.execute();
            }

            // The id is found by exact name, so the lookup depends on MACPOLNAME holding the same
            // text passed to create_policy. If no row matches, an error is shown and nothing is
            // added to the tree.
            try (final PreparedStatement query = connection.prepareStatement(
                " select MACPOLID from sys_mac_policy where MACPOLNAME = ?")) {
              query.setString(1, policyName);
              try (final ResultSet rs = query.executeQuery()) {
                if (rs.next()) {
                  macpolid = rs.getInt("MACPOLID");
                } else {
                  JOptionPane.showMessageDialog((Component) parent(),
                      UniverLanguage.getString("CreatePolicyPanel.notFindNewPolicyId"),
                      UniverLanguage.getString("CreatePolicyPanel.oscarAnalystOfPolicy"), JOptionPane.ERROR_MESSAGE);
                  return;
                }
              }
            }

          } catch (final SQLException e1) {
            JOptionPane.showMessageDialog((Component) parent(), e1.getLocalizedMessage(),
                UniverLanguage.getString("CreatePolicyPanel.oscarAnalystOfPolicy"), JOptionPane.INFORMATION_MESSAGE);
            return;
          }
          final JTree tree = getTree();

          // The node is appended as the last child of the node at the panel's path. That path must
          // end in a DefaultMutableTreeNode and the tree model must be a DefaultTreeModel, or
          // these casts throw.
          final DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) getTreePath().getLastPathComponent();
          ((DefaultTreeModel) tree.getModel()).insertNodeInto(
              new SomeOnePolicy(jtf_name.getText(), macpolid), selectNode,
              selectNode.getChildCount());
          ((JDialog) parent()).dispose();
        }
      }
    });

    jPanel1.add(Button2);
    // Cancel closes the dialog without touching the database or the tree.
    Button2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((JDialog) parent()).dispose();
      }
    });

    setBorder(
        new TitledBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray), UniverLanguage.getString("CreatePolicyPanel.set")));
    setBackground(new Color(242, 242, 242));
    setLayout(new BorderLayout());
    add(jTabbedPane1, BorderLayout.CENTER);
    add(jPanel1, BorderLayout.SOUTH);
  }

  private boolean isSelected() {
    if (jNo_Check.isSelected())
      return false;

    if (jAll_Check.isSelected() || jWrite_Check.isSelected()) {
      return true;
    }

    boolean check = false;
    check = check | jLabel_Default.isSelected();
    check = check | jLabel_Update.isSelected();
    check = check | jControl_Check.isSelected();
    check = check | jRead_Check.isSelected();
    check = check | jInsert_Check.isSelected();
    check = check | jDelete_Check.isSelected();
    check = check | jUpdate_Check.isSelected();
    return check;
  }

  /**
   * Builds the option string passed as the third argument to create_policy.
   */
  private String getChecks()

  {
    // All is tested before None, so ALL_CONTROL wins if both are somehow checked.
    if (jAll_Check.isSelected()) {
      return "ALL_CONTROL";
    }
    if (jNo_Check.isSelected()) {
      return "NO_CONTROL";
    }

    // Each selected box appends ",NAME", and the leading comma is cut off at the end. For example,
    // default and read checked gives ",LABEL_DEFAULT,READ_CONTROL", which is returned as
    // "LABEL_DEFAULT,READ_CONTROL".
    String temp = "";
    if (jLabel_Default.isSelected())
      temp += ",LABEL_DEFAULT";
    if (jLabel_Update.isSelected())
      temp += ",LABEL_UPDATE";
    if (jControl_Check.isSelected())
      temp += ",CHECK_CONTROL";
    if (jRead_Check.isSelected())
      temp += ",READ_CONTROL";
    // WRITE_CONTROL replaces its three children, so insert, delete and update are listed only when
    // write is off.
    if (jWrite_Check.isSelected()) {
      temp += ",WRITE_CONTROL";
    } else {
      if (jInsert_Check.isSelected())
        temp += ",INSERT_CONTROL";
      if (jDelete_Check.isSelected())
        temp += ",DELETE_CONTROL";
      if (jUpdate_Check.isSelected())
        temp += ",UPDATE_CONTROL";
    }

    // With no box checked the string stays empty, so the result is NO_CONTROL, the same as
    // checking None.
    if (temp.length() != 0)
      return temp.substring(1);
    return "NO_CONTROL";

  }

}
