/*
 * Queries work-order production rule rows with QueryDSL, returning them as WoProdtnRuleDto in a
 * fixed order. getDtos builds its optional filters through makeWhereClause. getIds reuses getDtos
 * with no filters and builds its key-to-id map in Java from the DTOs rather than in SQL.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoProdtnRuleDto;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QWoProdtnRuleEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWoProdtnRuleQueryRepository")
@RequiredArgsConstructor
public class WoProdtnRuleQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * These refer to the shared generated QueryDSL path singletons used as aliases in the query
     * below.
     */
    QWoProdtnRuleEntity woProdtnRule = QWoProdtnRuleEntity.woProdtnRuleEntity;
    QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
    QInventoryEntity inventory = QInventoryEntity.inventoryEntity;

    /**
     * Rows come back sorted by priority, then by work order, inventory and rule code, so callers
     * get a stable sequence. Every filter is an exact match.
     */
    public List<WoProdtnRuleDto> getDtos(String planScope, String woCd, String inventoryCd , String ruleCd) {
        return jpaQueryFactory
                .select(Projections.fields(WoProdtnRuleDto.class,
                        woProdtnRule.id,
                        woProdtnRule.planScope,
                        woProdtnRule.woCd,
                        woProdtnRule.inventoryCd,
                        woProdtnRule.ruleCd,
                        woProdtnRule.forwardYn,
                        woProdtnRule.ascendingYn,
                        woProdtnRule.priority,
                        woProdtnRule.createdBy,
                        woProdtnRule.createdAt,
                        woProdtnRule.updatedBy,
                        woProdtnRule.updatedAt
                ))
                .from(woProdtnRule)
                .leftJoin(workOrder).on(workOrder.planScope.eq(woProdtnRule.planScope).and(workOrder.woCd.eq(woProdtnRule.woCd)))
                .leftJoin(inventory).on(inventory.planScope.eq(woProdtnRule.planScope)
                    .and(inventory.inventoryCd.eq(woProdtnRule.inventoryCd)))
                .where(makeWhereClause(planScope, woCd, inventoryCd, ruleCd))
                .orderBy(woProdtnRule.priority.asc(), woProdtnRule.woCd.asc(),
                    woProdtnRule.inventoryCd.asc(), woProdtnRule.ruleCd.asc())
                .fetch();
    }

    /**
     * Null or empty arguments are skipped. Passing all nulls leaves the builder empty, so every
     * rule row is returned, which getIds relies on.
     */
    private BooleanBuilder makeWhereClause(String planScope, String woCd, String inventoryCd, String ruleCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(woProdtnRule.planScope.eq(planScope));
        }
        if (woCd != null && !woCd.isEmpty()) {
            builder.and(woProdtnRule.woCd.eq(woCd));
        }
        if (inventoryCd != null && !inventoryCd.isEmpty()) {
            builder.and(woProdtnRule.inventoryCd.eq(inventoryCd));
        }
        if (ruleCd != null && !ruleCd.isEmpty()) {
            builder.and(woProdtnRule.ruleCd.eq(ruleCd));
        }

        return builder;
    }

    /**
     * Loads every rule row, unfiltered, and groups the rows in memory by getUniqueKey() into
     * key-to-id pairs.
     */
    public Map<String, String> getIds() {
        // On a duplicate key the merge function keeps the first DTO, which is the earliest one in
        // getDtos' priority ordering. Collectors.toMap throws NullPointerException if any id is
        // null.
        return getDtos(null, null, null, null).stream()
                .collect(Collectors.toMap(WoProdtnRuleDto::getUniqueKey, WoProdtnRuleDto::getId, (first, second) -> first));
    }
}
