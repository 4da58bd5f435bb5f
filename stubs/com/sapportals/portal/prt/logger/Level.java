// Stand-in for the portal's log levels.
package com.sapportals.portal.prt.logger;

public class Level {

	public static final Level WARNING = new Level("WARNING");

	private String name;

	private Level(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
