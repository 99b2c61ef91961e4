/*
 * Tree user object for a single compartment node with a fixed icon; reset does nothing.
 */
package com.fenvevo.policy;

class SomeOneCompartmentObject extends UserObject
{
  private static final String icon_path = "icon_src/someonecompartment.gif";

  public SomeOneCompartmentObject(String name) {
    super(name);
  }

  public String getIcon_path() {
    return icon_path;
  }

  public void reset(){}
}
