package com.telnorio.t3series.util.configuration;

import java.util.Map;

/**
 * Interface designating that the implementing Component is able to handle configuration.
 * <p>
 * The configure method is called immediately after constructing a component.
 * The Component must publish all available prerequisites via configuration.
 */
public interface Configurable {
	/**
	 * Pass the <code>Configuration</code> to the <code>Component</code>.
	 * The component must be configured before being otherwise used.
	 * @param configuration
	 */
	void configure(final Map<String, Object> configuration) throws ConfigurationException;
}
