/*
 * Holds three separate sets of filter criteria (trail, secure and clique), each made of a date
 * range, a user, a type and a success mode, and turns each set into a WHERE-style condition
 * string. Subclasses override the refresh and ID methods so that these strings go through a
 * DBAConnection and the results land in the list fields that the getters return. In this base
 * class the refresh methods do nothing, and the ID lookups and most title getters return null.
 * Callers set the criteria with the setters first and then call a refresh method. A list taken
 * from a getter is the live field, so it reflects later refreshes only if the subclass refills
 * that list rather than replacing it.
 */
package com.fenvevo.audit.node;

import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.audit.conf.AuditConf;
import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.util.DBAConnection;

import java.util.ArrayList;
import java.util.function.Function;

public abstract class AuditNode extends Node {
	/**
	 * confList is cleared and refilled in place, both here and in the subclasses shown, so a
	 * reference from getConfList stays current; the subclasses assign new objects to the other
	 * three lists on refresh.
	 */
	protected ArrayList confList = new ArrayList();
	protected ArrayList trailList = new ArrayList();
	protected ArrayList secureList = new ArrayList();
	protected ArrayList cliqueList = new ArrayList();

	/**
	 * Trail date bounds: a bound is left out of the filter unless its year, month and day are all
	 * nonzero; the values are printed without zero padding.
	 */
	protected int minYear = 0;
	protected int maxYear = 0;
	protected int minMonth = 0;
	protected int maxMonth = 0;
	protected int minDay = 0;
	protected int maxDay = 0;
	/**
	 * A null value, or "DBA" in any letter case, adds no type condition.
	 */
	protected String bySqlType = null;
	protected String byUser = null;
	/**
	 * Any nonzero value other than 1 is filtered the same way as 2.
	 */
	protected int byMode = 0;//0-both, 1-success, 2-fail

	/**
	 * Criteria for constructSecureFilterString, following the same zero/null rules as the trail
	 * set.
	 */
	protected int secureMinYear = 0;
	protected int secureMaxYear = 0;
	protected int secureMinMonth = 0;
	protected int secureMaxMonth = 0;
	protected int secureMinDay = 0;
	protected int secureMaxDay = 0;
	protected String secureBySqlType = null;
	protected String secureByUser = null;
	protected int secureByMode = 0;//0-both, 1-success, 2-fail

	/**
	 * Criteria for constructCliqueFilterString, following the same zero/null rules as the trail
	 * set.
	 */
	protected int cliqueMinYear = 0;
	protected int cliqueMaxYear = 0;
	protected int cliqueMinMonth = 0;
	protected int cliqueMaxMonth = 0;
	protected int cliqueMinDay = 0;
	protected int cliqueMaxDay = 0;
	protected String cliqueBySqlType = null;//operation=delete or operation=update etc
	protected String cliqueByUser = null;//dboperator=sysdba
	protected int cliqueByMode = 0;//0-both, 1-success, 2-fail，result=true/false

	protected AuditNode(String displayName) {
		super(displayName);
	}

	/**
	 * Leaves every criterion at its default (no date bounds, no user, no type, both modes); the
	 * subclass copy methods start from this constructor.
	 */
	public AuditNode() {
		
	}

	/**
	 * The base version returns null; LogNode and MacNode return a new node of their own type.
	 */
	public AuditNode copy() {
		return null;
	}

	/**
	 * The base refresh and ID methods below do nothing or return null, so a node that does not
	 * override them keeps empty lists.
	 */
	public void refreshConfList(DBAConnection conn) {
		
	}

	public ArrayList getConfList() {
		return confList;
	}
	
	public void refreshTrailList(DBAConnection conn) {
		
	}

	public ArrayList getTrailList() {
		return trailList;
	}

	public ArrayList getIDTrailList(DBAConnection conn, int id) {
		return null;
	}

	public void refreshSecureList(DBAConnection conn) {
		
	}
	
	public ArrayList getSecureList() {
		return secureList;
	}
	
