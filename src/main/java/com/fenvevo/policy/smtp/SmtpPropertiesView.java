/*
 * Shows the audit mail settings as six labelled fields in a two-column grid, fills them from a
 * SmtpPropertiesParam with setData and builds a new one from them with getData. checkout throws
 * InvalidDataException with a coded, translated message at the first bad field, and getData relies
 * on checkout having passed.
 */
package com.fenvevo.policy.smtp;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.exception.InvalidDataException;
import com.fenvevo.policy.exception.OscarException;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The fields of the audit mail settings: SMTP server and port, sender, recipient, login user and
 * password. The recipient travels in SmtpPropertiesParam's description.
 */
public class SmtpPropertiesView extends JPanel {
	private final JTextField host = new JTextField(20);
	private final JTextField port = new JTextField(20);
	private final JTextField sender = new JTextField(20);
	private final JTextField recipient = new JTextField(20);
	private final JTextField user = new JTextField(20);
	private final JPasswordField password = new JPasswordField(20);

	public SmtpPropertiesView(SmtpPropertiesDialog owner) {
		super(new GridLayout(6, 2, 8, 8));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// keys and fields pair by index, so both arrays must keep the same order and length;
		// JPasswordField is a JTextField, so it fits in the field array.
		String[] keys = { "host", "port", "sender", "recipient", "user", "password" };
		JTextField[] fields = { host, port, sender, recipient, user, password };
		for (int i = 0; i < keys.length; i++) {
			add(new JLabel(UniverLanguage.getString("ui.StmpPropertiesView." + keys[i])));
			add(fields[i]);
		}
	}

	/** Shows the settings; null (none stored yet) leaves the fields empty. */
	public void setData(SmtpPropertiesParam p) {
		if (p == null)
			return;
		host.setText(p.getHost());
		port.setText(String.valueOf(p.getPort()));
		sender.setText(p.getSender());
		// The recipient is kept in the description, as getData also does.
		recipient.setText(p.getDescription());
		user.setText(p.getUserName());
		password.setText(p.getPassword());
	}

	/** True when the fields hold usable settings; otherwise throws with what is wrong. */
	public boolean checkout() throws OscarException {
		// Stops at the first failure, so only one message is shown at a time; user and password
		// may be empty.
		if (host.getText().trim().length() == 0)
			throw new InvalidDataException("SMTP_HOST_EMPTY", UniverLanguage.getString("ui.StmpPropertiesView.hostEmpty"));
		int p;
		try {
			// A non-numeric port becomes 0 and so fails the range test: "abc" gives 0 and "70000"
			// gives 70000, and both throw SMTP_PORT_INVALID, while "25" passes.
			p = Integer.parseInt(port.getText().trim());
		} catch (NumberFormatException e) {
			p = 0;
		}
		if (p < 1 || p > 65535)
			throw new InvalidDataException("SMTP_PORT_INVALID", UniverLanguage.getString("ui.StmpPropertiesView.portInvalid"));
		if (sender.getText().trim().length() == 0)
			throw new InvalidDataException("SMTP_SENDER_EMPTY", UniverLanguage.getString("ui.StmpPropertiesView.senderEmpty"));
		if (recipient.getText().trim().length() == 0)
			throw new InvalidDataException("SMTP_RECIPIENT_EMPTY", UniverLanguage.getString("ui.StmpPropertiesView.recipientEmpty"));
		return true;
	}

	public SmtpPropertiesParam getData() {
		SmtpPropertiesParam p = new SmtpPropertiesParam();
		p.setHost(host.getText().trim());
		// There is no catch here, so a port that did not pass checkout throws
		// NumberFormatException.
		p.setPort(Integer.parseInt(port.getText().trim()));
		p.setSender(sender.getText().trim());
		p.setDescription(recipient.getText().trim());
		p.setUserName(user.getText().trim());
		// The password is the only field that is not trimmed.
		p.setPassword(new String(password.getPassword()));
		return p;
	}
}
