/*
 * A tree user object that keeps a name through UserObject and a flag saying whether its node was
 * expanded, which expand sets and reset clears; getIcon_path always returns null.
 */
package com.fenvevo.policy;

class PersonsObject extends UserObject {
	/**//**这个家伙的icon地址*/
	private final static String icon_path = null; 
	/**//**这个主人有没有展开过?*/
	private boolean hasExpanded = false;
	
	public PersonsObject(String name) {
		super(name);
		
	}
	

	
	public String getIcon_path() {
		
		return icon_path;
	}
	/**//**这个为用户内容展开过了吗?*/
	public boolean hasExpanded(){
		return hasExpanded;
	}
	/**//**是的,已经展开过了*/
	public void expand(){
		hasExpanded = true;
	}
	/**//**复原展开状态*/
	public void reset(){
		hasExpanded = false;
	}
}
