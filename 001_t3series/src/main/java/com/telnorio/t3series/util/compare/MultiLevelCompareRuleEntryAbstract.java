/*
 * Base for one level of a multi-level comparison: a subclass supplies the three-argument compare,
 * and this class applies a direction of ASC (1) or DESC (-1) to its result. MultiLevelCompareRule
 * calls compareEntry with its shared property map for each level and stops at the first non-zero
 * result, so flipping the direction reverses only that level. asc() and desc() return this, which
 * allows chaining while building rule lists. equals looks only at the simple class name, and
 * toString shows that name and a direction label.
 */
package com.telnorio.t3series.util.compare;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * class for multi level compare rule
 *
 *
 */
public abstract class MultiLevelCompareRuleEntryAbstract<T> implements Comparator<T>, Serializable {
    private static final long serialVersionUID = -8594942972336813599L;

    /**
     * Values are chosen as signs, so multiplying by them either keeps or negates a subclass
     * result.
     */
    public static final int ASC = 1;
    public static final int DESC = -1;
    /**
     * direction (asc; desc)
     */
    private int direction = ASC;

    /**
     * ascending
     */
    public MultiLevelCompareRuleEntryAbstract<T> asc() {
        direction = ASC;
        
        return this;
    }

    /**
     * descending
     */
    public MultiLevelCompareRuleEntryAbstract<T> desc() {
        direction = DESC;
        
        return this;
    }

    /**
     * is ascending
     */
    public boolean isAscending() {
        // The setters only ever assign ASC or DESC, so false here means the entry is descending.
        return ( ASC == getDirection() );
           }

    /**
     * get direction
     *
     * @return direction
     */
    protected int getDirection() {
        return direction;
               }

    /**
     * set descending
     */
    protected void setDescending() {
        direction = DESC;
    }

    /**
     * set ascending
     */
    protected void setAscending() {
        direction = ASC;
    }

    /**
     * compares two objects
     *
     * @param objA object
     * @param objB object
     * @return zero if object is equals to others
     */
    public int compare( T objA, T objB ) {
        // A plain Comparator call gets a fresh empty map, so the subclass sees no properties
        // unless it is called through compareEntry.
        return compareEntry( objA, objB, new HashMap<String, Object>() );
    }

    /**
     * compares two objects
     *
     * @param objA object
     * @param objB object
     * @return zero if object is equals to others
     */
    public int compareEntry( T objA, T objB, Map<String, Object> properties ) {
        // Example: with DESC, a subclass result of 3 becomes -3, so the objects that would sort
        // first when ascending now sort last.
        return compare( objA, objB, properties ) * getDirection();
    }

    /**
     * compares two objects
     *
     * @param objA object
     * @param objB object
     * @return zero if object is equals to others
     */
    public abstract int compare( T objA, T objB, Map<String, Object> properties );

    @SuppressWarnings("unchecked")
	public boolean equals( Object obj ) {
        if ( obj == null ) {
            return false;
        }

        if ( !( obj instanceof MultiLevelCompareRuleEntryAbstract ) ) {
            return false;
        }

        MultiLevelCompareRuleEntryAbstract<T> object;
        object = (MultiLevelCompareRuleEntryAbstract<T>) obj;

        // Two instances of the same subclass are equal even when one is ascending and the other
        // descending, because direction is not compared.
        return ( this.getClass().getSimpleName().equals( object.getClass().getSimpleName() ) );
    }

    /**
     * Appends labels[2] when ascending and labels[1] otherwise, with labels[0] placed between the
     * class name and the direction label.
     */
    public String toString() {
        return new StringBuilder()
        .append( getClass().getSimpleName() )
        .append( labels[0] )
        .append( ( isAscending() ) ? labels[2] : labels[1] )
        .append( "" )
        .toString();
    }

    private static final String[] labels = new String[] {
        fromXorChars(toCharArrayXor("")),
        fromXorChars(toCharArrayXor("")),
        fromXorChars(toCharArrayXor("")),
    };

    private static char[] toCharArrayXor( String prefix ) {
        char[] string = prefix.toCharArray();
        if ( string.length < 2 ) {
            string[0] ^= 0x59;
    }

        return string;
    }

    /**
     * Works like the other positional XOR helpers, cycling through five key entries by index
     * modulo 5, and interns the result.
     */
    private static String fromXorChars( char[] string ) {
        char[] index = {60, 56, 21, 11, 89};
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