	public ArrayList getIDSecureList(DBAConnection conn, int id) {
		return null;
	}

	public void refreshCliqueList(DBAConnection conn) {
		
	}

	public ArrayList getCliqueList() {
		return cliqueList;
	}

	public ArrayList getIDCliqueList(DBAConnection conn, int id) {
		return null;
	}

	/**
	 * The setters store values as given, with no range check; only zero carries a meaning, namely
	 * "no bound".
	 */
	public void setMinYear(int minYear) {
		this.minYear = minYear;
	}

	public int getMinYear() {
		return minYear;
	}

	public void setMaxYear(int maxYear) {
		this.maxYear = maxYear;
	}

	public int getMaxYear() {
		return maxYear;
	}

	public void setMinMonth(int minMonth) {
		this.minMonth = minMonth;
	}

	public int getMinMonth() {
		return minMonth;
	}

	public void setMaxMonth(int maxMonth) {
		this.maxMonth = maxMonth;
	}

	public int getMaxMonth() {
		return maxMonth;
	}

	public void setMinDay(int minDay) {
		this.minDay = minDay;
	}

	public int getMinDay() {
		return minDay;
	}

	public void setMaxDay(int maxDay) {
		this.maxDay = maxDay;
	}

	public int getMaxDay() {
		return maxDay;
	}

	public void setBySqlType(String bySqlType) {
		this.bySqlType = bySqlType;
	}

	public String getBySqlType() {
		return bySqlType;
	}

	public void setByUser(String byUser) {
		this.byUser = byUser;
	}

	public String getByUser() {
		return byUser;
	}
	
	public void setByMode(int byMode) {
		this.byMode = byMode;
	}

	public int getByMode() {
		return byMode;
	}

	/**
	 * The secure accessors mirror the trail ones and touch only the secure fields.
	 */
	public void setSecureMinYear(int secureMinYear) {
		this.secureMinYear = secureMinYear;
	}

	public int getSecureMinYear() {
		return secureMinYear;
	}

	public void setSecureMaxYear(int secureMaxYear) {
		this.secureMaxYear = secureMaxYear;
	}

	public int getSecureMaxYear() {
		return secureMaxYear;
	}

	public void setSecureMinMonth(int secureMinMonth) {
		this.secureMinMonth = secureMinMonth;
	}

	public int getSecureMinMonth() {
		return secureMinMonth;
	}

	public void setSecureMaxMonth(int secureMaxMonth) {
		this.secureMaxMonth = secureMaxMonth;
	}

	public int getSecureMaxMonth() {
		return secureMaxMonth;
	}

	public void setSecureMinDay(int secureMinDay) {
		this.secureMinDay = secureMinDay;
	}

	public int getSecureMinDay() {
		return secureMinDay;
	}

	public void setSecureMaxDay(int secureMaxDay) {
		this.secureMaxDay = secureMaxDay;
	}

	public int getSecureMaxDay() {
		return secureMaxDay;
	}

	public void setSecureBySqlType(String secureBySqlType) {
		this.secureBySqlType = secureBySqlType;
	}

	public String getSecureBySqlType() {
		return secureBySqlType;
	}

	public void setSecureByUser(String secureByUser) {
		this.secureByUser = secureByUser;
	}

	public String getSecureByUser() {
		return secureByUser;
	}

	public void setSecureByMode(int secureByMode) {
		this.secureByMode = secureByMode;
	}

	public int getSecureByMode() {
		return secureByMode;
	}

	/**
	 * The clique accessors mirror the trail ones and touch only the clique fields.
	 */
	public void setCliqueMinYear(int cliqueMinYear) {
		this.cliqueMinYear = cliqueMinYear;
	}

	public int getCliqueMinYear() {
		return cliqueMinYear;
	}

	public void setCliqueMaxYear(int cliqueMaxYear) {
		this.cliqueMaxYear = cliqueMaxYear;
	}

