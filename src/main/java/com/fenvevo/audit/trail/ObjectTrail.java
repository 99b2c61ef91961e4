/*
 * Turns one 18-value row of an object audit record into a record, and turns the record back into
 * 13 display strings.
 */
package com.fenvevo.audit.trail;

import com.fenvevo.audit.gui.AuditResource;

import java.sql.Timestamp;
import java.util.ArrayList;

public class ObjectTrail
	extends AuditTrail {
//以下为对象独有的字段

	//SQL语句
	public String stmt;

	//数据库对象
	public String objName;
	public String objType;
	public String objDatabase;
	public String objSchema;

	public ObjectTrail() {

	}

	/**
	 * Reads indexes 0, 1 and 3 to 17, skipping 2, so the row needs at least 18 entries and a
	 * non-null Boolean at index 10. Schema is read before database, and String.valueOf turns a
	 * null id or port into "null".
	 */
	public ObjectTrail(ArrayList source) {
		session_id = String.valueOf(source.get(0));
		user_id = String.valueOf(source.get(1));
		time = (Timestamp) source.get(3);

		stmt = (String) source.get(4);
		user = (String) source.get(5);

		objName = (String) source.get(6);
		objType = (String) source.get(7);
		objSchema = (String) source.get(8);
		objDatabase = (String) source.get(9);

		successful = ( (Boolean) source.get(10)).booleanValue();
		errMsg = (String) source.get(11);
		sql = (String) source.get(12);

		client_hostname = (String) source.get(13);
		client_ip = (String) source.get(14);
		client_mac = (String) source.get(15);
		client_port = String.valueOf(source.get(16));
		client_appname = (String) source.get(17);
	}

	/**
	 * Only 13 strings are produced: objName, objType, objSchema and objDatabase are parsed but
	 * left out. time must be non-null.
	 */
	public String[] toStringList() {
		String[] list = new String[13];
		list[0] = session_id;
		list[1] = user_id;

		list[2] = stmt;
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
