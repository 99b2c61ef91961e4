/*
 * Hands every action event from a policy popup menu item to PolicyAgent.performed, together with
 * the menu it was built for.
 */
package com.fenvevo.policy;

import java.awt.event.ActionEvent;

class PolicyMenuItemActionListener implements java.awt.event.ActionListener {
	PolicyPopupMenu ppm = null;
	public PolicyMenuItemActionListener( PolicyPopupMenu ppm ){
		this.ppm = ppm;
	}
	public void actionPerformed(ActionEvent e) {
		PolicyAgent.performed(ppm , e);
	}
}
