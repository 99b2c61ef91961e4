/*
 * Tree user object for the table-level group node, with a null icon path and an expanded flag that
 * expand sets and reset clears.
 */
package com.fenvevo.policy;

class TableLevelObject extends UserObject
{
  private static final String icon_path = null;

  private boolean hasExpanded = false;
  public TableLevelObject(String name) {
    super(name);
  }

  public String getIcon_path() {
    return icon_path;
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
