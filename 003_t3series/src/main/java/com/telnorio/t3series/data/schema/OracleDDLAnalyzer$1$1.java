/*
 * Iterates over the lines of its owner's reader: hasNext reads one line ahead and stores it, and
 * next returns that stored line trimmed. next never reads, so each next must follow exactly one
 * hasNext, and an extra hasNext call drops a line. The reader is closed once it runs dry.
 */
package com.telnorio.t3series.data.schema;

import java.io.IOException;
import java.util.Iterator;

class OracleDDLAnalyzer$1$1 implements Iterator<String> {
    String line = null;
    private static final String removeMessage = decodeString(toCharBuffer(""));

    @Override
    public boolean hasNext() {
        boolean rtn = false;
        try {
            line = owner.reader.readLine();
            rtn = line != null;
            if (!rtn) {
            	// Later hasNext calls then read a closed reader, and the caught IOException leaves
            	// the result false.
            	owner.reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rtn;
    }

    @Override
    public String next() {
        // line is null before the first hasNext or after the end, so an empty string is returned
        // then.
        if (line == null) {
            return "";
        }
        return line.trim();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException(removeMessage);
    } 
    
    
    OracleDDLAnalyzer$1$1(final OracleDDLAnalyzer$1 _owner) {
        owner = _owner;
    }

    final OracleDDLAnalyzer$1 owner;

    /**
     * 문자 배열 데이터 변환
     */
    private static char[] toCharBuffer(String string) {

        char[] charbuffer = string.toCharArray();
        int i = 0;

        if (charbuffer.length < 2) {
        	charbuffer[i] = (char)(charbuffer[i] ^ 14);
        }

        return charbuffer;
    }

    /**
     * 문자열  데이터 디코드
     */
    private static String decodeString(char[] charbuffer) {
        int n = 0;
        int i = charbuffer.length;

        while (i > n) {
            int key;
            // Keys cycle by index mod 5, so index 7 uses key 53.
            switch (n % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 14;
                    break;
            }
        	charbuffer[n] = (char)(charbuffer[n] ^ key);
        	n++;
        }

        return new String(charbuffer).intern();
    }
}
