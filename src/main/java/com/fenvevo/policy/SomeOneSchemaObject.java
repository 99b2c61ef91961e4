/*
 * Tree user object for one schema, holding its name and numeric id with a fixed icon; reset does
 * nothing.
 */
package com.fenvevo.policy;

public class SomeOneSchemaObject extends UserObject
{
  private static final String icon_path = "icon_src/schema.gif";
  private int id;

  public SomeOneSchemaObject(String name, int id) {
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
