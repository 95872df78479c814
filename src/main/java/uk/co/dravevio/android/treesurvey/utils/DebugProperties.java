package uk.co.dravevio.android.treesurvey.utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

@Deprecated
public class DebugProperties {
	
	/**
	 * allows a deviceStorage Debug file loaded onto the root director to controll the debugging
	 * of an application
	 * 
	 * @param filesDir
	 * @param property
	 * @param defaultValue
	 * @return
	 */
	public static String getProperty(File filesDir, String property, String defaultValue) {
		// Reads debug.txt from filesDir as a properties file. Returns defaultValue when the file
		// is missing, when the key is absent, or when reading throws.
		try {
			File debugFile = new File(filesDir.getAbsoluteFile() + File.separator + "debug.txt");
			if ( !debugFile.exists() ) return defaultValue;

			// read the debug.txt file
			Properties debugProperties = new Properties();
			try (FileInputStream debugInput = new FileInputStream(debugFile)) {
				debugProperties.load(debugInput);
			}
			property = debugProperties.getProperty(property);
			return property == null ? defaultValue : property;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultValue;
		}

	}
}
