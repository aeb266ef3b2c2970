/*
 * Writes tagged messages to the Android log, dropping any message below a shared minimum level
 * (WARN by default) and splitting long text into 4000-character chunks. Loggers form a tree from a
 * lazily created root, and each child's tag is prefixed with "Obrorio.". Debug output is enabled
 * only when a debug helper class can be loaded at the time the root is created.
 */
package com.obrorio.android.logging;

import android.util.Log;

import com.obrorio.android.config.JsonStore;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ObrorioLogger {
	private static boolean debugEnabled = false;
	private static ObrorioLogger root;
	private static volatile int minLevel = Log.WARN;
	
    public static ObrorioLogger getRoot() {
    	if (root == null) {
	        root = new ObrorioLogger("root");
	        try {
	        	// The class is only probed for presence, and debugEnabled is set to true only when
	        	// loading it succeeds.
	        	Class.forName("com.obrorio.android.debuglogger.DebugLevelLogger");
	        	root.debug("Debug level logging is available");
	        	debugEnabled = true;
	        } catch (ClassNotFoundException e) {
	        	// DebugLevelLogger is not present, that's ok
	        }
    	}
        return root;
    }
	
	private String tag;
	/**
	 * Children are held through weak references, so this list does not keep child loggers alive.
	 */
	private LinkedList children = new LinkedList();

	private ObrorioLogger(String tag) {
		setTag(tag);
	}

	private final void logAtLevel(String logMessage, int level) {
		if (minLevel > level)
			return;
		// For a 9000-character message, cur is 2, so the loop prints three chunks: 0-4000,
		// 4000-8000, and the remainder from 8000.
		if (logMessage.length() > 4000) {
			int cur = (logMessage.length() / 4000);
			for(int i=0;i <= cur;++i) {
				if ((i+1) * 4000 >= logMessage.length())
					printLine("chunk " + (i+1) + "" + (cur+1) + ": " + logMessage.substring(i*4000), level);
				else
					printLine("chunk " + (i+1) + "" + (cur+1) + ": " + logMessage.substring(i*4000, (i+1)*4000), level);
			}
		} else {
			printLine(logMessage, level);
		}
	}
	
	private final void printLine(String line, int level) {
		// null messages are printed as "null"
		if (line == null)
			line = "null";
		Log.println(level, tag, line);
	}
	
    public final ObrorioLogger getChild(Class objectClass) {
    	ObrorioLogger result;
    	synchronized(this) {
    		result = createChild(objectClass.getSimpleName());
		}
        return result;
    }

    /**
     * The tag comes from the runtime class's simple name, so every instance of a class logs under
     * the same tag.
     */
    public final ObrorioLogger getChild(Object object) {
    	ObrorioLogger result;
    	synchronized(this) {
    		result = createChild(object.getClass().getSimpleName());
		}
        return result;
    }

	public final ObrorioLogger createChild(String tag) {
		ObrorioLogger res;
		synchronized(this) {
			res = new ObrorioLogger(tag);
			// The child is returned whether or not the list exists.
			if (children != null)
				this.children.add(new WeakReference(res));
		}
		return res;
	}

	public final void setTag(String tag) {
		this.tag = "Obrorio." + tag;
	}

	/**
	 * Log value into verbose logs
	 * 
	 * @param name - name of the value
	 * @param value - value of the variable
	 */
	public final void logValue(String name, Object value) {
		// This check skips building the string when verbose output would be discarded anyway.
		if (minLevel > Log.VERBOSE)
			return;
		if (value != null) {
			if (value instanceof byte[]) {
				// Byte arrays are decoded with the platform default charset.
				verbose("..." + name + "=" + new String((byte[]) value));
			} else if (value instanceof JsonStore) {
				verbose("..." + name + "=" + ((JsonStore) value).toJsonText());
			}else if ((value instanceof JSONObject) || (value instanceof JSONArray)) {
				verbose("..." + name + "=" + JsonStore.toJsonString(value));
			} else {
				verbose("..." + name + "=" + value);
			}
		} else {
			verbose("..." + name + "=null");
		}
	}

	/**
	 * The exception and its stack trace are written at debug level, so nothing appears unless
	 * debug logging was enabled.
	 */
	public final void logException(Throwable e){
		debug("An exception occurred");
		StackTraceElement[] trace = e.getStackTrace();
		String line = "";
		for(StackTraceElement t : trace)
			line += t.toString() + "\n";
		debug(line);
	}

	/** Write the text message into the log at info level.
	 * 
	 * @param message
	 */
	public final void info(String message) {
		logAtLevel(message, Log.INFO);
	}

	public final void logError(Throwable e) {
		// Unlike the level methods, this bypasses minLevel and chunking and passes the throwable
		// itself to the Android log.
		Log.e(tag, e.getMessage(), e);
	}
	
	public final void warn(String message) {
		logAtLevel(message, Log.WARN);
	}

	public final void error(String message) {
		logAtLevel(message, Log.ERROR);
	}

	public final void debug(String message) {
		if (debugEnabled)
			logAtLevel(message, Log.DEBUG);
	}

	public final void verbose(String message) {
		logAtLevel(message, Log.VERBOSE);
	}

	public final void trace(String message) {
		verbose(message);
	}

	public final void logJson(String name, Object value) {
		logValue(name, value);
	}
}
