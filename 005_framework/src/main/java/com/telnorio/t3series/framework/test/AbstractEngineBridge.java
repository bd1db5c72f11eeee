/*
 * initialize always runs the subclass's prepare first and then engineRun; an unchecked exception
 * from prepare stops engineRun from running.
 */
package com.telnorio.t3series.framework.test;

import com.telnorio.t3series.util.configuration.InitializationException;

public abstract class AbstractEngineBridge implements EngineBridge {

	public abstract void prepare();

	public abstract void engineRun();

	@Override
	public void initialize() throws InitializationException {
		prepare();
		
		engineRun();
	}

}