	public int getCliqueMaxYear() {
		return cliqueMaxYear;
	}

	public void setCliqueMinMonth(int cliqueMinMonth) {
		this.cliqueMinMonth = cliqueMinMonth;
	}

	public int getCliqueMinMonth() {
		return cliqueMinMonth;
	}

	public void setCliqueMaxMonth(int cliqueMaxMonth) {
		this.cliqueMaxMonth = cliqueMaxMonth;
	}

	public int getCliqueMaxMonth() {
		return cliqueMaxMonth;
	}

	public void setCliqueMinDay(int cliqueMinDay) {
		this.cliqueMinDay = cliqueMinDay;
	}

	public int getCliqueMinDay() {
		return cliqueMinDay;
	}

	public void setCliqueMaxDay(int cliqueMaxDay) {
		this.cliqueMaxDay = cliqueMaxDay;
	}

	public int getCliqueMaxDay() {
		return cliqueMaxDay;
	}

	public void setCliqueBySqlType(String cliqueBySqlType) {
		this.cliqueBySqlType = cliqueBySqlType;
	}

	public String getCliqueBySqlType() {
		return cliqueBySqlType;
	}

	public void setCliqueByUser(String cliqueByUser) {
		this.cliqueByUser = cliqueByUser;
	}

	public String getCliqueByUser() {
		return cliqueByUser;
	}

	public void setCliqueByMode(int cliqueByMode) {
		this.cliqueByMode = cliqueByMode;
	}

	public int getCliqueByMode() {
		return cliqueByMode;
	}

	/**
	 * Joins the criteria that are set with " AND " in a fixed order: user, mode, type, lower date,
	 * upper date; the result is an empty string when none is set. timeTitle and sqlType are column
	 * names and are inserted as given, while the user and type values pass through
	 * UniverStringUtil.toQueryString before quoting. Example: byUser "u", byMode 2 and a full
	 * lower bound Y/3/5 give "usr_name='u' AND is_success='f' AND <timeTitle>>='Y-3-5 00:00:00'".
	 */
	public String constructTrailFilterString(String timeTitle, String sqlType) {
		StringBuffer filter = new StringBuffer();
		
		if (byUser != null) {
			filter.append("usr_name='" + UniverStringUtil.toQueryString(byUser) + "'");
		}
		if (byMode != 0) {
			// The separator is added only when an earlier condition exists, so the string never
			// starts with " AND ".
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			// The trail table stores success as quoted 't' or 'f', unlike the unquoted true/false
			// used in the secure and clique filters.
			if (byMode == 1) {
				filter.append("is_success='t'");
			} else {
				filter.append("is_success='f'");
			}
		}
		if (bySqlType != null && 
		    bySqlType.compareToIgnoreCase("DBA") != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			filter.append(sqlType + "='" + UniverStringUtil.toQueryString(bySqlType) + "'");
		}

		// A partly filled date (for example, a year and month with day 0) is ignored completely
		// rather than widened.
		if (minYear != 0 && minMonth != 0 && minDay != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			String timestamp = minYear + "-" + minMonth + "-" + minDay + " 00:00:00";
			filter.append(timeTitle + ">='" + timestamp + "'");
		}
		if (maxYear != 0 && maxMonth != 0 && maxDay != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			// The upper bound uses the end of the day, so setting the same day as both min and max
			// still covers that whole day.
			String timestamp = maxYear + "-" + maxMonth + "-" + maxDay + " 23:59:59";
			filter.append(timeTitle + "<='" + timestamp + "'");
		}
		
		return filter.toString();
	}

