/*
 * Restarts the running Java application by starting a fresh copy of it as the current one exits.
 * restartApplication builds a command line from system properties, the current VM's input
 * arguments and the launch command, then registers a shutdown hook that runs it. Next it runs the
 * optional callback and calls System.exit(0), which fires the hook. Its text pieces come from the
 * strings table, which the static block decodes once with the cyclic XOR helpers. Any failure is
 * rethrown wrapped in an IOException.
 */
package com.telnorio.t3series.util;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.List;

public final class SystemUtil {

	/**
	 * Decoded text pieces read by index in restartApplication, so each entry's position must stay
	 * in step with those reads.
	 */
	private final static String[] strings;

	private SystemUtil() {
		// hide default constructor
	}

	public final static String SUN_JAVA_COMMAND =  decodeString(xorChars(""));

	static {
		String[] lStrings = new String[11];
		lStrings[0] = decodeString(xorChars(""));
		lStrings[1] = decodeString(xorChars(""));
		lStrings[2] = decodeString(xorChars(""));
		lStrings[3] = decodeString(xorChars(""));
		lStrings[4] = decodeString(xorChars(""));
		lStrings[5] = decodeString(xorChars(""));
		lStrings[6] = decodeString(xorChars(""));
		lStrings[7] = decodeString(xorChars(""));
		lStrings[8] = decodeString(xorChars(""));
		lStrings[9] = decodeString(xorChars(""));
		lStrings[10] = decodeString(xorChars(""));
		strings = lStrings;
	}

	// restart application
	public static void restartApplication(Runnable aRunBeforeRestart) throws IOException {
		try {
			String executable = System.getProperty(strings[0]) + strings[3];
			// vm arguments
			List<String> vmArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
			StringBuffer vmArgsOneLine = new StringBuffer();
			// Every kept argument gets a trailing space, so the arguments remain separated when
			// joined into the command.
			for (String arg : vmArguments) {
				// arguments containing the marker are left out
				if (!arg.contains(strings[6])) {
					vmArgsOneLine.append(arg);
					vmArgsOneLine.append(" ");
				}
			}
			// init the command to execute, add the vm args
			final StringBuffer cmd = new StringBuffer("" + executable + strings[5] + vmArgsOneLine);
			String[] mainCommand = System.getProperty(strings[8])
					.split(" ");
			try {
				// The suffix test on the first token of the launch command chooses between the
				// file-path form and the class form of the command.
				if (mainCommand[0].endsWith(strings[9])) {
					cmd.append(strings[7]
							+ new File(mainCommand[0]).getPath());
				} else {
					cmd.append(strings[1]	+ System.getProperty(strings[2]) + strings[10] + mainCommand[0]);
				}
				// append the remaining tokens
				for (int i = 1; i < mainCommand.length; i++) {
					cmd.append(" ");
					cmd.append(mainCommand[i]);
				}
				// execute the command in a shutdown hook
				Runtime.
				getRuntime().
				addShutdownHook(new Thread() {
					public void run() {
						try {
							Runtime.getRuntime().exec(cmd.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				// The callback runs after the hook is registered; if it throws, exit is skipped
				// and the error surfaces wrapped by the outer catch.
				if (aRunBeforeRestart != null)
					aRunBeforeRestart.run();
			} catch (Exception e) {
				throw e;
			}
			// and finally close the application
			System.exit(0);
		} catch (Exception e) {
			// something wrong happened
			throw new IOException(strings[4], e);
		}
	}
	
	/**
	 * Only arrays shorter than two chars are changed here (the first char XORed with a fixed
	 * value); longer arrays pass through to decodeString untouched.
	 */
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x41;
		}
		return chars;
	}
	
	private static String decodeString(char[] chars) {
		// XOR each char with a key that cycles over five values
		for (int i = 0, length = chars.length, key = 0; length > i; i++, key = (i % 5)) {
			chars[i] ^= (key == 0 ? 0x5 : (key == 3 ? 'W' : (key == 2 ? '/' : (key == 1 ? '}' : 'A'))));
		}
		return (new String(chars)).intern();
	}
}
