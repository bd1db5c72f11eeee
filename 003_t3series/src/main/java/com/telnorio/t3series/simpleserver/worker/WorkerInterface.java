/*
 * Contract for a pipeline step: work transforms the shared parameter map using settings stored by
 * configure, and the remaining methods report its status.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.util.configuration.Configurable;

import java.util.Map;

public interface WorkerInterface extends Configurable {

    public Map<String, Object> work(final Map<String, Object> parameter);
    
    public String getResultMessage();
    public String getResultCode();
    public boolean isServiceSucceed();
    public boolean isServiceComplete();
    public boolean workOnFail();

}
