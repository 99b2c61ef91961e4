/*
 * Panel that lists a policy's labels in a single-selection table on one tab. When the OLD_POLICY
 * setting is "true" it also offers buttons and a double-click to add, modify and delete labels.
 * retrieve takes the policy name from the node two levels above the current tree path, appends it
 * as a quoted literal to the query built in jbInit, and loads the result into a new
 * PolicyTableModel. Delete and modify are enabled only while the table has rows. Every handler
 * uses the policy_name set by the last retrieve.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class LabelPolicyPanel extends PolicyWorkPanel {

	/**
	 * Query prefix that jbInit sets to end with "macpolname = "; retrieve completes it with the
	 * quoted policy name.
	 */
	String sql = "";
	String policy_name = null;
	/**
	 * Starts with an empty default model, which retrieve replaces.
	 */
	JTable table = new JTable( (TableModel)null );
	BorderLayout borderlayout1 = new BorderLayout();
	BorderLayout borderlayout2 = new BorderLayout();
	JTabbedPane jtabbedpane = new JTabbedPane();
	JPanel jpaneltab = new JPanel();
	/**
	 * Boolean.valueOf is true only for "true" in any letter case, so a missing or different
	 * setting gives the display-only title.
	 */
	TitledBorder titledborder = 
		new TitledBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.gray),
		Boolean.valueOf( LoginConnection.getConfigInfo("OLD_POLICY") ).booleanValue() ?
		UniverLanguage.getString("LabelPolicyPanel.setRank") :
		UniverLanguage.getString("LabelPolicyPanel.displayRank")
	);
	JButton add = new JButton();
	JButton del = new JButton();
	JButton update = new JButton();
	JPanel commends = new JPanel();
	FlowLayout flowlayout1 = new FlowLayout(FlowLayout.RIGHT);
	
	public LabelPolicyPanel(
	Connection con,Object userobject,JTree tree,TreePath path) {
		super(con,userobject,tree,path);
		jbInit();
	}
	  
	/**
	 * Only delegates; the policy name changes only when retrieve runs next.
	 */
	public void setTreePath( TreePath path ) {
		super.setTreePath( path );
	}

  public void retrieve() {
	  Object obj = null;
	  // The policy name is the user object of the grandparent of the last path component.
	  this.policy_name = ((DefaultMutableTreeNode)
	    getTreePath().getParentPath().getParentPath().getLastPathComponent()).getUserObject().toString();
	  String s = this.sql + quoteLiteral( this.policy_name );
	  try {
		  // If the query fails, the message is shown and the old model and button states stay as
		  // they were.
		  this.table.setModel( new PolicyTableModel( this.getConnection(), s, 5 ) );
	  } catch ( SQLException e ) {
		   JOptionPane.showMessageDialog( (Component)this.parent(), e.getLocalizedMessage(), 
		   																												UniverLanguage.getString( "LabelPolicyPanel.oscarPolicyAnalyst" ), JOptionPane.ERROR_MESSAGE );
		   return;
	  }
	  // Widens the label content column, found by its localized header; the width holds because
	  // auto-resize is off.
	  this.table.getColumn( 
	    UniverLanguage.getString( "LabelPolicyPanel.contentOfLabel" )
	    ).setPreferredWidth( 300 );
	  // Selecting row 0 gives modify and delete a target right away.
	  if( this.table.getRowCount() > 0 ){
		this.table.getSelectionModel().setSelectionInterval( 0, 0 );
		this.del.setEnabled( true );
		this.update.setEnabled( true );
	  }else{
		 this.del.setEnabled( false );
		this.update.setEnabled( false );
	  }
  }

  /**
   * Doubles embedded single quotes and wraps the value in single quotes, so a'b becomes 'a''b'; a
   * null value throws NullPointerException.
   */
  private static String quoteLiteral( String value ) {
	  return "'" + value.replace( "'", "''" ) + "'";
  }

  private void jbInit() {

	this.setBackground( new Color(244,244,244) );
	this.setLayout( this.borderlayout1 );
	this.setBorder( this.titledborder );
	this.add( this.jtabbedpane,BorderLayout.CENTER );
	this.jpaneltab.setLayout( this.borderlayout2 );
	// only labels of type 2 belonging to the named policy
	this.sql = UniverLanguage.getString("LabelPolicyPanel.sLabelNumber")+
		   " from sys_mac_label , sys_mac_policy " +
		   " where sys_mac_label.macpolid = sys_mac_policy.macpolid " +
		   "and sys_mac_label.MACLABELTYPE = 2 " +
		   "and macpolname = ";

	this.table.setColumnSelectionAllowed( false );
	this.table.getTableHeader().setReorderingAllowed( false );
	table.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	// Columns keep their set widths and a horizontal scroll bar appears instead, so the 300-pixel
	// width from retrieve is kept.
	this.table.setAutoResizeMode( this.table.AUTO_RESIZE_OFF );
	JScrollPane jscrollPane = new JScrollPane( this.table );
	jscrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
	jscrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
	Font Dialog_13_x = new Font( "Dialog",0,13 );
	this.add.setText( UniverLanguage.getString("LabelPolicyPanel.add") );
	this.del.setText( UniverLanguage.getString("LabelPolicyPanel.delete") );
	this.update.setText( UniverLanguage.getString("LabelPolicyPanel.modify") );
	this.commends.setLayout( this.flowlayout1 );
	
	// The buttons are added to the bar only in editable mode; otherwise the bar stays empty.
	if(Boolean.valueOf( LoginConnection.getConfigInfo("OLD_POLICY") )){
		this.commends.add(this.add);
		this.commends.add(this.del);
		this.commends.add(this.update);
	}
	this.add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e ){
					new Dialog_Add_Label( getConnection() , (Frame)parent(),
															table,
															LabelPolicyPanel.this.policy_name );
					// The row count is checked once the dialog constructor returns, and delete and
					// modify are enabled if any rows exist.
					if( LabelPolicyPanel.this.table.getRowCount() > 0 ){
						LabelPolicyPanel.this.update.setEnabled( true );
						LabelPolicyPanel.this.del.setEnabled( true );
					}
				}
	});
	this.update.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					int row =  LabelPolicyPanel.this.table.getSelectedRow();
					// With no selection the click is ignored without a message.
					if( row < 0 ){
					
						return;
					}
					// The label number column is located by its localized header and mapped to a
					// model index for getValueAt.
					int col = LabelPolicyPanel.this.table.
						getColumn( UniverLanguage.getString("LabelPolicyPanel.labelNumber") ).getModelIndex();
					if( col < 0 ){
						JOptionPane.showMessageDialog((Component)LabelPolicyPanel.this.parent(),
							UniverLanguage.getString("LabelPolicyPanel.notLabelColumn"),
							UniverLanguage.getString("LabelPolicyPanel.oscarPolicyAnalyst"),
							JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					String label = LabelPolicyPanel.this.table.getModel().getValueAt( row,col ).toString();
					// The update dialog gets the label number as text, plus the same table so it
					// can refresh it.
					new Dialog_Update_Label( getConnection() , (Frame)parent(),
												LabelPolicyPanel.this.table, 
												LabelPolicyPanel.this.policy_name , label );
				}
	});
	this.del.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					int row =  LabelPolicyPanel.this.table.getSelectedRow();
					if( row < 0 ){
					
						return;
					}
					int col = LabelPolicyPanel.this.table.getColumn( 
						UniverLanguage.getString("LabelPolicyPanel.labelNumber")
										).getModelIndex();
					if( col < 0 ){
						
						JOptionPane.showMessageDialog ( 
						(Component)LabelPolicyPanel.this.parent(),
							UniverLanguage.getString("LabelPolicyPanel.notRankNameColumn"),
							UniverLanguage.getString("LabelPolicyPanel.oscarPolicyAnalyst"),
						 	 JOptionPane.ERROR_MESSAGE
						  );
						return;
					}
					String label = LabelPolicyPanel.this.table.getModel().getValueAt( row,col ).toString();
					// Deletion goes ahead only on an explicit Yes; No or closing the prompt
					// cancels it.
					if( JOptionPane.showConfirmDialog ( 
								(Component)LabelPolicyPanel.this.parent(),
								UniverLanguage.getString("LabelPolicyPanel.label[")
									+ LabelPolicyPanel.this.policy_name + "("
									+ label + ")"
									+ UniverLanguage.getString("LabelPolicyPanel.continueDelete"),
								UniverLanguage.getString("LabelPolicyPanel.oscarPolicyAnalyst"), 
								JOptionPane.YES_NO_OPTION 
								) != JOptionPane.YES_OPTION ){
						return;
					}
					PreparedStatement stmt = null;
					try {
						String s_exec = " select Drop_Label_byTag( ? , ? )" ;
						stmt = LabelPolicyPanel.this.getConnection().
							 prepareStatement( s_exec );
						stmt.setString( 1, LabelPolicyPanel.this.policy_name );
						// The label number is trimmed and parsed as an int; a non-numeric value
						// raises NumberFormatException, which the catch below shows like a
						// database error.
						stmt.setInt( 2, Integer.parseInt( label.trim() ) );
						stmt.execute();
					} catch ( Exception e2 ) {
						JOptionPane.showMessageDialog ( 
								(Component)LabelPolicyPanel.this.parent(),
								e2.getLocalizedMessage(), 
								UniverLanguage.getString("LabelPolicyPanel.oscarPolicyAnalyst"),
								JOptionPane.ERROR_MESSAGE 
								);	
						return;
					} finally {
						// Closes the statement on every path and ignores close errors.
						if ( stmt != null ) {
							try {
								stmt.close();
							} catch ( SQLException e3 ) {
							}
						}
					}
					((PolicyTableModel)
					LabelPolicyPanel.this.table.getModel()).removeRow( row );
					// The row is removed from the local model without a reload. If the removed row
					// was the last, the previous row is selected: with 3 rows, deleting index 2
					// leaves 2 rows and selects index 1, while deleting index 0 selects the new
					// row 0.
					if( LabelPolicyPanel.this.table.getRowCount() <= 0 ){
						LabelPolicyPanel.this.del.setEnabled( false );
						LabelPolicyPanel.this.update.setEnabled( false );
					}else{
						if( row == LabelPolicyPanel.this.table.getRowCount() ){
							row--;
						}
						LabelPolicyPanel.this.table.getSelectionModel().
								setSelectionInterval( row,row );
					}
				}
	} );
	LabelPolicyPanel.this.jpaneltab.add( jscrollPane,
	BorderLayout.CENTER );
	 this.jtabbedpane.add( this.jpaneltab,
	 UniverLanguage.getString("LabelPolicyPanel.label"));
	// In editable mode a double-click on a row acts like pressing modify; rowAtPoint returns -1
	// below the last row, so such clicks are ignored.
	if( Boolean.valueOf( LoginConnection.getConfigInfo("OLD_POLICY") ) ) {
		this.table.addMouseListener( 
				new MouseAdapter() {
					public void mouseClicked( MouseEvent e ) {
						if(e.getClickCount()==2){
							if( LabelPolicyPanel.this.table.
									rowAtPoint( 
											e.getPoint() ) >= 0 ){
								LabelPolicyPanel.this.
									update.doClick();
							}
						}
					}
				}
			);
	}
   // Button bar at the bottom, empty unless OLD_POLICY is enabled.
   this.add( this.commends,BorderLayout.SOUTH );

  }
 
}
