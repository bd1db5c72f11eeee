/*
 * Sets one Filter on every handler of each named logger and, while a logger uses its parent
 * handlers, on the handlers of its ancestors, so all handlers that would see its records share the
 * filter. A name with no registered logger is skipped, and any earlier filter is replaced.
 */
package com.telnorio.t3series.framework.logging;

import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class LoggerUtil {
	
	public static void setFilter(String[] loggerNames, Filter filter) {
		LogManager logManager = LogManager.getLogManager();
		for (String loggerName : loggerNames) {
			Logger logger = logManager.getLogger(loggerName);
			while (logger != null) {
				Handler[] handlers = logger.getHandlers();
				if (handlers != null) {
					for (Handler handler : handlers) {
						handler.setFilter(filter);
					}
				}
				
				if (logger.getUseParentHandlers()) {
					logger = logger.getParent();
				} else {
					break;	
				}
			}
		}
	}
}
