/*
 * Key names for model records, each constant's value identical to its own name, so code can refer
 * to a field by constant instead of a literal string. The private constructor throws, so the class
 * is never instantiated.
 */
package com.telnorio.t3series.simpleserver.common;

public class ModelConstants {
    private ModelConstants() {
        throw new IllegalStateException("Constants class");
    }
    
    public static final String LOAD_END_TIME = "LOAD_END_TIME";
    public static final String CORPORATION_ID = "CORPORATION_ID";
    public static final String CUSTOMER = "CUSTOMER";
    public static final String ENGINE_GROUP_ID = "ENGINE_GROUP_ID";
    public static final String ENGINE_ID = "ENGINE_ID";
    public static final String ELAPSED_TIME = "ELAPSED_TIME";
    public static final String END_TIME = "END_TIME";
    public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
    public static final String HOLIDAY_ID = "HOLIDAY_ID";
    public static final String ITEM = "ITEM";
    public static final String ITEM_ID = "ITEM_ID";
    public static final String LOCATION_ID = "LOCATION_ID";
    public static final String PLAN_STATUS = "PLAN_STATUS";
    public static final String PLAN_END_TIME = "PLAN_END_TIME";
    public static final String SCRIPT_FILE = "SCRIPT_FILE";
    public static final String SITE_ID = "SITE_ID";
    public static final String START_TIME = "START_TIME";
    public static final String VERSION_ID = "VERSION_ID";
}
