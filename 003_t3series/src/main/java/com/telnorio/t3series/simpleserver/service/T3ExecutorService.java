/*
 * Runs a service on the contents map of a message, either on the caller's thread or on one
 * background thread, and returns a Future either way.
 */
package com.telnorio.t3series.simpleserver.service;

import com.telnorio.t3series.platform.message.MessageOperator;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class T3ExecutorService {
	
    private final static Logger logger = LoggerFactory.getLogger("com.telnorio.t3simpleserver.service");
    
	private final ExecutorService executor;
	
	public T3ExecutorService(){
		executor = Executors.newSingleThreadExecutor();
	}
	
	public Future<Map<String, Object>> submit(final Service service, Map<String, Object> message){
        Map<String, Object> contents = (Map) message.get("KEY_CONTENTS");
        long timeout = MessageOperator.getTimeoutSec(message);

        // A timeout of zero or below runs the service synchronously and wraps the result in a
        // completed future; otherwise tasks queue on the single thread and run one at a time.
        if(timeout<=0){
            Map<String, Object> result = service.doService(contents);
            return new T3Future(result);
        }else{
            return executor.submit(() -> {
                logger.info("timeout executor call");
                return service.doService(contents);
            });
        }
	}
	
	public void shutdown(){
		executor.shutdown();
	}
}