	/**
	 * Uses the same steps as the trail filter but reads the secure fields and fixed columns
	 * DBOPERATOR, RESULT, OPERATION and OCCURETIME.
	 */
	public String constructSecureFilterString() {
		StringBuffer filter = new StringBuffer();
		
		if (secureByUser != null) {
			filter.append("DBOPERATOR='" + UniverStringUtil.toQueryString(secureByUser) + "'");
		}
		if (secureByMode != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			if (secureByMode == 1) {
				filter.append("RESULT=true");
			} else {
				filter.append("RESULT=false");
			}
		}
		if (secureBySqlType != null && 
		    secureBySqlType.compareToIgnoreCase("DBA") != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			filter.append("OPERATION='" + UniverStringUtil.toQueryString(secureBySqlType) + "'");
		}

		if (secureMinYear != 0 && secureMinMonth != 0 && secureMinDay != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			String timestamp = secureMinYear + "-" + secureMinMonth + "-" + secureMinDay + " 00:00:00";
			filter.append("OCCURETIME>='" + timestamp + "'");
		}
		if (secureMaxYear != 0 && secureMaxMonth != 0 && secureMaxDay != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			String timestamp = secureMaxYear + "-" + secureMaxMonth + "-" + secureMaxDay + " 23:59:59";
			filter.append("OCCURETIME<='" + timestamp + "'");
		}

		return filter.toString();
	}

	/**
	 * Identical in form to constructSecureFilterString, with the same column names, but reads the
	 * clique fields.
	 */
	public String constructCliqueFilterString() {
		StringBuffer filter = new StringBuffer();
		
		if (cliqueByUser != null) {
			filter.append("DBOPERATOR='" + UniverStringUtil.toQueryString(cliqueByUser) + "'");
		}
		if (cliqueByMode != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			if (cliqueByMode == 1) {
				filter.append("RESULT=true");
			} else {
				filter.append("RESULT=false");
			}
		}
		if (cliqueBySqlType != null && 
		    cliqueBySqlType.compareToIgnoreCase("DBA") != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			filter.append("OPERATION='" + UniverStringUtil.toQueryString(cliqueBySqlType) + "'");
		}

		if (cliqueMinYear != 0 && cliqueMinMonth != 0 && cliqueMinDay != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			String timestamp = cliqueMinYear + "-" + cliqueMinMonth + "-" + cliqueMinDay + " 00:00:00";
			filter.append("OCCURETIME>='" + timestamp + "'");
		}
		if (cliqueMaxYear != 0 && cliqueMaxMonth != 0 && cliqueMaxDay != 0) {
			if (filter.length() != 0) {
				filter.append(" AND ");
			}
			String timestamp = cliqueMaxYear + "-" + cliqueMaxMonth + "-" + cliqueMaxDay + " 23:59:59";
			filter.append("OCCURETIME<='" + timestamp + "'");
		}
		
		return filter.toString();
	}

	/**
	 * The conf titles, trail titles and SQL types are null here and supplied by each subclass.
	 */
	public String[] getConfTitles() {
		return null;
	}

	public String[] getTrailTitles() {
		return null;
	}

	/**
	 * The secure and clique titles come from AuditResource and are the same for every node type.
	 */
	public String[] getSecureTitles() {
		return AuditResource.SECURE_TITLE;
	}

	public String[] getCliqueTitles() {
		return AuditResource.CLIQUE_TITLE;
	}

	public String[] getSQLType() {
		return null;
	}

	/**
	 * Fills confList with the stored settings plus, for each name that has none (matched ignoring
	 * case), the switched-off setting that create makes; then sorts it. A null stored list gives
	 * the switched-off settings only.
	 */
	protected void fillConfList(ArrayList stored, String[] names, Function<String, AuditConf> create) {
		// Cleared in place so that references taken earlier from getConfList see the new content.
		confList.clear();
		for (int i = 0; i < names.length; i++) {
			boolean isExist = false;
			for (int j = 0; stored != null && j < stored.size(); j++)
				isExist |= names[i].equalsIgnoreCase(((AuditConf) stored.get(j)).stmt);
			if (!isExist)
				confList.add(create.apply(names[i]));
		}
		// The stored settings are appended after the defaults, so only the sort decides the final
		// order.
		if (stored != null)
			confList.addAll(stored);
		AuditConf.sortConfList(confList);
	}
}
