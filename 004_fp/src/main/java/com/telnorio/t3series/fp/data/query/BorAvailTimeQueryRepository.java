/*
 * Reads availability-time rows, keyed by plan scope, route, resource and period, as
 * BorAvailTimeDto objects, and builds a map from a composite text key to row id. getDtos passes
 * its arguments to makeWhereClause, which adds one equality test on the availability-time table
 * for each non-empty argument. getIds reads the whole table without filters. Both use the Q-type
 * fields and uniqueKey, which are built once when the bean is created.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BorAvailTimeDto;
import com.telnorio.t3series.fp.data.entity.QBorAvailTimeEntity;
import com.telnorio.t3series.fp.data.entity.QPeriodEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpBorAvailTimeQueryRepository")
@RequiredArgsConstructor
public class BorAvailTimeQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QBorAvailTimeEntity borAvailTime = QBorAvailTimeEntity.borAvailTimeEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    QPeriodEntity period = QPeriodEntity.periodEntity;
    /**
     * Joins plan scope, route code, resource code and period code with hyphens, so A, R1, M1 and
     * W01 become A-R1-M1-W01. The keys of the getIds map take this form. Because it reads
     * borAvailTime during initialization, it must stay below that field.
     */
    StringExpression uniqueKey = borAvailTime.planScope.append("-")
            .append(borAvailTime.routeCd).append("-")
            .append(borAvailTime.resourceCd).append("-")
            .append(borAvailTime.periodCd);

    /**
     * The left joins keep each availability-time row even when no route, resource or period with
     * the same plan scope and code exists. No ordering is set, so the database decides row order.
     */
    public List<BorAvailTimeDto> getDtos(String planScope, String routeCd, String resourceCd, String periodCd) {
        return jpaQueryFactory
                .select(Projections.fields(BorAvailTimeDto.class
                        , borAvailTime.id
                        , borAvailTime.planScope
                        , borAvailTime.routeCd
                        , borAvailTime.resourceCd
                        , borAvailTime.periodCd
                        , borAvailTime.availTpCd
                        , borAvailTime.createdBy
                        , borAvailTime.createdAt
                        , borAvailTime.updatedBy
                        , borAvailTime.updatedAt))
                .from(borAvailTime)
                .leftJoin(route)
                    .on(route.planScope.eq(borAvailTime.planScope)
                        .and(route.routeCd.eq(borAvailTime.routeCd)))
                .leftJoin(resource)
                    .on(resource.planScope.eq(borAvailTime.planScope)
                        .and(resource.resourceCd.eq(borAvailTime.resourceCd)))
                .leftJoin(period)
                    .on(period.planScope.eq(borAvailTime.planScope)
                        .and(period.periodCd.eq(borAvailTime.periodCd)))
                .where(makeWhereClause(planScope, routeCd, resourceCd, periodCd))
                .fetch();
    }

    /**
     * Every condition tests a column of the availability-time table itself, not a joined table.
     * Null or empty arguments are skipped, and when all are skipped the empty builder applies no
     * filter, so every row is returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String routeCd, String resourceCd, String periodCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(borAvailTime.planScope.eq(planScope));
        }
        if (routeCd != null && !routeCd.isEmpty()) {
            builder.and(borAvailTime.routeCd.eq(routeCd));
        }
        if (resourceCd != null && !resourceCd.isEmpty()) {
            builder.and(borAvailTime.resourceCd.eq(resourceCd));
        }
        if (periodCd != null && !periodCd.isEmpty()) {
            builder.and(borAvailTime.periodCd.eq(periodCd));
        }
        return builder;
    }

    /**
     * Covers the full table regardless of plan scope, with one entry for each distinct key value.
     */
    public Map<String, String>  getIds() {
        return jpaQueryFactory
                .from(borAvailTime)
                .transform(GroupBy
                        .groupBy(uniqueKey)
                        .as(borAvailTime.id));
    }
}
