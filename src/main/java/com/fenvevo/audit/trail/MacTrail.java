/*
 * Turns one row of audit values that carries a mac field into a record, and turns the record back
 * into 13 display strings.
 */
package com.fenvevo.audit.trail;

import com.fenvevo.audit.gui.AuditResource;

import java.sql.Timestamp;
import java.util.ArrayList;

public class MacTrail
	extends AuditTrail {
//以下为MAC独有的字段

	//标记或修饰词
	public String mac;

	public MacTrail() {

	}

	/**
	 * Reads indexes 0, 1 and 3 to 13, skipping 2, so the row needs at least 14 entries and a
	 * non-null Boolean at index 5. String.valueOf turns a null id or port into the text "null".
	 */
	public MacTrail(ArrayList source) {
		session_id = String.valueOf(source.get(0));
		user_id = String.valueOf(source.get(1));
		time = (Timestamp) source.get(3);

		mac = (String) source.get(4);
		successful = ( (Boolean) source.get(5)).booleanValue();
		sql = (String) source.get(6);

		errMsg = (String) source.get(7);
		user = (String) source.get(8);

		client_hostname = (String) source.get(9);
		client_ip = (String) source.get(10);
		client_mac = (String) source.get(11);
		client_port = String.valueOf(source.get(12));
		client_appname = (String) source.get(13);
	}

	/**
	 * Output follows the row order, except that user, read from index 8, moves ahead of mac and
	 * sql. time must be non-null.
	 */
	public String[] toStringList() {

		String[] list = new String[13];
		list[0] = session_id;
		list[1] = user_id;

		list[2] = user;
		list[3] = mac;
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
