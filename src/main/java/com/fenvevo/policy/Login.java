/*
 * A modal dialog that asks for host, port, database, user and password and opens a JDBC connection
 * from them. Connect builds a jdbc:oscar URL, loads the driver class by name and calls
 * DriverManager.getConnection. On success it records the connection and closes; on failure it
 * shows the message and stays open. Because the dialog is modal and shown from its constructor,
 * `new Login(...)` returns only after it closes, so the caller then reads isSucessed(),
 * getConnection() and the getters.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.help.OscarContextSetting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class Login extends JDialog {
	
	/**
	 * Set to true only after a connection has opened; cancel sets it back to false.
	 */
	private boolean success = false;
	/**
	 * Stays null unless a connect succeeded; cancel clears it. The dialog never closes it, so
	 * whoever calls getConnection() takes it over.
	 */
	private Connection con = null;
	/**
	 * The host, port, database and user fields are captured on each connect click, even a failing
	 * one, so after a failed try and then cancel the getters return the last values typed.
	 */
	private String host = null;
	private String port = null;
	private String database = null;
	private String user = null;
	/**
	 * Applies the look and feel before any widget is built, then shows the dialog with an empty
	 * title; the call returns when the dialog closes.
	 */
	public static void main(String[] args) {
		OscarContextSetting.useOscarLookAndFeel();
		Login lg = new Login("");
	}
	
	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getDatabase() {
		return database;
	}

	public String getUser() {
		return user;
	}

	/**
	 * Unlike the other getters, this reads the field at the moment of the call instead of a value
	 * captured on connect.
	 */
	public String getPassword() {
		return new String(jtf_password.getPassword());
	}

	/**
	 * setModal(true) comes before setVisible(true), so the last call blocks until the dialog is
	 * disposed; if building fails, the exception is printed and the dialog is not shown.
	 */
	public Login(String title) {
		setTitle(title);
		try {
			this.setModal(true);    
			jbInit();
			Dimension frameSize = new Dimension(300, 250);
			Dimension wordSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers a 300x250 window: on a 1920x1080 screen it is placed at ((1920-300)/2,
			// (1080-250)/2) = (810, 415).
			setLocation((wordSize.width - frameSize.width) / 2,
					(wordSize.height - frameSize.height) / 2);
			setSize(frameSize);
			setResizable(false);
			this.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
  /**
   * Builds two columns of five rows: labels in jPanel4 on the west and inputs in jPanel3 in the
   * centre, each inside its own BorderLayout panel. The buttons go in jPanel2 at the south, and
   * jPanel15, jPanel16 and jPanel17 pad the other edges.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.
                                     createLineBorder(new Color(255,255,255,255),1), "  ");
    lineBorder1 = BorderFactory.createLineBorder(Color.lightGray,1);
        this.getContentPane().setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel4.setLayout(gridLayout1);
    jPanel3.setLayout(gridLayout2);
    // Both grids have five rows and one column, so each label lines up with its input as long as
    // both columns keep five entries.
    gridLayout1.setColumns(1);
    gridLayout1.setRows(5);
    gridLayout1.setVgap(10);
    gridLayout2.setColumns(1);
    gridLayout2.setHgap(0);
    gridLayout2.setRows(5);
    gridLayout2.setVgap(10);
    jPanel14.setLayout(borderLayout4);
    jPanel5.setLayout(borderLayout8);
    jPanel9.setDebugGraphicsOptions(0);
    jPanel9.setMinimumSize(new Dimension(44, 13));
    jPanel9.setLayout(borderLayout9);
    jPanel8.setLayout(borderLayout10);
    jPanel7.setLayout(borderLayout11);
    jPanel6.setLayout(borderLayout12);
    jPanel10.setLayout(borderLayout3);
    jPanel13.setLayout(borderLayout5);
    jPanel12.setLayout(borderLayout6);
    jPanel11.setDoubleBuffered(true);
    jPanel11.setMaximumSize(new Dimension(120, 32767));
    jPanel11.setMinimumSize(new Dimension(120, 13));
    jPanel11.setOpaque(true);
    jPanel11.setPreferredSize(new Dimension(120, 13));
    jPanel11.setLayout(borderLayout7);
    jl_host.setMaximumSize(new Dimension(50, 16));
    jl_host.setMinimumSize(new Dimension(34, 16));
    jl_host.setText(UniverLanguage.getString("Login.host"));
    jl_port.setText(UniverLanguage.getString("Login.port"));
    jl_database.setText(UniverLanguage.getString("Login.databaseName"));
    jl_user.setText(UniverLanguage.getString("Login.userName"));
    jl_password.setText(UniverLanguage.getString("Login.password"));
    jtf_post.setMaximumSize(new Dimension(120, Integer.MAX_VALUE));
    jtf_post.setMinimumSize(new Dimension(150, 13));
    jtf_post.setPreferredSize(new Dimension(150, 13));
    jtf_post.setText("");
    jtf_database.setMaximumSize(new Dimension(120, Integer.MAX_VALUE));
    jtf_database.setMinimumSize(new Dimension(150, 13));
    jtf_database.setPreferredSize(new Dimension(150, 13));
    jtf_database.setRequestFocusEnabled(true);
    jtf_database.setText("");
    jtf_user.setMaximumSize(new Dimension(120, Integer.MAX_VALUE));
    jtf_user.setMinimumSize(new Dimension(150, 13));
    jtf_user.setOpaque(true);
    jtf_user.setPreferredSize(new Dimension(150, 13));
    jtf_user.setText("");
    jtf_password.setMaximumSize(new Dimension(120, Integer.MAX_VALUE));
    jtf_password.setMinimumSize(new Dimension(150, 13));
    jtf_password.setPreferredSize(new Dimension(150, 13));
    jcb_host.setFont(new java.awt.Font("Dialog", 0, 13));
    jcb_host.setMaximumSize(new Dimension(120, 32767));
    jcb_host.setMinimumSize(new Dimension(150, 13));
    jcb_host.setPreferredSize(new Dimension(150, 13));
    // The combo box starts with no items and is editable, so the host is typed in; with nothing
    // entered, getSelectedItem() can be null, which the connect handler treats as "".
    jcb_host.setEditable(true);
    jcb_host.setPopupVisible(false);
    jPanel10.setMaximumSize(new Dimension(120, 32767));
    jPanel10.setMinimumSize(new Dimension(120, 13));
    jPanel10.setPreferredSize(new Dimension(150, 13));
    jPanel14.setMaximumSize(new Dimension(120, 32767));
    jPanel14.setMinimumSize(new Dimension(120, 13));
    jPanel14.setPreferredSize(new Dimension(150, 13));
    jPanel13.setMaximumSize(new Dimension(120, 32767));
    jPanel13.setMinimumSize(new Dimension(120, 25));
    jPanel13.setPreferredSize(new Dimension(150, 13));
    jPanel12.setMaximumSize(new Dimension(120, 32767));
    jPanel12.setMinimumSize(new Dimension(120, 25));
    jPanel12.setPreferredSize(new Dimension(150, 13));
    jPanel12.setRequestFocusEnabled(true);
    jPanel15.setMinimumSize(new Dimension(10, 10));
    jPanel15.setOpaque(true);
    jPanel15.setPreferredSize(new Dimension(10, 10));
    jPanel5.setFont(new java.awt.Font("Dialog", 0, 13));
    jPanel5.setMinimumSize(new Dimension(44, 13));
    jPanel8.setMinimumSize(new Dimension(44, 13));
    jPanel7.setMinimumSize(new Dimension(44, 13));
    jPanel6.setMinimumSize(new Dimension(44, 13));
    jPanel4.setMinimumSize(new Dimension(60, 100));
    jPanel4.setPreferredSize(new Dimension(60, 100));
    jPanel3.setMinimumSize(new Dimension(120, 100));
    jPanel3.setOpaque(true);
    jPanel3.setPreferredSize(new Dimension(150, 100));
    borderLayout1.setHgap(5);
    borderLayout1.setVgap(5);
    jPanel1.setMinimumSize(new Dimension(164, 100));
    jPanel16.setMinimumSize(new Dimension(10, 20));
    jPanel16.setOpaque(true);
    jPanel16.setPreferredSize(new Dimension(10, 20));
    jPanel17.setMinimumSize(new Dimension(10, 10));
    jPanel2.setLayout(flowLayout1);
    // An alignment of 2 is FlowLayout.RIGHT, so the buttons sit at the right edge.
    flowLayout1.setAlignment(2);
    jb_cancel.setMaximumSize(new Dimension(70, 20));
    jb_cancel.setMinimumSize(new Dimension(70, 20));
    jb_cancel.setPreferredSize(new Dimension(70, 20));
    jb_cancel.setRequestFocusEnabled(true);
    jb_cancel.setText(UniverLanguage.getString("Login.cancel"));
    jb_cancel.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
    	  // Clears the result before closing, so a cancel after an earlier state still reports
    	  // failure to the caller.
    	  success = false;
    	  con = null;
    	  Login.this.dispose();
      }
    });
    jb_connect.setMaximumSize(new Dimension(70, 20));
    jb_connect.setMinimumSize(new Dimension(70, 20));
    jb_connect.setOpaque(true);
    jb_connect.setPreferredSize(new Dimension(70, 20));
    jb_connect.setText(UniverLanguage.getString("Login.connection"));
    jb_connect.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
    	  
    	  try {
    		  // A null selection becomes an empty host instead of the text "null" in the URL.
    		  host = jcb_host.getSelectedItem() == null ? "" : jcb_host.getSelectedItem().toString();
    		  port = jtf_post.getText();
    		  database = jtf_database.getText();
    		  user = jtf_user.getText();
			// Loads the driver class by name; if the class is missing, its message is shown and
			// the dialog stays open.
			Class.forName("com.fenvevo.Driver");
			con= DriverManager.getConnection("jdbc:oscar://"+host+":"+port+"/"+database,user,jtf_password.getText());
			// success is set only after getConnection returns, so a thrown SQLException leaves it
			// unchanged.
			success = true;
			Login.this.dispose();
		} catch (ClassNotFoundException e1) {
			javax.swing.JOptionPane.showMessageDialog(Login.this, e1.getLocalizedMessage());
            return;
		} catch (SQLException e1) {
			// A failed connection shows the driver's message and keeps the dialog open so the user
			// can correct the fields.
			javax.swing.JOptionPane.showMessageDialog(Login.this, e1.getLocalizedMessage());
            return;
		}
      }
    	  
    });
    jPanel2.setBorder(lineBorder1);
    jPanel2.setMinimumSize(new Dimension(127, 30));
    jPanel2.setOpaque(true);
    jPanel2.setPreferredSize(new Dimension(127, 30));
    // Connect is added before cancel, so it appears to the left.
    jPanel2.add(jb_connect, null);
    jPanel2.add(jb_cancel, null);
    // The form goes in the centre; the padding panels added last fill the remaining BorderLayout
    // edges.
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel4, BorderLayout.WEST);
    jPanel4.add(jPanel5, null);
    jPanel4.add(jPanel9, null);
    jPanel4.add(jPanel8, null);
    jPanel4.add(jPanel7, null);
    jPanel4.add(jPanel6, null);
    jPanel1.add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jPanel10, null);
    jPanel3.add(jPanel14, null);
    jPanel3.add(jPanel13, null);
    jPanel3.add(jPanel12, null);
    jPanel3.add(jPanel11, null);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel5.add(jl_host, BorderLayout.CENTER);
    jPanel9.add(jl_port, BorderLayout.CENTER);
    jPanel8.add(jl_database, BorderLayout.CENTER);
    jPanel7.add(jl_user, BorderLayout.CENTER);
    jPanel6.add(jl_password, BorderLayout.CENTER);
    jPanel10.add(jcb_host, BorderLayout.CENTER);
    jPanel14.add(jtf_post, BorderLayout.CENTER);
    jPanel13.add(jtf_database, BorderLayout.CENTER);
    jPanel12.add(jtf_user, BorderLayout.CENTER);
    jPanel11.add(jtf_password, BorderLayout.CENTER);
    this.getContentPane().add(jPanel15, BorderLayout.EAST);
    this.getContentPane().add(jPanel16, BorderLayout.NORTH);
    this.getContentPane().add(jPanel17, BorderLayout.WEST);
  }
   /**
    * These field initializers run before the constructor body, so every widget exists when
    * jbInit() runs; only the two borders are created inside jbInit().
    */
   BorderLayout borderLayout1 = new BorderLayout();
   JPanel jPanel1 = new JPanel();
   JPanel jPanel2 = new JPanel();
   JPanel jPanel3 = new JPanel();
   JPanel jPanel4 = new JPanel();
   GridLayout gridLayout1 = new GridLayout();
   GridLayout gridLayout2 = new GridLayout();
   BorderLayout borderLayout2 = new BorderLayout();
   TitledBorder titledBorder1;
   JPanel jPanel5 = new JPanel();
   JPanel jPanel6 = new JPanel();
   JPanel jPanel7 = new JPanel();
   JPanel jPanel8 = new JPanel();
   JPanel jPanel9 = new JPanel();
   JPanel jPanel10 = new JPanel();
   JPanel jPanel11 = new JPanel();
   Border lineBorder1;
   JPanel jPanel12 = new JPanel();
   JPanel jPanel13 = new JPanel();
   JPanel jPanel14 = new JPanel();
   JLabel jl_host = new JLabel();
   JLabel jl_port = new JLabel();
   JLabel jl_database = new JLabel();
   JLabel jl_user = new JLabel();
   JLabel jl_password = new JLabel();
   JComboBox jcb_host = new JComboBox();
   JTextField jtf_post = new JTextField();
   JTextField jtf_database = new JTextField();
   JTextField jtf_user = new JTextField();
   JPasswordField jtf_password = new JPasswordField();
   BorderLayout borderLayout3 = new BorderLayout();
   BorderLayout borderLayout4 = new BorderLayout();
   BorderLayout borderLayout5 = new BorderLayout();
   BorderLayout borderLayout6 = new BorderLayout();
   BorderLayout borderLayout7 = new BorderLayout();
   JPanel jPanel15 = new JPanel();
   BorderLayout borderLayout8 = new BorderLayout();
   BorderLayout borderLayout9 = new BorderLayout();
   BorderLayout borderLayout10 = new BorderLayout();
   BorderLayout borderLayout11 = new BorderLayout();
   BorderLayout borderLayout12 = new BorderLayout();
   JPanel jPanel16 = new JPanel();
   JPanel jPanel17 = new JPanel();
   FlowLayout flowLayout1 = new FlowLayout();
   JButton jb_cancel = new JButton();
   JButton jb_connect = new JButton();
    
    /**
     * True only if the dialog was closed by a successful connect.
     */
    public boolean isSucessed()
    {
    	return success;
    }

	/**
	 * @return the con
	 */
	public Connection getConnection() {
		return con;
	}
}
