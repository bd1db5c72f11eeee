/*
 * Runs the shared service call on the inherited worker thread and returns its response map,
 * blocking the caller until it completes.
 */
package com.telnorio.t3series.simpleserver;

import com.telnorio.t3series.platform.SyncClientInterface;
import com.telnorio.t3series.platform.registry.Registry;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class T3ClientSync extends T3ClientAbstract implements SyncClientInterface {

	public T3ClientSync(Registry registry) {
		super(registry);
	}
	
	@Override
	public Map<String, Object> doService(final Map<String, Object> message) {
		Future<Map<String, Object>> resultFuture = executor.submit(() -> runService(message));
		
		Map<String, Object> result;
		try {
		    result = resultFuture.get();
		} catch (final InterruptedException e) {
			result = createErrorResult(message, e);
			// Restores the interrupt flag cleared by get(), so callers can still see the
			// interruption; an error response is returned instead.
			Thread.currentThread().interrupt();
		} catch (final ExecutionException e) {
			result = createErrorResult(message, e);
		} finally {
			executor.shutdown();
		}
		
		return result;
	}
}
