/*
 * Modal dialog for scheduled cleaning of audit trails. It edits three settings: the number of
 * minutes between runs, the export directory, and a 16-character password that goes into the
 * export command. loadData reads the stored settings from sys_audcleantime into cleantime and
 * path, and initUI then builds an absolutely positioned form from them. On OK, actionPerformed
 * validates the input, assembles an export command line, and sends it with the interval in one
 * select of set_clean_trail_timestamp. All queries use the connection from auditConn.getLc(),
 * which this class never closes.
 */
package com.fenvevo.audit.gui.timing;

import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.gui.timing.scheduler.TaskTrigger;
import com.fenvevo.audit.util.DBAConnection;
import com.fenvevo.audit.util.PasswordInspectionUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * 定时清除审计日志
 *
 */
public class TimingDialog extends JDialog implements ActionListener{
	private DBAConnection auditConn;
	private JButton okButton;
	private JCheckBox checkBox;
	private JSpinner spinner;
	@SuppressWarnings("unused")
	private TaskTrigger tt = null;
	private String filepath = null;;
	private JTextField filePahtTxt;
	private JButton filePathBut;
	private JButton cancelButton;
	/**
	 * Minutes between runs. 30 is both the default and the floor that loadData and the spinner
	 * enforce.
	 */
	private int cleantime=30;
	/**
	 * Export directory shown in the text field; it stays empty when no command is stored.
	 */
	private String path="";
	private JFileChooser jFileChooser;
	private Font myFont = new Font("Dialog", 0, 12);
	private JPasswordField pwd1; 
	private JPasswordField pwd2;

	public TimingDialog(JFrame frame,DBAConnection auditConn){
		super(frame, true);
		this.auditConn=auditConn;
		this.jFileChooser = new JFileChooser();
        // Mode 1 is DIRECTORIES_ONLY, so the chooser returns a folder, not a file.
        jFileChooser.setFileSelectionMode(1);
        
		// loadData must run before initUI, because initUI copies cleantime and path into the
		// spinner and the text field.
		loadData();
		initUI();
	}
	
