package com.fenvevo.anywhere;

import java.io.File;

/**
 * Where the tools keep their settings (the system property oscar.home, else .oscar in the user's
 * home folder) and their shared language object.
 */
public class UniverSystemInfo {
	private static final UniverSystemInfo instance = new UniverSystemInfo();
	private final UniverLanguage language = new UniverLanguage();

	private UniverSystemInfo() {
	}

	public static UniverSystemInfo getInstance() {
		return instance;
	}

	/** The settings folder, with a trailing separator. */
	public String getHostPath() {
		String home = System.getProperty("oscar.home",
				System.getProperty("user.home") + File.separator + ".oscar");
		return home.endsWith(File.separator) ? home : home + File.separator;
	}

	public String getDocPath() {
		return getHostPath() + "doc" + File.separator;
	}

	public String getImagePath() {
		return "/images/";
	}

	public UniverLanguage getUL() {
		return language;
	}
}
