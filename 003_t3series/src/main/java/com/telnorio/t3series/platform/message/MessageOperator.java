/*
 * Builds and reads messages that are plain HashMaps keyed by the KEY_* constants, using only
 * static methods and no shared state. Every makeMessage overload funnels into the eight-argument
 * array version, which stamps the creation Date and uses -1 for any timeout or repeat count not
 * given. Response builders reuse that path and address the reply to the request's sender. The
 * getters accept a null message or a missing or wrongly typed value and return a fallback instead
 * of throwing, so stored messages can be read without prior checks.
 */
package com.telnorio.t3series.platform.message;

import com.telnorio.t3series.util.ObjectUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageOperator {
	
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_CONTENTS = "KEY_CONTENTS";
	public static final String KEY_DATE = "KEY_DATE";
	public static final String KEY_DESCRIPTION = "KEY_DESCRIPTION";
	public static final String KEY_SERVICE = "KEY_SERVICE";
	public static final String KEY_TO = "KEY_TO";
	public static final String KEY_FROM = "KEY_FROM";
	public static final String KEY_TIMEOUT_SEC = "KEY_TIMEOUT_SEC";
	public static final String KEY_REPEAT_CNT = "KEY_REPEAT_CNT";
	
	/**
	 * The toString() name of the response constant is what makeResponseMessage stores under
	 * KEY_TYPE.
	 */
	public enum MessageType {
		response,
		request,
		broadcast,
		none,
	}
	
	public static Map<String, Object> makeMessage(
			String type,
			String from,
			String[] to,
			String service,
			String description,
			Object contents
			) {
		return makeMessage(type, from, to, service, description, -1, contents);
	}

	public static Map<String, Object> makeMessage(
			String type,
			String from,
			String[] to,
			String service,
			String description,
			int timeoutSec,
			Object contents
			) {
		return makeMessage(type, from, to, service, description, timeoutSec, -1, contents);
	}
	/**
	 * Creates a fresh map on each call; KEY_TO holds the array itself, and KEY_DATE is the moment
	 * of construction, which getTimeoutSecFromNow later measures elapsed time against.
	 */
	public static Map<String, Object> makeMessage(
			String type,
			String from,
			String[] to,
			String service,
			String description,
			int timeoutSec,
			int repeatCount,
			Object contents
			) {
		Map<String, Object> message = new HashMap<String,Object>();
		message.put(KEY_TYPE, type);
		message.put(KEY_FROM, from);
		message.put(KEY_TO, to);
		message.put(KEY_SERVICE, service);
		message.put(KEY_DESCRIPTION, description);
		message.put(KEY_DATE, new Date());
		message.put(KEY_CONTENTS, contents);
		message.put(KEY_TIMEOUT_SEC, timeoutSec);
		message.put(KEY_REPEAT_CNT, repeatCount);
		
		return message;
	}
	
	/**
	 * Wraps the single recipient in a one-element array, so getTo returns the same shape as for
	 * the array overloads; a null recipient becomes an array holding null.
	 */
	public static Map<String, Object> makeMessage(
			String type,
			String from,
			String to,
			String service,
			String description,
			Object contents
			) {
		return makeMessage(type, from, new String[] {to}, service, description, -1, contents);
	}
	
	public static Map<String, Object> makeMessage(
			String type,
			String from,
			String to,
			String service,
			String description,
			int timeoutSec,
			Object contents
			) {
		return makeMessage(type, from, new String[] {to}, service, description, timeoutSec, -1, contents);
	}
	public static Map<String, Object> makeMessage(
			String type,
			String from,
			String to,
			String service,
			String description,
			int timeoutSec,
			int repeatCount,
			Object contents
			) {
		return makeMessage(type, from, new String[] {to}, service, description, timeoutSec, repeatCount, contents);
	}
	
	/**
	 * The reply goes to the request's KEY_FROM under the same service; for a null request both are
	 * null and are stored as such.
	 */
	public static Map<String, Object> makeResponseMessage(
			String from,
			Map<String, Object> requestMessage,
			Object contents) {
		return makeResponseMessage(from, getFrom(requestMessage), getService(requestMessage), contents);
		
	}
	public static Map<String, Object> makeResponseMessage(
			String from,
			String to,
			String service,
			Object contents) {
		// The type is "response" and the description is empty, and through the overload chain both
		// timeout and repeat count end up as -1.
		return makeMessage(MessageType.response.toString(), from, to, service, "", contents);
		
	}
	/**
	 * Returns a stored String[] unchanged, converts a List to an array, and wraps any other value
	 * as a one-element array of its toString(); a null message or a missing key gives an empty
	 * array.
	 */
	public static String[] getTo(Map<String, Object> message) {
		if (message == null) {
			return new String[0];
		}
		
		Object toObject = message.get(KEY_TO);
		
		if (toObject instanceof String[]) {
			return (String[]) toObject;
		} else if (toObject instanceof List<?>) {
			@SuppressWarnings("unchecked")
			List<String> toObjectList = (List<String>) toObject;
			return toObjectList.toArray(new String[0]);
		}
		
		if (toObject == null) {
			return new String[0];
		}
		
		return new String[] { toObject.toString() } ;
	} 
	
	/**
	 * Returns the stored number truncated to int, so 12.9 gives 12; a null message or a value that
	 * is not a Number gives -1.
	 */
	public static int getTimeoutSec(Map<String, Object> message) {
		if (message == null) {
			return -1;
		}
		
		Object timeout = message.get(KEY_TIMEOUT_SEC);
		
		if (timeout instanceof Number == false) {
			return -1;
		}
		
		return ((Number) timeout).intValue();
	}

	/**
	 * Follows the same rule as getTimeoutSec, applied to KEY_REPEAT_CNT.
	 */
	public static int getRepeatCount(Map<String, Object> message) {
		if (message == null) {
			return -1;
		}
		
		Object timeout = message.get(KEY_REPEAT_CNT);
		
		if (timeout instanceof Number == false) {
			return -1;
		}
		
		return ((Number) timeout).intValue();
	}
	
	/**
	 * Remaining seconds are the timeout in milliseconds minus the time elapsed since KEY_DATE,
	 * divided by 1000 with truncation toward zero. For example, a 30 s timeout created 12.5 s ago
	 * gives (30000 - 12500) / 1000 = 17, and one created 31.2 s ago gives -1200 / 1000 = -1.
	 */
	public static long getTimeoutSecFromNow(Map<String, Object> message) {
		if (message == null) {
			return -1;
		}
		
		// The stored value is read through ObjectUtils.toLong with -1 as the default; any negative
		// result means no timeout.
		long timeoutSec = ObjectUtils.toLong(message.get(KEY_TIMEOUT_SEC), -1L);
		
		if (timeoutSec < 0) {
			return -1;
		}
		
		// getDate falls back to the current time when KEY_DATE is absent, so elapsed time is then
		// about zero and the full timeout comes back.
		Date requestDate = getDate(message);
		
		long timeout = (timeoutSec * 1000) - (new Date().getTime() - requestDate.getTime());
		
		return timeout / 1000L;
	}
	
	public static Date getDate(Map<String, Object> message) {
		if (message == null)
			return new Date();
		
		Object date = message.get(KEY_DATE);
		
		if (date instanceof Date) {
			return (Date) date;
		}
		
		return new Date();
	}

	/**
	 * A null message yields null, while a message that lacks the sender yields an empty string;
	 * getService follows the same rule.
	 */
	public static String getFrom(Map<String, Object> message) {
		if (message == null)
			return null;
		
		Object fromObject = message.get(KEY_FROM);
		
		return fromObject == null ? "" : fromObject.toString();
	}
	

	public static String getService(Map<String, Object> message) {
		if (message == null)
			return null;
		
		Object serviceObject = message.get(KEY_SERVICE);
		
		return serviceObject == null ? "" : serviceObject.toString();
	}

	/**
	 * Fills defaults in place and returns the same map. Because the checks use containsKey, a key
	 * already mapped to null keeps its null.
	 */
	public static Map<String, Object> validateMessage(Map<String, Object> message) {
		
		if (message == null)
			return null;
		
		if (!message.containsKey(KEY_TYPE)) {
			message.put(KEY_TYPE, "");
		}
		
		if (!message.containsKey(KEY_FROM)) {
			message.put(KEY_FROM, "");
		}
		
		if (!message.containsKey(KEY_TO)) {
			message.put(KEY_TO, new String[0]);
		}
		
		if (!message.containsKey(KEY_SERVICE)) {
			message.put(KEY_SERVICE, "");
		}
		
		if (!message.containsKey(KEY_DESCRIPTION)) {
			message.put(KEY_DESCRIPTION, "");
		}
		
		if (!message.containsKey(KEY_DATE)) {
			message.put(KEY_DATE, new Date());
		}
		
		if (!message.containsKey(KEY_CONTENTS)) {
			message.put(KEY_CONTENTS, "");
		}
		
		if (!message.containsKey(KEY_TIMEOUT_SEC)) {
			message.put(KEY_TIMEOUT_SEC, -1);
		}
		
		return message;
	}

	public static Object getContents(Map<String, Object> message) {

		if (message == null)
			return null;
		
		return message.get(KEY_CONTENTS);
	}

	/**
	 * Reads SERVER_REGISTRATION_CODE only when the contents are a Map; the String cast throws
	 * ClassCastException if that entry holds another type.
	 */
	public static String getRegistrationCode(Map<String, Object> message) {

		Object contentsObj = getContents(message);
		
		if (contentsObj instanceof Map<?, ?> == false) {
			return null;
		}
		
		Map<?, ?> contents = (Map<?, ?>) contentsObj;
		return (String) contents.get("SERVER_REGISTRATION_CODE");
	}

}
