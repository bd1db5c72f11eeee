/*
 * Reads demand BOR priority rows through QueryDSL over JPA, either as a filtered DTO list or as a
 * map from composite key to id. getDtos takes its WHERE clause from makeWhereClause, so any null
 * or empty argument drops that condition. getIds groups the whole table by the uniqueKey
 * expression. Both methods share only the injected JPAQueryFactory and the Q-type fields, none of
 * which are reassigned after construction.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndBorPriorityDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndBorPriorityEntity;
import com.telnorio.t3series.fp.data.entity.QPeriodEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value = "fpDmndBorPriorityQueryRepository")
public class DmndBorPriorityQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * These roots must stay above uniqueKey: instance fields initialise in textual order, and
     * uniqueKey dereferences dmndBorPriority while being built.
     */
    QDmndBorPriorityEntity dmndBorPriority = QDmndBorPriorityEntity.dmndBorPriorityEntity;
    QDemandEntity demand = QDemandEntity.demandEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    QPeriodEntity period = QPeriodEntity.periodEntity;

    /**
     * SQL-side key planScope-dmndCd-routeCd-resourceCd-periodCd; P1, D1, R1, M1, W1 give
     * "P1-D1-R1-M1-W1". Since "-" is also the separator, a dmndCd "A-B" with routeCd "C" gives the
     * same key text as "A" with "B-C".
     */
    StringExpression uniqueKey =
            dmndBorPriority.planScope
                           .append("-")
                           .append(dmndBorPriority.dmndCd)
                           .append("-")
                           .append(dmndBorPriority.routeCd)
                           .append("-")
                           .append(dmndBorPriority.resourceCd)
                           .append("-")
                           .append(dmndBorPriority.periodCd);

    /**
     * Demand, route, resource and period are left-joined on planScope plus their code, so a
     * priority row comes back even without a matching master row; no joined column is selected or
     * filtered. A master table holding several rows for one planScope and code repeats the
     * priority row once per match. Rows sort by priority, dmndCd, routeCd, resourceCd; rows
     * differing only in periodCd have no fixed order.
     */
    public List<DmndBorPriorityDto> getDtos(
            String planScope,
            String dmndCd,
            String routeCd,
            String resourceCd,
            String periodCd) {
        // Projections.fields copies each selected path into the DTO field of the same name, so the
        // names here and in DmndBorPriorityDto must match.
        return jpaQueryFactory.select(Projections.fields(DmndBorPriorityDto.class,
                                        dmndBorPriority.id,
                                        dmndBorPriority.planScope,
                                        dmndBorPriority.dmndCd,
                                        dmndBorPriority.routeCd,
                                        dmndBorPriority.resourceCd,
                                        dmndBorPriority.periodCd,
                                        dmndBorPriority.priority,
                                        dmndBorPriority.createdBy,
                                        dmndBorPriority.createdAt,
                                        dmndBorPriority.updatedBy,
                                        dmndBorPriority.updatedAt)
                )
                              .from(dmndBorPriority)
                              .leftJoin(demand)
                              .on(demand.planScope.eq(dmndBorPriority.planScope)
                                                  .and(demand.dmndCd.eq(dmndBorPriority.dmndCd))
                              )
                              .leftJoin(route)
                              .on(route.planScope.eq(dmndBorPriority.planScope)
                                                 .and(route.routeCd.eq(dmndBorPriority.routeCd))
                              )
                              .leftJoin(resource)
                              .on(resource.planScope.eq(dmndBorPriority.planScope)
                                                    .and(resource.resourceCd.eq(dmndBorPriority.resourceCd))
                              )
                              .leftJoin(period)
                              .on(period.planScope.eq(dmndBorPriority.planScope)
                                                  .and(period.periodCd.eq(dmndBorPriority.periodCd))
                              )
                              .where(makeWhereClause(planScope, dmndCd, routeCd, resourceCd, periodCd))
                              .orderBy(dmndBorPriority.priority.asc(), dmndBorPriority.dmndCd.asc(), dmndBorPriority.routeCd.asc(), dmndBorPriority.resourceCd.asc())
                              .fetch();
    }

    /**
     * Adds each condition with AND only for a non-null, non-empty argument: dmndCd "D1" with the
     * rest null yields only dmndCd = 'D1', and all five blank leave the builder empty, so every
     * row is returned.
     */
    private BooleanBuilder makeWhereClause(
            String planScope,
            String dmndCd,
            String routeCd,
            String resourceCd,
            String periodCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(dmndBorPriority.planScope.eq(planScope));
        }
        if (dmndCd != null && !dmndCd.isEmpty()) {
            builder.and(dmndBorPriority.dmndCd.eq(dmndCd));
        }
        if (routeCd != null && !routeCd.isEmpty()) {
            builder.and(dmndBorPriority.routeCd.eq(routeCd));
        }
        if (resourceCd != null && !resourceCd.isEmpty()) {
            builder.and(dmndBorPriority.resourceCd.eq(resourceCd));
        }
        if (periodCd != null && !periodCd.isEmpty()) {
            builder.and(dmndBorPriority.periodCd.eq(periodCd));
        }
        return builder;
    }

    /**
     * Reads every row without filters and maps each uniqueKey string to its id; rows sharing a key
     * collapse into one entry.
     */
    public Map<String, String> getIds() {
        return
                jpaQueryFactory.from(dmndBorPriority)
                               .transform(GroupBy.groupBy(uniqueKey).as(dmndBorPriority.id));
    }

    /**
     * Spring supplies the JPAQueryFactory bean through this constructor, the class's only one.
     */
    public DmndBorPriorityQueryRepository(JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }
}
