/*
 * Decides whether the process runs in a cloud environment by matching the user name and the user
 * directory against a fixed list of values. The user name comes from a list of environment
 * variables and the directory from a system property. isCloudEnv is the public entry point; it
 * calls isAWSEnv, which tries getUserName and then getUserDir, while isAzureEnv always answers
 * false. All keys, values and log texts are static strings built when the class loads, by the
 * private XOR routine at the end.
 */
package com.telnorio.t3series.util;

import java.util.Arrays;
import java.util.logging.Logger;

public class Environments {
	
	/**************** Constants ****************/
	private static final String USER_DIR = Environments.decode(Environments.decodeChars(""));
	
	private static final String[] messages = new String[] {
		Environments.decode(Environments.decodeChars("")),
		Environments.decode(Environments.decodeChars("")),
		Environments.decode(Environments.decodeChars("")),
		Environments.decode(Environments.decodeChars("")),
		Environments.decode(Environments.decodeChars("")),
		Environments.decode(Environments.decodeChars(""))
	};
	
	private static final Logger logger = Logger.getLogger(Environments.decode(Environments.decodeChars("")));
	
	// AWS Env가 있을 경우, 환경변수 키를 통해서 유저명과 홈디렉토리경로를 체크한다.
	/**
	 * 속성값
	 * 0. User Name
	 */
	private static final String[] KEY_USER = new String[] {
		Environments.decode(Environments.decodeChars("")),
		Environments.decode(Environments.decodeChars("")),
		Environments.decode(Environments.decodeChars(""))
	};
	
	/**
	 * 유저명 또는 유저 디렉토리와 비교할 속성값
	 */
	private static final String[] VALUE_USER = new String[] {
		Environments.decode(Environments.decodeChars("")),
		Environments.decode(Environments.decodeChars(""))
	};
	
	/**************** Methods ****************/
	
	private static String getUserName() {
		// Keys are tried in array order, and the first variable that is set and non-empty is
		// returned, so earlier keys take priority over later ones.
		for(int idx = 0, len = KEY_USER.length; idx < len; idx ++) {
			final String key = KEY_USER[idx];
			String result = System.getenv(key);
			logger.finest(new StringBuilder(messages[0]).append(result).append("").toString());
			if(result != null && !result.equals(""))
				return result;
		}
		// Reached only when every key is unset or empty; null tells isAWSEnv to skip the name
		// check.
		logger.warning(new StringBuilder(messages[1]).append(Arrays.toString(KEY_USER)).toString());
		return null;
	}
	
	private static String getUserDir() {
		String result = System.getProperty(messages[4]);
		logger.finest((new StringBuilder(messages[2])).append(result).append("").toString());
		// Both a missing and an empty property are reported as null, so callers only have to test
		// for null.
		if(result == null || result.isEmpty()) {
			logger.warning(new StringBuilder(messages[3]).append(Arrays.toString(KEY_USER)).toString());
			return null;
		}
		return result;
	}
	
	/**
	 * 확인 가능한 대표 AWS 속성값으로 AWS 환경인지 확인한다.
	 */
	private static boolean isAWSEnv() {
		String userName = getUserName();
		if(userName != null) {
			for(int index = 0, length = VALUE_USER.length; index < length; index++) {
				// The user name must equal a value exactly.
				if(VALUE_USER[index].equals(userName))
					return true;
			}
		}
		String userDir = Environments.getUserDir();
		if(userDir != null) {
			for(int index = 0, length = VALUE_USER.length; index < length; index++) {
				// The directory only has to contain a value as a substring, so a value appearing
				// anywhere in the path counts as a match.
				if(userDir.contains(VALUE_USER[index])) {
					return true;
				}
			}
		}
		// Both remaining returns give false, so any run that finds no match in either check ends
		// with false.
		if(userName != null && !"".equals(userName))
			return false;
		return false;
	}
	
	/**
	 * 확인 가능한 Azure 환경정보를 확인하여 Azure 환경에 있는지 아닌지 확인한다(비활성).
	 */
	private static boolean isAzureEnv() {
		return false;
	}
	
	/**
	 * 실행환경이 클라우드 관련된 환경인지 확인한다. (AWS|Azure)
	 */
	public static boolean isCloudEnv() {
		// The AWS result is logged before Azure is consulted; the && short-circuit calls
		// isAzureEnv only when isAWS is false.
		boolean isAWS = Environments.isAWSEnv();
		logger.finest(new StringBuilder(messages[5]).append(isAWS).toString());
		if(!isAWS && !Environments.isAzureEnv())
			return false;
		return true;
	}
	
	
	/**
	 * A single-char input gets one extra XOR with a fixed character before decode runs.
	 */
	private static char[] decodeChars(String message) {
		char[] chars = message.toCharArray();
		if(chars.length < 2)
			chars[0] = (char) (chars[0] ^ '}');
		
		return chars;
	}	
	
	/**
	 * Uses the same cyclic XOR as the Encoder routine, but with its own five key characters chosen
	 * by index modulo 5; the array passed in is changed in place and the interned string is
	 * returned.
	 */
	private static String decode(char[] chars) {
		char[] decoded = chars;
        char operand;
        
        for (int i = 0, len = decoded.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    operand = '{';
                    break;
                case 1:
                    operand = 'G';
                    break;
                case 2:
                    operand = '+';
                    break;
                case 3:
                    operand = '-';
                    break;
                default:
                    operand = '}';
                    break;
            }
            decoded[i] = (char) (operand ^ chars[i]);
        }
        return new String(decoded).intern();
    }
	
}
