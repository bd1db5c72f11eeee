/*
 * Holds the outcome of comparing two values: whether they matched, the pair of values that
 * differed, and a message. TestResult is the implementation that EqualityTester.testEquality
 * returns, and its fields are all final, so a result cannot change after it is built. Its toString
 * joins the message and the two values with separator strings held in parts, which fromXorChars
 * builds once when the class is loaded.
 */
package com.telnorio.t3series.util.compare;

import com.telnorio.t3series.util.Properties;

/**
 *
 * 내부 데이터가 동일한지 테스트 한 결과를 저장하는 객체.
 * {@link EqualityTester#testEquality(Object, Object, java.util.Map)}
 * {@link EqualityTester#marshall(Object, java.util.Map)}
 *
 */
public interface EqualityTestResult {

    boolean isEquals();
    Object getErrorValue1();
    Object getErrorValue2();
    String getMessage();

    ///CLOVER:OFF
    class TestResult implements EqualityTestResult {
        private final boolean equals;
        private final Object errorValue1, errorValue2;
        private final String message;

        public TestResult(boolean equals, Object valueLeft, Object valueRight, String message) {
            this.equals = equals;
            errorValue1 = valueLeft;
            errorValue2 = valueRight;
            this.message = message;
        }

        public boolean isEquals() {
            return this.equals;
        }

        public Object getErrorValue1() {
            return errorValue1;
        }

        public Object getErrorValue2() {
            return errorValue2;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Output order is the message, then parts[0], the first value, parts[1] and the second
         * value, so a null value appears as the text "null".
         */
        public String toString() {
        	if( Properties.b != 0 ) {
        		counter++;
        	}
        	
            return new StringBuilder()
            .append( message )
            .append( parts[0] )
            .append( errorValue1 )
            .append( parts[1] )
            .append( errorValue2 )
            .append( "" )
            .toString();
        }

        /**
         * Returns a new instance on each call, holding true, two null values and an empty message;
         * testEquality uses it when both inputs are null.
         */
        public static EqualityTestResult.TestResult getEqualsTestTrueResult() {
            return new EqualityTestResult.TestResult( true, null, null, "" );
        }
        
        /**
         * Static, so every TestResult shares it; toString increments it, and
         * EqualityTester.testEquality only checks whether it is non-zero.
         */
        public static int counter = 0;
        
        private static final String[] parts = new String[] {
        	fromXorChars(toCharArrayXor("")),
        	fromXorChars(toCharArrayXor("")),
        };

        /**
         * Only an array shorter than two characters has its first character XORed with the
         * constant; a longer string is returned unchanged.
         */
        private static char[] toCharArrayXor( String prefix ) {
            char[] string = prefix.toCharArray();
            if ( string.length < 2 ) {
                string[0] ^= 0x34;
            }

            return string;
        }

        /**
         * Each character is XORed with the key entry chosen by its position modulo 5, so positions
         * 0 and 5 both use index[0]; the interned result lets equal separators share one instance.
         */
        private static String fromXorChars( char[] string ) {
            char[] index = { 69, 20, 18, 127, 52 };
            char xor = 0;

            for ( int j = 0; j < string.length; ++j ) {
                xor = string[j];

                switch ( j % 5 ) {
                case 0:
                    xor ^= index[0];
                    break;
                case 1:
                    xor ^= index[1];
                    break;
                case 2:
                    xor ^= index[2];
                    break;
                case 3:
                    xor ^= index[3];
                    break;
                default:
                    xor ^= index[4];
                }

                string[j] = xor;
            }

            return new String( string ).intern();
        }
    }

}
