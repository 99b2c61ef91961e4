/*
 * Tree user object for a policy applied at column level to one table. It carries the schema and
 * table names with their ids, the high and low column values and a column count. All values are
 * plain mutable fields with getters and setters, and reset does nothing.
 */
package com.fenvevo.policy;

public class SomeOneColumnLevelObject extends UserObject
{
  private static final String icon_path = "icon_src/table.gif";

  private String highCol = "";
  private String lowCol = "";
  private String schema = "";
  private int schemaid;
  private String table = "";
  private int tableid;
  /**
   * Stays 0 when the seven-argument constructor is used.
   */
  private int hColCount;

  /**
   * Overwrites the empty-string defaults with whatever is passed, null included.
   */
  public SomeOneColumnLevelObject(String name, String schema, int schemaid, String table, int tableid, String highCol, String lowCol)
  {
    super(name);
    this.highCol = highCol;
    this.lowCol = lowCol;
    this.schema = schema;
    this.schemaid = schemaid;
    this.table = table;
    this.tableid = tableid;
  }

  /**
   * Same as the other constructor but also sets hColCount.
   */
  public SomeOneColumnLevelObject(String name, String schema, int schemaid, String table, int tableid, String highCol, String lowCol, int hColCount)
  {
    super(name);
    this.highCol = highCol;
    this.lowCol = lowCol;
    this.schema = schema;
    this.schemaid = schemaid;
    this.table = table;
    this.tableid = tableid;
    this.hColCount = hColCount;
  }

  public String getIcon_path() {
    return icon_path;
  }

  public void reset(){}

  public String getHighCol() {
    return highCol;
  }

  public void setHighCol(String highCol) {
    this.highCol = highCol;
  }

  public String getLowCol() {
    return lowCol;
  }

  public void setLowCol(String lowCol) {
    this.lowCol = lowCol;
  }

  public String getSchema() {
    return schema;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }

  public int getSchemaid() {
    return schemaid;
  }

  public void setSchemaid(int schemaid) {
    this.schemaid = schemaid;
  }

  public String getTable() {
    return table;
  }

  public void setTable(String table) {
    this.table = table;
  }

  public int getTableid() {
    return tableid;
  }

  public void setTableid(int tableid) {
    this.tableid = tableid;
  }

  public int gethColCount() {
    return hColCount;
  }

  public void sethColCount(int hColCount) {
    this.hColCount = hColCount;
  } 
}
