/*
 * Tree user object for a server node, reporting a fixed server icon; reset does nothing.
 */
package com.fenvevo.policy;

class ServerObject extends UserObject
{
  public static final String icon_path = "icon_src/server.gif";

  public ServerObject(String name) {
    super(name);
  }

  public String getIcon_path() {
    return icon_path;
  }
 
  public void reset() {
  }
}
