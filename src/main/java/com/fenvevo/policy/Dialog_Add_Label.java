/*
 * A modal Swing dialog that builds a security label for one policy from a chosen level, a set of
 * checked compartments and a label number, then creates it through the Create_Label database
 * function. jbInit fills the level combo box from the policy's levels, looks up the policy id and
 * loads the policy's compartments into a checkbox table backed by PolicyTableModel. The OK handler
 * joins the level and checked compartment names into a "level:comp1,comp2" string, runs the create
 * call and, on success, appends the number and string to the caller's table before closing. The
 * parent frame is needed both for modality and for placing the dialog.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * All database work happens on the event thread: the loading queries in jbInit and the create call
 * in the OK listener.
 */
class Dialog_Add_Label extends JDialog {
    /**
     * Caller-owned connection used for the level, policy-id and compartment queries and for
     * Create_Label; it is never closed here.
     */
    private Connection con = null ;
    /**
     * Policy name bound into the level query, the policy-id lookup and Create_Label.
     */
    private String policy_name = null ;
    /**
     * Caller's table; its model is cast to PolicyTableModel to append the created label.
     */
    JTable parent_table = null ;
    /**
     * Kept so jbInit can read the parent's size and position when placing the dialog.
     */
    private java.awt.Frame parent = null ;
    /**
     * setModal(true) makes setVisible block, so the constructor returns only after the dialog is
     * closed.
     */
    public Dialog_Add_Label(Connection con , Frame parent , JTable parent_table , String policy_name ){
        
        super (parent);
        this.setTitle(UniverLanguage.getString("Dialog_Add_Label.add"));
        this.parent = parent;
        this.setModal( true ) ;
        this.parent_table  = parent_table ;
        this.policy_name = policy_name ;
        this.con = con ;
        // setVisible runs inside the try, so if jbInit throws, the error is printed and the dialog
        // is never shown.
        try {
            jbInit();
            setVisible(true) ;
        }catch( Exception  e ){
            e.printStackTrace() ;
        }
    }
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    TitledBorder titledBorder1;
    JPanel jPanel2 = new JPanel();
    TitledBorder titledBorder2;
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jl_level = new JLabel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Only view column 0 can be edited, which is the column the user ticks to choose compartments;
     * the others are read-only.
     */
    JTable table = new JTable(){
                public boolean isCellEditable( int row , int column){
                if ( column == 0 ) return true ;
                return false ;
                }
                };
    JPanel jPanel7 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JButton jb_cancel = new JButton();
    JButton jb_sure = new JButton();
    BorderLayout borderLayout5 = new BorderLayout();
    Border border1;
    TitledBorder titledBorder3;
    JLabel jl_label_num = new JLabel();
    JTextField jt_label_num = new JTextField();
    /**
     * Holds the level abbreviations of the policy; the selected item becomes the part of the label
     * string before the colon.
     */
    JComboBox  jcb_level = new JComboBox ();

