/*
 * Pipeline step that copies values found anywhere in the nested parameter map to top-level keys.
 * configure collects value entries whose id and to attributes are both non-empty. work looks up
 * each id with extract and, on a hit, stores the value under its to name. extract and extract1
 * call each other recursively, descending through maps, collections and object arrays.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueExtractorWorker extends AbstractWorker implements WorkerFactoryInterface {

    private static final Logger logger = LoggerFactory.getLogger(ValueExtractorWorker.class);
    /**
     * Maps each id to search for onto the top-level key its value is copied to; a repeated id
     * keeps its last entry.
     */
    private final Map<String, String> values = new HashMap<>();
    
    @Override
    public WorkerInterface createWorker() {
        return new ValueExtractorWorker();
    }
    
    @Override
    public void configure(Map<String, Object> configParams) throws ConfigurationException {
        super.configure(configParams);
        
        String id;
        String to;

        final List<Object> valuesLocal = Configuration.ConfigurationMapUtils.children(configParams, "value");
        for(Object value: valuesLocal) {
        
            id = Configuration.ConfigurationMapUtils.attribute(value, "id");
            to = Configuration.ConfigurationMapUtils.attribute(value, "to");
            if(id != null && !id.isEmpty() && to != null && !to.isEmpty()) {
                this.values.put(id, to);
            }
        }
        
    }
    
    @Override
    public Map<String, Object> work(final Map<String, Object> parameter) {
        Object value;
        // Iteration follows HashMap order, so ids are not processed in configuration order.
        for(String id: values.keySet()) {
            value = extract(id, parameter);
            if(value != null) {
                parameter.put(this.values.get(id), value);
                logger.info("extract value : " + id + "=" + value + ". save it as " + this.values.get(id));
            }
        }
        return parameter;
    }

    @SuppressWarnings("unchecked")
    private Object extract(final String id, final Map<String, Object> map) {
        
        // A direct key at this level wins; a key mapped to null counts as not found, and the
        // search continues into the values.
        Object object = map.get(id);
        if(object != null) {
            return object;
        }
        
        // Depth-first: the first non-null value in iteration order is returned. Example: with resp
        // holding body holding userId 7, a search for userId misses the top map and resp, then
        // returns 7 from body.
        for(Object each: map.values()) {
            object = extract1(id, each);
            if(object != null) {
                return object;
            }
        }
        
        return null;
    }
    
    private Object extract(final String id, final Collection<Object> collection) {
        
        Object object;
        for(Object each: collection) {
            
            object = extract1(id, each);
            if(object != null) {
                return object;
            }
        }
        
        return null;
    }

    private Object extract(final String id, final Object[] array) {
        
        Object object;
        for(Object each: array) {
            
            object = extract1(id, each);
            if(object != null) {
                return object;
            }
        }
        
        return null;
    }
    
    /**
     * Only maps, collections and object arrays are searched; scalar elements and empty containers
     * yield null. Primitive arrays are not Object[] and are skipped.
     */
    private Object extract1(final String id, final Object obj) {
        if(obj instanceof Map) {
            if(!((Map<?, ?>) obj).isEmpty()) {
                return extract(id, (Map<String, Object>)obj);
            }
        } else if(obj instanceof Collection) {
            if(!((Collection<?>) obj).isEmpty()) {
                return extract(id, (Collection<Object>)obj);
            }
        } else if(obj instanceof Object[]) {
            if(((Object[]) obj).length > 0) {
                return extract(id, (Object[])obj);
            }
        }
        
        return null;
    }
    
}
