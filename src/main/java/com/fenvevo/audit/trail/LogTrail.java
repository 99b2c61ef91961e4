/*
 * Turns one row of login-log values into a record, and turns the record back into 13 display
 * strings.
 */
package com.fenvevo.audit.trail;

import com.fenvevo.audit.gui.AuditResource;

import java.sql.Timestamp;
import java.util.ArrayList;

public class LogTrail
	extends AuditTrail {
//以下为登录日志独有的字段

	//action_type
	public String actionType;

	public String ip;
	public String port;

	public LogTrail() {

	}

	/**
	 * Reads indexes 0, 1 and 3 to 13, skipping 2, so the row needs at least 14 entries and a
	 * non-null Boolean at index 5. String.valueOf turns a null session id, user id or port into
	 * the text "null".
	 */
	public LogTrail(ArrayList source) {
		session_id = String.valueOf(source.get(0));
		user_id = String.valueOf(source.get(1));
		time = (Timestamp) source.get(3);
		actionType = (String) source.get(4);
		successful = ( (Boolean) source.get(5)).booleanValue();
		errMsg = (String) source.get(6);
		user = (String) source.get(7);
		logType = (String) source.get(8);
		client_hostname = (String) source.get(9);
		client_ip = (String) source.get(10);
		client_mac = (String) source.get(11);
		client_port = String.valueOf(source.get(12));
		client_appname = (String) source.get(13);
	}

	/**
	 * The output order differs from the row order; for example, user moves from row index 7 to
	 * position 2. time must be non-null.
	 */
	public String[] toStringList() {
		String[] list = new String[13];
		list[0] = session_id;
		list[1] = user_id;
		list[2] = user;
		list[3] = actionType;
		list[4] = logType;
		list[5] = (successful ? AuditResource.OPT_SUCCESS : AuditResource.OPT_FAIL);
		list[6] = time.toLocaleString();
		list[7] = errMsg;
		list[8] = client_hostname;
		list[9] = client_ip;
		list[10] = client_mac;
		list[11] = client_port;
		list[12] = client_appname;

		return list;
	}

	/**
	 * Filled from row index 8 and shown at position 4.
	 */
	public String logType;
}
