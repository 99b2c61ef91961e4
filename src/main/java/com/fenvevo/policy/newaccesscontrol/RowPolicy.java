/*
 * User object for a RowPolicy tree node that holds the table name given at construction and has a
 * null icon path. Its expanded flag is set by expand, reported by hasExpanded and cleared by
 * reset.
 */
package com.fenvevo.policy.newaccesscontrol;

import com.fenvevo.policy.UserObject;

/**
 * 行策略
 */
public class RowPolicy extends UserObject
{
	private static final String icon_path = null;

	private boolean hasExpanded = false;
	
	private String tableName = null;
	
	public RowPolicy(String user_name, String tableName)
	{
		super(user_name);
		this.tableName = tableName;
	}
	
	@Override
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
	
	@Override
	public void reset()
	{
		hasExpanded = false;
	}

	public String getTableName()
	{
		return tableName;
	}
}
