/*
 * UserObject subtype that reports the level.gif icon path and has an empty reset.
 */
package com.fenvevo.policy;

class LevelObject extends UserObject {
	
	private static final String icon_path = "icon_src/level.gif";
	
	public LevelObject(String UserObject) {
		super(UserObject);
	}
	
	public String getIcon_path() {
	   return icon_path;
	}

	public void reset() {
		
	}	
}
