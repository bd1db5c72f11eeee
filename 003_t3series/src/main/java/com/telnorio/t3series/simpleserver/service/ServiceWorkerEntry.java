/*
 * Immutable entry pairing a worker id with a step number and an index, ordered by step and then by
 * index so entries can be sorted into execution order, while equals and hashCode use all three
 * fields.
 */
package com.telnorio.t3series.simpleserver.service;

public class ServiceWorkerEntry implements Comparable<ServiceWorkerEntry> {
    private final String workerId;
    private final int step;
    private final int index;

    public ServiceWorkerEntry(String id, int step){
        // The index defaults to 0, so entries built with this constructor sort first among entries
        // with the same step.
        this(id,step,0);
    }
    public ServiceWorkerEntry(String id, int step, int index){
        this.workerId = id;
        this.step = step;
        this.index = index;
    }
    @Override
    public String toString(){
        return "[" +step+"] ["+index+"] "+workerId;
    }
    @Override
    public int compareTo(ServiceWorkerEntry o) {
        if( this.step < o.step ){
            return -1;
        }else if ( this.step > o.step ) {
            return 1;
        }
        return Integer.compare(this.index, o.index);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + index;
        result = prime * result + ((workerId == null) ? 0 : workerId.hashCode());
        result = prime * result + step;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServiceWorkerEntry other = (ServiceWorkerEntry) obj;
        if (index != other.index)
            return false;
        if (workerId == null) {
            if (other.workerId != null)
                return false;
        } else if (!workerId.equals(other.workerId))
            return false;
        if (step != other.step)
            return false;
        return true;
    }

    public String getWorkerId() {
        return workerId;
    }

    public int getStep() {
        return step;
    }
}
