/*
 * Turns one 18-value row of a statement audit record into a record, and turns the record back into
 * 16 display strings, translating the object type code into a label.
 */
package com.fenvevo.audit.trail;

import com.fenvevo.audit.gui.AuditResource;

import java.sql.Timestamp;
import java.util.ArrayList;

public class StmtTrail
	extends AuditTrail {
//以下为SQL语句独有的字段

	//SQL语句
	public String stmt;

	//数据库对象
	public String objName;
	public String objType;
	public String objDatabase;
	public String objSchema;

	public StmtTrail() {

	}

	/**
	 * Reads indexes 0, 1 and 3 to 17, skipping 2, so the row needs at least 18 entries and a
	 * non-null Boolean at index 10. Schema is read before database, and a null id or port becomes
	 * the text "null".
	 */
	public StmtTrail(ArrayList source) {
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

	public String[] toStringList() {
		// 16 strings are produced; objDatabase is the only parsed field left out.
		String[] list = new String[16];
		list[0] = session_id;
		list[1] = user_id;

		list[2] = stmt;
		list[3] = user;
		list[4] = objName;
		// The type code is matched ignoring case: r, v, S and P pick OBJ_TYPE entries 0 to 3, null
		// gives an empty string, and any other code gives entry 4. For objType "s", the comparison
		// with "S" returns 0, so entry 2 is shown.
		if (objType == null) {
			list[5] = "";
		}
		else if (objType.compareToIgnoreCase("r") == 0) {
			list[5] = AuditResource.OBJ_TYPE[0];
		}
		else if (objType.compareToIgnoreCase("v") == 0) {
			list[5] = AuditResource.OBJ_TYPE[1];
		}
		else if (objType.compareToIgnoreCase("S") == 0) {
			list[5] = AuditResource.OBJ_TYPE[2];
		}
		else if (objType.compareToIgnoreCase("P") == 0) {
			list[5] = AuditResource.OBJ_TYPE[3];
		}
		else {
			list[5] = AuditResource.OBJ_TYPE[4];
		}

		list[6] = objSchema;
		list[7] = sql;
		list[8] = (successful ? AuditResource.OPT_SUCCESS : AuditResource.OPT_FAIL);
		// time must be non-null here, or toStringList throws.
		list[9] = time.toLocaleString();
		list[10] = errMsg;

		list[11] = client_hostname;
		list[12] = client_ip;
		list[13] = client_mac;
		list[14] = client_port;
		list[15] = client_appname;

		return list;
	}

}
