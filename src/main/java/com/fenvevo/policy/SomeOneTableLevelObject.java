/*
 * Tree user object for one table-level policy entry, holding its name, a fixed id and a level that
 * can be changed later; it uses the table icon and reset does nothing.
 */
package com.fenvevo.policy;

class SomeOneTableLevelObject extends UserObject
{
  private static final String icon_path = "icon_src/table.gif";
  private int id;
  private int level;

  public SomeOneTableLevelObject(String name, int id, int level) {
    super(name);
    this.id = id;
    this.level = level;
  }

  public String getIcon_path() {
    return icon_path;
  }

  public int getId() {
    return id;
  }


  public void reset(){

  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }
}
