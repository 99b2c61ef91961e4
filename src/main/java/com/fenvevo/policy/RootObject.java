package com.fenvevo.policy;

class RootObject extends UserObject {
	
	/**
	 * Resolved by the renderer relative to the com/fenvevo/policy package.
	 */
	private static final String icon_path= "icon_src/root.jpg" ;
	
	public RootObject(String s) {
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
