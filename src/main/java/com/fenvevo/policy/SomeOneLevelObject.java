/*
 * Tree user object for a single level node with a fixed icon; reset does nothing.
 */
package com.fenvevo.policy;

class SomeOneLevelObject extends UserObject
{
  private static final String icon_path = "icon_src/omeonelevel.gif";

  public SomeOneLevelObject(String name) {
    super(name);
  }

  public String getIcon_path() {
    return icon_path;
  }

  public void reset(){
  }
}
