/*
 * Finds the host's IP and MAC addresses and tests TCP reachability. For MACs, the OS is detected
 * from os.name and the matching network listing command is run, falling back on non-Windows
 * systems to a path found with which. Its text output is scanned line by line: tokens shaped like
 * MAC addresses are normalized to hyphen form, and lines containing the local IP decide which
 * address is returned. The local IP comes from the first site-local interface address. If that
 * fails, it falls back to the resolved host name and then to interfaces whose names contain "eth".
 */
package com.telnorio.t3series.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class NetworkUtils {
    private static final Logger logger = LoggerFactory.getLogger(NetworkUtils.class);

    /**
     * Token shapes taken as MAC candidates: "0x" plus twelve characters, or six groups of one or
     * two characters joined by colons, hyphens or dots, such as "0:1a:2b:3:4d:5e".
     */
    private static final String[] macStyles = new String[]{
            "0x[0-9a-zA-Z]{12}",
            "[0-9a-zA-Z]{1,2}:[0-9a-zA-Z]{1,2}:[0-9a-zA-Z]{1,2}:[0-9a-zA-Z]{1,2}:[0-9a-zA-Z]{1,2}:[0-9a-zA-Z]{1,2}",
            "[0-9a-zA-Z]{1,2}-[0-9a-zA-Z]{1,2}-[0-9a-zA-Z]{1,2}-[0-9a-zA-Z]{1,2}-[0-9a-zA-Z]{1,2}-[0-9a-zA-Z]{1,2}",
            "[0-9a-zA-Z]{1,2}\\.[0-9a-zA-Z]{1,2}\\.[0-9a-zA-Z]{1,2}\\.[0-9a-zA-Z]{1,2}\\.[0-9a-zA-Z]{1,2}\\.[0-9a-zA-Z]{1,2}"
    };

    /**
     * All-zero addresses in colon or dot form are rejected. The hyphen and 0x forms have no
     * counterpart here.
     */
    private static final String[] exclusiveStyles = new String[]{
            "[0]{1,2}:[0]{1,2}:[0]{1,2}:[0]{1,2}:[0]{1,2}:[0]{1,2}",
            "[0]{1,2}\\.[0]{1,2}\\.[0]{1,2}\\.[0]{1,2}\\.[0]{1,2}\\.[0]{1,2}"
    };

    private static final String COLON                          = ":";
    private static final String HYPHEN                         = "-";
    private static final String COMMAND_WHICH                  = "which ";

    /**
     * Returns the first address, in interface enumeration order, that is site-local (such as 10.x
     * or 192.168.x) and neither loopback nor link-local. A SocketException is logged and the
     * host-name lookup below is used instead, which can throw UnknownHostException to the caller.
     */
    private static String getLocalServerIp() throws UnknownHostException {
        try {
            Enumeration<?> e = NetworkInterface.getNetworkInterfaces();
            while (e.hasMoreElements()) {
                NetworkInterface n = (NetworkInterface) e.nextElement();
                Enumeration<?> ee = n.getInetAddresses();
                while (ee.hasMoreElements()) {
                    InetAddress ia = (InetAddress) ee.nextElement();
                    if (!ia.isLoopbackAddress()
                            && !ia.isLinkLocalAddress()
                            && ia.isSiteLocalAddress()) {
                        return  ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            logger.warn(ExceptionUtils.getStackTrace(e));

        }
        return InetAddress.getLocalHost().getHostAddress();

    }

    /**
     * 현재 접근하려는 서버와 연결이 가능한지 확인한다.
     * @param host String 해당 서버의 이름
     * @param port int 해당 서버의 포트번호
     * @return boolean
     */
    public static boolean checkConnection(String host,
                                   int port) {
        // The socket is created unconnected so connect can take the 5000 ms timeout. Connect opens
        // only the TCP connection, and any failure, such as an unknown host, a refusal or a
        // timeout, yields false.
        try (Socket socket = SSLSocketFactory.getDefault().createSocket())
        {
            socket.setReuseAddress(true);
            SocketAddress sa = new InetSocketAddress(host, port);
            socket.connect(sa, 5000);
            return socket.isConnected();
        }
        catch (Exception e)
        {
            return false; // 연결 실패
        }
    }

    /**
     * 현재 PC 또는 서버의 IP address를 얻어온다.
     * @return String 접근하려는 서버의 IP address
     */
    public static String getLocalhostAddress() throws java.text.ParseException {
        String localHost = null;

        try {
            localHost = getLocalServerIp();
        } catch(UnknownHostException e) {
            try {
                Enumeration<?> q = NetworkInterface.getNetworkInterfaces();
                while (q.hasMoreElements()) {
                    NetworkInterface n = (NetworkInterface) q.nextElement();
                    if (n.getName().contains("eth")) {
                        Enumeration<?> s = n.getInetAddresses();
                        while (s.hasMoreElements()) {
                            InetAddress i = (InetAddress) s.nextElement();
                            if (i != null) {
                                localHost = i.toString().substring(1);
                            }
                        }
                    }
                }
            } catch (java.net.SocketException se) {
                logger.warn(ExceptionUtils.getStackTrace(se));
            }
        }
        // Finding no address by either path is reported as a ParseException at offset 0.
        if (localHost == null) {
            throw new java.text.ParseException("Cannot find ip address", 0);
        }
        return localHost;
    }

    public static String collectAllMacAddress() throws IOException {
        OsUtils.OsType detectedOS = getOperationSystemType();
        String commandResult = runCommand(detectedOS);
        // The command matches the detected OS, but the output is parsed with the AIX rules. So the
        // parser's Solaris-only and HP-UX-only returns never apply here.
        return getGeneralMacAddresses(commandResult, OsUtils.OsType.AIX);
    }

    public static String getMacAddress() throws IOException {
        OsUtils.OsType osType = getOperationSystemType();
        String commandResult = runCommand(osType);
        // Here the detected OS drives both the command and the parsing rules.
        return getGeneralMacAddresses(commandResult, osType);
    }

    public static String getIpAddress() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostAddress();
    }

    private static OsUtils.OsType getOperationSystemType() throws IOException {
        // Checks run in order on the upper-cased name: "HP-UX" contains both HP and UX, and "Mac
        // OS X" starts with MAC OS. Any other name throws IOException, which callers pass on.
        String osName = System.getProperty("os.name").toUpperCase();
        OsUtils.OsType osType;

        if (osName.startsWith("WINDOWS")) {
            osType = OsUtils.OsType.WINDOWS;
        } else if (osName.startsWith("LINUX")) {
            osType = OsUtils.OsType.LINUX;
        } else if (osName.contains("SOLARIS") || osName.contains("SUNOS")) {
            osType = OsUtils.OsType.SOLARIS;
        } else if (osName.contains("HP") && osName.contains("UX")) {
            osType = OsUtils.OsType.HPUX;
        } else if (osName.startsWith("AIX")) {
            osType = OsUtils.OsType.AIX;
        } else if (osName.startsWith("MAC OS")) {
            osType = OsUtils.OsType.MAC;
        } else {
            throw new IOException("unknown operating system: " + osName);
        }

        return osType;
    }

    private static String runCommand(OsUtils.OsType type) throws IOException {
        String result;

        // If the command can't be started, Windows rethrows. Other systems run "which" on the same
        // command and then execute its output, the full path, as the command.
        try {
            result = runCommand(type.getNetworkCommand());
        } catch (IOException ie) {
            try {
                if(OsUtils.OsType.WINDOWS.equals(type)) {
                    throw new IOException(ie.getMessage());
                } else {
                    result = runCommand(COMMAND_WHICH + type.getNetworkCommand());
                    result = runCommand(result);
                }
            } catch (IOException e) {
                throw new IOException(e.getMessage());
            }
        }

        return result;
    }

    private static String runCommand(String commandString) throws IOException {
        // exec splits the string on whitespace. Only standard output is read, until end of stream,
        // and each byte is widened to one char without any charset decoding. Standard error is not
        // read.
        Process p = Runtime.getRuntime().exec(commandString);

        InputStream stdoutStream = new BufferedInputStream(p.getInputStream());

        StringBuilder buffer = new StringBuilder();

        while(true) {
            int c = stdoutStream.read();
            if (c == -1) {
                break;
            }
            buffer.append((char) c);
        }

        String outputText = buffer.toString();

        stdoutStream.close();

        return outputText;
    }

    private static String getGeneralMacAddresses(String commandResult, OsUtils.OsType osType) {
        StringBuilder builder = new StringBuilder();
        StringTokenizer tokenizer = new StringTokenizer(commandResult, "\n");
        String lastMacAddress = null;

        try
        {
            // A failure to find the local IP throws here, before any line is read, so the method
            // then returns an empty string.
            String localHost = getLocalHostAddress();
            Pattern localHostPattern = Pattern.compile("(?<![0-9.])" + Pattern.quote(localHost) + "(?![0-9])");

            while (tokenizer.hasMoreTokens())
            {
                String line = tokenizer.nextToken().trim();
                // On a line holding the local IP, Solaris takes the last tab- or space-separated
                // field as the MAC if it has 17 characters. Otherwise the most recent MAC seen on
                // an earlier line is returned as that interface's address. If neither applies, the
                // line is still scanned for tokens below.
                if (osType.hasNetworkInterface() && localHostPattern.matcher(line).find()) {

                    List<?> informationList = splitLine(line);
                    String macAddressCandidate = informationList.get(informationList.size() - 1).toString();

                    if (osType.equals(OsUtils.OsType.SOLARIS) && isMacAddress(macAddressCandidate)) {
                        return macAddressCandidate.replace(COLON, HYPHEN);
                    }

                    if (lastMacAddress != null) {
                        return lastMacAddress;
                    }
                }

                // Splits on single whitespace characters, so runs of spaces give empty tokens,
                // which match no style.
                String[] tokens = line.split("\\s");

                for (String token : tokens) {

                    if (isMacAddressStyle(token)) {
                        StringBuilder sb = new StringBuilder();

                        // Hex form: "0x001A2B3C4D5E" gets a hyphen after every pair of characters,
                        // giving "00-1A-2B-3C-4D-5E".
                        if (token.length() == 14 && token.startsWith("0x")) {
                            String contents = token.substring(2);
                            int l = contents.length();

                            for(int i = 0; i < l; i++) {

                                if (i != 0 && i % 2 == 0) {
                                    sb.append(HYPHEN);
                                }

                                sb.append(contents.charAt(i));
                            }
                        } else {
                            // Colon groups, or dot groups when there is no colon, are padded to
                            // two characters and rejoined with colons: "0.1a.2b.3.4d.5e" becomes
                            // "00:1a:2b:03:4d:5e". A hyphen token splits into one part and comes
                            // back unchanged.
                            String[] partialAddresses = token.split(COLON);
                            partialAddresses = partialAddresses.length == 1 ? token.split("\\.") : partialAddresses;

                            for (String partialAddress : partialAddresses) {
                                if (partialAddress.length() == 1) {
                                    sb.append("0").append(partialAddress).append(COLON);
                                } else {
                                    sb.append(partialAddress).append(COLON);
                                }
                            }

                            sb.deleteCharAt(sb.length() - 1);
                        }

                        String temp = sb.length() > 0 ? sb.toString() : token;

                        // Only 17-character results count, so a hyphen token with a one-character
                        // group is dropped. Accepted addresses are appended in output order,
                        // duplicates included, and HP-UX stops at the first one.
                        if (isMacAddress(temp)) {
                            String address = temp.replace(COLON, HYPHEN);

                            if (builder.length() > 0) {
                                builder.append(",");
                            }

                            builder.append(address);

                            if (osType.equals(OsUtils.OsType.HPUX)) {
                                return builder.toString();
                            }

                            lastMacAddress = address;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            logger.warn(ExceptionUtils.getStackTrace(e));
        }

        return builder.toString();
    }

    /**
     * A token passes when it matches at least one style and no all-zero style.
     */
    private static boolean isMacAddressStyle(String token) {
        int count = 0;

        for (String macStyle : macStyles) {
            if (token.matches(macStyle)) {
                count++;

                for (String exclusiveStyle : exclusiveStyles) {
                    if (token.matches(exclusiveStyle)) {
                        return false;
                    }
                }
            }
        }
        return count >= 1;
    }

    private static boolean isMacAddress(String macAddressCandidate) {
        // Only the length is checked, which fits six normalized pairs with five separators.
        return (macAddressCandidate.length() == 17);
    }

    private static List<String> splitLine(String line) {
        List<String> splitStringsList = new ArrayList<>();
        StringTokenizer tokenizer = new StringTokenizer(line, "\t");

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken().trim();

            // Skip empty tokens.
            if (!token.isEmpty()) {
                splitStringsList.add(token);
            }
        }

        // Fall back to splitting on spaces when tabs yield a single token.
        if (splitStringsList.size() == 1) {
            splitStringsList = new ArrayList<>();
            tokenizer = new StringTokenizer(line, " ");

            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken().trim();

                // Skip empty tokens.
                if (!token.isEmpty()) {
                    splitStringsList.add(token);
                }
            }
        }

        return splitStringsList;
    }

    /**
     * 현재 실행되고 있는 서버의 IP address를 얻어온다.
     * @return String 해당 서버의 IP address
     * @throws ParseException 파싱 예외 발생
     */
    public static String getLocalHostAddress() throws ParseException {
        // Same lookup and fallback as getLocalhostAddress. The MAC parser calls this one to find
        // the line for the local interface.
        String localHost = null;

        try {
            localHost = getLocalServerIp();
        } catch(UnknownHostException e) {
            try {
                Enumeration<?> q = NetworkInterface.getNetworkInterfaces();
                while (q.hasMoreElements()) {
                    NetworkInterface n = (NetworkInterface) q.nextElement();
                    if (n.getName().contains("eth")) {
                        Enumeration<?> s = n.getInetAddresses();
                        while (s.hasMoreElements()) {
                            InetAddress i = (InetAddress) s.nextElement();
                            if (i != null) {
                                localHost = i.toString().substring(1);
                            }
                        }
                    }
                }
            } catch (SocketException se) {
                logger.warn(ExceptionUtils.getStackTrace(se));
            }
        }
        if (localHost == null) {
            throw new ParseException("Cannot find ip address", 0);
        }
        return localHost;
    }
}
