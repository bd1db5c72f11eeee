/*
 * Process-wide registry that builds time section informer extensions by reflection and caches one
 * instance per key. A key is joined to a package prefix to form a class name, and the class is
 * instantiated through its no-argument constructor. Later requests for the same key get that same
 * instance. The two public constants are keys that resolve to the queue-time and wait/move-time
 * extensions.
 */
package com.telnorio.t3series.fp.model.timesection;

import java.util.HashMap;
import java.util.Map;

public class TimeSectionInformerExtensionManager {

    private static final String CLASS_PATH = "com.telnorio.t3series.fp.model.timesection.";

    public static final String TIME_SECTION_INFORMER_EXTENSION_QUEUE_TIME = "TimeSectionInformerExtensionQueueTime";
    public static final String TIME_SECTION_INFORMER_EXTENSION_WAIT_MOVE_TIME = "TimeSectionInformerExtensionWaitMoveTime";

    private static final TimeSectionInformerExtensionManager TIME_SECTION_INFORMER_EXTENSION_MANAGER = new TimeSectionInformerExtensionManager();

    public static synchronized TimeSectionInformerExtensionManager getInstance() {
        return TIME_SECTION_INFORMER_EXTENSION_MANAGER;
    }

    /**
     * Shared by all callers of the singleton; an instance stored here is reused for every later
     * request with that key, whatever package prefix the later request passes.
     */
    private final Map<String, TimeSectionInformerExtension> timeSectionInformerExtensionMap = new HashMap<>();

    private TimeSectionInformerExtensionManager() {
    }

    public TimeSectionInformerExtension getTimeSectionInformerExtension(String timeSectionInformerKey) throws Exception {
        return getTimeSectionInformerExtension(CLASS_PATH, timeSectionInformerKey);
    }

    public TimeSectionInformerExtension getTimeSectionInformerExtension(String classPath, String timeSectionInformerExtensionKey) throws Exception {
        
        if (hasTimeSectionInformerExtension(timeSectionInformerExtensionKey)) {
            return timeSectionInformerExtensionMap.get(timeSectionInformerExtensionKey);
        } else {
            
            if (timeSectionInformerExtensionKey != null) {
                // Throws if no class of that name exists, and the cast below throws if the class
                // does not implement the extension interface; in both cases nothing is cached.
                Class<?> constraintClass = Class.forName(classPath + timeSectionInformerExtensionKey);
                TimeSectionInformerExtension timeSectionInformerExtension = (TimeSectionInformerExtension) constraintClass.getDeclaredConstructor().newInstance();
                timeSectionInformerExtensionMap.put(timeSectionInformerExtensionKey, timeSectionInformerExtension);
                return timeSectionInformerExtension;
            } else {
                throw new Exception("No such time section informer");
            }
            
        }
        
    }

    private boolean hasTimeSectionInformerExtension(String timeSectionInformerExtensionKey) {
        return timeSectionInformerExtensionMap.containsKey(timeSectionInformerExtensionKey);
    }

}
