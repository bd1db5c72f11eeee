/*
 * Maps an AdjustmentsEntity to a bulk-insert row. It uses the same column names and SQL types, in
 * the same order, as ActivityMapping, but reads them from AdjustmentsEntity. The constructor does
 * all the work: each map call pairs a column with a getter. ID, PLAN_SCOPE and the audit columns
 * come from BaseEntity. WIP_YN and CFM_YN go through a boolean-to-char converter shared by both
 * lambdas. Because the two mappings match column for column, a column added to one is not picked
 * up by the other.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.AdjustmentsEntity;
import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

@SuppressWarnings("Duplicates")
public class AdjustmentsMapping extends AbstractMapping<AdjustmentsEntity> {

    /**
     * Passes an empty schema name to the full constructor, which registers every column.
     */
    public AdjustmentsMapping(String tableName) {
        this("", tableName);
    }

    /**
     * The call order below fixes the column order of the records built for each adjustment entity.
     */
    public AdjustmentsMapping(String schemaName, String tableName) {
        super(schemaName, tableName);

        // One converter instance is created per mapping and used for every row written.
        BooleanToCharConverterDefaultN converterDefaultN = new BooleanToCharConverterDefaultN();

        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", AdjustmentsEntity::getVersionCd);
        mapNvarchar("PLANT_CD", AdjustmentsEntity::getPlantCd);
        mapNvarchar("PLANT_NM", AdjustmentsEntity::getPlantNm);
        mapNvarchar("STAGE_CD", AdjustmentsEntity::getStageCd);
        mapNvarchar("STAGE_NM", AdjustmentsEntity::getStageNm);
        // ACTIVITY_ID, DISPLAY_SEQ and VIRTUAL_RESOURCE_SEQ use mapLong, so they keep their full
        // 64-bit range.
        mapLong("ACTIVITY_ID", AdjustmentsEntity::getActivityId);
        mapNvarchar("WO_CD", AdjustmentsEntity::getWoCd);
        mapNvarchar("INVENTORY_CD", AdjustmentsEntity::getInventoryCd);
        mapNvarchar("INVENTORY_NM", AdjustmentsEntity::getInventoryNm);
        mapNvarchar("ITEM_PARENT_GRP_CD", AdjustmentsEntity::getItemParentGrpCd);
        mapNvarchar("ITEM_PARENT_GRP_NM", AdjustmentsEntity::getItemParentGrpNm);
        mapNvarchar("ITEM_CD", AdjustmentsEntity::getItemCd);
        mapNvarchar("ITEM_NM", AdjustmentsEntity::getItemNm);
        mapNvarchar("ITEM_CLASS_CD", AdjustmentsEntity::getItemClassCd);
        mapNvarchar("ITEM_UOM", AdjustmentsEntity::getItemUom);
        mapNvarchar("DISPLAY_COLOR", AdjustmentsEntity::getDisplayColor);
        mapLong("DISPLAY_SEQ", AdjustmentsEntity::getDisplaySeq);
        mapNvarchar("RESOURCE_CD", AdjustmentsEntity::getResourceCd);
        mapNvarchar("RESOURCE_NM", AdjustmentsEntity::getResourceNm);
        mapNvarchar("RESOURCE_TP_CD", AdjustmentsEntity::getResourceTpCd);
        mapLong("VIRTUAL_RESOURCE_SEQ", AdjustmentsEntity::getVirtualResourceSeq);
        mapNvarchar("ROUTE_CD", AdjustmentsEntity::getRouteCd);
        mapNvarchar("ROUTE_NM", AdjustmentsEntity::getRouteNm);
        // QTY and every *_TIME column are written as doubles.
        mapDouble("QTY", AdjustmentsEntity::getQty);
        // The START, END, COMPLETED and previous/next JC timestamps are all written as
        // LocalDateTime values with no zone.
        mapLocalDateTime("START_TS", AdjustmentsEntity::getStartTs);
        mapLocalDateTime("END_TS", AdjustmentsEntity::getEndTs);
        mapLocalDateTime("COMPLETED_TS", AdjustmentsEntity::getCompletedTs);
        mapDouble("QUEUE_TIME", AdjustmentsEntity::getQueueTime);
        mapDouble("SETUP_TIME", AdjustmentsEntity::getSetupTime);
        mapDouble("PROCESS_TIME", AdjustmentsEntity::getProcessTime);
        mapDouble("WAIT_TIME", AdjustmentsEntity::getWaitTime);
        mapDouble("MOVE_TIME", AdjustmentsEntity::getMoveTime);
        mapDouble("PREV_JC_TIME", AdjustmentsEntity::getPrevJcTime);
        mapLocalDateTime("PREV_JC_START_TS", AdjustmentsEntity::getPrevJcStartTs);
        mapLocalDateTime("PREV_JC_END_TS", AdjustmentsEntity::getPrevJcEndTs);
        mapNvarchar("PREV_JC_DIVIDE_TP_CD", AdjustmentsEntity::getPrevJcDivideTpCd);
        mapDouble("NEXT_JC_TIME", AdjustmentsEntity::getNextJcTime);
        mapLocalDateTime("NEXT_JC_START_TS", AdjustmentsEntity::getNextJcStartTs);
        mapLocalDateTime("NEXT_JC_END_TS", AdjustmentsEntity::getNextJcEndTs);
        mapNvarchar("NEXT_JC_DIVIDE_TP_CD", AdjustmentsEntity::getNextJcDivideTpCd);
        mapNvarchar("TIME_UOM", AdjustmentsEntity::getTimeUom);
        // The flags are written as the converter's character output, not as booleans; how null is
        // handled is left to the converter.
        mapNvarchar("WIP_YN", x -> converterDefaultN.convertToDatabaseColumn(x.getWipYn()));
        mapNvarchar("CFM_YN", x -> converterDefaultN.convertToDatabaseColumn(x.getCfmYn()));
        mapNvarchar("DIVIDE_TP_CD", AdjustmentsEntity::getDivideTpCd);
        // The audit columns come from BaseEntity getters and end the row.
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
    }
}
