/*
 * Network helpers for finding this host's private address and for testing whether a TCP endpoint
 * accepts connections. getLocalhostAddress walks every interface and its addresses in enumeration
 * order and returns the first site-local address that is neither loopback nor link-local. If none
 * is found, or if the interfaces cannot be listed, it returns the fixed messages[0].
 * checkConnection opens a throwaway socket with a bounded connect timeout.
 */
package com.telnorio.t3series.util;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class NetworkUtil {
	private static Logger logger = Logger.getLogger(decode(toChars("")));
	private static final String[] messages = {
		decode(toChars("")),
		decode(toChars(""))
	};
	
	public static final String getLocalhostAddress() {
		try {
			String local = messages[0];
		
			Enumeration<NetworkInterface> nienum = NetworkInterface.getNetworkInterfaces();
		
			while (nienum.hasMoreElements()) {
				NetworkInterface ni = nienum.nextElement();
				Enumeration<InetAddress> kk = ni.getInetAddresses();
				while (kk.hasMoreElements()) {
					InetAddress inetAddress = kk.nextElement();
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
			return local;
		}
		catch (SocketException ex) {
			// The warning carries only the message; the full stack trace is logged only when FINER
			// is enabled.
			logger.warning(ex + messages[1] + ex.getMessage());
			if(logger.isLoggable(Level.FINER)) {
				logger.finer(ExceptionUtils.getStackTrace(ex));
			}
		}
		return messages[0];
	}
	
	public static boolean checkConnection(String hostname, int port) {
		try (Socket s = new Socket()){
			s.setReuseAddress(true);
			SocketAddress sa = new InetSocketAddress(hostname, port);
			
			// Waits at most 5000 ms. An unresolvable host, a refused connection or a timeout
			// throws, and the catch turns that into false; try-with-resources closes the socket
			// either way.
			s.connect(sa, 5000);
			return s.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 108;
        };
        return chars;
    }

    private static String decode(char[] chars) {
        int i = 0, l = chars.length;
        while (i < l){
            switch(i % 5){
                case 1: chars[i] ^= 26; break;
                case 2: chars[i] ^= 66; break;
                case 3: chars[i] ^= 3; break;
                case 0: chars[i] ^= 30; break;
                default: chars[i] ^= 108; break;
            }; i++;
        }; return new String(chars).intern();
    }

}
