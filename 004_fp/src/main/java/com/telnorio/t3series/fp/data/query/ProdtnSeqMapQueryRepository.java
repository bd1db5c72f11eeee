/*
 * Reads production sequence map rows through Querydsl, either as a filtered DTO list or as a
 * lookup from a composite text key to row id. getDtos builds its filter through makeWhereClause,
 * which adds one equality test for each argument that is not blank. getIds scans the whole table
 * and groups by uniqueKey. The Q-type fields and uniqueKey only describe query paths, so no data
 * is kept between calls.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ProdtnSeqMapDto;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QProdtnSeqMapEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpProdtnSeqMapQueryRepository")
@RequiredArgsConstructor
public class ProdtnSeqMapQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QProdtnSeqMapEntity prodtnSeqMap = QProdtnSeqMapEntity.prodtnSeqMapEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    /**
     * Two aliases of the same inventory entity let the query join it twice, once on the previous
     * and once on the next inventory code; each needs its own name to appear as a separate join.
     */
    QInventoryEntity prevInventory = new QInventoryEntity("prevInventory");
    QInventoryEntity nextInventory = new QInventoryEntity("nextInventory");

    /**
     * Composite key built inside the query as
     * planScope-resourceCd-prevInventoryCd-nextInventoryCd; scope P1, resource R1, previous A and
     * next B give P1-R1-A-B.
     */
    StringExpression uniqueKey = prodtnSeqMap.planScope.append("-").append(prodtnSeqMap.resourceCd).append("-").append(prodtnSeqMap.prevInventoryCd).append("-").append(prodtnSeqMap.nextInventoryCd);

    /**
     * Returns matching rows, with columns copied by field name into ProdtnSeqMapDto; passing null
     * or empty for all four arguments returns every row.
     */
    public List<ProdtnSeqMapDto> getDtos(String planScope, String resourceCd, String prevInventoryCd, String nextInventoryCd){
        return jpaQueryFactory.select(Projections.fields(ProdtnSeqMapDto.class,
                prodtnSeqMap.id,
                prodtnSeqMap.planScope,
                prodtnSeqMap.resourceCd,
                prodtnSeqMap.prevInventoryCd,
                prodtnSeqMap.nextInventoryCd,
                prodtnSeqMap.lvVal,
                prodtnSeqMap.createdBy,
                prodtnSeqMap.createdAt,
                prodtnSeqMap.updatedBy,
                prodtnSeqMap.updatedAt))
                .from(prodtnSeqMap)
                .leftJoin(resource).on(resource.planScope.eq(prodtnSeqMap.planScope).and(resource.resourceCd.eq(prodtnSeqMap.resourceCd)))
                .leftJoin(prevInventory).on(prevInventory.planScope.eq(prodtnSeqMap.planScope).and(prevInventory.inventoryCd.eq(prodtnSeqMap.prevInventoryCd)))
                .leftJoin(nextInventory).on(nextInventory.planScope.eq(prodtnSeqMap.planScope).and(nextInventory.inventoryCd.eq(prodtnSeqMap.nextInventoryCd)))
                .where(makeWhereClause(planScope, resourceCd, prevInventoryCd, nextInventoryCd))
                .fetch();

    }

    /**
     * An argument that is null or empty is skipped, and the remaining tests are joined with AND,
     * so giving all four matches exactly on the four-part key while an empty builder adds no
     * restriction.
     */
    private BooleanBuilder makeWhereClause(String planScope, String resourceCd, String prevInventoryCd, String nextInventoryCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(prodtnSeqMap.planScope.eq(planScope));
        }
        if (resourceCd != null && !resourceCd.isEmpty()) {
            builder.and(prodtnSeqMap.resourceCd.eq(resourceCd));
        }
        if (prevInventoryCd != null && !prevInventoryCd.isEmpty()) {
            builder.and(prodtnSeqMap.prevInventoryCd.eq(prevInventoryCd));
        }
        if (nextInventoryCd != null && !nextInventoryCd.isEmpty()) {
            builder.and(prodtnSeqMap.nextInventoryCd.eq(nextInventoryCd));
        }

        return builder;
    }

    /**
     * Maps each uniqueKey string to the id of its row, across the whole table with no filter.
     */
    public Map<String, String> getIds(){

        return jpaQueryFactory.from(prodtnSeqMap)
                .transform(GroupBy.groupBy(uniqueKey).as(prodtnSeqMap.id));
    }


}
