/*
 * Shared key strings, plus a nested Gantt group of move-related keys and one int mode value.
 */
package com.telnorio.t3series.fp.model;

public interface ModelConstants {

    String STOCK = "STOCK";
    String WIP = "WORK_IN_PROCESS";
    String WORK_ORDER_ID = "WORK_ORDER_ID";
    String PRODUCT = "PRODUCT";
    String DUE_DATE = "DUE_DATE";
    /**
     * The stored key text differs from the constant name, so compare through the constant rather
     * than a literal.
     */
    String START_DATE = "STAR_DATE";
    String END_DATE = "END_DATE";

    interface Gantt {
        String MOVE_PRE_ROUTE = "MOVE_PRE_ROUTE";
        int LOCATION_KEEP_MODE = 0;

        String MOVE_RESULT = "MOVE_RESULT";
        String UNMOVABLE_INFOS = "UNMOVABLE_INFOS";
        String UNMOVABLE_ACTIVITY_IDS = "UNMOVABLE_ACTIVITY_IDS";
        String PROPERTY_GANTT_MOVED_ACTIVITY_INFOS = "PROPERTY_GANTT_MOVED_ACTIVITY_INFOS";
        String PROPERTY_GANTT_MOVE_CASE_TARGET_ACTIVITY_ID = "TARGET_ACTIVITY_ID";


        String RESULT_SUCCESS_ACTIVITY_INFOS = "RESULT_SUCCESS_ACTIVITY_INFOS";
    }

}
