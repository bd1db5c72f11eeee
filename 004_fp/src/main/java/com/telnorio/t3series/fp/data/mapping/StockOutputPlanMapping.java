/*
 * Maps stock output plan entities to table columns for SQL Server bulk insert by registering
 * column names, SQL types and getters that run per entity at write time. Two yes/no columns are
 * not read directly: their Boolean getters go through a converter, so the database receives the
 * converted character form. All other values pass straight into nvarchar, long-integer, float or
 * date-time columns.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.data.entity.StockOutputPlanEntity;
import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

public class StockOutputPlanMapping extends AbstractMapping<StockOutputPlanEntity> {
    public StockOutputPlanMapping(final String tableName) {
        // An empty schema name leaves the table to be addressed by its name alone.
        this("", tableName);
    }
    public StockOutputPlanMapping(final String schemaName, final String tableName) {
        super(schemaName, tableName);
		// One converter instance is created per mapping and captured by both lambdas below, so
		// ON_HAND_YN and PEGGING_YN use the same Boolean-to-character rule.
		BooleanToCharConverterDefaultN converterDefaultN = new BooleanToCharConverterDefaultN();
        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", StockOutputPlanEntity::getVersionCd);
        mapNvarchar("PLANT_CD", StockOutputPlanEntity::getPlantCd);
        mapNvarchar("PLANT_NM", StockOutputPlanEntity::getPlantNm);
        mapNvarchar("STAGE_CD", StockOutputPlanEntity::getStageCd);
        mapNvarchar("STAGE_NM", StockOutputPlanEntity::getStageNm);
        mapNvarchar("STOCK_CD", StockOutputPlanEntity::getStockCd);
        // This lambda runs for each entity at write time. It reads getOnHandYn and stores the
        // converter's result, not the raw Boolean, in the nvarchar column.
        mapNvarchar("ON_HAND_YN", x -> converterDefaultN.convertToDatabaseColumn(x.getOnHandYn()));
        mapNvarchar("DESC_TXT", StockOutputPlanEntity::getDescTxt);
        mapNvarchar("INPUT_WO_CD", StockOutputPlanEntity::getInputWoCd);
        mapNvarchar("INVENTORY_CD", StockOutputPlanEntity::getInventoryCd);
        mapNvarchar("INVENTORY_NM", StockOutputPlanEntity::getInventoryNm);
        mapNvarchar("ITEM_PARENT_GRP_CD", StockOutputPlanEntity::getItemParentGrpCd);
        mapNvarchar("ITEM_PARENT_GRP_NM", StockOutputPlanEntity::getItemParentGrpNm);
        mapNvarchar("ITEM_CD", StockOutputPlanEntity::getItemCd);
        mapNvarchar("ITEM_NM", StockOutputPlanEntity::getItemNm);
        mapNvarchar("ITEM_CLASS_CD", StockOutputPlanEntity::getItemClassCd);
        mapNvarchar("ITEM_UOM", StockOutputPlanEntity::getItemUom);
        mapLocalDateTime("USABLE_TS", StockOutputPlanEntity::getUsableTs);
        mapDouble("USABLE_QTY", StockOutputPlanEntity::getUsableQty);
        mapLocalDateTime("EXPIRE_TS", StockOutputPlanEntity::getExpireTs);
        mapNvarchar("WO_CD", StockOutputPlanEntity::getWoCd);
        mapNvarchar("DMND_CD", StockOutputPlanEntity::getDmndCd);
        mapLong("ACTIVITY_ID", StockOutputPlanEntity::getActivityId);
        // USED_TS and USED_QTY mirror USABLE_TS and USABLE_QTY as a date-time plus float pair.
        mapLocalDateTime("USED_TS", StockOutputPlanEntity::getUsedTs);
        mapDouble("USED_QTY", StockOutputPlanEntity::getUsedQty);
        mapNvarchar("PEGGING_YN", x -> converterDefaultN.convertToDatabaseColumn(x.getPeggingYn()));
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);

        
	}

}
