/*
 * Converts text by encoding it to bytes under one charset name and reading those bytes back under
 * another. If a charset is unsupported, it logs the problem and returns the input unchanged. The
 * two charset names are fixed when the object is built, and the Object overload converts only
 * String values. Log and error texts come from a static table that the private XOR routine builds
 * when the class loads.
 */
package com.telnorio.t3series.util;

import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

public final class Encoder {
	
	/**************** Instance Members ****************/
	
	private final String sourceEncoding;
	
	private final String targetEncoding;
	
	/**
	 * Created once per instance; messages is static, so it is already filled when this initializer
	 * runs.
	 */
	private Logger logger = Logger.getLogger(messages[0]);
	
	/**************** Messages ****************/
	
	private static final String[] messages = {
			Encoder.decode(Encoder.decodeChars("")),
			Encoder.decode(Encoder.decodeChars("")),
			Encoder.decode(Encoder.decodeChars("")),
			Encoder.decode(Encoder.decodeChars("")),
			Encoder.decode(Encoder.decodeChars(""))
	};
	
	/**************** Constructor & Factory Methods ****************/
	
	public Encoder(final String sourceEncoding, final String targetEncoding) {
		// Rejecting null names here means encoding never has to check them before calling getBytes
		// or new String.
		if(sourceEncoding == null || targetEncoding == null) {
			throw new IllegalArgumentException(messages[1]);
		}
		
		this.sourceEncoding = sourceEncoding;
		this.targetEncoding = targetEncoding;
	}
	
	/**************** Methods ****************/
	
	public String encoding(final String source) {
		String result = source;
		
		try {
			// A null source throws NullPointerException here, which this catch does not handle;
			// the text changes only where the two charsets map the same bytes differently.
			result = new String(source.getBytes(sourceEncoding), targetEncoding);
		} catch(UnsupportedEncodingException uee) {
			logger.info(new StringBuilder("").append(source).append(messages[4]).append(uee.getMessage()).toString());
		}
		
		return result;
	}
	
	public Object encoding(final Object source) {
		Object result = source;
		
		try {
			// Non-String values, null included, fail this test and come back as the same
			// reference.
			if(source instanceof String) {
				final String encoded = encoding(source.toString());
				
				result = encoded;
			}
		} catch(IllegalArgumentException iae) {
			throw iae;
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(messages[3]).append(sourceEncoding).append(messages[2]).append(targetEncoding);
		
		sb.append("");
		return sb.toString();
	}
	
	
	/**
	 * A one-char input gets one extra XOR with a fixed character before decode applies its cycling
	 * key.
	 */
	private static char[] decodeChars(String message) {
		char[] chars = message.toCharArray();
		if(chars.length < 2)
			chars[0] = (char) (chars[0] ^ 'P');
		
		return chars;
	}
	
	/**
	 * Each char is XORed with one of five fixed characters chosen by index modulo 5, for example
	 * index 7 uses the third; the array is overwritten in place and the resulting string is
	 * interned.
	 */
	private static String decode(char[] chars) {
		char[] decoded = chars;
        char operand;
        
        for (int i = 0, len = decoded.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    operand = 'w';
                    break;
                case 1:
                    operand = '?';
                    break;
                case 2:
                    operand = 'N';
                    break;
                case 3:
                    operand = '-';
                    break;
                default:
                    operand = 'P';
                    break;
            }
            decoded[i] = (char) (operand ^ chars[i]);
        }
        return new String(decoded).intern();
    }
	
}
