/*
 * Schema node payload in the table picker. Its id is the schema oid that filters the table query.
 * hasExpanded stops a second load, and reset clears it so the next expansion queries again.
 */
package com.fenvevo.policy;

public class Schema_TablesObject extends UserObject {
	// 模式对应的表的图标路径
	private static final String icon_path  = "icon_src/schema.gif" ;
	
	// 节点对应的id
	private int id ;
	
	// 是否已经扩展
	private boolean hasExpanded = false ;
	// 构造函数
	public Schema_TablesObject(String str , int id ){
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
