/*
 * Kinds of model object; each ModelList is tagged with one, which appears in its not-found
 * messages and drives its hash code.
 */
package com.telnorio.t3series.fp.model;

public enum ModelType {
    CORPORATION,
    SITE,
    PLANT,
    STAGE,
    CONFIG,

    ITEM_GROUP,
    ITEM_LEVEL,
    ITEM,
    INVENTORY_GROUP,
    INVENTORY,
    MATERIAL,
    PRODUCT,
    INDEPENDENT_LOT_ITEM,
    TRANSITION,
    ROUTE_GROUP,
    ROUTE,
    ROUTING,
    PERIOD,
    CALENDAR,
    RESOURCE,
    BOR,
    BOD,
    RESOURCE_CALENDAR,
    RESOURCE_SET,

    STORAGE,
    PRODUCTION_LIMIT_GROUP,
    BOR_BUNDLE,
    CONTAINER,

    WORK_ORDER,

    // 판매
    CUSTOMER,
    DEMAND_GROUP,
    DEMAND,

    WIP,
    LATEST_WORK_IN_PROCESSES,

    ACTIVITY,
    FIXED_ACTIVITY,
    LOAD_ERROR,

    VALIDATION_ITEM,
    PROBLEM,
    ADJUSTMENTS
}
