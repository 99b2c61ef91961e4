/*
 * Grant-level table for an auth record with five labels, filling all four rows: max read, min
 * write, user default and insert-row default. initData reads the labels, puts the level part of
 * the first, third, fourth and fifth into rows 0 to 3, and records each matched level through
 * getDesp in that row's selection slot. Both default rows take their choices from the range
 * between the min and max rows. The inherited max and min lists are narrowed by the two default
 * rows.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

class PolicyGrantLevelsAddTableModelOldPolicy extends PolicyGrantLevelsAddTableModel {

	private static final long serialVersionUID = 1L;

	public PolicyGrantLevelsAddTableModelOldPolicy(Connection con , int polId , int userId)  throws SQLException {
		super( con , polId , userId );
	}

	public PolicyGrantLevelsAddTableModelOldPolicy(Connection con , int polId , int userId,
			String userName) throws SQLException {
		super(con , polId , userId , userName );
	}
	
	protected void initData(int polId , int  userId , String userName) throws SQLException {
		String sql = " select maclevnum , maclevabbr , maclevname "
			+ "  from sys_mac_level "
			+ " where macpolid = " + polId 
			+ "  order by maclevnum " ;
		Statement stmt = con.createStatement( 
				ResultSet.TYPE_SCROLL_INSENSITIVE , 
				ResultSet.CONCUR_READ_ONLY );
		// Closes the statement on every path, early return included.
		try {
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
				{ UniverLanguage.getString("PolicyGrantLevelsAddTableModel.minRank") ,
				 null , 
				 null , 
					UniverLanguage.getString("PolicyGrantLevelsAddTableModel.rwMinRank")}, 
				{UniverLanguage.getString("PolicyGrantLevelsAddTableModel.defaultRank") , 
					 null , 
					 null , 
					UniverLanguage.getString("PolicyGrantLevelsAddTableModel.userDefaultRank")} ,
				{UniverLanguage.getString("PolicyGrantLevelsAddTableModel.defaultRowRank") , 
					 null , 
					 null , 
					UniverLanguage.getString("PolicyGrantLevelsAddTableModel.insertRowDefaultRank")} }; 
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
			
			String sql2 = " select label_to_char( macauthmaxreadlable :: label )as maxreadlabel "
					+ " ,  label_to_char( macauthmaxwritelable :: label )as maxwritelabel"
					+ ",  label_to_char( macauthminwritelable :: label )as minwritelabel "
					+ " ,  label_to_char( macauthdeflable :: label )as deflabel "
					+ " ,  label_to_char( macauthdefrowlable :: label )as rowdeflabel "
					+ "  from sys_mac_auth "
					+ "  where macpolid = " + polId + " and macuserid = " + userId;
			
			rs = stmt.executeQuery( sql2 );
			// With no auth row, all four level cells stay null and no selection slot is set.
			if( ! rs.next() ) return ;
	
			String maxreadlabel = rs.getString(1) , defLabel;
			defLabel = maxreadlabel.substring(0, maxreadlabel.indexOf(":" , 0));
			data[0][1] = defLabel;
			data[0][2] = getDesp(defLabel , 0);
			
			// Columns 3, 4 and 5 feed rows 1, 2 and 3.
			String minwritelabel = rs.getString(3);
			defLabel = minwritelabel.substring(0, minwritelabel.indexOf(":" , 0));
			data[1][1] = defLabel;
			data[1][2] = getDesp(defLabel , 1);
			
			String deflabel = rs.getString(4);
			defLabel = deflabel.substring(0, deflabel.indexOf(":" , 0));
			data[2][1] = defLabel;
			data[2][2] = getDesp(defLabel , 2);
			
			String defrowlabel = rs.getString(5);
			defLabel = defrowlabel.substring(0, defrowlabel.indexOf(":" , 0));
			data[3][1] = defLabel;
			data[3][2] = getDesp(defLabel , 3);
		} finally {
			stmt.close();
		}
		}

	/**
	 * Choices for the user-default row: every level from the min row's index to the max row's
	 * index inclusive; e.g. with five levels and only max set to 2, levels 0 to 2.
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
		
		for( int i= minLevelIndex ; i<= maxLevelIndex ; i++ ) {
			v.add( new Level( levelnum[i] , levelabbr[i] , levelname[i] , i ));
		}
		
		return v;
	}
	
	/**
	 * Same range for the insert-row default, so the two default rows don't bound each other's
	 * lists, though both bound the max and min lists.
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
		
		for( int i= minLevelIndex ; i<= maxLevelIndex ; i++ ) {
			v.add( new Level( levelnum[i] , levelabbr[i] , levelname[i] , i ));
		}
		
		return v;
	}

}
