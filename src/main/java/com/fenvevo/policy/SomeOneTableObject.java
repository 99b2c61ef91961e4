/*
 * Tree user object for one table with a fixed id and the table icon. It keeps a flag that expand
 * sets and reset clears, so callers can tell whether expand has run since construction or the last
 * reset.
 */
package com.fenvevo.policy;

public class SomeOneTableObject extends UserObject
{
  private static final String icon_path = "icon_src/table.gif";
  private int id;

  private boolean hasExpanded = false;

  public SomeOneTableObject(String name, int id) {
    super(name);
    this.id = id;
  }

  public String getIcon_path() {
    return icon_path;
  }

  public int getId() {
    return id;
  }

  public boolean hasExpanded() {
    return hasExpanded;
  }

  public void expand() {
    hasExpanded = true;
  }

  public void reset(){
    hasExpanded = false;
  }
}
