/*
 * Table model that runs one SQL query at construction and keeps its whole result in memory as a
 * linked list of row vectors, one element per column. Header names come from a fixed set chosen by
 * the type code, while column classes come from the query's JDBC metadata and also decide which
 * ResultSet getter reads each value. Cells are never editable from a table view, but setValueAt,
 * addRow and removeRow change the stored rows and fire the matching table events.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * <p>Description: 通过此model模型生成jtable，得到数据库表的各列数据类型、列名等</p>
 */

public class PolicyTableModel extends AbstractTableModel{
  /**
   * Each element is a Vector holding one row's values in column order.
   */
  private LinkedList data = new LinkedList();
  /**
   * Filled by executeQueue from the result metadata; getColumnCount reads its length, so the
   * column count follows the query, not the header set.
   */
  private Class [] columnType = null;
  /**
   * Filled by setColumnNames from the type code and indexed by the same column number as
   * columnType, so the query should return no more columns than its type has names.
   */
  private String [] columnName = null;
  private Connection con;
  private String sql;
  /**
   * Header set selector; only 2 to 6 are handled, and any other value leaves columnName null.
   */
  private int type;


  public int getRowCount(){
      return data.size();
    }

  public int getColumnCount() {
    return columnType.length;
  }

  public String getColumnName(int col){
    return columnName[col];
   }

  public Class getColumnClass(int col){
    return columnType[col];
  }

  public boolean isCellEditable(int row , int col){
    return false;
  }

  /**
   * Indexes out of range are ignored silently instead of throwing.
   */
  public void setValueAt(Object value  , int row  , int col){
    if(row < 0||row >= getRowCount()||col < 0||col >= getColumnCount())
      return;

    else{
      Vector temp = (Vector)data.get(row);
      temp.set(col ,value);
      fireTableCellUpdated(row , col);
    }

  }

  /**
   * No bounds check here; LinkedList.get walks the list, so the cost grows with the row index.
   */
  public Object getValueAt(int row  , int col){
    Vector rowvector = (Vector)data.get(row);
    return rowvector.elementAt(col);
  }


 /**
  * Names are set before the query runs, and any SQLException from the query escapes the
  * constructor, so no half-filled model is returned.
  */
 public PolicyTableModel(Connection con  , String sql ,int type) throws SQLException {

    if(con  == null){
      throw new SQLException(UniverLanguage.getString("PolicyTableModel.connectionNotNull"));
    }
    this.con = con;
    this.sql = sql;
    this.type = type;
    setColumnNames();
    executeQueue(this.sql);
 }

 public void setColumnNames (){
   // Header counts per type: 2 gives 3 names, 3 gives 3, 4 gives 3, 5 gives 2 and 6 gives 4.
   switch(this.type){
    case 2:columnName = new String[]{UniverLanguage.getString("CompartmentPolicyPanel.separateName"),
                                     UniverLanguage.getString("CompartmentPolicyPanel.description"),
                                     UniverLanguage.getString("CompartmentPolicyPanel.separateSymbol")};
                                                
      break;
    case 3:columnName  = new String[] {UniverLanguage.getString("Dialog_Add_Label.state"), 
                                       UniverLanguage.getString("Dialog_Add_Label.separateName") ,
                                       UniverLanguage.getString("Dialog_Add_Level.description")}; 
      break;
     
    case 4:columnName = new String[]{UniverLanguage.getString("LevelPolicyPanel.rankName"), 
                                      UniverLanguage.getString("LevelPolicyPanel.description"),
                                      UniverLanguage.getString("LevelPolicyPanel.rank")};
      break;

    case 5:columnName = new String[]{UniverLanguage.getString("LabelPolicyPanel.labelNumber"),
                                     UniverLanguage.getString("LabelPolicyPanel.contentOfLabel")};
      break;
    case 6:columnName = new String[]{UniverLanguage.getString("Dialog_Add_Label.state"),
                                     UniverLanguage.getString("CompartmentPolicyPanel.separateName"),
                                     UniverLanguage.getString("CompartmentPolicyPanel.description"),
                                     UniverLanguage.getString("CompartmentPolicyPanel.separateSymbol")};
      break;

   }
 }

