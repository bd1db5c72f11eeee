/*
 * Maps stock input plan entities to table columns for SQL Server bulk insert. The constructor only
 * registers column names, SQL types and getters; the getters read each entity when its row is
 * written. The row carries the stock code with its availability time and quantity, the consuming
 * work order and activity, the inventory and item, and the route.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.data.entity.StockInputPlanEntity;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

public class StockInputPlanMapping extends AbstractMapping<StockInputPlanEntity> {
    /**
     * An empty schema name leaves the table to be addressed by its name alone.
     */
    public StockInputPlanMapping(final String tableName) {
        this("", tableName);
    }
    public StockInputPlanMapping(final String schemaName, final String tableName) {
        super(schemaName, tableName);
        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", StockInputPlanEntity::getVersionCd);
        mapNvarchar("PLANT_CD", StockInputPlanEntity::getPlantCd);
        mapNvarchar("PLANT_NM", StockInputPlanEntity::getPlantNm);
        mapNvarchar("STAGE_CD", StockInputPlanEntity::getStageCd);
        mapNvarchar("STAGE_NM", StockInputPlanEntity::getStageNm);
        mapNvarchar("STOCK_CD", StockInputPlanEntity::getStockCd);
        // AVAIL_TS and AVAIL_QTY form a date-time and floating-point pair. ACTIVITY_ID below is
        // the only long-integer column.
        mapLocalDateTime("AVAIL_TS", StockInputPlanEntity::getAvailTs);
        mapDouble("AVAIL_QTY", StockInputPlanEntity::getAvailQty);
        mapNvarchar("WO_CD", StockInputPlanEntity::getWoCd);
        mapLong("ACTIVITY_ID", StockInputPlanEntity::getActivityId);
        mapNvarchar("INVENTORY_CD", StockInputPlanEntity::getInventoryCd);
        mapNvarchar("INVENTORY_NM", StockInputPlanEntity::getInventoryNm);
        mapNvarchar("ITEM_PARENT_GRP_CD", StockInputPlanEntity::getItemParentGrpCd);
        mapNvarchar("ITEM_PARENT_GRP_NM", StockInputPlanEntity::getItemParentGrpNm);
        mapNvarchar("ITEM_CD", StockInputPlanEntity::getItemCd);
        mapNvarchar("ITEM_NM", StockInputPlanEntity::getItemNm);
        mapNvarchar("ITEM_CLASS_CD", StockInputPlanEntity::getItemClassCd);
        mapNvarchar("ITEM_UOM", StockInputPlanEntity::getItemUom);
        mapNvarchar("ROUTE_CD", StockInputPlanEntity::getRouteCd);
        mapNvarchar("ROUTE_NM", StockInputPlanEntity::getRouteNm);
        // The audit columns come last and are read from BaseEntity, so they carry whatever the
        // base entity holds at the moment the row is written.
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
	}

}
