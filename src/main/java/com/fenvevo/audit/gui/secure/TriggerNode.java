package com.fenvevo.audit.gui.secure;

import com.fenvevo.anywhere.UniverLanguage;

/**
 * A trigger of a clique: alarm (1 on, 2 off) and punishment (1 kick out the user, 2 lock the
 * user, 3 none).
 */
public class TriggerNode {
	public int ID;
	public int alarm;
	public int punish;

	public String toString() {
		return (alarm == 1 ? UniverLanguage.getString("TriggerAddDlg.strAlarmOn") : UniverLanguage.getString("TriggerNode.noAlarm"))
				+ ", " + UniverLanguage.getString(punish == 1 ? "TriggerAddDlg.systemkickoutUser"
						: punish == 2 ? "TriggerAddDlg.systemLockUser" : "TriggerNode.noPunish");
	}
}
