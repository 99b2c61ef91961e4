/*
 * Immutable value holding a level's number, abbreviation, name and index. toString returns the
 * abbreviation, so anything that renders it through toString shows the abbreviation.
 */
package com.fenvevo.policy;

public class Level {
	private int num;
	private String levelabbr;
	private String levelname;
	private int index;
	public Level(int num, String levelabbr, String levelname, int index) {
		this.num = num;
		this.levelabbr = levelabbr;
		this.levelname = levelname;
		this.index = index;
	}
	public int getIndex() {
		return index;
	}
	public String toString() {
		return this.levelabbr;
	}
	public int getNum() {
		return this.num;
	}
	public String getLevelabbr() {
		return this.levelabbr;
	}
	public String getLevelname() {
		return this.levelname;
	}
}
