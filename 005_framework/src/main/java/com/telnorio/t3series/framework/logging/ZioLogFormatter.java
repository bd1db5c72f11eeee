/*
 * Formats java.util.logging records as text: a timestamp rendered through a MessageFormat pattern,
 * a space, the thread ID, a label, the localized level name, another label, the formatted message
 * and a line separator, then the stack trace of any attached throwable. The labels and the pattern
 * are built once at class load by XORing characters with a repeating five-value key. Per-instance
 * state is reused on every call, so format is synchronized.
 */
package com.telnorio.t3series.framework.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class ZioLogFormatter extends Formatter {
	/**
	 * Reset to each record's time instead of allocating a new Date per call.
	 */
	Date timestamp;
	private static final String format; 
	private MessageFormat messageFormat;
	private Object[] formatArgs;
	private String lineSeparator;
	
	private static final String[] labels = {
		decodeText(toKeyChars("")), 
		decodeText(toKeyChars("")), 
		decodeText(toKeyChars("")),
		decodeText(toKeyChars("")) 
	};
	
	static {
		format = decodeText(toKeyChars("")); 
	}
	
	public ZioLogFormatter() {
		timestamp = new Date();
		formatArgs = new Object[1];
		// The separator is read once, from the system property whose name is the first label.
		lineSeparator = System.getProperty(labels[0]);
	}

	@Override
	public synchronized String format(LogRecord record) {
		StringBuffer sb = new StringBuffer();
		timestamp.setTime(record.getMillis());
		formatArgs[0] = timestamp;
		StringBuffer text = new StringBuffer();
		try {
			// The MessageFormat is created on the first call from the fourth label and then
			// reused.
			if (messageFormat == null) { 
				messageFormat = new MessageFormat(labels[3]);
			}
		} catch (Exception exception) {
			throw exception;
		} 
		messageFormat.format(formatArgs, text, null);
		sb.append(text);
		sb.append(" ");
		
		String message = formatMessage(record);
		// The ID, a label and the level name are written in that order, before the message.
		sb.append(Integer.valueOf(record.getThreadID()).intValue()).append(labels[2]).append(record.getLevel().getLocalizedName());
		sb.append(labels[1]).append(message).append(lineSeparator);
		if (record.getThrown() != null) {
			try {
				StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(stringWriter);
				record.getThrown().printStackTrace(printWriter);
				// Closing flushes the PrintWriter into the StringWriter before its text is read.
				printWriter.close();
				sb.append(stringWriter.toString());
			} catch (Exception exception) {
			}
		}
		return sb.toString();
	}

	public static int tally;
	
	// First step of decoding an obfuscated string constant.
	private static char[] toKeyChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 127;
		}
		return chars;
	}

	// XORs each character with a five-value repeating key.
	private static String decodeText(char[] chars) {
		// The key position is the index modulo 5; for example, index 7 gives 2, so key 42 is used.
		for (int i = 0, length = chars.length; i < length; i++) {
			char ks = 0;
			switch (i % 5) {
			case 0:
				ks = 35;
				break;
			case 1:
				ks = 67;
				break;
			case 2:
				ks = 42;
				break;
			case 3:
				ks = 39;
				break;
			default:
				ks = 127;
				break;
			}
			chars[i] ^= ks;
		}
		return new String(chars).intern();
	}

}
