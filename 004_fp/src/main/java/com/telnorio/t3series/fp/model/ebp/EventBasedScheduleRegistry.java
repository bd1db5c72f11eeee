/*
 * Keeps one schedule registry per string key, created on first request and returned again for the
 * same key. Each registry holds a default scheduler, a batch scheduler, a post processor and a map
 * of per-resource schedulers. getScheduler picks among them: a resource's own mapped scheduler
 * first, otherwise the batch or the default scheduler according to the resource's batch flag.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Resource;

import java.util.HashMap;
import java.util.Map;

/**
 * 이벤트 기반 스케줄 실행에서 사용할 스케줄러, activity selector, post processor를 관리하는 클래스.
 */
public class EventBasedScheduleRegistry {

    private final DefaultActivitySelector activitySelector = new DefaultActivitySelector();
    /**
     * This is the same selector object, exposed through its rule-manager type.
     */
    private final ActivitySelectorRuleManager activitySelectorRuleManager = activitySelector;
    private final Map<Resource, DefaultScheduler> schedulerByResource = new HashMap<>();
    private DefaultScheduler defaultScheduler;
    private DefaultScheduler batchScheduler;
    private DefaultPostProcessor postProcessor;
    private static final Object lock = new Object();
    /**
     * Holds the registries for all keys for the life of the class; no code here removes one.
     */
    private static final Map<String, EventBasedScheduleRegistry> ebpScheduleRegistries = new HashMap<>();

    /**
     * The method is synchronized and the map is checked again inside the lock block, so two
     * callers with the same key never create two registries.
     */
    public static synchronized EventBasedScheduleRegistry getRegistry(String key) {
        EventBasedScheduleRegistry eventBasedScheduleRegistry = ebpScheduleRegistries.get(key);

        if (eventBasedScheduleRegistry == null) {
            synchronized (lock) {
                eventBasedScheduleRegistry = ebpScheduleRegistries.get(key);

                if (eventBasedScheduleRegistry == null) {
                    eventBasedScheduleRegistry = new EventBasedScheduleRegistry();
                    ebpScheduleRegistries.put(key, eventBasedScheduleRegistry);
                }
            }
        }

        return eventBasedScheduleRegistry;
    }

    private EventBasedScheduleRegistry() {
        setDefaultScheduler(new DefaultScheduler());
        setBatchScheduler(new DefaultBatchScheduler());
        setMinorTargetScheduler(new DefaultMinorTargetScheduler());
        setPostProcessor(new DefaultPostProcessor());
    }

    public void initializeEBPScheduleRegistry() {
        // Clearing must come first, because setMinorTargetScheduler then re-adds the
        // UNDEFINED_RESOURCE entry. Every other per-resource scheduler, and any scheduler or post
        // processor set from outside, is discarded, while the activity selector is kept.
        schedulerByResource.clear();
        setDefaultScheduler(new DefaultScheduler());
        setBatchScheduler(new DefaultBatchScheduler());
        setMinorTargetScheduler(new DefaultMinorTargetScheduler());
        setPostProcessor(new DefaultPostProcessor());
    }

    private void setMinorTargetScheduler(DefaultMinorTargetScheduler minorTargetScheduler) {
        // The minor-target scheduler is reached only through the UNDEFINED_RESOURCE map entry, not
        // through a field of its own.
        schedulerByResource.put(DefaultScheduler.UNDEFINED_RESOURCE, minorTargetScheduler);
    }

    public void setPostProcessor(DefaultPostProcessor postProcessor) {
        this.postProcessor = postProcessor;
    }

    public void setDefaultScheduler(DefaultScheduler scheduler) {
        defaultScheduler = scheduler;
    }

    public void setBatchScheduler(DefaultScheduler scheduler) {
        batchScheduler = scheduler;
    }

    /**
     * For example, a null resource gets the default scheduler, and a batch resource with no map
     * entry gets the batch scheduler.
     */
    public DefaultScheduler getScheduler(Resource resource) {
        if (resource == null) {
            return defaultScheduler;
        }

        DefaultScheduler scheduler = schedulerByResource.get(resource);

        if (scheduler == null) {
            if (resource.isBatch()) {
                return batchScheduler;
            } else {
                return defaultScheduler;
            }
        } else {
            return scheduler;
        }
    }

    public DefaultActivitySelector getActivitySelector() {
        return activitySelector;
    }

    public ActivitySelectorRuleManager getActivitySelectorRuleManager() {
        return activitySelectorRuleManager;
    }

    public DefaultPostProcessor getPostProcessor() {
        return postProcessor;
    }
}
