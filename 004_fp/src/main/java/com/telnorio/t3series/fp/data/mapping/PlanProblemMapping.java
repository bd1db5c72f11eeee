/*
 * Describes how a planning-problem entity becomes one row of a SQL Server table for bulk insert.
 * The constructor registers each column with three things: its name, its SQL type, and a getter
 * that pulls the value out of an entity when rows are written. Nothing is read during
 * construction, so one mapping instance can serve any number of entities bound for the same table.
 * The columns cover the affected work order and item, the separate problem item, route and
 * resource, and the audit fields.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.data.entity.PlanProblemEntity;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

public class PlanProblemMapping extends AbstractMapping<PlanProblemEntity> {
    /**
     * Passes an empty schema name, so the table is addressed by its name alone. For example, new
     * PlanProblemMapping("PLAN_PROBLEM") behaves like the two-argument form called with "" as the
     * schema.
     */
    public PlanProblemMapping(final String tableName) {
        this("", tableName);
    }
    public PlanProblemMapping(final String schemaName, final String tableName) {
        super(schemaName, tableName);
        // ID and PLAN_SCOPE, like the four audit columns at the end, are read through BaseEntity
        // getters. These method references compile only because the entity is a BaseEntity
        // subtype, so these columns are filled the same way as in the sibling mappings.
        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", PlanProblemEntity::getVersionCd);
        mapNvarchar("PLANT_CD", PlanProblemEntity::getPlantCd);
        mapNvarchar("PLANT_NM", PlanProblemEntity::getPlantNm);
        mapNvarchar("STAGE_CD", PlanProblemEntity::getStageCd);
        mapNvarchar("STAGE_NM", PlanProblemEntity::getStageNm);
        mapNvarchar("WO_CD", PlanProblemEntity::getWoCd);
        // mapLong gives ACTIVITY_ID a long-integer SQL type rather than text, so the getter's
        // numeric value is sent as a number.
        mapLong("ACTIVITY_ID", PlanProblemEntity::getActivityId);
        mapNvarchar("PROBLEM_TP_CD", PlanProblemEntity::getProblemTpCd);
        mapNvarchar("PROBLEM_REASON_TP_CD", PlanProblemEntity::getProblemReasonTpCd);
        mapNvarchar("INVENTORY_CD", PlanProblemEntity::getInventoryCd);
        mapNvarchar("INVENTORY_NM", PlanProblemEntity::getInventoryNm);
        mapNvarchar("ITEM_PARENT_GRP_CD", PlanProblemEntity::getItemParentGrpCd);
        mapNvarchar("ITEM_PARENT_GRP_NM", PlanProblemEntity::getItemParentGrpNm);
        mapNvarchar("ITEM_CD", PlanProblemEntity::getItemCd);
        mapNvarchar("ITEM_NM", PlanProblemEntity::getItemNm);
        mapNvarchar("ITEM_CLASS_CD", PlanProblemEntity::getItemClassCd);
        mapNvarchar("ITEM_UOM", PlanProblemEntity::getItemUom);
        // REQUEST_QTY is written as a floating-point column, so fractional quantities such as 2.5
        // keep their fraction through the insert.
        mapDouble("REQUEST_QTY", PlanProblemEntity::getRequestQty);
        mapLocalDateTime("DUE_DATE", PlanProblemEntity::getDueDate);
        mapLocalDateTime("START_TS", PlanProblemEntity::getStartTs);
        mapLocalDateTime("END_TS", PlanProblemEntity::getEndTs);
        mapNvarchar("PROBLEM_INVENTORY_CD", PlanProblemEntity::getProblemInventoryCd);
        mapNvarchar("PROBLEM_INVENTORY_NM", PlanProblemEntity::getProblemInventoryNm);
        mapNvarchar("PROBLEM_ITEM_PARENT_GRP_CD", PlanProblemEntity::getProblemItemParentGrpCd);
        mapNvarchar("PROBLEM_ITEM_PARENT_GRP_NM", PlanProblemEntity::getProblemItemParentGrpNm);
        mapNvarchar("PROBLEM_ITEM_CD", PlanProblemEntity::getProblemItemCd);
        mapNvarchar("PROBLEM_ITEM_NM", PlanProblemEntity::getProblemItemNm);
        mapNvarchar("PROBLEM_ITEM_CLASS_CD", PlanProblemEntity::getProblemItemClassCd);
        mapNvarchar("PROBLEM_ITEM_UOM", PlanProblemEntity::getProblemItemUom);
        mapNvarchar("PROBLEM_ROUTE_CD", PlanProblemEntity::getProblemRouteCd);
        mapNvarchar("PROBLEM_ROUTE_NM", PlanProblemEntity::getProblemRouteNm);
        mapNvarchar("PROBLEM_RESOURCE_CD", PlanProblemEntity::getProblemResourceCd);
        mapNvarchar("PROBLEM_RESOURCE_NM", PlanProblemEntity::getProblemResourceNm);
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
	}

}
