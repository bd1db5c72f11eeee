/*
 * Splits a character stream into tokens separated by any of several possibly multi-character
 * delimiters, ignoring delimiters inside single-quoted text. Each nextToken call clears both
 * buffers and reads characters until a full delimiter completes outside quotes. It then trims the
 * delimiter characters already appended to the token. getCurrentDelimiter reports the delimiter
 * that ended the token. getSkipDelimiter reports delimiters consumed back to back before any
 * content.
 */
package com.telnorio.t3series.data.sql;

import java.io.IOException;
import java.io.Reader;

public class SQLTokenizer {
	private final Reader reader;
	private final String[] delimiters;
	private final StringBuilder delimiterBuffer;
	private final StringBuilder delimiterSkipBuffer;

	public SQLTokenizer(final Reader reader, final String[] delimiters) {
		this.reader = reader;
		this.delimiters = delimiters;
		this.delimiterBuffer = new StringBuilder();
		this.delimiterSkipBuffer = new StringBuilder();
	}

	public String getSkipDelimiter() {
		return delimiterSkipBuffer.toString();
	}

	public String getCurrentDelimiter() {
		return delimiterBuffer.toString();
	}

	public String nextToken() throws IOException {
		StringBuilder token = new StringBuilder();
		boolean isOpenedString = false;

		// Cleared here so the two getters describe only the most recent call.
		delimiterBuffer.delete(0, delimiterBuffer.length());
		delimiterSkipBuffer.delete(0, delimiterSkipBuffer.length());

		int c;
		while ((c = reader.read()) != -1) {
			char ch = (char) c;

			if (ch == '\'') {
				// The quote character itself is kept in the token, both when opening and when
				// closing.
				isOpenedString = !isOpenedString;
			}

			if (isOpenedString) {
				token.append(ch);
			} else {
				if (isDelimiter(ch)) {
					// token에는 구분자의 마지막 문자를 제외한 부분이 이미 들어 있으므로,
					// 실제 토큰 길이는 token.length() - (delimiterBuffer.length() - 1)에 해당한다.
					int tokenSize = token.length() - delimiterBuffer.length() + 1;
					if (tokenSize == 0) {
						// 구분자만 입력된 경우에는 token 대신 delimiterSkipBuffer를 이용한다.
						token.delete(0, token.length());
						delimiterSkipBuffer.append(delimiterBuffer);
						delimiterBuffer.delete(0, delimiterBuffer.length());
						continue;
					}
					// Example with delimiter GO on input xGO: G is appended as a possible prefix,
					// O completes it, tokenSize is 2-2+1 = 1, and the trim below cuts the token
					// from xG to x.
					break;
				} else {
					token.append(ch);
				}
			}
		}

		if (delimiterBuffer.length() > 0) {
			token.delete(token.length() - delimiterBuffer.length() + 1, token.length());
		}

		// Null signals that the stream ended with nothing collected.
		return token.length() == 0 ? null : token.toString();
	}

	private boolean isDelimiter(char ch) {
		delimiterBuffer.append(ch);

		boolean isContinuous = false;
		for (String sequenceDelimiter : delimiters) {
			// An exact match of the accumulated characters ends the token. A mere prefix keeps the
			// buffer for the next character. Otherwise the buffer is reset.
			if (sequenceDelimiter.contentEquals(delimiterBuffer)) {
				return true;
			} else if (sequenceDelimiter.startsWith(delimiterBuffer.toString())) {
				isContinuous = true;
			}

		}

		if (!isContinuous) {
			delimiterBuffer.delete(0, delimiterBuffer.length());
		}

		return false;
	}

	public void close() {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {}
		}
	}
}
