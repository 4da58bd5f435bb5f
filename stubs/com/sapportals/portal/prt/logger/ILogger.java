// Stand-in for the portal's logger.
package com.sapportals.portal.prt.logger;

public interface ILogger {

	void log(Throwable throwable, String message, Level level);
}
