/*
 * Tree node payload without an icon path, drawn with the default closed-folder icon; reset has
 * nothing to clear.
 */
package com.fenvevo.policy;

class SafeObject extends UserObject {
	
	// 额外->安全防护
	private static final String icon_path= null ;
	
	public SafeObject(String s) {
		super(s);
	}

	@Override
	public String getIcon_path() {
		return icon_path;
	}
	@Override
	public void reset(){
		
	}
}
