/*
 * Tree object for a policy that records whether it has been expanded: expand sets the flag, reset
 * clears it, and its icon path is always null.
 */
package com.fenvevo.policy;

class PolicyObject extends UserObject{
	
	private final static String icon_path = null;
	private boolean hasExpanded = false;

	public PolicyObject( String name){
		super(name);
	}
	
	public String getIcon_path(){
		return icon_path;
	}
	
	public boolean hasExpanded(){
		return hasExpanded;
	}
	
	public void expand(){
		hasExpanded = true;
	}
	
	public void reset(){
		hasExpanded = false;
	}
}
