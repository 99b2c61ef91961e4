/*
 * UserObject subtype whose icon path is always null and whose reset does nothing.
 */
package com.fenvevo.policy;

public class GrantObject extends UserObject {

	private final static String icon_path = null;
	
	public GrantObject(String UserObject) {
		super(UserObject);
	}
	
	public String getIcon_path() {
		return icon_path;
	}

	public void reset() {
		
	}
	
}
