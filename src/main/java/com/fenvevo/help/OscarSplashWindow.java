/*
 * A borderless window holding one centred label with the product name and LoginConnection's
 * version tag. Callers show it while a tool starts and hide it after.
 */
package com.fenvevo.help;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import com.fenvevo.anywhere.LoginConnection;

/**
 * The window shown while a tool starts.
 */
public class OscarSplashWindow extends JWindow {
	public OscarSplashWindow() {
		JLabel l = new JLabel("OSCAR " + LoginConnection.versionTag(), SwingConstants.CENTER);
		l.setFont(new Font("Dialog", Font.BOLD, 24));
		l.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().add(l);
		setSize(360, 160);
		// A null argument centres the window on the screen.
		setLocationRelativeTo(null);
	}

	public void showSplash() {
		setVisible(true);
	}

	public void hideSplash() {
		// Disposes rather than hides, so the window's native resources are released once startup
		// ends.
		dispose();
	}
}
