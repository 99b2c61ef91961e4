package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.LoginDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.date.DateChooser;
import com.fenvevo.audit.conf.AuditConf;
import com.fenvevo.audit.conf.LogConf;
import com.fenvevo.audit.util.DBAConnection;
import com.fenvevo.help.OscarContextSetting;
import com.fenvevo.help.OscarSplashWindow;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Main audit window. Tree selections are handed, together with the current tab index, to
 * node_selected, and tab switches go to on_tabbed.
 */
public class MainFrame extends JFrame {
	private JTabbedPane tabbedPane;
	
	/**
	 * While this is false, tree selections are ignored, so node_selected never runs.
	 */
	private boolean online = false;
	
	private DBAConnection auditConn;
	
	/* ***** Debug printing ***** */
	public static void PAC(ArrayList acs){
		// Debug dump of AuditConf entries. A null list prints nothing, and any element that is not
		// an AuditConf throws ClassCastException.
		if ( acs == null )return ;
		UniverOptionPane.println("\nstart............");
		for ( int i = 0 ; i < acs.size() ; i ++ ){
			AuditConf ac = (AuditConf)acs.get(i);
			UniverOptionPane.println(i + " : " + ac.ID + " , " + ac.stmt + " , " + ac.audit + " , " + ac.mode);
		}
		UniverOptionPane.println("end..............\n");
	}
	public static void PLC(ArrayList acs){
		if ( acs == null )return ;
		UniverOptionPane.println("\nstart............");
		for ( int i = 0 ; i < acs.size() ; i ++ ){
			LogConf ac = (LogConf)acs.get(i);
			UniverOptionPane.println(i + " : " + ac.stmt + " , " + ac.audit + " , " + ac.actionMode + " , " + ac.mode);
		}
		UniverOptionPane.println("end..............\n");
	}
	/**
	 * Same as PAC but for a Vector, and the ID is left out.
	 */
	public static void PAC2(Vector acs){
		if ( acs == null )return ;
		UniverOptionPane.println("\nstart............");
		for ( int i = 0 ; i < acs.size() ; i ++ ){
			AuditConf ac = (AuditConf)acs.get(i);
			UniverOptionPane.println(i + " : " + ac.stmt + " , " + ac.audit + " , " + ac.mode);
		}
		UniverOptionPane.println("end..............\n");
	}
	public static void PLC2(Vector acs){
		if ( acs == null )return ;
		UniverOptionPane.println("\nstart............");
		for ( int i = 0 ; i < acs.size() ; i ++ ){
			LogConf ac = (LogConf)acs.get(i);
			UniverOptionPane.println(i + " : " + ac.stmt + " , " + ac.audit + " , " + ac.actionMode + " , " + ac.mode);
		}
		UniverOptionPane.println("end..............\n");
	}
	
	public static void PSA(String[] ss){
		if ( ss == null )return ;
		int le = ss.length;
		// An empty array prints nothing. Otherwise everything goes on one line, e.g. {"a","b"}
		// prints " [ 0 ] a [ 1 ] b".
		if ( le <= 0 )return ;
		StringBuffer sb = new StringBuffer();
		for ( int i = 0 ; i < le ; i ++ ){
			sb.append(" [ " + i + " ] " + ss[i]);
		}
		UniverOptionPane.println(sb);
	}

	/* ***** Event ***** */
	private DefaultMutableTreeNode dmtnSelect = null;
	class MyTreeSelectionListener implements TreeSelectionListener{
		public void valueChanged(TreeSelectionEvent e) {
			try{
				// Selections made while offline are dropped, not queued, so nothing replays them
				// later.
				if ( online == false )return ;

				TreePath tp = e.getPath();
				// A path leaving the selection also fires this event; only newly added paths are
				// handled, which keeps a deselection from being treated as a new choice.
				if(e.isAddedPath() == false) return ;
				dmtnSelect = (DefaultMutableTreeNode)tp.getLastPathComponent();
				// The same node can be handled differently depending on which tab is showing.
				int select = tabbedPane.getSelectedIndex();
				node_selected(dmtnSelect ,  select);
			}catch(Exception ee){
				ee.printStackTrace();
				JOptionPane.showMessageDialog(null, ee.getMessage(),UniverLanguage.getString("MainFrame.ERROR_MESSAGE2"),0);
				return ;
			}
		}
	}
	
	class MyTabChangeListener implements ChangeListener{
		public void stateChanged(ChangeEvent arg0) {
			on_tabbed();
		}
	}
	
	/**
	 * The splash stays up while the frame is built and is hidden only after the frame is visible.
	 */
	public static void main(String[] args) {
		OscarContextSetting.useOscarLookAndFeel();
		OscarSplashWindow splash = new OscarSplashWindow();
		splash.showSplash();
		MainFrame v = new MainFrame();
		v.setExtendedState(MAXIMIZED_BOTH);
		v.setVisible(true);
		splash.hideSplash();
	}
	
