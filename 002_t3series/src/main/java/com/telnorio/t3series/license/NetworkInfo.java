/*
 * Finds this machine's MAC addresses by running the platform's network listing command and
 * scanning its text output, and also reports the local IP address. The OS name picks an OSType,
 * whose command runCommand executes; on Unix-like systems a failed run is retried through a path
 * located with which. The captured standard output goes to getGeneralMacAddresses, which matches
 * tokens against the MAC patterns and normalises them to a hyphen-separated 17-character form. The
 * OSType's search type then decides whether the first address, all of them, or the one tied to the
 * local host address is returned.
 */
package com.telnorio.t3series.license;

import com.telnorio.t3series.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NetworkInfo {
	static Logger logger = LoggerFactory.getLogger(NetworkInfo.class);

	// MAC Address styles
	private static final String[] macStyles = {
			"0x[0-9a-zA-Z]{12}",
			"[0-9a-zA-Z]{1,2}:[0-9a-zA-Z]{1,2}:[0-9a-zA-Z]{1,2}:[0-9a-zA-Z]{1,2}:[0-9a-zA-Z]{1,2}:[0-9a-zA-Z]{1,2}", 
			"[0-9a-zA-Z]{1,2}-[0-9a-zA-Z]{1,2}-[0-9a-zA-Z]{1,2}-[0-9a-zA-Z]{1,2}-[0-9a-zA-Z]{1,2}-[0-9a-zA-Z]{1,2}",
			"[0-9a-zA-Z]{1,2}\\.[0-9a-zA-Z]{1,2}\\.[0-9a-zA-Z]{1,2}\\.[0-9a-zA-Z]{1,2}\\.[0-9a-zA-Z]{1,2}\\.[0-9a-zA-Z]{1,2}"
	};
	
	// MAC Address exclusive styles
	private static final String[] exclusiveStyles = {
			"[0]{1,2}:[0]{1,2}:[0]{1,2}:[0]{1,2}:[0]{1,2}:[0]{1,2}", 
			"[0]{1,2}\\.[0]{1,2}\\.[0]{1,2}\\.[0]{1,2}\\.[0]{1,2}\\.[0]{1,2}"
	};
	
	private static final String COLON = ":";
	private static final String HYPHEN = "-";
	/**
	 * The trailing space lets the OS command be appended directly, giving for example "which
	 * ifconfig".
	 */
	private static final String COMMAND_WHICH = "which ";
	
	/**
	 * searchType drives getGeneralMacAddresses: 0 returns every address found, 1 returns the
	 * first, 2 returns the address seen before the local-host line, and 3 first tries the last
	 * field of the local-host line itself.
	 */
	enum OSType {
		WINDOWS(2, "ipconfig /all"),
		LINUX(2, "ifconfig"),
		SOLARIS(3, "ifconfig -a"),
		HPUX(1, "lanscan"),
		AIX(0, "netstat -ia"),
		MAC(2, "ifconfig");

		private int searchType;
		private String command;
		
		OSType(int searchType, String command) {
			this.searchType = searchType;
			this.command = command;
		}
		
		private int getSearchType() {
			return searchType;
		}
		
		private String getCommand() {
			return command;
		}
	}
	
	// Collects All MAC Addresses.
	public static final String collectAllMacAddress() throws IOException {
		// Search type 0 never returns early, so every address found is joined with commas, e.g.
		// "00-1b-2c-3d-4e-5f,00-1c-2d-3e-4f-60".
		OSType detectedOS = getOperationSystemType();
		String commandResult = runCommand(detectedOS);
		return getGeneralMacAddresses(commandResult, 0);		
	}
	
	// Finds the MAC Address using the search type of the detected OS.
	public static final String getMacAddress() throws IOException {		
		OSType detectedOS = getOperationSystemType();
		String commandResult = runCommand(detectedOS);
		return getGeneralMacAddresses(commandResult, detectedOS.getSearchType());
	}
	
	public static final String getIpAddress() throws UnknownHostException {
		return InetAddress.getLocalHost().getHostAddress();
	}	
	
	/**
	 * The tests run in order and the first match wins; for example "HP-UX" contains both "HP" and
	 * "UX". An unrecognised name throws, so no command is run.
	 */
	private static final OSType getOperationSystemType() throws IOException {
		OSType detectedOS = null; 
		String osName = System.getProperty("os.name").toUpperCase();

		if (osName.startsWith("WINDOWS")) {
			detectedOS = OSType.WINDOWS;
		} else if (osName.startsWith("LINUX")) {
			detectedOS = OSType.LINUX;
		} else if (osName.indexOf("SOLARIS") > -1 || osName.indexOf("SUNOS") > -1) {
			detectedOS = OSType.SOLARIS;
		} else if (osName.indexOf("HP") > -1 && osName.indexOf("UX") > -1) {
			detectedOS = OSType.HPUX;
		} else if (osName.startsWith("AIX")) {
			detectedOS = OSType.AIX;
		} else if (osName.startsWith("MAC OS")) {
			detectedOS = OSType.MAC;
		} else {
			throw new IOException("unknown operating system: " + osName);
		}
		return detectedOS;
	}
		
	/**
	 * If the plain command fails, Windows rethrows at once, while other systems ask which for the
	 * command's location and run that output as the command.
	 */
	private static final String runCommand(OSType type) throws IOException {
		String result = null;		
		try {
			result = runCommand(type.getCommand());			
		} catch(IOException ie) {
			try {
				// for Windows
				if(OSType.WINDOWS.equals(type))
					throw new IOException(ie.getMessage());
				
				// for other OS (UNIX/Linux like)				
				result = runCommand(COMMAND_WHICH + type.getCommand());				
				result = runCommand(result); 								
			} catch(IOException e) {
				// Only the message is carried over; the original exception is not attached as the
				// cause.
				throw new IOException(e.getMessage());				
			}
		}		
		return result;
	}

	/**
	 * Reads standard output until end of stream and casts each byte straight to a char, with no
	 * charset decoding; standard error is not read.
	 */
	private static final String runCommand(String connamdString) throws IOException {
		Process p = Runtime.getRuntime().exec(connamdString);
		InputStream stdoutStream = new BufferedInputStream(p.getInputStream());

		StringBuffer buffer = new StringBuffer();
		for( ; ; ) {
			int c = stdoutStream.read();
			if(c == -1)
				break;
			buffer.append((char) c);
		}
		String outputText = buffer.toString();
		stdoutStream.close();
		return outputText;
	}
	
	/**
	 * Scans the output line by line. Each address found is appended to a comma-separated result
	 * and remembered as the latest one; search types 1 to 3 may return earlier, as described on
	 * OSType.
	 */
	private static final String getGeneralMacAddresses(String commandResult, int searchType) {
		
		StringBuilder builder = new StringBuilder();
		StringTokenizer tokenizer = new StringTokenizer(commandResult, "\n");
		String lastMacAddress = null;
		
		try {
			String localHost = NetworkUtils.getLocalhostAddress();
			
			while(tokenizer.hasMoreTokens()) {
								
				String line = tokenizer.nextToken().trim();
								
				// Case 1. Same line
				if(searchType > 1 && line.contains(localHost)) {
					// The line is split on tabs, or on spaces when that gives a single field, and
					// its last field is the candidate.
					List<?> informations = splitLine(line);
					String macAddressCandidate = informations.get(informations.size()-1).toString();
					
					// Under search type 3, a 17-character last field is returned with its colons
					// turned into hyphens.
					if(searchType == 3 && isMacAddress(macAddressCandidate))
						return macAddressCandidate.replace(COLON, HYPHEN);
					
					// Under types 2 and 3, the most recent address from an earlier line is
					// returned. If there is none yet, this line is scanned like any other.
					if(lastMacAddress != null)
						return lastMacAddress;
				}
				
				// Case 2. Next line
				String[] tokens = line.split("\\s");
				for(int t=0; t < tokens.length; t++) {
					String token = tokens[t];
					if(isMacAddressStyle(token)) {
						
						StringBuffer sb = new StringBuffer();
						
						// "0x001b2c3d4e5f" becomes "00-1b-2c-3d-4e-5f": a hyphen is inserted
						// before every even index after 0, giving 17 characters.
						if(token.length() == 14 && token.startsWith("0x")) {
							String contents = token.substring(2);
							int l = contents.length();
							for(int i=0; i < l; i++) {
								if(i != 0 && i % 2 == 0)
									sb.append(HYPHEN);
								sb.append(contents.charAt(i));
							}
						} else {
							String[] partialAddresses = token.split(COLON);
							// Dot-separated tokens fall back to the second split. A hyphen form is
							// split by neither, so it passes through as one part.
							partialAddresses = (partialAddresses == null || partialAddresses.length == 1)? token.split("\\.") : partialAddresses;
							for(int p=0; p < partialAddresses.length; p++) {
								// Single-character groups are zero-padded, so "0:1b:2c:3d:4e:5f"
								// becomes "00:1b:2c:3d:4e:5f".
								if(partialAddresses[p].length() == 1)
									sb.append("0").append(partialAddresses[p]).append(COLON);
								else 
									sb.append(partialAddresses[p]).append(COLON);
							}
							// Drops the colon left after the last group.
							sb.deleteCharAt(sb.length()-1);
						}
						
						String temp = sb.length() > 0 ? sb.toString() : token;
						// Short results fail the length check, such as a hyphen token with
						// one-character groups, which is not padded.
						if(isMacAddress(temp)) {
							String address = temp.replace(COLON, HYPHEN);
							if(builder.length() > 0)
								builder.append(",");
							builder.append(address);
							// Type 1 stops at the first address. Other types keep collecting and
							// remember this address for Case 1.
							if(searchType == 1)
								return builder.toString();
							else 
								lastMacAddress = address;
						}							
					}
				}
			}		
		} catch(Exception e) {
			// Any failure is logged, and whatever was collected so far is still returned.
			logger.warn(ExceptionUtils.getStackTrace(e));
		}
		
		// Types 2 and 3 reach this point when no local-host line matched, and return every address
		// found, just as type 0 does.
		return builder.toString();
	}
	
	/**
	 * A token is accepted if it matches any macStyles pattern: "0x" plus 12 alphanumerics, or six
	 * groups of one or two alphanumerics joined by colons, hyphens or dots.
	 */
	private static final boolean isMacAddressStyle(String token) {
		int count = 0;
		for(int s = 0; s < macStyles.length; s++) {
			if(token.matches(macStyles[s])) {
				count++;
			
				// get out of the loop if invalid mac address.
				for(int e = 0; e < exclusiveStyles.length; e++) {
					// An all-zero address written with colons or dots is rejected even though it
					// matches a style.
					if(token.matches(exclusiveStyles[e]))
						return false;
				}
			}
		}
		
		// true in case that it matched 1 or more styles. 
		return count >= 1;
	}
	
	/**
	 * Only the length is checked, e.g. "00-1b-2c-3d-4e-5f" has 17 characters.
	 */
	private static final boolean isMacAddress(String macAddressCandidate) {
		if(macAddressCandidate.length() == 17) {
			return true;
		}
		return false;
	}
	
	private static List<String> splitLine(String line) {
		List<String> splittedStringsList = new ArrayList<String>();
		StringTokenizer tokenizer = new StringTokenizer(line, "\t");
		while(tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			if(token == null || "".equals(token))
				continue;
			splittedStringsList.add(token);
		}
		
		if(splittedStringsList.size() == 1) {
			splittedStringsList = new ArrayList<String>();
			tokenizer = new StringTokenizer(line, " ");
			while(tokenizer.hasMoreTokens()) {	
				String token = tokenizer.nextToken().trim();
				if(token == null || "".equals(token))
					continue;
				splittedStringsList.add(token);
			}
		}
		
		return splittedStringsList;
	}
	
	/**
	 * Prints the detected values for a manual check. Any error, including an unknown OS, is
	 * printed rather than rethrown.
	 */
	public static final void main(String[] args) {
		try {
			System.out.println("Network infos");
			System.out.println("  Operating System: " + System.getProperty("os.name"));
			System.out.println("  IP/Localhost: " + InetAddress.getLocalHost().getHostAddress());
			System.out.println("  MAC Address: " + getMacAddress());
			System.out.println("  MAC Address: " + collectAllMacAddress());
			
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}
}
