package com.fenvevo.help;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.fenvevo.anywhere.UniverLanguage;

/**
 * Look and feel, the shared help broker and the About box of both tools.
 */
public class OscarContextSetting {
	private static final ContextHelp help = new ContextHelp();

	public static void useOscarLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			// the default look and feel stays
		}
	}

	public static ContextHelp getOscarContextHelp() {
		return help;
	}

	/** An About box, not yet shown: icon, title, build and copyright year, and an OK button. */
	public static JDialog getAboutDialog(Frame owner, Icon icon, String title, String build, String year) {
		final JDialog d = new JDialog(owner, UniverLanguage.getString("POLICY_ABOUT"), true);
		JPanel text = new JPanel(new GridLayout(3, 1));
		text.add(new JLabel(title));
		text.add(new JLabel(build));
		text.add(new JLabel("Copyright (C) " + year));
		JPanel body = new JPanel(new BorderLayout(10, 10));
		body.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		body.add(new JLabel(icon), BorderLayout.WEST);
		body.add(text, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> d.dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		body.add(buttons, BorderLayout.SOUTH);
		d.getContentPane().add(body);
		d.pack();
		d.setLocationRelativeTo(owner);
		return d;
	}
}
