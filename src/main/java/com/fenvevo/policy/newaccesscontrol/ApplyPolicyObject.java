/*
 * Tree-node user object with a null icon path and an expanded flag: expand sets it, hasExpanded
 * reads it and reset clears it again.
 */
package com.fenvevo.policy.newaccesscontrol;

import com.fenvevo.policy.UserObject;

/**
 * 能够应用的策略的父类
 */
public class ApplyPolicyObject extends UserObject
{
	private static final String icon_path = null;
	
	private boolean hasExpanded = false;
	
	public ApplyPolicyObject(String user_name)
	{
		super(user_name);
	}
	
	public String getIcon_path()
	{
		return icon_path;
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
