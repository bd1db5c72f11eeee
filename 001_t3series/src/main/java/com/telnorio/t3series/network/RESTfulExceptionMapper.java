/*
 * Turns each WebApplicationException from the resource methods into a response with the same HTTP
 * status, whose body joins fixed strings, that status and a one-line message. The media type also
 * comes from the fixed strings.
 */
package com.telnorio.t3series.network;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class RESTfulExceptionMapper implements ExceptionMapper<WebApplicationException> {

	public static boolean flag;
	
	@Override
	public Response toResponse(WebApplicationException exception) {
		StringBuilder builder;
		Throwable cause;
		String message;

		// Resource methods wrap a SerializationException or DataHandlerException as the cause, so
		// its message is preferred over the wrapper's.
		if ((cause = exception.getCause()) == null)
			message = exception.getMessage();
		else
			message = cause.getMessage();

		// toString never returns null, so the indexOf below cannot fail on a null message.
		if (message == null)
			message = exception.toString();

		// Limit size of error message to first (up to) line
		int nlpos = message.indexOf('\n');
		// Only a newline after position 0 cuts the message; "a\nb" becomes "a", while "\nb" is
		// kept whole.
		if (nlpos > 0) {
			message = message.substring(0, nlpos);
		}

		builder = new StringBuilder();

		builder.append(strings[3]).append(exception.getResponse().getStatus());
		builder.append(strings[2]).append(message.replaceAll("", ""));
		// The stack trace is not sent to the client; its list is left empty.
		builder.append(strings[0]);
		builder.append(strings[4]);

		return Response.status(exception.getResponse().getStatus()).entity(builder.toString()).type(strings[1]).build();
	}

	// --- String Obfuscation ----------------------------------------------------------------------------

	//strings[0]~strings[4]
	private static final String[] strings = {fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars(""))};

	private static char[] toChars(String string) {
		char[] chars;
		chars = string.toCharArray();

		if(chars.length < 2)
			chars[0] ^= 28;

		return chars;
	}

	/**
	 * Each char at index i is XORed with one of five keys chosen by i % 5, then the result is
	 * interned.
	 */
	private static String fromChars(char[] chars) {
		for(int i=0, length=chars.length; i<length; i++) {

			switch(i % 5) {
				default: chars[i] ^= (char)28;  break;
				case 0: chars[i] ^= (char)44;  break;
				case 1: chars[i] ^= (char)94;  break;
				case 2: chars[i] ^= (char)99;  break;
				case 3: chars[i] ^= (char)68;  break;
			}
		}

		return new String(chars).intern();
	}
	//---------------------------------------------------------------------------------------------------------
}
