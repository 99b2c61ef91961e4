/*
 * Tree node payload carrying a label, an integer id and the schema.gif icon. It keeps a loaded
 * flag that expand turns on and reset turns off again.
 */
package com.fenvevo.policy;

class Schema_Columns_TableObject extends UserObject{
	private static final String icon_path  = "icon_src/schema.gif" ;
	
	// 节点对应的id
	private int id ;
	
	// 是否已经扩展
	private boolean hasExpanded = false ;
	// 构造函数
	public Schema_Columns_TableObject(String str , int id ){
		super(str) ;
		this.id = id ;
	}
	@Override
	public String getIcon_path() {
		return icon_path;
	}
	public int getId(){
		return id ;
	}
	public boolean hasExpanded(){
		return hasExpanded ;
	}
	
	
	// 设置为已经扩展
	public void expand(){
		hasExpanded = true ;
	}
	
	@Override
	public void reset(){
		hasExpanded = false  ;
	}
}
