package logging.file.core;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Sends the process's java.util.logging records at or above a level to a log file.
 */
public final class LogConfig {

	private static Level level = Level.ALL;

	private static Handler fileHandler;

	private LogConfig() {
	}

	/**
	 * Lowest android.util.Log priority that is written (2 verbose ... 6 error); 0 writes
	 * everything.
	 */
	public static synchronized void setLevel(int priority) {
		if (priority <= 2) {
			level = Level.ALL;
		} else if (priority == 3) {
			level = Level.FINE;
		} else if (priority == 4) {
			level = Level.INFO;
		} else if (priority == 5) {
			level = Level.WARNING;
		} else {
			level = Level.SEVERE;
		}
		Logger.getLogger("").setLevel(level);
		if (fileHandler != null) {
			fileHandler.setLevel(level);
		}
	}

	/**
	 * Writes the log to path from now on, appending to what is there when append is true.
	 */
	public static synchronized void setLogFile(String path, boolean append) {
		Logger root = Logger.getLogger("");
		if (fileHandler != null) {
			root.removeHandler(fileHandler);
			fileHandler.close();
			fileHandler = null;
		}
		try {
			fileHandler = new FileHandler(path, append);
			fileHandler.setFormatter(new SimpleFormatter());
			fileHandler.setLevel(level);
			root.addHandler(fileHandler);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
