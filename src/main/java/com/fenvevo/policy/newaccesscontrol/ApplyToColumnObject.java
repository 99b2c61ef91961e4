/*
 * User object for a column node that stores a label and an attnum beside the name handed to
 * UserObject, and shares the table icon path.
 */
package com.fenvevo.policy.newaccesscontrol;

import com.fenvevo.policy.UserObject;

/**
 * apply_to_column 节点 (apply_to的子节点)
 */
public class ApplyToColumnObject extends UserObject
{
	private static final String icon_path = "icon_src/table.gif"; 
	
	private String label;
	
	private int attnum;

	
	public ApplyToColumnObject(String user_name, String label, int attnum)
	{
		super(user_name);
		this.label = label;
		this.attnum = attnum;
	}
	
	public String getIcon_path()
	{
		return icon_path;
	}
	
	/**
	 * There is no expanded state to clear, so reset does nothing.
	 */
	public void reset(){}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public int getAttnum()
	{
		return attnum;
	}

	public void setAttnum(int attnum)
	{
		this.attnum = attnum;
	}
}
