package com.fenvevo.anywhere;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The tools' text, read from the UTF-8 bundle com/fenvevo/anywhere/language.properties. A key that
 * the bundle does not hold is returned as it is, so a lookup never fails.
 */
public class UniverLanguage {
	private static ResourceBundle bundle = load();

	UniverLanguage() {
	}

	private static ResourceBundle load() {
		try (InputStream in = UniverLanguage.class.getResourceAsStream("language.properties")) {
			return new PropertyResourceBundle(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public static String getString(String key) {
		if (bundle != null && bundle.containsKey(key))
			return bundle.getString(key);
		return key;
	}
}
