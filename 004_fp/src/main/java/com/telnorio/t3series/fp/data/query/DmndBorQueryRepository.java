/*
 * Queries demand BOR rows, the per demand, route and resource timing, lot-size and priority
 * settings, with QueryDSL over JPA. getDtos projects the full column set into DmndBorDto under
 * optional equality filters from makeWhereClause. getIds builds a map from a four-part text key to
 * row id across the whole table. The query roots and key expression are created once per instance
 * and shared by both methods.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndBorDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndBorEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value = "fpDmndBorQueryRepository")
public class DmndBorQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * Declared before uniqueKey because that initialiser reads dmndBor, and Java runs field
     * initialisers top to bottom.
     */
    QDmndBorEntity dmndBor = QDmndBorEntity.dmndBorEntity;
    QDemandEntity demand = QDemandEntity.demandEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;

    /**
     * Concatenated in the database as planScope-dmndCd-routeCd-resourceCd, e.g. "P1-D1-R1-M1"; a
     * code containing "-" can make two different rows produce identical key text.
     */
    StringExpression uniqueKey =
            dmndBor.planScope
                   .append("-")
                   .append(dmndBor.dmndCd)
                   .append("-")
                   .append(dmndBor.routeCd)
                   .append("-")
                   .append(dmndBor.resourceCd);

    /**
     * Left joins on planScope plus each code keep BOR rows whose demand, route or resource has no
     * master row, but add nothing to the output, as no joined column is selected or filtered.
     * Several master rows matching one key would repeat the BOR row. Results sort by priority,
     * then dmndCd, routeCd, resourceCd.
     */
    public List<DmndBorDto> getDtos(
            String planScope,
            String dmndCd,
            String routeCd,
            String resourceCd) {
        // Every selected path is matched by name to a DmndBorDto field, so adding a column needs a
        // same-named field in the DTO.
        return jpaQueryFactory.select(Projections.fields(DmndBorDto.class,
                                        dmndBor.id,
                                        dmndBor.planScope,
                                        dmndBor.dmndCd,
                                        dmndBor.routeCd,
                                        dmndBor.resourceCd,
                                        dmndBor.priority,
                                        dmndBor.efficiency,
                                        dmndBor.queueTime,
                                        dmndBor.setupTime,
                                        dmndBor.processTime,
                                        dmndBor.waitTime,
                                        dmndBor.moveTime,
                                        dmndBor.transferBatchTime,
                                        dmndBor.stdProcessTime,
                                        dmndBor.timeUom,
                                        dmndBor.processTimeTpCd,
                                        dmndBor.lotSizeMin,
                                        dmndBor.lotSizeMax,
                                        dmndBor.lotSizeMultiplr,
                                        dmndBor.divideTpCd,
                                        dmndBor.descTxt,
                                        dmndBor.createdBy,
                                        dmndBor.createdAt,
                                        dmndBor.updatedBy,
                                        dmndBor.updatedAt)
                )
                              .from(dmndBor)
                              .leftJoin(demand)
                              .on(demand.planScope.eq(dmndBor.planScope)
                                                  .and(demand.dmndCd.eq(dmndBor.dmndCd))
                              )
                              .leftJoin(route)
                              .on(route.planScope.eq(dmndBor.planScope)
                                                 .and(route.routeCd.eq(dmndBor.routeCd))
                              )
                              .leftJoin(resource)
                              .on(resource.planScope.eq(dmndBor.planScope)
                                                    .and(resource.resourceCd.eq(dmndBor.resourceCd))
                              )
                              .where(makeWhereClause(planScope, dmndCd, routeCd, resourceCd))
                              .orderBy(dmndBor.priority.asc(), dmndBor.dmndCd.asc(), dmndBor.routeCd.asc(), dmndBor.resourceCd.asc())
                              .fetch();
    }

    /**
     * A null or empty argument adds no condition; the rest are ANDed, so ("P1", null, "", "M1")
     * filters on planScope and resourceCd only.
     */
    private BooleanBuilder makeWhereClause(
            String planScope,
            String dmndCd,
            String routeCd,
            String resourceCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(dmndBor.planScope.eq(planScope));
        }
        if (dmndCd != null && !dmndCd.isEmpty()) {
            builder.and(dmndBor.dmndCd.eq(dmndCd));
        }
        if (routeCd != null && !routeCd.isEmpty()) {
            builder.and(dmndBor.routeCd.eq(routeCd));
        }
        if (resourceCd != null && !resourceCd.isEmpty()) {
            builder.and(dmndBor.resourceCd.eq(resourceCd));
        }
        return builder;
    }

    /**
     * Groups all rows by uniqueKey and keeps one id per key, giving a lookup from composite key to
     * id.
     */
    public Map<String, String> getIds() {
        return
                jpaQueryFactory.from(dmndBor)
                               .transform(GroupBy.groupBy(uniqueKey).as(dmndBor.id));
    }

    /**
     * The single constructor lets Spring inject the JPAQueryFactory.
     */
    public DmndBorQueryRepository(JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }
}
