/*
 * UserObject for a compartment, with a fixed icon path and a reset that does nothing.
 */
package com.fenvevo.policy;

class CompartmentObject extends UserObject{
	private static final String icon_path = "icon_src/compartment.gif";
	public CompartmentObject(String userObject) {
		super(userObject);
	}
	public String getIcon_path(){
		return icon_path;
	}
	public void reset(){

	}
}