 private void executeQueue(String sql) throws SQLException{
     // Closing the statement in the finally block also closes its result set, as JDBC requires.
     Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
     try {
     ResultSet rs = stmt.executeQuery(sql);
     ResultSetMetaData meta_data = rs.getMetaData();
     // JDBC numbers columns from 1, so column i is stored at index i - 1 in both arrays.
     int numofcolumns = meta_data.getColumnCount();
     columnType = new Class[numofcolumns];

   // Maps each JDBC type to the class that getColumnClass reports. The same class picks the getter
   // in the row loop below, so both lists must change together. BIGINT maps to BigDecimal.
   // VARBINARY uses the binary stream class and CLOB the reader class. The Boolean[]
   // class only marks ARRAY columns.
   for (int i = 1; i <= numofcolumns; i++) {
     switch (meta_data.getColumnType(i)) {
       case Types.CHAR:
         columnType[i - 1] = "".getClass();
         break;
       case Types.VARCHAR:
         columnType[i - 1] = "".getClass();
         break;
       case Types.LONGVARCHAR:
         columnType[i - 1] = "".getClass();
         break;
       case Types.NUMERIC:
         columnType[i - 1] = new Double(0).getClass();
         break;
       case Types.DECIMAL:
         columnType[i - 1] = new Double(0).getClass();
         break;
       case Types.BIT:
         columnType[i - 1] = new Boolean(false).getClass();
         break;
       case Types.BOOLEAN:
         columnType[i - 1] = new Boolean(false).getClass();
         break;
       case Types.TINYINT:
         columnType[i - 1] = new Integer(0).getClass();
         break;
       case Types.SMALLINT:
         columnType[i - 1] = new Integer(0).getClass();
         break;
       case Types.INTEGER:
         columnType[i - 1] = new Integer(0).getClass();
         break;
       case Types.BIGINT:
         columnType[i - 1] = new BigDecimal("0").getClass();
         break;
       case Types.REAL:
         columnType[i - 1] = new Double(0).getClass();
         break;
       case Types.FLOAT:
         columnType[i - 1] = new Float(0).getClass();
         break;
       case Types.DOUBLE:
         columnType[i - 1] = new Double(0).getClass();
         break;
       case Types.BINARY:
         columnType[i - 1] = new ByteArrayInputStream(new byte[0]).getClass();
         break;
       case Types.VARBINARY:
         columnType[i - 1] = new ByteArrayInputStream(new byte[0]).getClass();
         break;
       case Types.DATE:
         columnType[i - 1] = new Date().getClass();
         break;
       case Types.TIME:
         columnType[i - 1] = new Time(0).getClass();
         break;
       case Types.TIMESTAMP:
         columnType[i - 1] = new java.sql.
             Timestamp(0).getClass();
         break;
       case Types.CLOB:
         columnType[i - 1] = new CharArrayReader(new char[0]).getClass();
         break;
       case Types.BLOB:
         columnType[i - 1] = new ByteArrayInputStream(new byte[0]).getClass();
         break;
       case Types.ARRAY:
         columnType[i - 1] = new Boolean[0].getClass();
         break;

     }
   }


   int currentrow = 0;
  Vector tempvector = null;
  // Each row is read completely into its own Vector before the cursor moves on.
  while (rs.next()) {
    // The capacity is only a hint. The vector ends with one element per column.
    tempvector = new Vector(getColumnCount());
    for (int i = 1; i <= numofcolumns; i++) {
      // Class objects are compared with ==, which is exact here because each class has a single
      // Class instance. A column with an unlisted type has a null class and adds the value from getObject.
      if (columnType[i - 1] == new Boolean[0].getClass()) {
        tempvector.add(rs.getArray(i));
      } else
      if (columnType[i - 1] == new BigDecimal("0").getClass()) {
        tempvector.add(rs.getBigDecimal(i));
      } else
      if (columnType[i - 1] == new ByteArrayInputStream(new byte[0]).getClass()) {
        // Streams are copied into memory because a JDBC stream is only valid until the cursor
        // moves.
        tempvector.add(readBytes(rs.getBinaryStream(i)));
      } else
      if (columnType[i - 1] == new Boolean(false).getClass()) {
        // getBoolean gives false for SQL NULL, and the numeric getters below give 0, so NULL cells
        // of those classes show as false or 0.
        tempvector.add(new Boolean((rs.getBoolean(i))));
      } else
      if (columnType[i - 1] == "".getClass()) {
        tempvector.add(rs.getString(i));
      } else
      if (columnType[i - 1] == new CharArrayReader(new char[0]).getClass()) {
        tempvector.add(readChars(rs.getCharacterStream(i)));
      }
      else
      if (columnType[i - 1] == new Date().getClass()) {
        tempvector.add(rs.getDate(i));
      } else
      if (columnType[i - 1] == new Double(0).getClass()) {
        tempvector.add(new Double(rs.getDouble(i)));
      } else
      if (columnType[i - 1] == new Float(0).getClass()) {
        tempvector.add(new Float(rs.getFloat(i)));
      } else
      if (columnType[i - 1] == new Integer(0).getClass()) {
        tempvector.add(new Integer(rs.getInt(i)));
      } else
      if (columnType[i - 1] == new Time(0).getClass()) {
        tempvector.add(rs.getTime(i));
      } else
      if (columnType[i - 1] == new Timestamp(0).getClass()) {
        tempvector.add(rs.getTimestamp(i));
      } else {
        tempvector.add(rs.getObject(i));
      }

    }
    data.add(tempvector);
    currentrow++;
  }
     } finally {
       stmt.close();
     }
 }

