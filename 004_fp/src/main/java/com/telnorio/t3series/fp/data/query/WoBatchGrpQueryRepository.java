/*
 * Reads work-order batch-group rows into WoBatchGrpDto through Querydsl, with optional equality
 * filters, and separately builds a map from a composite text key to row id. getDtos gets its
 * conditions from makeWhereClause. getIds runs its own query over the whole table using the
 * uniqueKey expression.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoBatchGrpDto;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWoBatchGrpEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository("fpWodBatchGrpQueryRepository")
@RequiredArgsConstructor
public class WoBatchGrpQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QWoBatchGrpEntity woBatchGrp = QWoBatchGrpEntity.woBatchGrpEntity;
    QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
    QRouteEntity route = QRouteEntity.routeEntity;

    /**
     * Builds planScope-woCd-routeCd in the database, for example "P1-WO7-R2". It must stay
     * declared after woBatchGrp, because field initializers run in order and an earlier
     * declaration would read a null path.
     */
    StringExpression uniqueKey = woBatchGrp.planScope.append("-").append(woBatchGrp.woCd).append("-").
        append(woBatchGrp.routeCd);

    /**
     * The left joins to work order and route add no columns and no conditions, so they never drop
     * a batch-group row. No ordering is applied, so rows come back in whatever order the database
     * returns.
     */
    public List<WoBatchGrpDto> getDtos(String planScope, String woCd, String routeCd, String batchGrpCd) {
        return jpaQueryFactory.select(Projections.fields(WoBatchGrpDto.class,
                woBatchGrp.id,
                woBatchGrp.planScope,
                woBatchGrp.woCd,
                woBatchGrp.routeCd,
                woBatchGrp.batchGrpCd,
                woBatchGrp.createdBy,
                woBatchGrp.createdAt,
                woBatchGrp.updatedBy,
                woBatchGrp.updatedAt
                
            ))
            .from(woBatchGrp)
            .leftJoin(workOrder)
                .on(workOrder.planScope.eq(woBatchGrp.planScope)
                    .and(workOrder.woCd.eq(woBatchGrp.woCd)))
            .leftJoin(route)
                .on(route.planScope.eq(woBatchGrp.planScope)
                    .and(route.routeCd.eq(woBatchGrp.routeCd)))
            .where(makeWhereClause(planScope, woCd, routeCd,  batchGrpCd))
            .fetch();
    }

    /**
     * Each argument that is not null or empty adds one equality, joined with AND. If all arguments
     * are blank there is no condition and every row is returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String woCd, String routeCd,  String batchGrpCd) {

        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) builder.and(woBatchGrp.planScope.eq(planScope));
        if (woCd != null && !woCd.isEmpty()) builder.and(woBatchGrp.woCd.eq(woCd));
        if (routeCd != null && !routeCd.isEmpty()) builder.and(woBatchGrp.routeCd.eq(routeCd));
        if (batchGrpCd != null && !batchGrpCd.isEmpty()) builder.and(woBatchGrp.batchGrpCd.eq(batchGrpCd));

        return builder;
    }

    /**
     * Groups every row by uniqueKey, with no filter, and maps each key to a single id from its
     * group.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(woBatchGrp).
                transform(GroupBy.groupBy(uniqueKey).
                        as(woBatchGrp.id));
    }
}
