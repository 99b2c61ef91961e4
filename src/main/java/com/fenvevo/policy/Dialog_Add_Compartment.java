/*
 * A modal Swing dialog that collects a compartment name, description and level number for one
 * security policy and creates the compartment in the database through the Create_Compartment
 * function. The constructor stores the connection, policy name and caller's table, then builds the
 * layout in jbInit and shows the dialog. The OK handler checks the inputs, runs the database call
 * and, only if it succeeds, appends the new row to the caller's table model and selects it before
 * closing. Clear empties the three fields and Cancel closes the dialog without touching the
 * database.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class Dialog_Add_Compartment extends JDialog {
    /**
     * Open connection supplied by the caller; the OK handler uses it for the create call and never
     * closes it.
     */
    private Connection con = null;
    /**
     * Name of the policy the new compartment belongs to, bound as the first parameter of
     * Create_Compartment.
     */
    private String policy_name = null;
    /**
     * Caller's table, whose model must be a PolicyTableModel because the OK handler casts it to
     * append the created row.
     */
    private JTable table = null;

    /**
     * Because the dialog is modal, the setVisible call at the end blocks, so this constructor
     * returns only after the dialog is disposed or hidden.
     */
    public Dialog_Add_Compartment(Connection con, Frame parent, JTable table, String policy_name) {
        super(parent, true);
        this.setTitle(UniverLanguage.getString("Dialog_Add_Compartment.add"));
        this.con = con;
        this.table = table;
        this.policy_name = policy_name;
        // A failure while building the layout is only printed; the dialog is still sized, placed
        // and shown.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setSize(new Dimension(300, 220));

        // Places the top-left corner at the middle of the parent horizontally and a third of the
        // way down; for a parent at (100, 50) sized 800x600 this gives (500, 250).
        Dimension d = parent.getSize();
        this.setLocation( (int) (parent.getX() + d.getWidth() /2),
                          (int) (parent.getY() + d.getHeight() /3));
        setVisible(true);
    }
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    Border border1;
    JPanel jPanel3 = new JPanel();
    JLabel jLabel1 = new JLabel();
    Border border2;
    BorderLayout borderLayout2 = new BorderLayout();
    TitledBorder titledBorder3;
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel4 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JPanel jPanel5 = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    /**
     * The three input fields read by the OK handler: compartment name, description and level
     * number.
     */
    JTextField level_name = new JTextField();
    JTextField desp = new JTextField();
    JTextField level = new JTextField();
    Border border3;
    TitledBorder titledBorder4;
    JButton jb_sure = new JButton();
    JButton jb_cancel = new JButton();
    JButton jb_reset = new JButton();
    Border border4;
    TitledBorder titledBorder5;

    /**
     * Builds borders, panels, fields and buttons, then wires the three button listeners; called
     * once from the constructor.
     */
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        border1 = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.white);
        border2 = BorderFactory.createLineBorder(Color.lightGray, 2);
        titledBorder3 = new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153), 2),
                                         UniverLanguage.getString("Dialog_Add_Compartment.illustrate"));
        border3 = BorderFactory.createEtchedBorder(Color.white, new Color(170, 170, 170));
        titledBorder4 = new TitledBorder(border3, UniverLanguage.getString("Dialog_Add_Compartment.edit"));
        border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder5 = new TitledBorder(border4, UniverLanguage.getString("Dialog_Add_Compartment.illustrate"));
        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().setBackground(new Color(153, 153, 149));
        // Closing from the title bar only hides the dialog, which still ends the modal wait in the
        // constructor.
        this.setDefaultCloseOperation(JDialog.
                                      HIDE_ON_CLOSE);
        jPanel1.setLayout(borderLayout3);
        jPanel2.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.
                                 RIGHT);
        flowLayout1.setHgap(5);
        jPanel1.setBackground(new Color(244, 244, 244));
        jPanel1.setBorder(titledBorder4);
        jPanel1.setDebugGraphicsOptions(0);
        jPanel1.setDoubleBuffered(true);
        jPanel2.setBackground(new Color(244, 244, 244));
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel1.setBorder(null);
        jLabel1.setMaximumSize(new Dimension(100, 22));
        jLabel1.setMinimumSize(new Dimension(100, 22));
        jLabel1.setPreferredSize(new Dimension(100, 22));
        jLabel1.setHorizontalAlignment(SwingConstants.
                                       CENTER);
        jLabel1.setText(UniverLanguage.getString("Dialog_Add_Compartment.addSeparate"));
        jPanel3.setBackground(new Color(244, 244, 244));
        jPanel3.setBorder(titledBorder5);
        jPanel3.setDebugGraphicsOptions(0);
        jPanel3.setLayout(borderLayout2);
        borderLayout2.setHgap(20);
        borderLayout2.setVgap(20);
        borderLayout1.setHgap(0);
        borderLayout1.setVgap(0);
        jPanel4.setLayout(gridLayout1);
        jLabel2.setMaximumSize(new Dimension(40, 30));
        jLabel2.setMinimumSize(new Dimension(40, 30));
        jLabel2.setPreferredSize(new Dimension(40, 30));
        jLabel2.setHorizontalAlignment(SwingConstants.
                                       LEFT);
        jLabel2.setText(UniverLanguage.getString("Dialog_Add_Compartment.separateName"));
        jLabel3.setForeground(Color.black);
        jLabel3.setMaximumSize(new Dimension(40, 30));
        jLabel3.setMinimumSize(new Dimension(40, 30));
        jLabel3.setPreferredSize(new Dimension(40, 30));
        jLabel3.setHorizontalAlignment(SwingConstants.
                                       LEFT);
        jLabel3.setText(UniverLanguage.getString("Dialog_Add_Compartment.separate"));
        jLabel4.setMaximumSize(new Dimension(40, 30));
        jLabel4.setMinimumSize(new Dimension(40, 30));
        jLabel4.setPreferredSize(new Dimension(40, 30));
        jLabel4.setHorizontalAlignment(SwingConstants.
                                       LEFT);
        jLabel4.setText(UniverLanguage.getString("Dialog_Add_Compartment.description"));
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(0);
        gridLayout1.setRows(3);
        jPanel5.setLayout(gridLayout2);
        gridLayout2.setColumns(1);
        gridLayout2.setRows(3);
        gridLayout2.setVgap(0);
        level_name.setFont(new java.awt.Font("Dialog", 0, 13));
        level_name.setMinimumSize(new Dimension(100, 30));
        level_name.setPreferredSize(new Dimension(100, 30));
        desp.setFont(new java.awt.Font("Dialog", 0, 13));
        desp.setMinimumSize(new Dimension(100, 30));
        desp.setPreferredSize(new Dimension(100, 30));
        level.setFont(new java.awt.Font("Dialog", 0, 13));
        level.setMinimumSize(new Dimension(100, 30));
        level.setPreferredSize(new Dimension(100, 30));
        // Of the three fields, only the level field gets a DecimalDocument, and its text later
        // goes into the SQL text and is parsed into an Integer.
        level.setDocument(new DecimalDocument());
        jPanel4.setBackground(new Color(244, 244, 244));
        jPanel5.setBackground(new Color(244, 244, 244));
        jb_cancel.setMaximumSize(new Dimension(70, 25));
        jb_cancel.setMinimumSize(new Dimension(70, 25));
        jb_cancel.setPreferredSize(new Dimension(70, 25));
        jb_cancel.setText(UniverLanguage.getString("Dialog_Add_Compartment.cancel"));
        jb_reset.setMaximumSize(new Dimension(70, 25));
        jb_reset.setMinimumSize(new Dimension(70, 25));
        jb_reset.setPreferredSize(new Dimension(70, 25));
        jb_reset.setToolTipText("");
        jb_reset.setText(UniverLanguage.getString("Dialog_Add_Compartment.clear"));
        jb_sure.setMaximumSize(new Dimension(70, 25));
        jb_sure.setMinimumSize(new Dimension(70, 25));
        jb_sure.setPreferredSize(new Dimension(70, 25));
        jb_sure.setText(UniverLanguage.getString("Dialog_Add_Compartment.ok"));
        // Buttons are added left to right as OK, Clear, Cancel and pushed to the right edge by the
        // right-aligned FlowLayout.
        jPanel2.add(jb_sure, null);
        jPanel2.add(jb_reset, null);
        jPanel2.add(jb_cancel, null);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        this.getContentPane().add(jPanel3, BorderLayout.NORTH);
        jPanel3.add(jLabel1, BorderLayout.CENTER);
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jPanel4, BorderLayout.WEST);
        // Both one-column grids fill top to bottom, so the label order (name, description, level)
        // must match the order in which the text fields are added to jPanel5.
        jPanel4.add(jLabel2, null);
        jPanel4.add(jLabel4, null);
        jPanel4.add(jLabel3, null);
        jPanel1.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(level_name, null);
        jPanel5.add(desp, null);
        jPanel5.add(level, null);

        // Validates, creates the compartment, then updates the caller's table; any early return
        // leaves the dialog open so the user can correct the input.
        jb_sure.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String name = level_name.getText();
                String description = desp.getText();
                String level_num = level.getText();

               // An empty name is rejected with a message before any database work; the
               // description may be left empty.
               if( name == null || name.length() == 0){
                   JOptionPane.showMessageDialog(Dialog_Add_Compartment.this ,
                           UniverLanguage.getString("Dialog_Add_Compartment.entrySeparateName"),
                           UniverLanguage.getString("Dialog_Add_Compartment.oscarPolicyAnalyst"), JOptionPane.
                                                 INFORMATION_MESSAGE);
                   return ;
               }

                // An empty level is rejected too, since the level text is spliced into the
                // statement below.
                if( level_num == null || level_num.length() == 0){
                   JOptionPane.showMessageDialog(Dialog_Add_Compartment.this ,
                           UniverLanguage.getString("Dialog_Add_Compartment.entrySeparate"),
                           UniverLanguage.getString("Dialog_Add_Compartment.oscarPolicyAnalyst"), JOptionPane.
                                                 INFORMATION_MESSAGE);
                   return ;
               }

                // create compartment
                try {
                    // The level text is written directly into the statement text, while policy
                    // name, compartment name and description go into the three placeholders in
                    // that order.
                    String str = "select Create_Compartment( ? , " + level_num +
                                 ", ? , ? )" ;
                    PreparedStatement st = con.prepareStatement(str);
                    try {
                        st.setString(1, policy_name);
                        st.setString(2, name);
                        st.setString(3, description);
                        st.execute();
                    } finally {
                        // The finally block closes the statement whether execute succeeds or
                        // throws.
                        st.close();
                    }
                } catch (SQLException sqle) {
                    // On a database error the message is shown and the handler returns, so the
                    // table is not changed and the dialog stays open.
                    JOptionPane.showMessageDialog(Dialog_Add_Compartment.this,
                                                  sqle.getLocalizedMessage());
                    return;
                }

                // Row values in name, description, level order; the level is converted to an
                // Integer from the same text that was sent to the database.
                Vector v = new Vector();
                v.add(name);
                v.add(description);
                v.add(new Integer(level_num));

                (( PolicyTableModel ) table.getModel()).addRow(v);

                // set the current row selection
                table.getSelectionModel().setSelectionInterval(table.getRowCount() -
                        1 , table.getRowCount() -1);

                // Disposing releases the modal wait so the caller's constructor call returns.
                Dialog_Add_Compartment.this.dispose();
            }
        });

        // Clear empties all three fields and leaves the dialog open.
        jb_reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                level_name.setText("");
                desp.setText("");
                level.setText("");
            }
        });

        // Cancel closes the dialog without touching the database or the table.
        jb_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Dialog_Add_Compartment.this.dispose();
            }
        });

    }

}
