/*
 * Runs an external command line; when waitFor is set, it collects the child's standard output,
 * waits for exit and prints the text to System.out. Any failure is only printed as a stack trace,
 * so callers never see it.
 */
package com.telnorio.t3series.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class RuntimeUtil {

	public static void exec(String command, boolean waitFor) {
		Process process = null;
		InputStreamReader stdout = null;
		BufferedReader br = null;
		StringBuffer log = null;

		try {
			process = Runtime.getRuntime().exec(command);
			if (waitFor) {
				// the output is read before waiting, so a full pipe can't block the child
				stdout = new InputStreamReader(process.getInputStream());
				br = new BufferedReader(stdout);
				String line = null;
				log = new StringBuffer();
				while ((line = br.readLine()) != null)
					log.append(line + "\n");
				process.waitFor();
				System.out.println(log.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
