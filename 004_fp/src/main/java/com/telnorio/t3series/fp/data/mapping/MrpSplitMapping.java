/*
 * Maps an MrpSplitEntity to a bulk-insert row. It registers the same column names and SQL types,
 * in the same order, as MrpMapping, but reads them from MrpSplitEntity. Each column is a plain
 * getter reference with no conversion step. ID, PLAN_SCOPE and the audit columns come from
 * BaseEntity. Because the two mappings are kept separately, a column change must be made in both
 * if the two tables are meant to stay alike.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.data.entity.MrpSplitEntity;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

@SuppressWarnings("Duplicates")
public class MrpSplitMapping extends AbstractMapping<MrpSplitEntity> {

    /**
     * Delegates with an empty schema name; every column is registered in the two-argument
     * constructor.
     */
    public MrpSplitMapping(String tableName) {
        this("", tableName);
    }

    /**
     * The registration order below fixes the column order of each record built for a split entity.
     */
    public MrpSplitMapping(String schemaName, String tableName) {
        super(schemaName, tableName);

        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", MrpSplitEntity::getVersionCd);
        mapNvarchar("PLANT_CD", MrpSplitEntity::getPlantCd);
        mapNvarchar("PLANT_NM", MrpSplitEntity::getPlantNm);
        mapNvarchar("STAGE_CD", MrpSplitEntity::getStageCd);
        mapNvarchar("STAGE_NM", MrpSplitEntity::getStageNm);
        mapNvarchar("INVENTORY_CD", MrpSplitEntity::getInventoryCd);
        mapNvarchar("INVENTORY_NM", MrpSplitEntity::getInventoryNm);
        mapNvarchar("ITEM_PARENT_GRP_CD", MrpSplitEntity::getItemParentGrpCd);
        mapNvarchar("ITEM_PARENT_GRP_NM", MrpSplitEntity::getItemParentGrpNm);
        mapNvarchar("ITEM_CD", MrpSplitEntity::getItemCd);
        mapNvarchar("ITEM_NM", MrpSplitEntity::getItemNm);
        mapNvarchar("ITEM_CLASS_CD", MrpSplitEntity::getItemClassCd);
        mapNvarchar("ITEM_UOM", MrpSplitEntity::getItemUom);
        mapNvarchar("RESOURCE_CD", MrpSplitEntity::getResourceCd);
        mapNvarchar("RESOURCE_NM", MrpSplitEntity::getResourceNm);
        mapNvarchar("WO_CD", MrpSplitEntity::getWoCd);
        // INPUT_TS is written as a LocalDateTime with no zone, and INPUT_QTY as a double, exactly
        // as in MrpMapping.
        mapLocalDateTime("INPUT_TS", MrpSplitEntity::getInputTs);
        mapDouble("INPUT_QTY", MrpSplitEntity::getInputQty);
        // The audit columns end the row and are read from BaseEntity.
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
    }
}
