/*
 * Forwards the Cancel button's action events to TriggerAddDlg's CancelButton_ActionPerformed.
 */
package com.fenvevo.audit.gui.secure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TriggerAddDlg_CancelButton_ActionAdapter implements ActionListener {
	private final TriggerAddDlg adaptee;

	TriggerAddDlg_CancelButton_ActionAdapter(TriggerAddDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.CancelButton_ActionPerformed(e);
	}
}
