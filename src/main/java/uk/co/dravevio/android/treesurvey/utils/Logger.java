package uk.co.dravevio.android.treesurvey.utils;

import android.util.Log;

/**
 *  A Logger class that logs out a message at the specified logging level
 *  
 *
 */
public class Logger {
	
	public static enum LogLevel { DEBUG, INFO, WARN, ERROR }

	/**
	 * Android log tags are limited to 23 characters.
	 */
	private final static int MAX_LOG_TAG_LENGTH = 23;


	public static void logMessage( LogLevel level, Object clazz, Object logMessage ) {
		
		// create a tag based on the class name
		String tag = clazz instanceof Class ? ((Class)clazz).getSimpleName() : clazz.getClass().getSimpleName();
		if ( tag.length() > MAX_LOG_TAG_LENGTH) tag = tag.substring(0, MAX_LOG_TAG_LENGTH - 1);

		// handle null log messages
		String message = logMessage == null ? "**NULL**" : logMessage.toString();

		// log out the message to the correct level
		switch(level) {
			case DEBUG :
				Log.d(tag, message);
				break;

			case INFO :
				Log.i(tag, message);
				break;

			case WARN :
				Log.w(tag, message);
				break;

			case ERROR :
				// ERROR falls through to the empty default, which does nothing further.
				Log.e(tag, message);

			default: ;
		}
	}

}
