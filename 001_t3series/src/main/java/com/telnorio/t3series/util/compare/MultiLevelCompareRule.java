package com.telnorio.t3series.util.compare;

import com.telnorio.t3series.util.Properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MultiLevel compare rules
 *
 *
 * @param <T> class type
 */
public class MultiLevelCompareRule<T> implements Comparator<T> {
    private List<MultiLevelCompareRuleEntryAbstract<T>> entries = new ArrayList<MultiLevelCompareRuleEntryAbstract<T>>();
    private Properties properties = new Properties();

    public MultiLevelCompareRule( List<? extends MultiLevelCompareRuleEntryAbstract<T>> entries ) {
        setCompareRuleEntries( entries );
    }

    public MultiLevelCompareRule( MultiLevelCompareRuleEntryAbstract<T> entry ) {
        addCompareRuleEntry( entry );
    }

    public void setCompareRuleEntries( List<? extends MultiLevelCompareRuleEntryAbstract<T>> entries ) {
        if ( !this.entries.isEmpty() ) {
            this.entries.clear();
        }

        this.entries.addAll( entries );
    }

    /**
     * add comparator
     *
     * @param entry compare rule
     */
    public void addCompareRuleEntry( MultiLevelCompareRuleEntryAbstract<T> entry ) {
        entries.add( entry );
    }

    /**
     * compares two object
     * @return zero if object is equals to others
     */
    public int compare( T objA, T objB ) {
        int nCompareResult = 0;
        
        for ( MultiLevelCompareRuleEntryAbstract<T> entry : getRules() ) {
            if ( entry == null ) {
                continue;
            }

            try {
                nCompareResult = entry.compareEntry( objA, objB, getProperties() );
            } catch ( IllegalArgumentException e ) {
                e.printStackTrace();
                throw e;
            }

            if ( nCompareResult != 0 ) {
                break;
            }
        }
        return nCompareResult;
    }

    /**
     * service best object
     * @param collection list of object
     * @param <S> object type
     * @return the best one, or null if the collection is empty
     */
    public <S extends T> S best( Collection<S> collection ) {
        S best = null;
        
        for ( S candidate : collection ) {
            if ( best == null ) {
                best = candidate;
                continue;
            }
            best = ( compare( best, candidate ) > 0 ) ? candidate : best;
        }
        
        return best;
    }

    protected List<MultiLevelCompareRuleEntryAbstract<T>> getRules() {
        return entries;
    }

    /**
     * set property
     *
     * @param key key
     * @param value value
     */
    public Object setProperty( String key, Object value ) {
        return properties.setProperty( key, value );
    }

    /**
     * remove property
     *
     * @param key key
     */
    public Object removeProperty( String key ) {
        return properties.removeProperty( key );
    }

    /**
     * get property
     *
     * @param key key
     * @param defaultValue default value
     * @return property value
     */
    public Object getProperty( String key, Object defaultValue ) {
        return properties.getProperty( key, defaultValue );
    }

    public Set<String> getPropertyKeys() {
        return properties.getPropertyKeys();
    }

    /**
     * get properties
     *
     * @return properties
     */
    public Map<String, Object> getProperties() {
        return properties.getProperties();
    }

    /**
     * set properties
     *
     * @param properties properties
     */
    public void setProperties( Map<String, Object> properties ) {
        this.properties.setProperties( properties );
            }

    /**
     * append properties
     *
     * @param properties properties
     */
    public void appendProperties( Map<String, Object> properties ) {
        this.properties.appendProperties( properties );
            }

}
