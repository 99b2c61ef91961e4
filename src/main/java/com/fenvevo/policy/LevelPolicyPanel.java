/*
 * Shows the levels of one policy in a single-row-selection table, with buttons to add, modify and
 * delete them. retrieve() takes the policy name from the tree node two levels above the current
 * path, appends it as a quoted literal to the base query and loads the result into a
 * PolicyTableModel. The add and modify buttons pass the table and policy_name to dialogs. Delete
 * calls a database function and then removes the row locally. Because policy_name is only set in
 * retrieve(), the buttons depend on retrieve() having run for the current path.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class LevelPolicyPanel extends PolicyWorkPanel {
    

    //	sql语句
	String sql = "";
	/**
	 * Null until retrieve() runs; afterwards it names the policy whose levels the table shows and
	 * is sent to the dialogs and to the delete function.
	 */
	String policy_name = null;
    JTable table = new JTable(null);
    BorderLayout borderlayout1 = new BorderLayout();
    BorderLayout borderlayout2 = new BorderLayout();
    JTabbedPane jtabbedpane = new JTabbedPane();
    JPanel jpaneltab = new JPanel();
    TitledBorder titledborder = new TitledBorder(BorderFactory.
            createMatteBorder(1, 1, 1, 1, Color.gray) ,UniverLanguage.getString("LevelPolicyPanel.setRank"));
    JButton add = new JButton();
    JButton del = new JButton();
    JButton update = new JButton();
    JPanel commends = new JPanel();
    FlowLayout flowlayout1 = new FlowLayout(FlowLayout.RIGHT);
	
	

    /**
     * Only builds the widgets; the table stays empty until retrieve() is called.
     */
    public LevelPolicyPanel(Connection con, Object parent, JTree tree,
                            TreePath treepath) {
        super(con, parent, tree, treepath);
		
        jbInit();		
    }
	
	
	
	/**
	 * Only delegates; retrieve() reads the path through getTreePath(), so a new path shows only
	 * after the next retrieve().
	 */
	public void setTreePath(TreePath tp)
	{
		super.setTreePath(tp);
	}

    private void jbInit() {
        this.setBackground(new Color(244, 244, 244));
        this.setLayout(borderlayout1);
        this.setBorder(titledborder);
        this.add(jtabbedpane, BorderLayout.CENTER);
        jpaneltab.setLayout(borderlayout2);
		
		// The handlers find columns by their localized header names, so the column names this
		// query produces must match those resource strings.
		sql = UniverLanguage.getString("LevelPolicyPanel.arankName") + UniverLanguage.getString("LevelPolicyPanel.srank") + " from info_schem.sys_mac_level ,info_schem.sys_mac_policy  "
				 	   + " where info_schem.sys_mac_policy.macpolid = info_schem.sys_mac_level.macpolid  and macpolname = " ; 
		
        // A single selected row and fixed column order let every handler act on getSelectedRow()
        // and look columns up by name.
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.
                SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane jScrollPane = new JScrollPane(table);
        jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.
                HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setVerticalScrollBarPolicy(JScrollPane.
                                               VERTICAL_SCROLLBAR_AS_NEEDED);
        Font f = new Font("Dialog", 0, 13);
        add.setText(UniverLanguage.getString("LevelPolicyPanel.add"));
        del.setText(UniverLanguage.getString("LevelPolicyPanel.delete"));
        update.setText(UniverLanguage.getString("LevelPolicyPanel.modify"));
        commends.setLayout(flowlayout1);
        commends.add(add);
        commends.add(del);
        commends.add(update);

          add.addActionListener(new java.awt.event.ActionListener()
          {
              public void actionPerformed(ActionEvent e){
				// The row count is checked after the dialog's constructor returns, so update and
				// delete are turned back on once the table holds rows again.
				Dialog_Add_Level dal = new Dialog_Add_Level(getConnection() , (Frame)parent(), table, policy_name );
  
				if(table.getRowCount()>0)
				{
					update.setEnabled(true);
					del.setEnabled(true);
				}
			}
		});
		
        update.addActionListener(new java.awt.event.ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
      		{
				// A negative index means no row is selected, and the click is ignored.
				int selected = table.getSelectedRow();
				if(selected<0)
					return;
				int c;
				int row_pos;
				String name;
				String token;
				String classname;
				
				// getModelIndex maps the header to the model column, because the values are read
				// from the model, not the view.
				c = table.getColumn(UniverLanguage.getString("LevelPolicyPanel.rankName")).getModelIndex();
				if(0>c) 
				{
					JOptionPane.showMessageDialog((Component)parent(),UniverLanguage.getString("LevelPolicyPanel.column"),UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
					return;
				}
				else
				{ 
					name = (String)table.getModel().getValueAt(selected,c);
				}
				c=table.getColumn(UniverLanguage.getString("LevelPolicyPanel.description")).getModelIndex();
				if(0>c) 
				{
					JOptionPane.showMessageDialog((Component)parent(),UniverLanguage.getString("LevelPolicyPanel.notDescriptColumn"),UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
					return;
				}
				else
				{ 
					token = (String)table.getModel().getValueAt(selected,c);
				}
		
				c=table.getColumn(UniverLanguage.getString("LevelPolicyPanel.rank")).getModelIndex();
				if(0>c) 
				{
					JOptionPane.showMessageDialog((Component)parent(),UniverLanguage.getString("LevelPolicyPanel.rankColumn"),UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
					return;
				}
				else
				{
					// The level number is turned into text with toString(), since this column is
					// not read as a String; delete reads it as an Integer.
					classname = table.getModel().getValueAt(selected,c).toString();
					Dialog_Update_Level dlg = new Dialog_Update_Level(getConnection(), (Frame)parent(), table, policy_name,name,token,classname); 
				}
				
			}
		});
		
        del.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
				int selected = table.getSelectedRow();
				if(selected<0)
				return;
				int c;
				String colName;
		
				// The level name is read first only to show it in the confirmation message.
				c = table.getColumn(UniverLanguage.getString("LevelPolicyPanel.rankName")).getModelIndex();
				if(0>c) 
				{
					JOptionPane.showMessageDialog((Component)parent(),UniverLanguage.getString("LevelPolicyPanel.column"),UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
					return;
				}
				else
				{
					colName = (String)table.getModel().getValueAt(selected,c);
				}
		
				// Any answer other than Yes, including closing the dialog, cancels the delete
				// before the database is touched.
				if(JOptionPane.showConfirmDialog((Component)
				parent(),UniverLanguage.getString("LevelPolicyPanel.rank[")+policy_name+"("+colName+")"+UniverLanguage.getString("LevelPolicyPanel.continue")
				,UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION)
				{
					return;
				}
		
				c=table.getColumn(UniverLanguage.getString("LevelPolicyPanel.rank")).getModelIndex();
				if(0>c) 
				{
					JOptionPane.showMessageDialog((Component)parent(),UniverLanguage.getString("LevelPolicyPanel.rankColumn"),UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
					return;
				}
				else
				{
					colName = null;
					Integer i;
					// The level number is bound with setObject, so its Integer type is kept.
					i = (Integer)table.getModel().getValueAt(selected,c);
					PreparedStatement dropStatement = null;
					try
            		{
						// The database function is called through a select, with the policy name
						// and level number as parameters; on any error the message is shown and
						// the row stays in the table.
						dropStatement = getConnection().prepareStatement(" select Drop_Level_byNum( ? , ? )");
						dropStatement.setString(1, policy_name);
						dropStatement.setObject(2, i);
        				dropStatement.execute();
        			}catch(Exception sqe)
        			{
						JOptionPane.showMessageDialog((Component)parent(),sqe.getLocalizedMessage(),UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
		
						return;
        			}finally
        			{
						// Close errors are ignored, so they cannot hide the result of the delete.
						if (dropStatement != null) {
							try {
								dropStatement.close();
							} catch (SQLException ce) {
							}
						}
        			}
					((PolicyTableModel)table.getModel()).removeRow(selected);
					// Keeps a row selected after a delete: with 3 rows, deleting index 2 leaves 2
					// rows, so selected equals the row count and steps back to 1; an empty table
					// disables delete and modify.
					if (table.getRowCount() <= 0) {
						del.setEnabled(false);
						update.setEnabled(false);
					} else {
						if (selected == table.getRowCount()) {
							selected--;
						}
					table.getSelectionModel().setSelectionInterval(selected,selected);
					}
		
				}
		
            }
        });

        jpaneltab.add(jScrollPane, BorderLayout.CENTER);
        jtabbedpane.add(jpaneltab,UniverLanguage.getString("LevelPolicyPanel.rank"));

        this.add(commends, BorderLayout.SOUTH);

		// A double-click on a row goes through update.doClick(), so it runs the same path as the
		// modify button; a click below the last row gives rowAtPoint -1 and is ignored.
		table.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent me)
				{
					if(me.getClickCount() == 2)
					{
						if (table.rowAtPoint(me.getPoint()) >= 0) {
							update.doClick();
						}
					}
				}
		});
       
    }

    public void retrieve() {
        DefaultMutableTreeNode node = null;
		// The path needs at least three elements; the node two levels up holds the policy, and its
		// user object's text becomes policy_name.
		node = (DefaultMutableTreeNode)getTreePath().getParentPath().getParentPath().getLastPathComponent();	

		policy_name = node.getUserObject().toString();
		String query;
		// quotes in the policy name are doubled so the literal stays closed
		query = sql + "'" + String.valueOf(policy_name).replace("'", "''") + "'";
		PreparedStatement ps = null;
		try{
			// If the query fails, the message is shown and the previous model and button states
			// stay as they were.
			table.setModel(new PolicyTableModel(getConnection(),query,4));
		}catch(SQLException sqle){
			JOptionPane.showMessageDialog((Component)parent(),sqle.getLocalizedMessage(),UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(table.getRowCount()>0)
		{
			// The first row is preselected so that modify and delete work right away.
			table.getSelectionModel().setSelectionInterval(0,0);
			del.setEnabled(true);
			update.setEnabled(true);
		}
		else
		{
			del.setEnabled(false);
			update.setEnabled(false);
		}
    }



}