	public void initUI(){
		this.setTitle(UniverLanguage.getString("MainFrame.timingCleanTrailBtn"));
		this.setSize(430,227);

		JPanel panel = new JPanel();
		panel.setForeground(UIManager.getColor("Button.highlight"));
		getContentPane().add(panel, BorderLayout.CENTER);
		// Null layout: each component is placed by setBounds, so the controls keep fixed positions
		// when the dialog size changes.
		panel.setLayout(null);
		
		checkBox = new JCheckBox(UniverLanguage.getString("TimingDialog.checkbox")); //$NON-NLS-1$
		checkBox.setFont(this.myFont);
		checkBox.setSelected(true);
		checkBox.setEnabled(false);
		checkBox.setBounds(6, 21, 103, 23);
		panel.add(checkBox);
		
		JLabel label = new JLabel(UniverLanguage.getString("TimingDialog.interval")); //$NON-NLS-1$
		label.setFont(this.myFont);
		label.setBounds(115, 21, 67, 23);
		panel.add(label);
		
		spinner = new JSpinner();
		// Minimum 30, no maximum, step 1. The model throws if the initial value is below the
		// minimum, which the clamp in loadData prevents.
		spinner.setModel(new SpinnerNumberModel(new Integer(this.cleantime), new Integer(30), null, new Integer(1)));
		spinner.setBounds(169, 22, 178, 22);
		panel.add(spinner);
		
		JLabel label_1 = new JLabel(UniverLanguage.getString("TimingDialog.minute")); //$NON-NLS-1$
		label_1.setFont(this.myFont);
		label_1.setBounds(357, 21, 47, 23);
		panel.add(label_1);
		
		JLabel label_5 = new JLabel(UniverLanguage.getString("TimingDialog.filePathLabel")); //$NON-NLS-1$
		label_5.setFont(this.myFont);
		label_5.setBounds(6, 50, 153, 23);
		panel.add(label_5);		
		
		filePahtTxt = new JTextField();
		filePahtTxt.setFont(this.myFont);
		filePahtTxt.setBounds(169, 51, 235, 21);
		filePahtTxt.setText(this.path);
		panel.add(filePahtTxt);
		filePahtTxt.setColumns(10);
		
		JLabel label_2 = new JLabel(UniverLanguage.getString("TimingDialog.label_2.text")); //$NON-NLS-1$
		label_2.setFont(this.myFont);
		label_2.setBounds(6, 79, 103, 23);
		panel.add(label_2);
		
		JLabel label_3 = new JLabel(UniverLanguage.getString("TimingDialog.label_3.text")); //$NON-NLS-1$
		label_3.setFont(this.myFont);
		label_3.setBounds(6, 108, 103, 23);
		panel.add(label_3);
		
		pwd1 = new JPasswordField();
		pwd1.setBounds(115, 79, 289, 24);
		panel.add(pwd1);
		
		pwd2 = new JPasswordField();
		pwd2.setBounds(115, 108, 289, 24);
		panel.add(pwd2);
		
		filePathBut = new JButton(UniverLanguage.getString("TimingDialog.filePathBut")); //$NON-NLS-1$
		filePathBut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {

				// 0 is APPROVE_OPTION; cancelling the chooser leaves the field unchanged.
				if (jFileChooser.showOpenDialog(TimingDialog.this) == 0) {
					filePahtTxt.setText(jFileChooser.getSelectedFile().getAbsolutePath());
					filePahtTxt.updateUI();
				}
			}
		});
		filePathBut.setBounds(324, 50, 80, 23);
		
		JPanel panel_1 = new JPanel();
		panel_1.setForeground(Color.WHITE);
		panel_1.setBorder(new LineBorder(Color.DARK_GRAY));
		FlowLayout flowLayout = (FlowLayout) panel_1.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		getContentPane().add(panel_1, BorderLayout.SOUTH);
		
		okButton = new JButton(UniverLanguage.getString("TriggerAddDlg.jbOK")); //$NON-NLS-1$
		okButton.setFont(this.myFont);
		okButton.addActionListener(this);
		panel_1.add(okButton);		
		
		cancelButton = new JButton(UniverLanguage.getString("TriggerAddDlg.jbCancel")); //$NON-NLS-1$
		cancelButton.setFont(this.myFont);
		cancelButton.addActionListener(this);
		panel_1.add(cancelButton);	
		
	}
	
	public void actionPerformed(ActionEvent e) {
 if (e.getSource() == this.okButton) {
	 		filepath = filePahtTxt.getText();
			if(filepath==null || "".equals(filepath)){
				JOptionPane.showMessageDialog(this,
						UniverLanguage.getString("TimingDialog.filePath.error"),
						UniverLanguage.getString("TriggerAddDlg.error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Backslashes become forward slashes so the pattern below only has to handle one
			// separator.
			filepath = filepath.replace("\\", "/");
			// Accepts a drive letter and colon followed either by a lone slash or by slash-led
			// segments, each with a non-space first character and none of / : * ? " < > |, plus an
			// optional trailing slash and trailing whitespace. D:/logs/audit and D:/ pass;
			// logs/audit and D:/a|b fail.
			if(!filepath.matches("^[a-zA-Z]:(((/(?! )[^/:*?\"<>|]+)+/?)|(/))\\s*$")){
				JOptionPane.showMessageDialog(this,
						UniverLanguage.getString("TimingDialog.filePath.error"),
						UniverLanguage.getString("TriggerAddDlg.error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Example on Windows: D:/logs/ becomes D:\logs\, loses its final separator to give
			// D:\logs, and ends as D:\logs\%s.
			filepath = filepath.replace("/", File.separator);
			filepath = filepath.endsWith(File.separator) ? filepath.substring(0,filepath.length()-1) : filepath;
			filepath = filepath + File.separator + "%s";
			// Checks run in order: both fields filled, fields equal, exactly 16 characters, then
			// the complexity rule. The first failure shows its message and keeps the dialog open.
			String pwdStr1 = String.valueOf(pwd1.getPassword());
			String pwdStr2 = String.valueOf(pwd2.getPassword());
 if(pwdStr1.equals("") || pwdStr1 == null || pwdStr2.equals("") || pwdStr2 == null){
	 JOptionPane.showMessageDialog(this,
				UniverLanguage.getString("TriggerAddDlg.pwdnullerror"),
				UniverLanguage.getString("TriggerAddDlg.error"),
				JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(!pwdStr1.equals(pwdStr2)){
				JOptionPane.showMessageDialog(this,
						UniverLanguage.getString("TriggerAddDlg.pwderror"),
						UniverLanguage.getString("TriggerAddDlg.error"),
						JOptionPane.ERROR_MESSAGE);
						return;
			}
		if (pwdStr1.length() != 16) {
			JOptionPane.showMessageDialog(this,
				UniverLanguage.getString("TriggerAddDlg.pwdlengtherror"),
				UniverLanguage.getString("TriggerAddDlg.error"),
				JOptionPane.ERROR_MESSAGE);
			return;
			}
			if(!PasswordInspectionUtil.complexity(pwd1.getPassword())){
				JOptionPane.showMessageDialog(this,
						UniverLanguage.getString("TriggerAddDlg.pwdcomplexityerror"),
						UniverLanguage.getString("TriggerAddDlg.error"),
						JOptionPane.ERROR_MESSAGE);
						return;
			}
			// The command-line escaping runs first and the SQL quote doubling runs last, so each
			// layer sees the output of the one inside it. Doubling % matches what
			// escapeFormatLiteral does to the connection values.
			pwdStr1 = escapeQuotedArgument(pwdStr1);
			pwdStr1 = pwdStr1.replace("%", "%%");
			// the command is embedded in a quoted SQL literal
			pwdStr1 = pwdStr1.replace("'", "''");
			// Only single quotes are doubled in the path, so its trailing %s reaches the command
			// without being turned into %%.
			String sqlFilepath = filepath.replace("'", "''");
		    Connection conn = auditConn.getLc().getConnection();
		    Statement stmt = null;
		    ResultSet rs=null;
		    LoginRegister lr=auditConn.getLc().getLr();
		    // The result has the shape select set_clean_trail_timestamp(<minutes>, '<command>').
		    // The command runs oimpexp.exe with the login's server, database, user, password and
		    // port, the escaped password after -j, a "%s %d %s" template after -Q, and the quoted
		    // directory pattern after -F, which loadData later splits on.
		    StringBuffer sb=new StringBuffer("select set_clean_trail_timestamp(");
			sb.append((Integer)this.spinner.getValue());
			
			sb.append(", 'oimpexp.exe -A 2 -a 1 -E \",\" -V \"\\r\\n\" ");
			sb.append("-H ").append(escapeFormatLiteral(lr.getServer())).append(" ");
			sb.append("-D ").append(escapeFormatLiteral(lr.getDatabase())).append(" ");
			sb.append("-U ").append(escapeFormatLiteral(lr.getUsername())).append(" ");
			sb.append("-P ").append(escapeFormatLiteral(lr.getPassword())).append(" ");
			sb.append("-p ").append(lr.getPort()).append(" ");
			sb.append(" -j ").append("\"").append(pwdStr1).append("\" ");
			sb.append("-Q ").append("\"%s %d %s\"").append(" ");
			sb.append(" -r ");			
			sb.append("-F ").append("\"").append(sqlFilepath).append("\" ").append("'");
			sb.append(" )");
			try {	
				stmt = conn.createStatement();
			    // The returned row is never read; success is simply the absence of an
			    // SQLException. On failure the message is shown and the dialog stays open.
			    rs = stmt.executeQuery(sb.toString());
			}catch(SQLException se){
				se.printStackTrace();
				JOptionPane.showMessageDialog(this,
						se.getMessage(),
						UniverLanguage.getString("TriggerAddDlg.error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}finally{
				try{
					if (rs != null) {
						rs.close();
					}
					if (stmt != null) {
						stmt.close();
					}
				}catch(SQLException e1){
					e1.printStackTrace();
				}
			}
			this.dispose();
			} else{
				this.dispose();
			}
		}
		
	/**
	 * String.valueOf turns null into the text "null" rather than throwing. Then % becomes %% and '
	 * becomes ''.
	 */
	private static String escapeFormatLiteral(String s) {
		return String.valueOf(s).replace("%", "%%").replace("'", "''");
	}

	/**
	 * Escapes double quotes by the Windows command-line rule, where backslashes are literal except
	 * before a quote. A run of n backslashes before a quote becomes 2n+1 backslashes, and a
	 * trailing run is doubled so the closing quote the caller adds stays unescaped. Examples: a"b
	 * gives a\"b, a\"b gives a\\\"b, x\ gives x\\, a\b is unchanged.
	 */
	private static String escapeQuotedArgument(String arg) {
		StringBuilder out = new StringBuilder();
		int backslashes = 0;
		for (char c : arg.toCharArray()) {
			if (c == '\\') {
				backslashes++;
			} else if (c == '"') {
				for (int i = 0; i < backslashes; i++) {
					out.append('\\');
				}
				out.append('\\');
				backslashes = 0;
			} else {
				backslashes = 0;
			}
			out.append(c);
		}
		for (int i = 0; i < backslashes; i++) {
			out.append('\\');
		}
		return out.toString();
	}
		
	private void loadData(){
		Connection conn =auditConn.getLc().getConnection();
		Statement stmt = null;
		ResultSet rs=null;
		// Only the first row is used.
		String sql="select cleantimestamp,expcommand from sys_audcleantime";
		String cmd="";
		String data_temp="";
		try {	
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql.toString());
			
 if(rs.next()){
 if(rs.getString(2)!=null && !rs.getString(2).equals("") && !rs.getString(2).equalsIgnoreCase("null")){
				// Assumes the stored command ends as actionPerformed writes it: after " -F " comes
				// "<dir>\%s" and one space. substring(1, length-4) then drops the opening quote
				// and the final %s, quote and space. For example, "D:\logs\%s" with its trailing
				// space yields D:\logs\.
				data_temp = rs.getString(2).split(" -F ")[1];
				this.path=data_temp.substring(1, data_temp.length()-4);
			}
 if(rs.getString(1)!=null){
				// Non-numeric text makes Integer.valueOf throw. The catch below shows the message
				// and cleantime keeps its current value.
				this.cleantime= Integer.valueOf(rs.getString(1));
			} 
 // Clamped because SpinnerNumberModel rejects an initial value below its minimum of 30.
 if(this.cleantime<30){
				this.cleantime=30;
			}
			}
		}catch(Exception se){
			// Any failure, such as a query error or an unexpected command shape, is reported. The
			// constructor still goes on to initUI with whatever values were set.
			se.printStackTrace();
			JOptionPane.showMessageDialog(this,
					se.getMessage(),
					UniverLanguage.getString("TriggerAddDlg.error"),
					JOptionPane.ERROR_MESSAGE);
		}finally{
			try{
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			}catch(SQLException e1){
				e1.printStackTrace();
				}
			}
	}
	
	public static void main(String[] args){
			String pwdStr1="";
		}
}
