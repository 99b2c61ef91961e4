/*
 * Backs a fixed four-row, four-column Swing table of the access levels granted to one user under
 * one policy. The constructor loads every level of the policy, ordered by level number, into
 * parallel arrays, then reads the user's max-read and min-write labels and fills rows 0 and 1 with
 * each label's level part and that level's name. getDesp records which level a row holds in
 * selected and selected_index, and the show* methods read that state to build, in the shared
 * vector v, the levels a row may still take, also setting min and max.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class PolicyGrantLevelsAddTableModel extends AbstractTableModel{
	
//	用于保存所有的密级
	protected int[] levelnum = null;
	/**
	 * Parallel to levelnum: entry i holds the abbreviation and name of the level at index i, and
	 * getDesp matches row labels against levelabbr.
	 */
	protected String[] levelabbr = null;
	protected String[] levelname = null;
//	用于保存修改列 是否选中
	protected boolean[] selected = {false , false ,false , false};
//	用于保存修改列 所选中密级在所有密级中索引
	protected int [] selected_index = {-1 , -1 ,-1 , -1};
	
	/**
	 * Inclusive index range into the level arrays, as computed by the latest show* call; each such
	 * call overwrites both.
	 */
	int min , max;
	
	/**
	 * Row indexes of the table, also used as slots in selected and selected_index.
	 */
	protected final int MAX = 0;
	protected final int MIN = 1;
	protected final int DEF = 2;
	protected final int ROWDEF = 3;
	
	/**
	 * One vector reused by every show* call: each call clears and refills it, so a vector returned
	 * earlier changes with the next call.
	 */
	protected Vector v = new Vector();
	
	/**
	 * Columns are category, level abbreviation, level name and category description; columns 1 and
	 * 2 start null and are filled from the database or by setValueAt.
	 */
	protected String[][] data = null;
	protected  String[] columnName = { 
			UniverLanguage.getString("PolicyGrantLevelsAddTableModel.category"),
			UniverLanguage.getString("PolicyGrantLevelsAddTableModel.rankName"),
			UniverLanguage.getString("PolicyGrantLevelsAddTableModel.rankDescription"),
			UniverLanguage.getString("PolicyGrantLevelsAddTableModel.categoryDescription")
			};
	
	protected Connection con;
	protected String sql = "";
	
	public int getRowCount() {
		return 4;
	}
	
	public int getColumnCount() {
		return 4;
	}
	
	public String getColumnName(int columnIndex) {
		return columnName[columnIndex];
	}
	
	public Class getColumnClass(int columnIndex) {
		return "".getClass();
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return  columnIndex == 1;
	}
	
	/**
	 * Ignores out-of-range cells, null values and every column but 1. The value is cast to Level,
	 * so any other type throws ClassCastException; column 1 gets its toString and column 2 its
	 * level name. Selection slots are not touched here, since setCurrentRowIndex records them.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if(  rowIndex >= 0  &&  rowIndex < getRowCount() 
				&& columnIndex >= 0  &&  columnIndex < getColumnCount() 
				&& value != null ){
				if(  columnIndex == 1 ){
					data[rowIndex][1] = value.toString();
					data[rowIndex][2] = ((Level)value).getLevelname();
					fireTableRowsUpdated(rowIndex , rowIndex );
				}
		}
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		if( rowIndex >= 0  &&  rowIndex < getRowCount() 
					&& columnIndex >= 0  &&  columnIndex < getColumnCount() ){
			return data[rowIndex][columnIndex];
		}
		return null;
	}
	
	public PolicyGrantLevelsAddTableModel(Connection con , int polId , int userId)  throws SQLException {
		this.con = con;
		initData(polId , userId , null);
	}
	
	public PolicyGrantLevelsAddTableModel(Connection con , int polId , int userId , String userName)  throws SQLException {
		this.con = con;
		initData(polId , userId , userName);
	}

	/**
	 * Both constructors assign con before calling this, and subclasses replace the whole method.
	 */
	protected void initData(int polId , int  userId , String userName) throws SQLException {
		String sql = " select maclevnum , maclevabbr , maclevname "
			+ "  from sys_mac_level "
			+ " where macpolid = " + polId 
			+ "  order by maclevnum " ;
		// A scrollable result lets last() and getRow() give the row count to size the arrays,
		// before beforeFirst() rewinds for the read loop.
		Statement stmt = con.createStatement( 
				ResultSet.TYPE_SCROLL_INSENSITIVE , 
				ResultSet.CONCUR_READ_ONLY );
		ResultSet rs = stmt.executeQuery( sql );
		if( rs.last() ) {
			levelnum = new int[ rs.getRow()]; 
			levelabbr = new String[ rs.getRow()];
			levelname = new String[ rs.getRow()];
		}else {
			levelnum = new int[0];
		}
		rs.beforeFirst();
		int i = 0 ;
		while( rs.next() ) {
			levelnum[i] = rs.getInt(1);
			levelabbr[i] = rs.getString(2);
			levelname[i] = rs.getString(3);
			i++;
		}
		rs.close();
		
		data = new String[][]{
				{ UniverLanguage.getString("PolicyGrantLevelsAddTableModel.maxRank") ,
					null ,
					null , 
					UniverLanguage.getString("PolicyGrantLevelsAddTableModel.rWMaxRank") }, 
				{ UniverLanguage.getString("PolicyGrantLevelsAddTableModel.minRank" ) ,
				null , 
				null , 
				UniverLanguage.getString("PolicyGrantLevelsAddTableModel.rwMinRank")}, 
				{"" , 
					null , 
					null , 
					""} , 
				{"" , 
					null , 
					null , 
					""}  };
		// A userId of -1 means look the user up: with userName, the auth row for that name;
		// without it, the first auth row of the policy. If nothing matches, userId stays -1.
		if( userId == -1 ){
			String sql1 = "select usename , macuserid " 
						+ " "
						+ " from "
						+ " INFO_SCHEM.SYS_MAC_AUTH , "
						+ " INFO_SCHEM.V_SYS_user "
						+ " where macuserid = usesysid and macpolid = "+ polId;
			if( userName != null ) {
				sql1 += " and usename = ?";
			}
			PreparedStatement pstmt = con.prepareStatement(sql1);
			if( userName != null ) {
				pstmt.setString(1, userName);
			}
			rs = pstmt.executeQuery();
			if( rs.next() ){
				userId = rs.getInt("macuserid");
			}
			rs.close();
			pstmt.close();
		}
		
		String sql2 = " select label_to_char( macauthmaxreadlabel :: label )as maxreadlabel "
				+ " ,  label_to_char( macauthminwritelabel :: label )as minwritelabel "
				+ "  from sys_mac_auth "
				+ "  where macpolid = " + polId + " and macuserid = " + userId;
		rs = stmt.executeQuery( sql2 );
		// With no auth row, the level cells of rows 0 and 1 stay null.
		if( ! rs.next() ) { rs.close(); stmt.close(); return ; }

		String maxreadlabel = rs.getString(1) , defLabel;
		// Keeps the part of the label before its first ':' as the level abbreviation, e.g.
		// "L2:a,b" gives "L2"; the label must contain ':'.
		defLabel = maxreadlabel.substring(0, maxreadlabel.indexOf(":" , 0));
		data[0][1] = defLabel;
		data[0][2] = getDesp(defLabel , 0);
		
		String minwritelabel = rs.getString(2);
		rs.close();
		stmt.close();
		defLabel = minwritelabel.substring(0, minwritelabel.indexOf(":" , 0));
		data[1][1] = defLabel;
		data[1][2] = getDesp(defLabel , 1);
	}
	
	/**
	 * Linear search of levelabbr; on the first match it marks row flag as selected with that index
	 * and returns the level's name, otherwise it returns null and leaves the row's slot unchanged.
	 */
	protected String getDesp(String levelabbr1 ,int flag) {
		for( int i=0 ;i< levelabbr.length; i++) {
			if( levelabbr[i].equals(levelabbr1)) {
				selected[flag] = true;
				selected_index[flag] = i;
				return levelname[i];
			}
		}
		return null;
	}
	
	/**
	 * Levels allowed for the max row run from a lower bound to the last level. The bound starts at
	 * 0, becomes the min row's index, is replaced by the default row's index when set, and with a
	 * row-default takes the larger of the two, or the row-default alone. Example with five levels,
	 * min 1, default 2, row-default 3: bound 3, so levels 3 and 4.
	 */
	public Vector showMaxCanSelected(){
		v.removeAllElements();
		int levelIndex = 0 ;
		if( selected[MIN]) {
			levelIndex = selected_index[MIN];
		}
		if( selected[DEF]) {
			levelIndex = selected_index[DEF];
		}
		if( selected[ROWDEF] ) {
			levelIndex = selected[DEF]?
					(levelIndex>selected_index[ROWDEF]?levelIndex:selected_index[ROWDEF])
					:selected_index[ROWDEF];
		}
		min = levelIndex ;
		max = levelnum.length-1;
		for( int i = levelIndex ;i< levelnum.length; i++) {
			v.add( new Level( levelnum[i] , levelabbr[i] , levelname[i] , i ));
		}
		return v;
	}
	
	/**
	 * Mirror for the min row: levels from 0 to an upper bound that starts at the last index,
	 * becomes the max row's index, is replaced by the default's, and with a row-default takes the
	 * smaller. Example: max 3, default 2, row-default 1 gives bound 1, so levels 0 and 1.
	 */
	public Vector showMinCanSelected(){
		v.removeAllElements();
		int stepLength = v.size();
		int levelIndex = levelnum.length-1 ;
		if( selected[MAX]) {
			levelIndex = selected_index[MAX];
		}
		if( selected[DEF]) {
			levelIndex = selected_index[DEF];
		}
		if( selected[ROWDEF] ) {
			levelIndex = selected[DEF]?
					( levelIndex<selected_index[ROWDEF]?levelIndex:selected_index[ROWDEF] )
					:selected_index[ROWDEF];
		}
		min = 0;
		max = levelIndex;
		for( int i =0;  i<= levelIndex  ; i++) {
			v.add( new Level( levelnum[i] , levelabbr[i] , levelname[i] , i ));
		}
		return v;
	}
	
	/**
	 * Sets min and max to the index range between the min and max rows, defaulting to the whole
	 * list, but returns the emptied vector; both subclasses override it to fill v.
	 */
	public Vector showDefCanSelected(){
		v.removeAllElements();
		int maxLevelIndex = levelnum.length-1, minLevelIndex = 0 ;
		if( selected[MAX]) {
			maxLevelIndex = selected_index[MAX];
		}
		if( selected[MIN]) {
			minLevelIndex = selected_index[MIN];
		}
		min = minLevelIndex;
		max = maxLevelIndex;
		
		return v;
	}
	
	/**
	 * Same bounds and same emptied vector; only the old-policy subclass fills it.
	 */
	public Vector showRowDefCanSelected(){
		v.removeAllElements();
		int maxLevelIndex = levelnum.length-1, minLevelIndex = 0 ;
		if( selected[MAX]) {
			maxLevelIndex = selected_index[MAX];
		}
		if( selected[MIN]) {
			minLevelIndex = selected_index[MIN];
		}
		min = minLevelIndex;
		max = maxLevelIndex;
		
		return v;
	}
	
	/**
	 * Records that row i now holds the level at index index, which the show* methods then use as a
	 * bound.
	 */
	public void setCurrentRowIndex( int i , int index) {
		selected[i] = true;
		selected_index[i] = index;
	}

}
