/*
 * Factory contract: each worker shown here returns a new instance of its own class.
 */
package com.telnorio.t3series.simpleserver.worker;

@FunctionalInterface
public interface WorkerFactoryInterface {
    
    public WorkerInterface createWorker();

}
