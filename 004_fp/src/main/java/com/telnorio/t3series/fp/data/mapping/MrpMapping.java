/*
 * Maps an MrpEntity to a bulk-insert row made of plant, stage, inventory, item and resource codes,
 * a WO_CD, an input timestamp and an input quantity. The constructor registers each column with
 * its getter, and the AbstractMapping base reads them per entity during the insert. Unlike the
 * activity mappings, every column here is a plain getter with no converter, and there are no long
 * columns.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.data.entity.MrpEntity;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

@SuppressWarnings("Duplicates")
public class MrpMapping extends AbstractMapping<MrpEntity> {

    /**
     * Passes an empty schema name to the full constructor, which registers all columns.
     */
    public MrpMapping(String tableName) {
        this("", tableName);
    }

    /**
     * The order of the map calls sets the column order of the records built for each entity.
     */
    public MrpMapping(String schemaName, String tableName) {
        super(schemaName, tableName);

        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", MrpEntity::getVersionCd);
        mapNvarchar("PLANT_CD", MrpEntity::getPlantCd);
        mapNvarchar("PLANT_NM", MrpEntity::getPlantNm);
        mapNvarchar("STAGE_CD", MrpEntity::getStageCd);
        mapNvarchar("STAGE_NM", MrpEntity::getStageNm);
        mapNvarchar("INVENTORY_CD", MrpEntity::getInventoryCd);
        mapNvarchar("INVENTORY_NM", MrpEntity::getInventoryNm);
        mapNvarchar("ITEM_PARENT_GRP_CD", MrpEntity::getItemParentGrpCd);
        mapNvarchar("ITEM_PARENT_GRP_NM", MrpEntity::getItemParentGrpNm);
        mapNvarchar("ITEM_CD", MrpEntity::getItemCd);
        mapNvarchar("ITEM_NM", MrpEntity::getItemNm);
        mapNvarchar("ITEM_CLASS_CD", MrpEntity::getItemClassCd);
        mapNvarchar("ITEM_UOM", MrpEntity::getItemUom);
        mapNvarchar("RESOURCE_CD", MrpEntity::getResourceCd);
        mapNvarchar("RESOURCE_NM", MrpEntity::getResourceNm);
        mapNvarchar("WO_CD", MrpEntity::getWoCd);
        // INPUT_TS is written as a LocalDateTime with no zone, and INPUT_QTY as a double.
        mapLocalDateTime("INPUT_TS", MrpEntity::getInputTs);
        mapDouble("INPUT_QTY", MrpEntity::getInputQty);
        // The audit fields come from BaseEntity, as ID and PLAN_SCOPE do.
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
    }
}
