/*
 * Table node user object that keeps an integer id fixed at construction and uses the table icon
 * path. It also holds an expanded flag that expand sets, hasExpanded reports and reset clears.
 */
package com.fenvevo.policy.newaccesscontrol;

import com.fenvevo.policy.UserObject;

/**
 * apply_to_table节点（apply_to的子节点）
 */
public class ApplyToTableObject extends UserObject
{

	private static final String icon_path = "icon_src/table.gif";
	
	private int id;
	
	private boolean hasExpanded = false;

	public ApplyToTableObject(String user_name, int id)
	{
		super(user_name);
		this.id = id;
	}

	public String getIcon_path()
	{
		return icon_path;
	}

	public int getId()
	{
		return id;
	}

	public boolean hasExpanded()
	{
		return hasExpanded;
	}
	
	public void expand()
	{
		hasExpanded = true;
	}
	
	public void reset()
	{
		hasExpanded = false;
	}
}
