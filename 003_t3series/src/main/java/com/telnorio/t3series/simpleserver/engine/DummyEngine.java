/*
 * Engine that EngineContainer returns when nothing matches or when the license check refuses a new
 * instance. It has fixed id and group id "Dummy", has no underlying engine, and carries its
 * explanation in the RESULT_MESSAGE attribute.
 */
package com.telnorio.t3series.simpleserver.engine;

import com.telnorio.t3series.simpleserver.worker.SingleInformationContainer;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationException;
import com.telnorio.t3series.util.configuration.InitializationException;

public class DummyEngine extends AbstractEngine {

	/**
	 * Attribute key under which the constructor stores the explanation message.
	 */
	public static final String RESULT_MESSAGE = "RESULT_MESSAGE";


	public DummyEngine() {
		this("cannot find matched engine wrapper");
	}

	public DummyEngine(String message) {
		this.setAttribute(RESULT_MESSAGE, message);
	}

	@Override
	public void configure(Configuration directives, SingleInformationContainer informationContainer) throws ConfigurationException {
	}
	
	/**
	 * The id is fixed, so both setters throw instead of changing it.
	 */
	@Override
	public void setId(String id) {
		throw new UnsupportedOperationException("can't set an engine id on the dummy engine");
	}

	@Override
	public void setGroupId(String id) {
		throw new UnsupportedOperationException("can't set an engine group id on the dummy engine");
	}
	
	@Override
	public void createEngine() throws InitializationException {
	}

	@Override
	public void destroyEngine() {
	}

	@Override
	public String getId() {
		return "Dummy";
	}

	@Override
	public String getGroupId() {
		return "Dummy";
	}

	/**
	 * Because this returns false, getEngineWrapper never caches a dummy in workParams, and a later
	 * call for the same request matches again.
	 */
	@Override
	public boolean isAlive() {
		return false;
	}

	@Override
	public Object getEngine() {
		return null;
	}
}
