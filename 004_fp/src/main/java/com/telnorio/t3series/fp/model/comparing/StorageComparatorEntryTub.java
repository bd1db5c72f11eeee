/*
 * Orders Storage candidates with three rules registered in one shared manager under string keys:
 * per-item priority ascending, maximum capacity descending, and storage id.
 * getDefaultStorageComparator hands callers a fresh list holding just the priority rule. That rule
 * needs an Inventory under the ITEM parameter and ties every pair without it.
 */
package com.telnorio.t3series.fp.model.comparing;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Storage;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StorageComparatorEntryTub extends MultiLevelCompareRuleEntryManager<Storage> {

    public static final String STORAGE_MAX_CAPACITY_COMPARATOR = "StorageMaxCapacityComparator";
    public static final String STORAGE_PRIORITY_COMPARATOR = "StoragePriorityComparator";
    public static final String STORAGE_CODE_COMPARATOR = "StorageCodeComparator";


    /**
     * Key for the Inventory read by StoragePriorityComparator; the value is cast to Inventory, so
     * any other type stored there throws ClassCastException.
     */
    public static final String PARAMETER_ITEM = "ITEM";


    private static final StoragePriorityComparator storagePriorityComparator = new StoragePriorityComparator();
    private static final StorageMaxCapacityComparator storageMaxCapacityComparator =
            new StorageMaxCapacityComparator();
    private static final StorageCodeComparator storageCodeComparator =
            new StorageCodeComparator();

    /**
     * Declared after the three comparator fields so they are already set when the constructor
     * registers them during static initialization.
     */
    private static final StorageComparatorEntryTub storageComparatorTub = new StorageComparatorEntryTub();

    private StorageComparatorEntryTub() {
        addComparatorEntry(STORAGE_PRIORITY_COMPARATOR, storagePriorityComparator);
        addComparatorEntry(STORAGE_MAX_CAPACITY_COMPARATOR, storageMaxCapacityComparator);
        addComparatorEntry(STORAGE_CODE_COMPARATOR, storageCodeComparator);
    }

    public static synchronized StorageComparatorEntryTub getInstance() {
        return storageComparatorTub;
    }

    /**
     * Builds a new list on every call, so callers can append other entries from getComparatorEntry
     * without changing the registry.
     */
    public List<MultiLevelCompareRuleEntryAbstract<Storage>> getDefaultStorageComparator() {
        List<MultiLevelCompareRuleEntryAbstract<Storage>> defaultStorageComparators = new ArrayList<>();
        defaultStorageComparators.add(getComparatorEntry(STORAGE_PRIORITY_COMPARATOR));
        return defaultStorageComparators;
    }

    public static class StoragePriorityComparator extends MultiLevelCompareRuleEntryAbstract<Storage> {

        private static final long serialVersionUID = 6376739632447191371L;

        /**
         * Priority depends on the item: each storage's getPriority(inventory) is compared, lower
         * value first.
         */
        @Override
        public int compare(Storage storage1, Storage storage2, Map<String, Object> parameters) {
            if (storage1 == storage2) return 0;
            Object itemObj = parameters.get(PARAMETER_ITEM);
            if (itemObj == null)
                return 0;

            Inventory inventory = (Inventory) parameters.get(PARAMETER_ITEM);
            int sr1Priority = storage1.getPriority(inventory);
            int sr2Priority = storage2.getPriority(inventory);
            if (sr1Priority > sr2Priority)
                return 1;
            if (sr1Priority < sr2Priority)
                return -1;
            return 0;
        }
    }

    /**
     * Reverses the usual sign so the larger getStorageMaxCapacity comes first; e.g. capacities 500
     * and 200 return -1, putting the 500 storage ahead.
     */
    public static class StorageMaxCapacityComparator extends MultiLevelCompareRuleEntryAbstract<Storage> {

        private static final long serialVersionUID = -1811287337270121769L;

        @Override
        public int compare(Storage storage1, Storage storage2, Map<String, Object> parameters) {
            if (storage1 == storage2)
                return 0;

            double sr1MaxCapacity = storage1.getStorageMaxCapacity();
            double sr2MaxCapacity = storage2.getStorageMaxCapacity();

            if (sr1MaxCapacity > sr2MaxCapacity) {
                return -1;
            }
            if (sr1MaxCapacity < sr2MaxCapacity) {
                return 1;
            }
            return 0;
        }
    }

    public static class StorageCodeComparator extends MultiLevelCompareRuleEntryAbstract<Storage> {

        private static final long serialVersionUID = -477156880118354992L;

        /**
         * Natural compareTo order of storage ids, usable as a final tie-breaker.
         */
        @Override
        public int compare(Storage storage1, Storage storage2, Map<String, Object> parameters) {

            return storage1.getStorageId().compareTo(storage2.getStorageId());
        }
    }
}