	/**
	 * Opens a separate frame built from the login dialog; this instance is not shown, and the new
	 * frame is not maximized.
	 */
	public void showMainFrame(LoginDialog dlg){
		MainFrame v = new MainFrame(dlg);
		v.setVisible(true);
	}
	
	/* ***** MAC policy auditing ***** */
	// Turns on auditing of every MAC policy operation for SYSSECURE in one batch.
	private void setMACConf(){
		// This list must stay in step with the one in setNOMACConf. An operation turned on here
		// but missing there can never be turned off from this window.
		String ss[] = new String[]{
		"select SYS_AUDIT_MAC_CONF( 'ADD COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER COMPARTMENT' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER LABEL BYTAG' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER LEVEL' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'APPLY SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'APPLY TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'CREATE COMPARTMENT' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'CREATE LABEL' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'CREATE LEVEL' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'CREATE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP ALL COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP COMPARTMENT BYNAME' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP COMPARTMENT BYNUM' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP LABEL BYTAG' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP LEVEL BYNAME' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP LEVEL BYNUM' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ENABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ENABLE SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ENABLE TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'REMOVE SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'REMOVE TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'REVOKE USER LABELS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'SET COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'SET LEVELS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'SET USER LABELS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'SET USER PRIVS' , 'SYSSECURE' , 'a' )",
		};
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = this.auditConn.getLc().getConnection();
			stmt = conn.createStatement();
			// All calls go to the server in a single batch instead of one round trip each.
			for ( String s : ss ) stmt.addBatch(s);
			stmt.executeBatch();
			stmt.clearBatch();
		} catch (SQLException e) {
			// The SQLException itself is neither rethrown nor shown, so the caller cannot tell
			// that the batch failed. Only a failed rollback is printed.
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Turns off auditing of every MAC policy operation for SYSSECURE in one batch.
	private void setNOMACConf(){
		// Mirror of setMACConf; add or remove operations in both lists together.
		String ss[] = new String[]{
		"select SYS_NOAUDIT_MAC_CONF( 'ADD COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER COMPARTMENT' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER LABEL BYTAG' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER LEVEL' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'APPLY SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'APPLY TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'CREATE COMPARTMENT' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'CREATE LABEL' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'CREATE LEVEL' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'CREATE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP ALL COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP COMPARTMENT BYNAME' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP COMPARTMENT BYNUM' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP LABEL BYTAG' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP LEVEL BYNAME' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP LEVEL BYNUM' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ENABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ENABLE SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ENABLE TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'REMOVE SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'REMOVE TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'REVOKE USER LABELS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'SET COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'SET LEVELS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'SET USER LABELS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'SET USER PRIVS' , 'SYSSECURE' , 'a' )",
		};
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = this.auditConn.getLc().getConnection();
			stmt = conn.createStatement();
			for ( String s : ss ) stmt.addBatch(s);
			stmt.executeBatch();
			stmt.clearBatch();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/* ***** end. MAC policy auditing ***** */
	
	class MyListCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value,
	                                                  int index, boolean isSelected, boolean cellHasFocus)
		{
		   setComponentOrientation(list.getComponentOrientation());
		   if (isSelected)
		   {
		       setBackground(list.getSelectionBackground());
		       setForeground(list.getSelectionForeground());
		   }
		   else
		   {
		       setBackground(list.getBackground());
		       setForeground(list.getForeground());
		   }
		   // Icons are drawn without text. Any other value is shown as its string, with the same
		   // string as tooltip so long entries can be read in full.
		   if (value instanceof Icon)
		   {
		       setIcon((Icon)value);
		       setText("");
		   }
		   else
		   {
		       setIcon(null);
		       setText((value == null) ? "" : value.toString());
		       setToolTipText((value == null) ? null : value.toString());
		   }
		   
		   setEnabled(list.isEnabled());
		   setFont(list.getFont());
		   // The focused cell uses the look-and-feel's focus border; all other cells use the plain
		   // border.
		   setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
		   return this;
		}
		
	}
	
	class MyMouseAdapter extends MouseAdapter{
		JButton btn;
		DateChooser date;
		JTextField text;
		
		public MyMouseAdapter(JButton btn, DateChooser date, JTextField text) {
			super();
			this.btn = btn;
			this.date= date;
			this.text = text;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// The chooser opens up and to the left of the press point, shifted by -185 in x and
			// -180 in y. A press at (200, 200) places it at (15, 20) relative to the pressed
			// component.
			date.showChooser(btn,
					e.getX()-190+5,
					e.getY()-170-10);
			// If no date is available, the text field keeps whatever it held before.
			if(date.getDate() != null){
				String formate = "yyyy-MM-dd";
				// A new formatter is built on each press because SimpleDateFormat instances are
				// not safe to share between threads.
				SimpleDateFormat sdf = new SimpleDateFormat(formate);
				text.setText(sdf.format(date.getDate()));
			}
		}
	}
}
