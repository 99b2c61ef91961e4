/*
 * Shows and edits the table control that a policy places on one database table. The control has
 * seven option checkboxes and a label, which is a level picked in a combo box plus the
 * compartments ticked in a table. The constructor reads the policy, schema and table from the tree
 * path, builds the tabs and buttons, fills the level list and compartment rows from the policy
 * catalog, then loads any stored control and leaves everything read-only. Modify unlocks the
 * controls, OK saves them by calling a catalog function in one transaction, and Cancel restores
 * the boolean snapshot. isCreate, kept by retrieve and apple, decides which catalog function a
 * save calls.
 */
package com.fenvevo.policy.newaccesscontrol.ui;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.PolicyTableModel;
import com.fenvevo.policy.SomeOnePolicyObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToSchemaObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToTableObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class PolicyToTablePanel extends javax.swing.JPanel
{
  private Connection con = null;
  private String policy_name = null;
  private JFrame parent = null;
  private javax.swing.JTree tree = null ; 
  private javax.swing.tree.TreePath tp = null ;
  
  private int policy_id ;
  private String schema_name = null;
  private int schema_id ;
  private String table_name = null;
  private int table_id ;
  /**
   * Compartment table; column 0 holds the tick box and column 1 the compartment name that getLable
   * and showLabel read.
   */
  JTable table = new JTable()
  {
    // Only column 0 can be edited, so the user can tick compartments but cannot change the names
    // that go into the label text.
    public boolean isCellEditable(int rowIndex, int vColIndex)
    {
      if(vColIndex==0)
        return true;
      return false;
    };
  };
  
  private JComboBox jcb_level;
  private JPanel labelPanel;
  private JPanel buttonPanel;
  private JPanel baseInfoPanel;
  private JButton okBtn;
  private JButton cancelBtn;
  private JButton updateBtn;
  private javax.swing.JCheckBox jRead_Check ;  //选择读取
  private javax.swing.JCheckBox jWrite_Check ;  //写操作
  private javax.swing.JCheckBox jInsert_Check ;  //插入
  private javax.swing.JCheckBox jDelete_Check ;  //删除
  private javax.swing.JCheckBox jAll_Check ;  //全体保护
  private javax.swing.JCheckBox jNo_Check ;  //不控制
  private javax.swing.JCheckBox jUpdate_Check ;  //修改
  /**
   * Snapshot of the options as last loaded by retrieve or saved by OK; Cancel puts these values
   * back into the checkboxes.
   */
  private boolean bRead_Check ;  //选择读取
  private boolean bWrite_Check ;  //写操作
  private boolean bInsert_Check ;  //插入
  private boolean bDelete_Check ;  //删除
  private boolean bAll_Check ;  //全体保护
  private boolean bNo_Check ;  //不控制
  private boolean bUpdate_Check ;  //修改
  private javax.swing.JLabel label ; 
  private javax.swing.JTextField labelTxt ; 
  /**
   * Bit masks tested against the stored option integer in initOptions, e.g. options 80 = 16 + 64
   * sets only read and insert.
   */
  private int Read_Check = 16 ;
  private int Write_Check = 32 ;
  private int Insert_Check = 64 ;
  private int Delete_Check = 128 ;
  private int Update_Check = 256 ;
  private int All_Check = 512 ; //全体保护
  private int No_Check = 1024 ;  //解除保护
  /**
   * True when retrieve found no stored control row, so the next save calls apply_table_control
   * instead of alter_table_control.
   */
  private boolean isCreate = true ;

  /**
   * The tree path must already point below a table node, since setTreePath climbs fixed numbers of
   * levels from it.
   */
  public PolicyToTablePanel(JFrame parent , javax.swing.JTree tree , 
      javax.swing.tree.TreePath tp , 
      Connection con)
    throws SQLException
  {
    this.setBorder(new TitledBorder(null, UniverLanguage.getString("PolicyAgent.tablePolicy"),
        TitledBorder.LEADING, TitledBorder.TOP, null, null));
    this.con = con;
    this.parent = parent;
    this.tree = tree; 
    setLayout(new BorderLayout(0, 0));
    // Runs first because initData and retrieve build their queries from the policy name and ids it
    // extracts.
    setTreePath(tp);
    initUI();
    // Needs the combo box and table from initUI, and must fill levels and compartment rows before
    // retrieve tries to select them from the stored label.
    initData();
    retrieve();
    // Leaves the panel read-only until the user presses Modify.
    unlock(false);
  }

  /**
   * Builds a tab for the options and a tab for the label, plus a right-aligned button row at the
   * bottom.
   */
  private void initUI()
  {
    JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    add(tabbedPane, BorderLayout.CENTER);

    baseInfoPanel = new JPanel();
    tabbedPane.addTab(UniverLanguage.getString("AlterTableApple.basicAttributes"), null, baseInfoPanel, null);
    // Null layout, so every checkbox placed on this panel needs explicit bounds.
    baseInfoPanel.setLayout(null);
    initBaseInfoPanel();

    labelPanel = new JPanel();
    tabbedPane.addTab(UniverLanguage.getString("SomeOnePolicy.label"), null, labelPanel, null);
    labelPanel.setLayout(new BorderLayout(0, 0));

    initLabelPanel();

    buttonPanel = new JPanel();
    FlowLayout flowLayout_2 = (FlowLayout) buttonPanel.getLayout();
    flowLayout_2.setAlignment(FlowLayout.RIGHT);
    add(buttonPanel, BorderLayout.SOUTH);

    initButtonPanel();

  }

  /**
   * Creates the seven option checkboxes and wires their listeners so the boxes stay consistent
   * with one another: All implies every option, No excludes every option, and Write stands for
   * Insert, Delete and Update together.
   */
  private void initBaseInfoPanel()
  {
    jRead_Check = new javax.swing.JCheckBox() ;
    jRead_Check.setToolTipText(UniverLanguage.getString("AppleTable.principalAccessObjectUnderPolicy"));
    jRead_Check.setText(UniverLanguage.getString("AppleTable.openReadingProtection"));
    jRead_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
    jRead_Check.setFocusPainted(false);
    jRead_Check.setBounds(new Rectangle(10, 34, 152, 24));
    // This second call sets the bounds that take effect, replacing the rectangle set on the line
    // above.
    jRead_Check.setBounds(10 , 10 , 152 , 24) ;
    baseInfoPanel.add(jRead_Check);

    jWrite_Check = new javax.swing.JCheckBox() ;
    jWrite_Check.setToolTipText(UniverLanguage.getString("AppleTable.operationUnderPolicy") + UniverLanguage.getString("AppleTable.controlValueAndSecuritySymbol"));
    jWrite_Check.setText(UniverLanguage.getString("AppleTable.openWritingProtection"));
    jWrite_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
    jWrite_Check.setFocusPainted(false);
    jWrite_Check.setBounds(new Rectangle(10, 59, 146, 24));
    jWrite_Check.setBounds(10, 35, 146, 24);
    baseInfoPanel.add(jWrite_Check);


    jInsert_Check = new javax.swing.JCheckBox() ;
    jInsert_Check.setToolTipText(UniverLanguage.getString("AppleTable.insertUnderProtection"));
    jInsert_Check.setFocusPainted(false);
    jInsert_Check.setText(UniverLanguage.getString("AppleTable.openInsertPolicyProtection"));
    jInsert_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
    jInsert_Check.setBounds(new Rectangle(15, 84, 149, 21));
    jInsert_Check.setBounds(15, 60, 149, 21);
    baseInfoPanel.add(jInsert_Check);

    jDelete_Check = new javax.swing.JCheckBox() ;
    jDelete_Check.setToolTipText(UniverLanguage.getString("AppleTable.deleteUnderPolicyProtection"));
    jDelete_Check.setText(UniverLanguage.getString("AppleTable.openDeletingPolicyProtection"));
    jDelete_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
    jDelete_Check.setFocusPainted(false);
    jDelete_Check.setBounds(new Rectangle(15, 109, 152, 24));
    jDelete_Check.setBounds(15, 85, 152, 24);
    baseInfoPanel.add(jDelete_Check);

    jUpdate_Check = new javax.swing.JCheckBox() ;
    jUpdate_Check.setToolTipText(UniverLanguage.getString("AppleTable.modifyUnderPolicyProtection"));
    jUpdate_Check.setText(UniverLanguage.getString("AppleTable.openModifyPolicyProtection"));
    jUpdate_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
    jUpdate_Check.setFocusPainted(false);
    jUpdate_Check.setBounds(new Rectangle(15, 134, 135, 24));
    jUpdate_Check.setBounds(15, 110, 135, 24);
    baseInfoPanel.add(jUpdate_Check);

    jAll_Check = new javax.swing.JCheckBox() ;
    jAll_Check.setToolTipText(UniverLanguage.getString("AppleTable.allThePolicyActivate"));
    jAll_Check.setText(UniverLanguage.getString("AppleTable.openAllTheProtection"));
    jAll_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
    jAll_Check.setFocusPainted(false);
    jAll_Check.setBounds(new Rectangle(10, 159, 169, 24));
    jAll_Check.setBounds(10, 135, 169, 24);
    
    jNo_Check = new javax.swing.JCheckBox() ;
    jNo_Check.setToolTipText(UniverLanguage.getString("AppleTable.AllThePolicyCanceled"));
    jNo_Check.setText(UniverLanguage.getString("AppleTable.closeAllTheProtection"));
    jNo_Check.setFont(new Font("Dialog", Font.PLAIN, 13));
    jNo_Check.setFocusPainted(false);
    jNo_Check.setBounds(new Rectangle(10, 184, 161, 24));
    jNo_Check.setBounds(10, 160, 161, 24);
    
    // Listeners react only to user clicks, because setSelected does not fire an ActionEvent, so
    // the changes made inside one listener do not cascade into the others.
    jRead_Check.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Ticking an option contradicts "no control", and unticking one means not every option is
        // on, so All is cleared.
        if(((JCheckBox)e.getSource()).isSelected())
        {
          jNo_Check.setSelected(false);
        }
        else
        {
          jAll_Check.setSelected(false);
        }
      }
    });
    
    // Write is shorthand for the three row operations, so ticking it ticks Insert, Delete and
    // Update as well.
    jWrite_Check.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(((JCheckBox)e.getSource()).isSelected())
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
    
    jInsert_Check.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(((JCheckBox)e.getSource()).isSelected())
        {
          jNo_Check.setSelected(false);
        }
        else
        {
          // Without Insert the write set is incomplete, so Write and All are both cleared.
          jWrite_Check.setSelected(false);
          jAll_Check.setSelected(false);
        }
      }
    });
    
    jDelete_Check.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(((JCheckBox)e.getSource()).isSelected())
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
    
    jUpdate_Check.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(((JCheckBox)e.getSource()).isSelected())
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
    
    // Only ticking All acts; unticking it leaves the individual options as they are.
    jAll_Check.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(((JCheckBox)e.getSource()).isSelected())
        {
          jRead_Check.setSelected(true);
          jWrite_Check.setSelected(true);
          jInsert_Check.setSelected(true);
          jDelete_Check.setSelected(true);
          jUpdate_Check.setSelected(true);
          jNo_Check.setSelected(false);
        }
      }
    });
    
    // Ticking No clears every other option, including All; unticking it changes nothing.
    jNo_Check.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(((JCheckBox)e.getSource()).isSelected())
        {
          jRead_Check.setSelected(false);
          jWrite_Check.setSelected(false);
          jInsert_Check.setSelected(false);
          jDelete_Check.setSelected(false);
          jUpdate_Check.setSelected(false);
          jAll_Check.setSelected(false);
        }
      }
    });
    
  }
  
  /**
   * Lays out the label tab, with the level combo box and a read-only text field for the saved
   * label above the scrollable compartment table.
   */
  private void initLabelPanel()
  {
    JPanel subPanel = new JPanel();
    subPanel.setBorder(new TitledBorder(null, UniverLanguage.getString("SomeOnePolicy.separate") ,
        TitledBorder.LEADING, TitledBorder.TOP, null, null));
    subPanel.setFont(new Font("Dialog", Font.PLAIN, 13));
    subPanel.setBackground(new Color(244,244,244) );
    labelPanel.add(subPanel, BorderLayout.CENTER);
    subPanel.setLayout(new BorderLayout());

    JScrollPane scrollPane = new JScrollPane();
    subPanel.add(scrollPane, BorderLayout.CENTER);
    
    // The selection colour matches the background so that clicking a row does not highlight it.
    table.setSelectionBackground(Color.WHITE);
    table.setBackground(Color.WHITE);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setViewportView(table);

    JPanel labelPanel2 = new JPanel();
    labelPanel.add(labelPanel2, BorderLayout.NORTH);
    GridBagLayout gbl_splitPane_1 = new GridBagLayout();
    gbl_splitPane_1.columnWidths = new int[] { 97, 222, 0 };
    gbl_splitPane_1.rowHeights = new int[] { 0, 20, 0 };
    gbl_splitPane_1.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
    gbl_splitPane_1.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
    labelPanel2.setLayout(gbl_splitPane_1);

    label = new JLabel(UniverLanguage.getString("SomeOnePolicy.label"));
    label.setFont(new Font("Dialog", Font.PLAIN, 13));
    GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
    gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
    gbc_lblNewLabel.gridx = 0;
    gbc_lblNewLabel.gridy = 0;
    labelPanel2.add(label, gbc_lblNewLabel);

    labelTxt = new javax.swing.JTextField();
    // Display only; the text is written by retrieve and after a successful OK from the level and
    // ticked rows.
    labelTxt.setEditable(false);
    labelTxt.setFont(new Font("Dialog", Font.PLAIN, 13));
    GridBagConstraints gbc_labelTxt = new GridBagConstraints();
    gbc_labelTxt.insets = new Insets(0, 0, 5, 0);
    gbc_labelTxt.fill = GridBagConstraints.HORIZONTAL;
    gbc_labelTxt.gridx = 1;
    gbc_labelTxt.gridy = 0;
    labelPanel2.add(labelTxt, gbc_labelTxt);
    labelTxt.setColumns(10);
    
    javax.swing.JLabel levelLabel = new javax.swing.JLabel() ;
    levelLabel.setFont(new Font("Dialog", Font.PLAIN, 13));
    levelLabel.setText(UniverLanguage.getString("Dialog_Add_Label.rank"));
    GridBagConstraints        gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.insets = new Insets(0, 0, 0, 5);
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    labelPanel2.add(levelLabel, gridBagConstraints);
    
    jcb_level = new JComboBox();

    jcb_level.setFont(new Font("Dialog", Font.PLAIN, 13));
    jcb_level.setMinimumSize(new Dimension(100, 25));
    jcb_level.setPreferredSize(new Dimension(200, 25));
    GridBagConstraints        gridBagConstraints_2 = new GridBagConstraints();
    gridBagConstraints_2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints_2.gridx = 1;
    gridBagConstraints_2.gridy = 1;
    labelPanel2.add(jcb_level, gridBagConstraints_2);
    

  }

  /**
   * OK and Cancel start disabled and only Modify is active; each button's handler swaps these
   * enabled states so that exactly one mode is offered at a time.
   */
  private void initButtonPanel()
  {
    okBtn = new JButton(UniverLanguage.getString("AlterTableApple.ok"));
    okBtn.setFont(new Font("Dialog", Font.PLAIN, 13));
    okBtn.setMaximumSize(new Dimension(60, 25));
    okBtn.setMinimumSize(new Dimension(60, 25));
    okBtn.setVerifyInputWhenFocusTarget(true);
    okBtn.setEnabled(false);
    buttonPanel.add(okBtn);
    
    cancelBtn = new JButton(UniverLanguage.getString("AlterTableApple.cancel"));
    cancelBtn.setFont(new Font("Dialog", Font.PLAIN, 13));
    cancelBtn.setMaximumSize(new Dimension(60, 25));
    cancelBtn.setMinimumSize(new Dimension(60, 25));
    cancelBtn.setVerifyInputWhenFocusTarget(true);
    cancelBtn.setEnabled(false);
    buttonPanel.add(cancelBtn);
    
    updateBtn = new JButton(UniverLanguage.getString("AlterTableApple.modify"));
    updateBtn.setFont(new Font("Dialog", Font.PLAIN, 13));
    updateBtn.setMaximumSize(new Dimension(60, 25));
    updateBtn.setMinimumSize(new Dimension(60, 25));
    updateBtn.setVerifyInputWhenFocusTarget(true);
    buttonPanel.add(updateBtn);

    updateBtn.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        unlock(true);
        okBtn.setEnabled(true);
        cancelBtn.setEnabled(true);
        updateBtn.setEnabled(false);
      }
    });
    cancelBtn.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Restores the snapshot so unsaved checkbox changes are dropped.
        jRead_Check.setSelected(bRead_Check);
        jWrite_Check.setSelected(bWrite_Check);
        jInsert_Check.setSelected(bInsert_Check);
        jDelete_Check.setSelected(bDelete_Check);
        jUpdate_Check.setSelected(bUpdate_Check);
        jAll_Check.setSelected(bAll_Check);
        jNo_Check.setSelected(bNo_Check);
        // An empty text means no label was loaded or saved, and showLabel needs a
        // level:compartments string, so it is skipped.
        if (labelTxt.getText().length() > 0)
          showLabel(labelTxt.getText(), jcb_level, table);

        unlock(false);
        
        okBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
        updateBtn.setEnabled(true);
      }
    });
    
    okBtn.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          // A false result means no level was chosen; the user has already been told, and the
          // panel stays editable.
          if (!apple())
            return;
        }
        catch(SQLException e1)
        {
          JOptionPane.showMessageDialog(PolicyToTablePanel.this , e1.toString());
          try
          {
            // apple turned auto-commit off before failing, so the transaction is rolled back and
            // auto-commit is restored here; errors during this cleanup are ignored.
            Statement stat_temp = con.createStatement();
            stat_temp.execute("ROLLBACK");
            con.setAutoCommit(true);
            if (stat_temp != null)
              stat_temp.close();
          }
          catch(SQLException e3)
          {
            
          }
          return ;
        }
        
        // Takes a new snapshot only after the save succeeded, so a later Cancel returns to what is
        // stored.
        reset();
        
        unlock(false);
        // Rebuilds the label text from the same level and ticks that were just saved.
        labelTxt.setText(getLable());
        
        okBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
        updateBtn.setEnabled(true);
        
        JOptionPane.showMessageDialog(parent, UniverLanguage.getString("AlterTableApple.modifySuccessfully"));
        
      }
    });
  }

  /**
   * Loads the levels of the current policy into the combo box and builds the compartment table
   * model from a query whose select part comes from a language resource.
   */
  private void initData()
  {
    
    try
    {
      Statement stat = con.createStatement();
      // The policy name is quoted so that any single quote in it cannot end the string literal
      // early.
      ResultSet rs = stat.executeQuery(" select maclevabbr  from sys_mac_level , sys_mac_policy " + " where sys_mac_policy.macpolid = sys_mac_level.macpolid and sys_mac_policy.macpolname = '" + quote(policy_name) + "'");

      String item = null;
      while (rs.next())
      {
        item = rs.getString(1);
        jcb_level.addItem(item);
      }
      rs.close();
      stat.close();
    }
    catch (SQLException e1)
    {
      // A failed level query leaves the combo box empty, which makes getLable refuse every save.
      JOptionPane.showMessageDialog(this, e1.getLocalizedMessage());
    }
    String str = UniverLanguage.getString("Dialog_Add_Label.sState") + 
        " from sys_mac_comp , " +
        " sys_mac_policy " +
        " where sys_mac_comp.macpolid = sys_mac_policy.macpolid and sys_mac_policy.macpolname = " +
        "'" + quote(policy_name) +"'";
    try
    {
      // If building the model fails, an empty DefaultTableModel is used instead, so the table
      // shows no compartments.
      table.setModel(new PolicyTableModel(con, str , 6));
    }
    catch (SQLException e)
    {
      e.printStackTrace();
      table.setModel(new javax.swing.table.DefaultTableModel());
    }
    
    table.getColumnModel().setColumnMargin(0);
    table.setSelectionBackground(table.getBackground()) ;
    table.setFocusable(false);
    // Every selection change makes the model report all of its data as changed, so the whole table
    // is redrawn.
    table.getSelectionModel().addListSelectionListener(
        new ListSelectionListener()
        {
          public void valueChanged(ListSelectionEvent e)
          {
            ((AbstractTableModel) table.getModel()).fireTableDataChanged();
          }
        });
    
  }
  
  /**
   * Reloads the stored control of this policy on this table. It reads at most the first matching
   * row of the option integer and the label text, then fills the checkboxes, the text field and
   * the level and compartment ticks from it.
   */
  public void retrieve() throws SQLException
  {
    // Clearing first means a table with no stored control shows empty checkboxes and an empty
    // label.
    clear();
    Statement stat = con.createStatement();
    ResultSet rs = stat.executeQuery(" select c.tabpoloption," +
            "label_to_char( l.maclabelnum ::label) label from sys_mac_tab_control c, sys_mac_label l " +
            "where c.tablabel=l.maclabelnum and c.polid = " + policy_id + " and c.relid=" + table_id ) ;
    if( !rs.next() )
    {
      // No row, so the buttons and the boolean snapshot are left as they were, and the next save
      // will create the control.
      isCreate = true ;
      rs.close();
      stat.close();
      return ;
    }
    isCreate = false ;
    int options = rs.getInt(1) ;
    String label = rs.getString(2) ;
    rs.close();
    stat.close();
    labelTxt.setText(label);
    // The level list and compartment rows must already be filled by initData, or nothing matches
    // the stored label.
    showLabel(label, jcb_level, table);
    resolve(options);
    okBtn.setEnabled(false);
    cancelBtn.setEnabled(false);
    updateBtn.setEnabled(true);
    unlock(false);
    
  }
  
  /**
   * Selects the level and ticks the compartments (name in column 1) of a stored label text such
   * as "HI:OPS,DEV", so that a change of the options alone saves the label unchanged.
   */
  static void showLabel(String label, JComboBox levels, JTable table)
  {
    // The label must contain a colon; without one, indexOf returns -1 and substring(0, -1) throws
    // StringIndexOutOfBoundsException.
    levels.setSelectedItem(label.substring(0, label.indexOf(':')));
    java.util.List comps = java.util.Arrays.asList(label.substring(label.indexOf(':') + 1).split(","));
    for (int i = 0; i < table.getRowCount(); i++)
      table.setValueAt(Boolean.valueOf(comps.contains(table.getValueAt(i, 1))), i, 0);
  }

  /**
   * Decodes the option integer into the snapshot, then copies the snapshot onto the checkboxes.
   */
  private void resolve(int options)
  {
    initOptions(options) ;
    setOptionsDate();
  }
  
  private void initOptions(int options)
  {
    bRead_Check = (Read_Check&options)!=0 ;
    bWrite_Check = (Write_Check&options)!=0 ;
    bInsert_Check = (Insert_Check&options)!=0 ;
    bDelete_Check = (Delete_Check&options)!=0 ;
    bUpdate_Check = (Update_Check&options)!=0 ;
    bAll_Check = (All_Check&options)!=0 ;
    bNo_Check = (No_Check&options)!=0 ;
    
  }
  private void setOptionsDate()
  {
    jRead_Check.setSelected(bRead_Check);
    jWrite_Check.setSelected(bWrite_Check);
    jInsert_Check.setSelected(bInsert_Check);
    jDelete_Check.setSelected(bDelete_Check);
    jUpdate_Check.setSelected(bUpdate_Check);
    jNo_Check.setSelected(bNo_Check);
    jAll_Check.setSelected(bAll_Check);
    
  }
  
  public javax.swing.tree.TreePath getTreePath()
  { return tp; }
  
  /**
   * Takes the table node as the parent of the path's last node, the schema as the grandparent, and
   * the policy node five levels up. Each user object must have the type cast to here, or a
   * ClassCastException is thrown.
   */
  public void setTreePath(javax.swing.tree.TreePath tp)
  {
    this.tp = tp;
    DefaultMutableTreeNode tableNode = (DefaultMutableTreeNode) tp.getParentPath().getLastPathComponent() ;
    DefaultMutableTreeNode schemaNode = (DefaultMutableTreeNode) tp.getParentPath().getParentPath().getLastPathComponent() ;
    DefaultMutableTreeNode policyNode = (DefaultMutableTreeNode) tp.getParentPath().getParentPath()
        .getParentPath().getParentPath().getParentPath().getLastPathComponent() ;
    
    policy_name = policyNode.getUserObject().toString() ;
    policy_id = ((SomeOnePolicyObject)policyNode.getUserObject()).getId();
    
    schema_name = schemaNode.getUserObject().toString() ;
    schema_id = ((ApplyToSchemaObject)schemaNode.getUserObject()).getId() ;
    
    table_name = tableNode.getUserObject().toString()  ;
    table_id =  ((ApplyToTableObject)tableNode.getUserObject()).getId() ;
  }
  
  private void clear()
  {
    jRead_Check.setSelected(false);
    jWrite_Check.setSelected(false);
    jInsert_Check.setSelected(false);
    jDelete_Check.setSelected(false);
    jAll_Check.setSelected(false);
    jNo_Check.setSelected(false);
    jUpdate_Check.setSelected(false);
    labelTxt.setText("");
  }
  
  /**
   * Enables or disables every editable control together; the buttons are handled separately by the
   * callers.
   */
  private void unlock(boolean b)
  {
    jRead_Check.setEnabled(b);
    jWrite_Check.setEnabled(b);
    jInsert_Check.setEnabled(b);
    jDelete_Check.setEnabled(b);
    jUpdate_Check.setEnabled(b);
    jNo_Check.setEnabled(b);
    jAll_Check.setEnabled(b);
    
    jcb_level.setEnabled(b);
    table.setEnabled(b);
    
  }
  
  private void reset()
  {
    bRead_Check = jRead_Check.isSelected();
    bWrite_Check = jWrite_Check.isSelected();
    bInsert_Check = jInsert_Check.isSelected();
    bDelete_Check = jDelete_Check.isSelected();
    bUpdate_Check = jUpdate_Check.isSelected();
    bNo_Check = jNo_Check.isSelected();
    bAll_Check = jAll_Check.isSelected();
    
  }
  
  /**
   * Saves the table control; false, with nothing saved, when no level is chosen.
   */
  private boolean apple()
    throws SQLException
  {
    // getLable returns an empty string only when no level is selected, after it has already shown
    // a message.
    String level = getLable();
    if( level.equals("") )
      return false;
    con.setAutoCommit(false);
    Statement stat = con.createStatement();
    String options = getChecks();
    String sql = null;
    // isCreate is true when retrieve found no stored row, and it selects apply_table_control on
    // that path and alter_table_control otherwise.
    if(!isCreate)
      sql = "select alter_table_control( '" + quote(policy_name) + "' , '" + quote(schema_name) + "' , '" + quote(table_name) + "' , '" + options + "','" + quote(level) + "')";
    else
      sql = "select apply_table_control( '" + quote(policy_name) + "' , '" + quote(schema_name) + "' , '" + quote(table_name) + "' , '" + options + "','" + quote(level) + "')";
    try
    {
      stat.execute(sql);
      con.commit();
    }
    finally
    {
      // The statement is closed whether the call succeeds or throws.
      stat.close();
    }
    con.setAutoCommit(true);
    // The table now has table control, so the next save alters it.
    isCreate = false;
    return true;
  }
  
  // 转义 SQL 字符串常量中的单引号
  private static String quote(String value)
  {
    // Doubles each single quote, e.g. O'Neil becomes O''Neil; a null value is returned as null.
    if(value == null)
      return null;
    return value.replace("'", "''");
  }
  
  /**
   * Turns the checkboxes into the option list text the catalog function takes. All wins over No,
   * and Write replaces Insert, Delete and Update. For example, Read, Insert and Delete without
   * Write build ",READ_CONTROL,INSERT_CONTROL,DELETE_CONTROL", and the leading comma is dropped.
   */
  private String getChecks()
  {
    if(jAll_Check.isSelected())
    {
      return "ALL_CONTROL";
    }
    if(jNo_Check.isSelected())
      return "NO_CONTROL";
    String result = "";
    
    if(jRead_Check.isSelected())
    {
      result += ",READ_CONTROL";
    }
    if(jWrite_Check.isSelected())
      result += ",WRITE_CONTROL";
    else{
      if(jInsert_Check.isSelected())
        result += ",INSERT_CONTROL";
      if(jDelete_Check.isSelected())
        result += ",DELETE_CONTROL";
      if(jUpdate_Check.isSelected())
        result += ",UPDATE_CONTROL";
    }
    
    // If no box is ticked, NO_CONTROL is sent rather than an empty list.
    if( result.length() != 0)
      return result.substring(1) ;
    else
      return  "NO_CONTROL" ;
  }
  
  /**
   * Builds the label text as the level, a colon and the names of the ticked rows joined by commas.
   * For example, level HI with rows A and C ticked gives "HI:A,C", and with no rows ticked it
   * gives "HI:".
   */
  private String getLable()
  {
    Object level = jcb_level.getSelectedItem();
    if (level == null)
    {
      JOptionPane.showMessageDialog(this, UniverLanguage.getString("Dialog_Add_Label.entryRank"),
          UniverLanguage.getString("Dialog_Add_Label.oscarPolicyAnalyst"),
          JOptionPane.INFORMATION_MESSAGE);
      return "";
    }
    int rowCount = table.getRowCount();
    String nosTemp = "";
    for(int i = 0 ; i < rowCount ; i ++)
    {
      // Column 0 must hold Boolean values, since each cell is cast directly.
      if( ((Boolean)table.getValueAt(i,0)).booleanValue() )
      {
        nosTemp += "," + table.getValueAt(i , 1).toString();
      }
    }
    
    if(nosTemp.length() > 0)
      nosTemp = nosTemp.substring(1);
    return level.toString() + ":" + nosTemp ;
  }
}
