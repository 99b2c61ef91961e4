/*
 * A dialog for editing the SMTP settings used to send mail. On construction it reads SYS_AUDMAIL
 * into a SmtpPropertiesParam and hands it to SmtpPropertiesView, with OK and Cancel both routed to
 * actionPerformed. open() centres the dialog on its owner, shows it, and then returns the object
 * loaded at construction. OK saves only after the view validates its input and PolicyAgent.setMail
 * accepts view.getData(); Cancel only hides the dialog.
 */
package com.fenvevo.policy.smtp;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.PolicyAgent;
import com.fenvevo.policy.exception.OscarException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SmtpPropertiesDialog extends JDialog implements ActionListener{
	
	private SmtpPropertiesView view = new SmtpPropertiesView(this);
	
	private SmtpPropertiesParam smtp;

	/**
	 * Becomes true only as the constructor's final step, so open shows the dialog only when
	 * construction finished.
	 */
	private boolean initSuccessed = false;

	private JButton okBut;

	private JButton cancelBut;
	
	private Connection con = null;

	public SmtpPropertiesDialog(JFrame frame,  Connection con) {
		this(frame, true, con);
	}

	public SmtpPropertiesDialog(JFrame frame, boolean modal, Connection con) {
		super(frame);
		this.con = con;
		// Must run before view.setData below, since that call receives the object loaded here.
		getSmtpParam();
		setModal(modal);
		setTitle(UniverLanguage.getString("ui.StmpPropertiesDialog.title"));
		setResizable(false);
		getContentPane().add(view, BorderLayout.CENTER);
		JPanel panel = new JPanel();
		((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.RIGHT);
		getContentPane().add(panel, BorderLayout.SOUTH);
		okBut = new JButton(UniverLanguage.getString("AlterTableApple.ok"));
		okBut.addActionListener(this);
		panel.add(okBut);
		cancelBut = new JButton(UniverLanguage.getString("AlterTableApple.cancel"));
		cancelBut.addActionListener(this);
		panel.add(cancelBut);
		view.setData(smtp);
		initSuccessed = true;
	}

	public void cancelMethod() {
		setVisible(false);
	}

	public boolean canClosed() {
		return true;
	}

	public JComponent createContentPane() {
		return view;
	}

	public boolean hasSeparator() {
		return true;
	}

	public void onClosed() {
		cancelMethod();
	}

	public SmtpPropertiesParam open() {
		if (initSuccessed) {
			Window parentWindow = getOwner();
			Dimension size = getPreferredSize();
			Dimension parentSize = parentWindow.getSize();
			Point parentLocation = parentWindow.getLocation();
			// The position uses the preferred size before pack. For an 800 by 600 owner at
			// (100,50) and a 400 by 300 dialog, the result is (300,200).
			setLocation((parentSize.width - size.width) / 2 + parentLocation.x,
					(parentSize.height - size.height) / 2 + parentLocation.y);
			validate();
			pack();
			setVisible(true);
		}
		return smtp;
	}
	

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okBut) {
			try {
				// When validation fails, the dialog stays open so the user can correct the input.
				if (!view.checkout()) {
					return;
				}
				// If setMail returns false, the dialog stays open with no message. An
				// OscarException is shown in an error box instead.
				if (PolicyAgent.setMail(view.getData())) {
					dispose();
				}
			} catch (OscarException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), UniverLanguage.getString("ui.StmpPropertiesView.seterror"), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// Any source other than OK, which here means Cancel, hides the dialog without
			// disposing it.
			setVisible(false);
		}
	}

	private void getSmtpParam(){
		Statement st = null;
		ResultSet rs = null;
		
		String sql = "select smtpserver, smtpport, frommail, recipientpmail, loginuser, password from SYS_AUDMAIL";
		
		try {
			st = con.createStatement();
			rs = st.executeQuery(sql);
			// Each row replaces smtp with a new object, so the last row wins. With no rows, smtp
			// stays null, and that null goes to view.setData and is what open returns.
			while (rs.next()){
				this.smtp = new SmtpPropertiesParam();
				smtp.setHost(rs.getString(1));
				// The port is read as a string and parsed. A non-numeric value throws
				// NumberFormatException, which the SQLException handler does not catch, so it
				// escapes the constructor.
				smtp.setPort(Integer.parseInt(rs.getString(2)));
				smtp.setSender(rs.getString(3));
				// The recipient column is stored in the description field.
				smtp.setDescription(rs.getString(4));
				smtp.setUserName(rs.getString(5));
				smtp.setPassword(rs.getString(6));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (st != null) {
					st.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
}
