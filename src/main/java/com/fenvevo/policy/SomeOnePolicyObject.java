/*
 * Tree user object for one policy, holding its name and numeric id with a fixed icon; reset does
 * nothing.
 */
package com.fenvevo.policy;

public class SomeOnePolicyObject extends UserObject
{
  private int id;
  private static final String icon_path = "icon_src/someonepolicy.gif";
  public SomeOnePolicyObject(String name, int id) {
    super(name);
    this.id = id;
  }

  public String getIcon_path() {
    return icon_path;
  }

  public int getId() {
    return id;
  }

  public void reset(){

  }
}
