/*
 * Maps transfer plan entities to table columns for SQL Server bulk insert. The constructor
 * registers each column with a SQL type and a getter that runs per entity at write time. Unlike
 * the sibling mappings, it has no plant, stage or item columns; a row carries the work order,
 * activity, from and to route codes, and the timing windows of the transfer.
 */
package com.telnorio.t3series.fp.data.mapping;

import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.data.entity.TransferPlanEntity;

import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

public class TransferPlanMapping extends AbstractMapping<TransferPlanEntity> {
    /**
     * An empty schema name leaves the table to be addressed by its name alone.
     */
    public TransferPlanMapping(final String tableName) {
        this("", tableName);
    }
    public TransferPlanMapping(final String schemaName, final String tableName) {
        super(schemaName, tableName);
        mapNvarchar("ID", BaseEntity::getId);
        mapNvarchar("PLAN_SCOPE", BaseEntity::getPlanScope);
        mapNvarchar("VERSION_CD", TransferPlanEntity::getVersionCd);
        mapNvarchar("WO_CD", TransferPlanEntity::getWoCd);
        mapLong("ACTIVITY_ID", TransferPlanEntity::getActivityId);
        mapNvarchar("BOD_CD", TransferPlanEntity::getBodCd);
        mapNvarchar("FROM_ROUTE_CD", TransferPlanEntity::getFromRouteCd);
        mapNvarchar("TO_ROUTE_CD", TransferPlanEntity::getToRouteCd);
        mapNvarchar("TRANSFER_TP_CD", TransferPlanEntity::getTransferTpCd);
        mapNvarchar("SUPPLY_TP_CD", TransferPlanEntity::getSupplyTpCd);
        // Six date-time columns follow, each with its own getter. They form three start/end pairs:
        // the buffer before the transfer, the buffer after it, and the transfer window itself.
        mapLocalDateTime("PREV_BUFFER_START_TS", TransferPlanEntity::getPrevBufferStartTs);
        mapLocalDateTime("PREV_BUFFER_END_TS", TransferPlanEntity::getPrevBufferEndTs);
        mapLocalDateTime("NEXT_BUFFER_START_TS", TransferPlanEntity::getNextBufferStartTs);
        mapLocalDateTime("NEXT_BUFFER_END_TS", TransferPlanEntity::getNextBufferEndTs);
        mapLocalDateTime("TRANSFER_START_TS", TransferPlanEntity::getTransferStartTs);
        mapLocalDateTime("TRANSFER_END_TS", TransferPlanEntity::getTransferEndTs);
        mapDouble("TRANSFER_QTY", TransferPlanEntity::getTransferQty);
        mapNvarchar("CREATED_BY", BaseEntity::getCreatedBy);
        mapLocalDateTime("CREATED_AT", BaseEntity::getCreatedAt);
        mapNvarchar("UPDATED_BY", BaseEntity::getUpdatedBy);
        mapLocalDateTime("UPDATED_AT", BaseEntity::getUpdatedAt);
	}

}
