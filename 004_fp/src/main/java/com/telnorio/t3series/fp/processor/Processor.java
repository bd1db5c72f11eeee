package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.ModelManager;

import java.util.Map;

/**
 * The {@code Processor} interface represents a processor related with plan.
 * <p>
 * The model and preferences imported from the storage calculate various values
 * to complete the optimization of the planning result.
 * These various operation routine is referred to as a processor.
 * For example, the Work Order Convert is a kind of processor that extracts work orders
 * from a demand plan.
 */
public interface Processor {

	/**
	 * @return the processor type name
	 */
	String getType();
    /**
     * Runs the processor with no run parameters.
     */
    void process(ModelManager model) throws ProcessorException;
    /**
     * The params keys and their meaning depend on each implementation.
     */
    void process(ModelManager model, Map<String, Object> params) throws ProcessorException;
    
}