    /**
     * Lays out the dialog, sizes and places it, loads levels and compartments from the database,
     * configures the table columns and wires the two buttons; it runs once, from the constructor.
     */
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createLineBorder(Color.lightGray,1),UniverLanguage.getString("Dialog_Add_Label.illustrate"));
        titledBorder2 = new TitledBorder(BorderFactory.createLineBorder(Color.lightGray,1),UniverLanguage.getString("Dialog_Add_Label.edit"));
        border1 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
        titledBorder3 = new TitledBorder(border1,UniverLanguage.getString("Dialog_Add_Label.separate"));
        this.getContentPane().setLayout(borderLayout1);

        jPanel1.setLayout(borderLayout2);
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(UniverLanguage.getString("Dialog_Add_Label.addLable"));

        this.getContentPane().setBackground(new Color(244,244,244));
        this.setFont(new java.awt.Font("Dialog", 0, 13));
        jPanel1.setBackground(new Color(244,244,244));
        jPanel1.setFont(new java.awt.Font("Dialog", 0, 13));
        jPanel1.setBorder(titledBorder1);
        jPanel2.setBackground(new Color(244,244,244));
        jPanel2.setFont(new java.awt.Font("Dialog", 0, 13));
        jPanel2.setBorder(titledBorder2);
        jPanel2.setLayout(borderLayout3);
        jPanel3.setBackground(new Color(244,244,244));
        jPanel3.setLayout(borderLayout5);
        jPanel4.setBackground(new Color(244,244,244));
        jPanel4.setLayout(gridLayout2);
        jPanel5.setBackground(new Color(244,244,244));
        jPanel5.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        jl_level.setFont(new java.awt.Font("Dialog", 0, 13));
        jl_level.setText(UniverLanguage.getString("Dialog_Add_Label.rank"));
        gridLayout2.setColumns(1);
        gridLayout2.setRows(2);
        jPanel6.setBackground(new Color(244,244,244));
        jPanel6.setBorder(titledBorder3);
        jPanel6.setDebugGraphicsOptions(0);
        jPanel6.setLayout(borderLayout4);
        jScrollPane1.getViewport().setBackground(Color.white);
        jScrollPane1.setMinimumSize(new Dimension(22, 26));
        jScrollPane1.setOpaque(true);
        jScrollPane1.setPreferredSize(new Dimension(22, 26));
        jPanel7.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.RIGHT);
        jb_cancel.setText(UniverLanguage.getString("Dialog_Add_Label.cancel"));
        jb_sure.setText(UniverLanguage.getString("Dialog_Add_Label.ok"));
        jPanel7.setBackground(new Color(244,244,244));
        table.setBackground (Color.white);
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jl_label_num.setFont(new java.awt.Font("Dialog", 0, 13));
        jl_label_num.setText(UniverLanguage.getString("Dialog_Add_Label.labelNumber"));
        jt_label_num.setText("");
        // The label number field uses DecimalDocument, and its text is later spliced into the
        // Create_Label statement and parsed into an Integer.
        jt_label_num.setDocument( new DecimalDocument() ) ;
        jcb_level.setMinimumSize(new Dimension(100,25));
        jcb_level.setPreferredSize(new Dimension(200, 25));
        this.getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, BorderLayout.CENTER);
        this.getContentPane().add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel3, BorderLayout.NORTH);
        jPanel3.add(jPanel5, BorderLayout.WEST);
        jPanel5.add(jl_label_num, null);
        jPanel3.add(jPanel4, BorderLayout.CENTER);
        jPanel2.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jScrollPane1, BorderLayout.CENTER);
        this.getContentPane().add(jPanel7, BorderLayout.SOUTH);
        jPanel7.add(jb_sure, null);
        jPanel7.add(jb_cancel, null);
        jScrollPane1.getViewport().add(table, null);
        jPanel5.add(jl_level, null);
        jPanel4.add(jt_label_num, null);
        jPanel4.add(jcb_level, null);

        // Fixed 350x500 size; x is the parent's horizontal middle and y centres the dialog
        // vertically, so a parent at (0, 0) sized 800x600 gives (400, 50).
        Dimension d = new Dimension( 350 , 500 ) ;
        this.setSize( d ) ;
        Dimension size = parent.getSize() ;
        this.setLocation( (int)(parent.getX() + size.getWidth()/2 ) ,
                          (int)(parent.getY() + ( size.getHeight() - d.getHeight())/2 ) ) ;

        // load the level information
        try {
            // Joins levels to policies by id and keeps the abbreviations of levels whose policy
            // has the given name, each added to the combo box in result order.
            PreparedStatement st = con.prepareStatement(" select maclevabbr  " +
                    " from sys_mac_level , sys_mac_policy   " +
                    " where sys_mac_policy.macpolid = sys_mac_level.macpolid and " +
                    "sys_mac_policy.macpolname = ?" ) ;
            st.setString(1, policy_name) ;
            ResultSet rs = st.executeQuery() ;

            Object f = null ;
            while( rs.next() ) {
                String abbr =  rs.getString(1) ;
                jcb_level.addItem(abbr ) ;
            }
            rs.close() ;
            st.close() ;
        }catch( SQLException sqle ){
            // If loading fails, the message is shown and the combo may be empty, in which case OK
            // later stops at the missing-level check.
            JOptionPane.showMessageDialog( Dialog_Add_Label.this  ,  sqle.getLocalizedMessage() ) ;
        }

        // look up the policy id so that the compartment query holds no text values
        String policy_cond = " and 1 = 0 " ;
        // policy_cond starts as a condition that is never true, so if the lookup finds no policy
        // or fails, the compartment query returns no rows.
        try {
            PreparedStatement st = con.prepareStatement(" select macpolid from sys_mac_policy " +
                    " where macpolname = ?" ) ;
            st.setString(1, policy_name) ;
            ResultSet rs = st.executeQuery() ;
            if( rs.next() ) {
                // For a policy whose id is 7 the condition becomes " and sys_mac_policy.macpolid =
                // 7".
                policy_cond = " and sys_mac_policy.macpolid = " + rs.getLong(1) ;
            }
            rs.close() ;
            st.close() ;
        }catch( SQLException sqle ){
            JOptionPane.showMessageDialog( Dialog_Add_Label.this  ,  sqle.getLocalizedMessage() ) ;
        }

        // The select list comes from a localized resource, and the column headers it yields must
        // match the localized names used in the getColumn calls below, since getColumn throws
        // IllegalArgumentException for an unknown identifier.
        String sql = UniverLanguage.getString("Dialog_Add_Label.sState") + " from sys_mac_comp , "+
                " sys_mac_policy  where sys_mac_comp.macpolid = sys_mac_policy.macpolid " +
                policy_cond ;

        // The table model runs this query on the connection, replacing the empty default model of
        // the table.
        table.setModel(new PolicyTableModel(con , sql , 3  ) ) ;

        // The state column is fixed at 30 pixels; because auto-resize is off, the name and
        // description columns keep their preferred widths of 80 and 200 and the scroll pane
        // scrolls sideways if needed.
        table.getColumn(UniverLanguage.getString("Dialog_Add_Label.state")).setMaxWidth(30) ;
        table.getColumn(UniverLanguage.getString("Dialog_Add_Label.state")).setMinWidth(30) ;
        table.getColumn(UniverLanguage.getString("Dialog_Add_Label.state")).setPreferredWidth(30);

        table.getColumn(UniverLanguage.getString("Dialog_Add_Label.separateName")).setMaxWidth( (int)(Integer.MAX_VALUE)) ;
        table.getColumn(UniverLanguage.getString("Dialog_Add_Label.separateName")).setMinWidth(30) ;
        table.getColumn(UniverLanguage.getString("Dialog_Add_Label.separateName")).setPreferredWidth(80);

        table.getColumn(UniverLanguage.getString("Dialog_Add_Label.description")).setMaxWidth((int)(Integer.MAX_VALUE)) ;
        table.getColumn(UniverLanguage.getString("Dialog_Add_Label.description")).setMinWidth(30) ;
        table.getColumn(UniverLanguage.getString("Dialog_Add_Label.description")).setPreferredWidth(200);

        // A zero column margin removes the horizontal gap between cells.
        table.getColumnModel().setColumnMargin(0);

        // Selection uses the normal background and the table cannot take focus, so only the ticked
        // state column shows which compartments are chosen.
        table.setSelectionBackground(table.getBackground()) ;
        table.setFocusable(false) ;
        // add action
        jb_sure.addActionListener( new ActionListener(){
            // Checks the label number and level, collects ticked compartments, creates the label
            // and updates the caller's table; every early return keeps the dialog open.
            public void actionPerformed(ActionEvent ae ){
                String labelNum = jt_label_num.getText() ;
                if( labelNum == null || labelNum.length() == 0 ){
                    JOptionPane.showMessageDialog(Dialog_Add_Label.this  ,
                            UniverLanguage.getString("Dialog_Add_Label.entryLabelNumber") ,
                            UniverLanguage.getString("Dialog_Add_Label.oscarPolicyAnalyst") ,
                                                  JOptionPane.INFORMATION_MESSAGE) ;
                    return ;
                }

                // The combo has no selection when no levels were loaded, so a null item blocks the
                // create call.
                Object comboObject = jcb_level.getSelectedItem() ;
                 if( comboObject == null   ){
                    JOptionPane.showMessageDialog(Dialog_Add_Label.this  ,
                            UniverLanguage.getString("Dialog_Add_Label.entryRank") ,
                            UniverLanguage.getString("Dialog_Add_Label.oscarPolicyAnalyst") ,
                                                  JOptionPane.INFORMATION_MESSAGE) ;
                    return ;
                }
                // get the chosen rows
                int state_index = table.getColumn(UniverLanguage.getString("Dialog_Add_Label.state")).getModelIndex() ;
                // Column positions are taken from the model by header name, so they stay right
                // even if the user reorders columns in the view.
                int name_index =  table.getColumn(UniverLanguage.getString("Dialog_Add_Label.separateName")).getModelIndex() ;
                int row_count = table.getRowCount() ;
                String  selected_str = "" ;
                int i =  0 ;
                // Walks every row of the view, reading the model at the same index; this works
                // because the table has no sorter, so view and model rows line up.
                for(   i = 0 ; i < row_count ; i++ ){
                    // The state column is expected to hold Boolean values; a ticked row adds
                    // ",name" to the list.
                    Boolean boo = (Boolean)table.getModel().getValueAt(i , state_index ) ;
                    if( boo.booleanValue() ) {
                        selected_str += ( "," +  table.getModel().getValueAt(i ,  name_index ).toString() ) ;
                        }
                }
                // Drops the leading comma: ticking A and B gives ",A,B", which becomes "A,B"; with
                // nothing ticked the string stays empty.
                if( selected_str.length() > 0 )
                    selected_str = selected_str.substring(1) ;

                // combine the level and the chosen compartments
                String label_str = comboObject.toString() + ":" + selected_str ;
                // create label
                try{
                    // The label number is written into the statement text, the policy name and
                    // label string are bound to the two placeholders, and the last argument is the
                    // constant true.
                    String str_select = "select Create_Label(?," + labelNum  + ",?,true)" ;
                    PreparedStatement st = con.prepareStatement(  str_select ) ;
                    try {
                        st.setString(1, policy_name) ;
                        st.setString(2, label_str) ;
                        st.execute() ;
                    } finally {
                        // The statement is closed in finally whether execute succeeds or throws.
                        st.close() ;
                    }
                }catch( SQLException sqle){
                    // On a database error the message is shown and the dialog stays open with the
                    // caller's table unchanged.
                    JOptionPane.showMessageDialog( Dialog_Add_Label.this  , sqle.getLocalizedMessage() ) ;
                    return ;
                }

                // New row for the caller's table in number, label string order, with the number
                // parsed from the same text sent to the database.
                Vector label_v = new Vector() ;
                label_v.add( new Integer(labelNum) ) ;
                label_v.add(  label_str ) ;

                ( ( PolicyTableModel )parent_table.getModel() ).addRow(label_v ) ;
                // set the current row selection
                parent_table.getSelectionModel().setSelectionInterval(parent_table.getRowCount() -1 , parent_table.getRowCount() -1) ;
                // Selects the last row and scrolls the caller's table so that row's first cell is
                // visible.
                parent_table.scrollRectToVisible( new Rectangle ( parent_table.getCellRect( parent_table.getRowCount()-1 , 0 , true ) ) ) ;
                Dialog_Add_Label.this.dispose() ;
            }
    } ) ;

        // Cancel disposes the dialog, which ends the modal wait without creating anything.
        jb_cancel.addActionListener( new ActionListener(){
            public void actionPerformed(ActionEvent ae ){
               Dialog_Add_Label.this.dispose() ;
            }
        }) ;
    }
}
