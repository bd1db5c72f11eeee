/*
 * Describes how an ActivityEntity becomes one row for a SQL Server bulk insert, built on the
 * JSqlServerBulkInsert AbstractMapping base. All the work happens in the constructor. Each map
 * call registers one column name together with a getter, and the base class reads those getters
 * for every entity it writes. Identity and audit columns come from BaseEntity getters and the rest
 * from ActivityEntity. Two yes/no flags go through a boolean-to-char converter before they are
 * written.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.ActivityEntity;
import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

@SuppressWarnings("Duplicates")
public class ActivityMapping extends AbstractMapping<ActivityEntity> {

    /**
     * Delegates with an empty schema name, so the caller supplies only the table name; every
     * column is registered in the two-argument constructor.
     */
    public ActivityMapping(String tableName) {
        this("", tableName);
    }

    /**
     * Columns are registered in the order of the calls below, so the row layout is fixed once the
     * constructor returns. Adding a column means adding one map call with the matching SQL type
     * and getter.
     */
    public ActivityMapping(String schemaName, String tableName) {
        super(schemaName, tableName);

        // One converter instance is created per mapping. Both flag lambdas capture it, so it
        // serves every row this mapping writes.
        BooleanToCharConverterDefaultN converterDefaultN = new BooleanToCharConverterDefaultN();

        // ID and PLAN_SCOPE are read through BaseEntity getters, which ActivityEntity inherits.
        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", ActivityEntity::getVersionCd);
        mapNvarchar("PLANT_CD", ActivityEntity::getPlantCd);
        mapNvarchar("PLANT_NM", ActivityEntity::getPlantNm);
        mapNvarchar("STAGE_CD", ActivityEntity::getStageCd);
        mapNvarchar("STAGE_NM", ActivityEntity::getStageNm);
        // ACTIVITY_ID, DISPLAY_SEQ and VIRTUAL_RESOURCE_SEQ use mapLong, so they are written as
        // 64-bit integers without narrowing.
        mapLong("ACTIVITY_ID", ActivityEntity::getActivityId);
        mapNvarchar("WO_CD", ActivityEntity::getWoCd);
        mapNvarchar("INVENTORY_CD", ActivityEntity::getInventoryCd);
        mapNvarchar("INVENTORY_NM", ActivityEntity::getInventoryNm);
        mapNvarchar("ITEM_PARENT_GRP_CD", ActivityEntity::getItemParentGrpCd);
        mapNvarchar("ITEM_PARENT_GRP_NM", ActivityEntity::getItemParentGrpNm);
        mapNvarchar("ITEM_CD", ActivityEntity::getItemCd);
        mapNvarchar("ITEM_NM", ActivityEntity::getItemNm);
        mapNvarchar("ITEM_CLASS_CD", ActivityEntity::getItemClassCd);
        mapNvarchar("ITEM_UOM", ActivityEntity::getItemUom);
        mapNvarchar("DISPLAY_COLOR", ActivityEntity::getDisplayColor);
        mapLong("DISPLAY_SEQ", ActivityEntity::getDisplaySeq);
        mapNvarchar("RESOURCE_CD", ActivityEntity::getResourceCd);
        mapNvarchar("RESOURCE_NM", ActivityEntity::getResourceNm);
        mapNvarchar("RESOURCE_TP_CD", ActivityEntity::getResourceTpCd);
        mapLong("VIRTUAL_RESOURCE_SEQ", ActivityEntity::getVirtualResourceSeq);
        mapNvarchar("ROUTE_CD", ActivityEntity::getRouteCd);
        mapNvarchar("ROUTE_NM", ActivityEntity::getRouteNm);
        // QTY and each *_TIME column are written as doubles through mapDouble.
        mapDouble("QTY", ActivityEntity::getQty);
        // Timestamps are handed over as LocalDateTime values, which carry no time zone or offset.
        mapLocalDateTime("START_TS", ActivityEntity::getStartTs);
        mapLocalDateTime("END_TS", ActivityEntity::getEndTs);
        mapLocalDateTime("COMPLETED_TS", ActivityEntity::getCompletedTs);
        mapDouble("QUEUE_TIME", ActivityEntity::getQueueTime);
        mapDouble("SETUP_TIME", ActivityEntity::getSetupTime);
        mapDouble("PROCESS_TIME", ActivityEntity::getProcessTime);
        mapDouble("WAIT_TIME", ActivityEntity::getWaitTime);
        mapDouble("MOVE_TIME", ActivityEntity::getMoveTime);
        mapDouble("PREV_JC_TIME", ActivityEntity::getPrevJcTime);
        mapLocalDateTime("PREV_JC_START_TS", ActivityEntity::getPrevJcStartTs);
        mapLocalDateTime("PREV_JC_END_TS", ActivityEntity::getPrevJcEndTs);
        mapNvarchar("PREV_JC_DIVIDE_TP_CD", ActivityEntity::getPrevJcDivideTpCd);
        mapDouble("NEXT_JC_TIME", ActivityEntity::getNextJcTime);
        mapLocalDateTime("NEXT_JC_START_TS", ActivityEntity::getNextJcStartTs);
        mapLocalDateTime("NEXT_JC_END_TS", ActivityEntity::getNextJcEndTs);
        mapNvarchar("NEXT_JC_DIVIDE_TP_CD", ActivityEntity::getNextJcDivideTpCd);
        mapNvarchar("TIME_UOM", ActivityEntity::getTimeUom);
        // WIP_YN and CFM_YN receive the converter's character output rather than the raw Boolean.
        // What a null flag becomes is decided by the converter.
        mapNvarchar("WIP_YN", x -> converterDefaultN.convertToDatabaseColumn(x.getWipYn()));
        mapNvarchar("CFM_YN", x-> converterDefaultN.convertToDatabaseColumn(x.getCfmYn()));
        mapNvarchar("DIVIDE_TP_CD", ActivityEntity::getDivideTpCd);
        // The audit columns close the row and, like ID, are read from BaseEntity.
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
    }
}
