/*
 * Serves mrp split rows through QueryDSL: getDtos projects the entity's columns into MrpSplitDto,
 * filtered by whichever criteria makeWhereClause finds set and sorted in a fixed order. getIds
 * runs getDtos with no filter to build a key-to-id map. deleteAll bulk-removes all rows of one
 * planScope and versionCd inside a transaction.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.MrpSplitDto;
import com.telnorio.t3series.fp.data.entity.QMrpSplitEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository(value = "fpMrpSplitQueryRepository")
@RequiredArgsConstructor
public class MrpSplitQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * Shared QueryDSL path for the entity; every query and the where-clause builder below build on
     * it.
     */
    QMrpSplitEntity mrpSplit = QMrpSplitEntity.mrpSplitEntity;

    /**
     * Projections.fields fills DTO fields by matching property names, so each listed path needs a
     * same-named field in MrpSplitDto. Rows come back sorted by scope, version, plant, stage,
     * inventory, then input time, which also fixes which duplicate getIds keeps.
     */
    public List<MrpSplitDto> getDtos(String planScope, String versionCd, String inventoryCd, String resourceCd) {
        return jpaQueryFactory.select(Projections.fields(MrpSplitDto.class,
                        mrpSplit.id, mrpSplit.planScope, mrpSplit.versionCd,
                        mrpSplit.plantCd, mrpSplit.plantNm, mrpSplit.stageCd, mrpSplit.stageNm,
                        mrpSplit.inventoryCd, mrpSplit.inventoryNm,
                        mrpSplit.itemParentGrpCd, mrpSplit.itemParentGrpNm, mrpSplit.itemCd, mrpSplit.itemNm, mrpSplit.itemClassCd, mrpSplit.itemUom,
                        mrpSplit.resourceCd, mrpSplit.resourceNm, mrpSplit.woCd, mrpSplit.inputTs, mrpSplit.inputQty,
                        mrpSplit.createdBy, mrpSplit.createdAt, mrpSplit.updatedBy, mrpSplit.updatedAt)
                )
                .from(mrpSplit)
                .where(makeWhereClause(planScope, versionCd, inventoryCd, resourceCd))
                .orderBy(mrpSplit.planScope.asc(), mrpSplit.versionCd.asc(), mrpSplit.plantCd.asc(),
                        mrpSplit.stageCd.asc(), mrpSplit.inventoryCd.asc(), mrpSplit.inputTs.asc())
                .fetch();
    }

    /**
     * Each argument adds an equality only when it is non-null and non-empty, and all added terms
     * are ANDed. For example ("P1", "", null, "R9") filters on planScope and resourceCd only. With
     * all four null the builder stays empty, and QueryDSL then applies no condition.
     */
    private BooleanBuilder makeWhereClause(String planScope, String versionCd, String inventoryCd, String resourceCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(mrpSplit.planScope.eq(planScope));
        }
        if (versionCd != null && !versionCd.isEmpty()) {
            builder.and(mrpSplit.versionCd.eq(versionCd));
        }
        if (inventoryCd != null && !inventoryCd.isEmpty()) {
            builder.and(mrpSplit.inventoryCd.eq(inventoryCd));
        }
        if (resourceCd != null && !resourceCd.isEmpty()) {
            builder.and(mrpSplit.resourceCd.eq(resourceCd));
        }

        return builder;
    }

    /**
     * Reads the whole table with no filter and maps each getUniqueKey() to its row id.
     */
    public Map<String, String> getIds() {
        // The merge function keeps the first row for a repeated key instead of throwing, and since
        // getDtos is sorted, that is the earliest row in its sort order.
        return getDtos(null, null, null, null).stream()
                .collect(Collectors.toMap(MrpSplitDto::getUniqueKey, MrpSplitDto::getId, (first, second) -> first));
    }

    /**
     * A JPQL bulk delete through executeUpdate needs an active transaction, which this annotation
     * supplies. It goes straight to the database, so entities already loaded in the persistence
     * context are not updated.
     */
    @Transactional
    public long deleteAll(String planScope, String versionCd) {
        // Unlike getDtos, both arguments are always used as equality terms with no empty check.
        // The returned long is the number of rows deleted.
        return jpaQueryFactory.delete(mrpSplit)
                .where(mrpSplit.planScope.eq(planScope).and(mrpSplit.versionCd.eq(versionCd)))
                .execute();
    }
}
