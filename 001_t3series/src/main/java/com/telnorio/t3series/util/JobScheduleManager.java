/*
 * Holds one Quartz Scheduler and a registry of job and trigger pairs keyed by name.
 * createScheduler must run before startSchedule or stopSchedule can act; otherwise those methods
 * only log a warning. stopSchedule shuts the scheduler down and clears the reference, so the next
 * createScheduler call starts fresh. registerJob builds the registry lazily and only records
 * pairs; this class does not pass them to the scheduler.
 */
package com.telnorio.t3series.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

public class JobScheduleManager {
	/**
	 * An instance field, so it is set up after the static messages array has been built, even
	 * though that array is declared further down.
	 */
	private final Logger logger = Logger.getLogger(messages[1]);
	
	public static final String JOB_SCHEDULE_MANAGER = decode(toChars(""));
	private Scheduler scheduler;
	private Map<String, Object[]> jobStore;
	
	private static final String[] messages = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	
	/**
	 * StdSchedulerFactory reads its properties from configFile; the scheduler it yields is kept
	 * for the other methods.
	 */
	public Scheduler createScheduler(String configFile) throws SchedulerException {
		scheduler = new StdSchedulerFactory(configFile).getScheduler();
		return scheduler;
	}
	
	public Scheduler getScheduler() {
		return scheduler;
	}
	
	public boolean IsInitialized() {
		return scheduler != null;
	}
	
	public void startSchedule() {
		try {
			if (IsInitialized()) {
				// A second start call only logs a warning.
				if (scheduler.isStarted()) {
					logger.warning(messages[2]);
					return;
				}
				scheduler.start();
				return;
			}
			
			logger.warning(messages[3]);
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
	}
	
	public void stopSchedule() {
		try {
			if (IsInitialized()) {
				// shutdown(true) waits for running jobs to finish. Quartz cannot restart a
				// shut-down scheduler, so clearing the field makes IsInitialized false and forces
				// a new createScheduler.
				scheduler.shutdown(true);
				scheduler = null;
				return;
			}
			logger.warning(messages[0]);
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
	}
	
	public void registerJob(String name, JobDetail job, Trigger t) {
		if(jobStore == null) {
			jobStore = new HashMap<String, Object[]>();
		}
		
		// On a duplicate name the first pair is kept and the new one is dropped without notice.
		if(!jobStore.containsKey(name))
			jobStore.put(name, new Object[]{job, t});
	}
	
	public boolean hasJobStore() {
		return (jobStore != null && !jobStore.isEmpty());
	}
	
	public Map<String, Object[]> getJobStore() {
		if(jobStore == null)
			return Collections.emptyMap();
		
		// Read-only view, so callers see later registrations but cannot change the map.
		return Collections.unmodifiableMap(jobStore);
	}
	
	/**
	 * Returns the pair as {JobDetail, Trigger}, or null for an unknown name or an empty registry.
	 */
	public Object[] getJob(String name) {
		if(jobStore != null && jobStore.containsKey(name))
			return jobStore.get(name);
		
		return null;
	}

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 78;
        };
        return chars;
    }

    private static String decode(char[] chars) {
        int i = 0, l = chars.length;
        while (i < l){
            switch(i % 5){
                case 1: chars[i] ^= 42; break;
                case 2: chars[i] ^= 48; break;
                case 3: chars[i] ^= 68; break;
                case 0: chars[i] ^= 40; break;
                default: chars[i] ^= 78; break;
            }; i++;
        }; return new String(chars).intern();
    }

}
