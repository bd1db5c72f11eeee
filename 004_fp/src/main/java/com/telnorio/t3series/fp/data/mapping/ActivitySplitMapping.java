/*
 * Maps an ActivitySplitEntity to a bulk-insert row through AbstractMapping. The constructor
 * registers each column with its getter, and a shared converter turns the two boolean flags into
 * characters. Unlike the activity mapping, ACTIVITY_ID and SPLIT_SEQ are narrowed to int before
 * they are written.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.ActivitySplitEntity;
import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

@SuppressWarnings("Duplicates")
public class ActivitySplitMapping extends AbstractMapping<ActivitySplitEntity> {

    /**
     * Delegates with an empty schema name; the two-argument constructor does all the column
     * registration.
     */
    public ActivitySplitMapping(String tableName) {
        this("", tableName);
    }

    /**
     * The registration order below sets the column order of each record this mapping produces.
     */
    public ActivitySplitMapping(String schemaName, String tableName) {
        super(schemaName, tableName);

        // A single converter instance is captured by both flag lambdas and is reused for every
        // row.
        BooleanToCharConverterDefaultN converterDefaultN = new BooleanToCharConverterDefaultN();

        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", ActivitySplitEntity::getVersionCd);
        mapNvarchar("PLANT_CD", ActivitySplitEntity::getPlantCd);
        mapNvarchar("PLANT_NM", ActivitySplitEntity::getPlantNm);
        mapNvarchar("STAGE_CD", ActivitySplitEntity::getStageCd);
        mapNvarchar("STAGE_NM", ActivitySplitEntity::getStageNm);
        // Math.toIntExact narrows the long id to int and throws ArithmeticException if the value
        // is out of range. An id of 42 is written as 42. An id of 3,000,000,000 stops record
        // building instead of being silently truncated. The lambda parameter is typed explicitly,
        // while ActivityMapping writes the same column with mapLong.
        mapInteger("ACTIVITY_ID", (ActivitySplitEntity x) -> Math.toIntExact(x.getActivityId()));
        // SPLIT_SEQ is narrowed the same way, so any sequence value above 2,147,483,647 throws
        // instead of wrapping to a negative number.
        mapInteger("SPLIT_SEQ", (ActivitySplitEntity x) -> Math.toIntExact(x.getSplitSeq()));
        mapNvarchar("WO_CD", ActivitySplitEntity::getWoCd);
        mapNvarchar("INVENTORY_CD", ActivitySplitEntity::getInventoryCd);
        mapNvarchar("INVENTORY_NM", ActivitySplitEntity::getInventoryNm);
        mapNvarchar("ITEM_PARENT_GRP_CD", ActivitySplitEntity::getItemParentGrpCd);
        mapNvarchar("ITEM_PARENT_GRP_NM", ActivitySplitEntity::getItemParentGrpNm);
        mapNvarchar("ITEM_CD", ActivitySplitEntity::getItemCd);
        mapNvarchar("ITEM_NM", ActivitySplitEntity::getItemNm);
        mapNvarchar("ITEM_CLASS_CD", ActivitySplitEntity::getItemClassCd);
        mapNvarchar("ITEM_UOM", ActivitySplitEntity::getItemUom);
        mapNvarchar("RESOURCE_CD", ActivitySplitEntity::getResourceCd);
        mapNvarchar("RESOURCE_NM", ActivitySplitEntity::getResourceNm);
        mapNvarchar("ROUTE_CD", ActivitySplitEntity::getRouteCd);
        mapNvarchar("ROUTE_NM", ActivitySplitEntity::getRouteNm);
        // QTY is written as a double, and the three timestamps are written as LocalDateTime values
        // with no zone.
        mapDouble("QTY", ActivitySplitEntity::getQty);
        mapLocalDateTime("START_TS", ActivitySplitEntity::getStartTs);
        mapLocalDateTime("END_TS", ActivitySplitEntity::getEndTs);
        mapLocalDateTime("COMPLETED_TS", ActivitySplitEntity::getCompletedTs);
        // The yes/no flags are written as the converter's character output; the converter alone
        // decides how null is handled.
        mapNvarchar("WIP_YN", x -> converterDefaultN.convertToDatabaseColumn(x.getWipYn()));
        mapNvarchar("CFM_YN", x-> converterDefaultN.convertToDatabaseColumn(x.getCfmYn()));
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
    }
}