 /**
  * Copies the stream in 4096-byte chunks until read returns -1; 10000 bytes arrive as 4096, 4096
  * and 1808. A null stream, as for SQL NULL, gives null, and an IOException is rethrown as a
  * SQLException carrying only its message.
  */
 private static ByteArrayInputStream readBytes(InputStream in) throws SQLException {
   if (in == null)
     return null;
   try {
     ByteArrayOutputStream out = new ByteArrayOutputStream();
     byte[] buf = new byte[4096];
     int n;
     while ((n = in.read(buf)) != -1)
       out.write(buf, 0, n);
     return new ByteArrayInputStream(out.toByteArray());
   } catch (IOException e) {
     throw new SQLException(e.getMessage());
   }
 }

 /**
  * Same copy as readBytes for character data: 4096-char chunks, null for a null reader, and
  * IOException rethrown as SQLException.
  */
 private static CharArrayReader readChars(Reader in) throws SQLException {
   if (in == null)
     return null;
   try {
     CharArrayWriter out = new CharArrayWriter();
     char[] buf = new char[4096];
     int n;
     while ((n = in.read(buf)) != -1)
       out.write(buf, 0, n);
     return new CharArrayReader(out.toCharArray());
   } catch (IOException e) {
     throw new SQLException(e.getMessage());
   }
 }
/**
 * An invalid index is ignored; otherwise exactly one row is removed and one delete event fired.
 */
public void removeRow(int rowindex) {
  if(rowindex < 0||rowindex >= getRowCount())
    return;
  else{
    data.remove(rowindex);
    fireTableRowsDeleted(rowindex , rowindex);
  }

}


 /**
  * The new row becomes the last one: with 5 rows it gets index 5, which is getRowCount() - 1 after
  * the add. The Vector needs one element per column, or getValueAt fails on it.
  */
 public void addRow(Vector vector){
   data.add(vector);
   fireTableRowsInserted(getRowCount() - 1 , getRowCount() - 1);
 }

}
