/*
 * Turns one row of privilege audit values into a record, and turns the record back into 13 display
 * strings.
 */
package com.fenvevo.audit.trail;

import com.fenvevo.audit.gui.AuditResource;

import java.sql.Timestamp;
import java.util.ArrayList;

public class PrivTrail
	extends AuditTrail {
//以下为系统权限独有的字段

	//系统权限（数据库权限）
	public String priv;

	public PrivTrail() {

	}

	/**
	 * Reads indexes 0, 1 and 3 to 13, skipping 2, so the row needs at least 14 entries and a
	 * non-null Boolean at index 6. A null id or port becomes the text "null".
	 */
	public PrivTrail(ArrayList source) {
		session_id = String.valueOf(source.get(0));
		user_id = String.valueOf(source.get(1));
		time = (Timestamp) source.get(3);

		priv = (String) source.get(4);
		user = (String) source.get(5);
		successful = ( (Boolean) source.get(6)).booleanValue();
		errMsg = (String) source.get(7);
		sql = (String) source.get(8);

		client_hostname = (String) source.get(9);
		client_ip = (String) source.get(10);
		client_mac = (String) source.get(11);
		client_port = String.valueOf(source.get(12));
		client_appname = (String) source.get(13);
	}

	/**
	 * Output follows the row order, except that sql moves from row index 8 to position 4, ahead of
	 * the success text. time must be non-null.
	 */
	public String[] toStringList() {

		String[] list = new String[13];
		list[0] = session_id;
		list[1] = user_id;

		list[2] = priv;
		list[3] = user;
		list[4] = sql;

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
}
