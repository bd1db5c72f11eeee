/*
 * Runs the shared service call on the worker thread and hands the result to a handler instead of
 * returning it; the caller still waits until the call finishes.
 */
package com.telnorio.t3series.simpleserver;

import com.telnorio.t3series.platform.AsyncClientInterface;
import com.telnorio.t3series.platform.ClientHandlerInterface;
import com.telnorio.t3series.platform.registry.Registry;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class T3ClientAsync extends T3ClientAbstract implements AsyncClientInterface {

	protected ClientHandlerInterface handler;
	
	
	public T3ClientAsync(Registry registry) {
		super(registry);
	}
	
	@Override
	public void setHandler(ClientHandlerInterface handler) {
		this.handler = handler;
	}
	
	@Override
	public void doService(final Map<String, Object> message) {
		// get() blocks this thread, so handler.handle runs on the caller's thread once the result
		// or error result is ready; setHandler must be called first.
		Future<Map<String, Object>> resultFuture = executor.submit(() -> {
			return runService(message);
		});
		
		Map<String, Object> result;
		try {
			result = resultFuture.get();
		} catch (InterruptedException e) {
			result = createErrorResult(message, e);
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			result = createErrorResult(message, e);
		} finally {
			executor.shutdown();
		}
		
		handler.handle(result);
	}
}
