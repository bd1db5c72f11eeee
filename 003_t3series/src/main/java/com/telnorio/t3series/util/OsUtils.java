/*
 * Detects the host operating system from the os.name system property and pairs each supported OS
 * with the shell command that lists its network interfaces.
 */
package com.telnorio.t3series.util;

public abstract class OsUtils {

	/**
	 * Read and lower-cased once at class load; a missing property becomes "" so no later check
	 * sees null.
	 */
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	enum OsType {
		AIX("netstat -ia", false),
		HPUX("lanscan", false),
		SOLARIS("ifconfig -a"),
		MAC("ifconfig"),
		WINDOWS("ipconfig /all"),
		LINUX("ifconfig");

		private final boolean hasNetworkInterface;
		private final String networkCommand;

		/**
		 * The one-argument form marks the OS as having a network interface; only AIX and HPUX pass
		 * false.
		 */
		OsType(String networkCommand) {
			this(networkCommand, true);
		}

		OsType(String networkCommand, boolean hasNetworkInterface) {
			this.hasNetworkInterface = hasNetworkInterface;
			this.networkCommand = networkCommand;
		}

		public boolean hasNetworkInterface() {
			return hasNetworkInterface;
		}

		public String getNetworkCommand() {
			return networkCommand;
		}
	}

	public static boolean isWindows() {
		// Matches any name containing "windows" after lower-casing, for example "Windows 10".
		return OS_NAME.contains("windows");
	}
}
