/*
 * Tree node payload used as the root label of the table picker. It has no icon path, so the
 * renderer uses the closed-folder icon. It also carries a loaded flag that expand sets and reset
 * clears.
 */
package com.fenvevo.policy;

public  class SchemaObject extends UserObject{
	private static final String icon_path = null ;
	
	
	
	// 是否已经扩展
	private boolean hasExpanded = false ;
	// 构造函数
	public SchemaObject(String str){
		super(str) ;
	}
	@Override
	public String getIcon_path(){
		return icon_path ;
	}
	
	public boolean hasExpanded(){
		return hasExpanded ;
	}
	
	
	// 设置为已经扩展
	public void expand(){
		hasExpanded = true ;
	}
	
	// 状态重置
	@Override
	public void reset(){
		hasExpanded = false ;
	}
}
