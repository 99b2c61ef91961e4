/*
 * UserObject subtype that reports the label.gif icon path and has an empty reset.
 */
package com.fenvevo.policy;

class LabelObject extends UserObject {
	
	private static final String icon_path = "icon_src/label.gif";
	
	public LabelObject(String UserObject) {
		super(UserObject);
	}
	
	public String getIcon_path() {
		return icon_path;
	}

	public void reset() {
		
	}
}
