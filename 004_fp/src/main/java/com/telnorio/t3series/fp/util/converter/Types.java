/*
 * Static helpers that cast an Object to a list, String, Long, Double, Boolean or date type without
 * converting it, returning null when the cast fails. A formatter also splits a count of seconds
 * into hours, minutes and seconds.
 */
package com.telnorio.t3series.fp.util.converter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

@SuppressWarnings("unchecked")
public class Types {
	public static List<Long> asLongList(Object value){
		 try {
	            if( null == value ) {
	                return null;
	            }

	            // Generic casts are unchecked, so any List passes here whatever its elements are;
	            // a wrong element type only fails later, when an element is read as a Long.
	            return (List<Long>) value;
	        }
	        catch( Exception e ) {
	            return null;
	        }
	}
	public static List<String> asStringList(Object value){
		 try {
	            if( null == value ) {
	                return null;
	            }

	            return (List<String>) value;
	        }
	        catch( Exception e ) {
	            return null;
	        }
	}
	public static String asString(Object value){
		try {
            if( null == value ) {
                // Unlike the other casts, null gives an empty string here, while a non-String
                // value still gives null.
                return "";
            }

            return (String) value;
        }
        catch( Exception e ) {
            return null;
        }
	}
	public static Long asLong(Object value){
		try {
            if( null == value ) {
                return null;
            }

            // No numeric conversion happens: neither an Integer nor the String "5" is a Long, so
            // both give null.
            return (Long) value;
        }
        catch( Exception e ) {
            return null;
        }
	}
	public static Double asDouble(Object value){
		try {
            if( null == value ) {
                return null;
            }

            return (Double) value;
        }
        catch( Exception e ) {
            return null;
        }
	}
	public static Boolean asBoolean(Object value){
		try {
            if( null == value ) {
                return null;
            }

            return (Boolean) value;
        }
        catch( Exception e ) {
            return null;
        }
	}
	public static LocalDate asLocalDate(Object value){
		try {
            if( null == value ) {
                return null;
            }

            return (LocalDate) value;
        }
        catch( Exception e ) {
            return null;
        }
	}
	
	public static LocalDateTime asLocalDateTime(Object value){
		try {
            if( null == value ) {
                return null;
            }

            return (LocalDateTime) value;
        }
        catch( Exception e ) {
            return null;
        }
	}

	public static String toTimeString(long sec) {
		try {
		    long h, m, s;

		    h = sec / 3600;
		    // For 3725 seconds the remainder after hours is 125, which gives 1/2/5; a remainder
		    // under 60 yields 0 minutes.
		    m = (sec % 3600) < 60 ? 0 : (sec % 3600) / 60;
		    s = (sec % 3600) % 60;

		    return h + "/" + m + "/" + s;
		}  catch( Exception e ) {
            return "";
        }
	}
	
}
