/*
 * Maps work order plan entities to table columns for SQL Server bulk insert. The constructor
 * registers column names, SQL types and getters, and the getters read each entity only when its
 * row is written. Besides the plant, stage, demand, customer and item data, the row holds the
 * order and shipment quantities, the plan timing, and two yes/no flags. Those flags go through a
 * Boolean-to-character converter instead of being read directly.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.data.entity.WoPlanEntity;
import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

public class WoPlanMapping extends AbstractMapping<WoPlanEntity> {
    public WoPlanMapping(final String tableName) {
        // An empty schema name leaves the table to be addressed by its name alone.
        this("", tableName);
    }
    public WoPlanMapping(final String schemaName, final String tableName) {
        super(schemaName, tableName);
		// This converter is shared by the LATE_YN and SHTG_YN lambdas, so both flags are converted
		// to characters by the same instance.
		BooleanToCharConverterDefaultN converterDefaultN = new BooleanToCharConverterDefaultN();
        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", WoPlanEntity::getVersionCd);
        mapNvarchar("PLANT_CD", WoPlanEntity::getPlantCd);
        mapNvarchar("PLANT_NM", WoPlanEntity::getPlantNm);
        mapNvarchar("STAGE_CD", WoPlanEntity::getStageCd);
        mapNvarchar("STAGE_NM", WoPlanEntity::getStageNm);
        mapNvarchar("WO_CD", WoPlanEntity::getWoCd);
        mapNvarchar("DMND_CD", WoPlanEntity::getDmndCd);
        mapNvarchar("CUSTOMER_CD", WoPlanEntity::getCustomerCd);
        mapNvarchar("CUSTOMER_NM", WoPlanEntity::getCustomerNm);
        mapDouble("ORDER_QTY", WoPlanEntity::getOrderQty);
        mapLocalDateTime("SHPT_TS", WoPlanEntity::getShptTs);
        mapDouble("SHPT_QTY", WoPlanEntity::getShptQty);
        mapLocalDateTime("START_TS", WoPlanEntity::getStartTs);
        mapLocalDateTime("END_TS", WoPlanEntity::getEndTs);
        mapNvarchar("INVENTORY_CD", WoPlanEntity::getInventoryCd);
        mapNvarchar("INVENTORY_NM", WoPlanEntity::getInventoryNm);
        mapNvarchar("ITEM_PARENT_GRP_CD", WoPlanEntity::getItemParentGrpCd);
        mapNvarchar("ITEM_PARENT_GRP_NM", WoPlanEntity::getItemParentGrpNm);
        mapNvarchar("ITEM_CD", WoPlanEntity::getItemCd);
        mapNvarchar("ITEM_NM", WoPlanEntity::getItemNm);
        mapNvarchar("ITEM_CLASS_CD", WoPlanEntity::getItemClassCd);
        // BASE_LT and PLAN_SEQ are the only long-integer columns; quantities use floats and
        // timestamps use date-time columns.
        mapLong("BASE_LT", WoPlanEntity::getBaseLt);
        mapNvarchar("ITEM_UOM", WoPlanEntity::getItemUom);
        mapLocalDateTime("DUE_DATE", WoPlanEntity::getDueDate);
        // Each flag's Boolean is read per entity and passed through the converter, so the column
        // receives the converted character value.
        mapNvarchar("LATE_YN", x -> converterDefaultN.convertToDatabaseColumn(x.getLateYn()));
        mapNvarchar("SHTG_YN", x -> converterDefaultN.convertToDatabaseColumn(x.getShtgYn()));
        mapNvarchar("PLAN_STATUS_TP_CD", WoPlanEntity::getPlanStatusTpCd);
        mapLong("PLAN_SEQ", WoPlanEntity::getPlanSeq);
        mapNvarchar("DISPLAY_COLOR", WoPlanEntity::getDisplayColor);
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);

        
	}

}
