/*
 * Tree user object for a single label node with a fixed icon; reset does nothing.
 */
package com.fenvevo.policy;

class SomeOneLabelObject extends UserObject
{
  private static final String icon_path = "icon_src/someonelabel.gif";

  public SomeOneLabelObject(String name) {
    super(name);
  }

  public String getIcon_path() {
    return icon_path;
  }

  public void reset(){}
}
