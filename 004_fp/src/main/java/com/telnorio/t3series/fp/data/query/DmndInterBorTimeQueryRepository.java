/*
 * Reads the demand timing rows kept between a previous and a next route/resource pair, using
 * QueryDSL over JPA. Because route and resource each appear on both sides, the class holds two
 * aliased roots per entity so they can be joined twice in one query. getDtos filters through
 * makeWhereClause, which drops any null or empty argument, and returns rows without a defined
 * order. getIds maps a six-part text key to id across the whole table; both methods share the
 * factory and roots set up at construction.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndInterBorTimeDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndInterBorTimeEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value = "fpDmndInterBorTimeQueryRepository")
public class DmndInterBorTimeQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * Must stay above uniqueKey, since field initialisers run top to bottom and uniqueKey reads
     * dmndInterBorTime.
     */
    QDmndInterBorTimeEntity dmndInterBorTime = QDmndInterBorTimeEntity.dmndInterBorTimeEntity;
    QDemandEntity demand = QDemandEntity.demandEntity;
    /**
     * Each root gets its own alias because route and resource are each joined twice; reusing the
     * default root would give both joins one alias, so the query could not tell previous from
     * next.
     */
    QRouteEntity prevRoute = new QRouteEntity("prevRoute");
    QRouteEntity nextRoute = new QRouteEntity("nextRoute");
    QResourceEntity prevResource = new QResourceEntity("prevResource");
    QResourceEntity nextResource = new QResourceEntity("nextResource");

    /**
     * Built in SQL as planScope-dmndCd-prevRouteCd-prevResourceCd-nextRouteCd-nextResourceCd; P1,
     * D1, R1, M1, R2, M2 give "P1-D1-R1-M1-R2-M2". Note the argument order of getDtos differs:
     * both route codes come before both resource codes there.
     */
    StringExpression uniqueKey =
            dmndInterBorTime.planScope
                            .append("-")
                            .append(dmndInterBorTime.dmndCd)
                            .append("-")
                            .append(dmndInterBorTime.prevRouteCd)
                            .append("-")
                            .append(dmndInterBorTime.prevResourceCd)
                            .append("-")
                            .append(dmndInterBorTime.nextRouteCd)
                            .append("-")
                            .append(dmndInterBorTime.nextResourceCd);

    /**
     * Parameters run prev route, next route, prev resource, next resource, unlike the key and
     * projection, where each route is followed by its resource; callers must pass them in this
     * order. The five left joins keep rows without matching masters and contribute no columns,
     * though several master matches repeat a row. With no orderBy, the database decides row order.
     */
    public List<DmndInterBorTimeDto> getDtos(
            String planScope,
            String dmndCd,
            String prevRouteCd,
            String nextRouteCd,
            String prevResourceCd,
            String nextResourceCd) {
        // Fields are filled by name into DmndInterBorTimeDto, so each selected path needs a
        // same-named DTO field.
        return jpaQueryFactory.select(Projections.fields(DmndInterBorTimeDto.class,
                                        dmndInterBorTime.id,
                                        dmndInterBorTime.planScope,
                                        dmndInterBorTime.dmndCd,
                                        dmndInterBorTime.prevRouteCd,
                                        dmndInterBorTime.prevResourceCd,
                                        dmndInterBorTime.nextRouteCd,
                                        dmndInterBorTime.nextResourceCd,
                                        dmndInterBorTime.queueTime,
                                        dmndInterBorTime.setupTime,
                                        dmndInterBorTime.waitTime,
                                        dmndInterBorTime.moveTime,
                                        dmndInterBorTime.timeUom,
                                        dmndInterBorTime.createdBy,
                                        dmndInterBorTime.createdAt,
                                        dmndInterBorTime.updatedBy,
                                        dmndInterBorTime.updatedAt)
                )
                              .from(dmndInterBorTime)
                              .leftJoin(demand)
                              .on(demand.planScope.eq(dmndInterBorTime.planScope)
                                                  .and(demand.dmndCd.eq(dmndInterBorTime.dmndCd))
                              )
                              .leftJoin(prevRoute)
                              .on(prevRoute.planScope.eq(dmndInterBorTime.planScope)
                                                     .and(prevRoute.routeCd.eq(dmndInterBorTime.prevRouteCd))
                              )
                              .leftJoin(nextRoute)
                              .on(nextRoute.planScope.eq(dmndInterBorTime.planScope)
                                                     .and(nextRoute.routeCd.eq(dmndInterBorTime.nextRouteCd))
                              )
                              .leftJoin(prevResource)
                              .on(prevResource.planScope.eq(dmndInterBorTime.planScope)
                                                        .and(prevResource.resourceCd.eq(dmndInterBorTime.prevResourceCd))
                              )
                              .leftJoin(nextResource)
                              .on(nextResource.planScope.eq(dmndInterBorTime.planScope)
                                                        .and(nextResource.resourceCd.eq(dmndInterBorTime.nextResourceCd))
                              )
                              .where(makeWhereClause(planScope, dmndCd, prevRouteCd, nextRouteCd, prevResourceCd, nextResourceCd))
                              .fetch();
    }

    /**
     * ANDs an equality for each argument that is non-null and non-empty; passing only
     * nextResourceCd "M2" returns all rows whose next resource is M2, and passing nothing returns
     * the whole table.
     */
    private BooleanBuilder makeWhereClause(
            String planScope,
            String dmndCd,
            String prevRouteCd,
            String nextRouteCd,
            String prevResourceCd,
            String nextResourceCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(dmndInterBorTime.planScope.eq(planScope));
        }
        if (dmndCd != null && !dmndCd.isEmpty()) {
            builder.and(dmndInterBorTime.dmndCd.eq(dmndCd));
        }
        if (prevRouteCd != null && !prevRouteCd.isEmpty()) {
            builder.and(dmndInterBorTime.prevRouteCd.eq(prevRouteCd));
        }
        if (nextRouteCd != null && !nextRouteCd.isEmpty()) {
            builder.and(dmndInterBorTime.nextRouteCd.eq(nextRouteCd));
        }
        if (prevResourceCd != null && !prevResourceCd.isEmpty()) {
            builder.and(dmndInterBorTime.prevResourceCd.eq(prevResourceCd));
        }
        if (nextResourceCd != null && !nextResourceCd.isEmpty()) {
            builder.and(dmndInterBorTime.nextResourceCd.eq(nextResourceCd));
        }
        return builder;
    }

    /**
     * Groups the full table by the six-part uniqueKey; rows sharing a key collapse to one map
     * entry holding a single id.
     */
    public Map<String, String> getIds() {
        return
                jpaQueryFactory.from(dmndInterBorTime)
                               .transform(GroupBy.groupBy(uniqueKey).as(dmndInterBorTime.id));
    }

    /**
     * Spring injects the JPAQueryFactory through this sole constructor.
     */
    public DmndInterBorTimeQueryRepository(JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }
}
