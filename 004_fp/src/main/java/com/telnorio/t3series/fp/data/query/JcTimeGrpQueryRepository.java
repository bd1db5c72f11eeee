/*
 * Reads jcTimeGrp rows together with the resource name and the names of the previous and next
 * route groups, and builds a lookup from a composite text key to row id. getDtos uses
 * makeWhereClause, which turns each non-blank argument into one condition. The shared Querydsl
 * path fields and uniqueKey are created once per bean and reused by every query. No state changes
 * between calls.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.JcTimeGrpDto;
import com.telnorio.t3series.fp.data.entity.QJcTimeGrpEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteGrpEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpJcTimeGrpQueryRepository")
public class JcTimeGrpQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QJcTimeGrpEntity jcTimeGrp = QJcTimeGrpEntity.jcTimeGrpEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    /**
     * Two separately aliased paths on the same entity are needed because the route group table is
     * joined twice in one query. One alias alone could not carry both the previous and next names.
     */
    QRouteGrpEntity prevRouteGrp = new QRouteGrpEntity("prevRouteGrp");
    QRouteGrpEntity nextRouteGrp = new QRouteGrpEntity("nextRouteGrp");

    /**
     * Concatenated in the database as planScope-resourceCd-prevRouteGrpCd-nextRouteGrpCd. For
     * example, P1, R1, G1 and G2 give "P1-R1-G1-G2". getIds groups on this value.
     */
    StringExpression uniqueKey = jcTimeGrp.planScope.append("-").append(jcTimeGrp.resourceCd).append("-")
            .append(jcTimeGrp.prevRouteGrpCd).append("-").append(jcTimeGrp.nextRouteGrpCd);

    public JcTimeGrpQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    // get jcTimeGrp with resource name, routeGrp name
    public List<JcTimeGrpDto> getDtos(String planScope, String resourceCd,
                                      String prevRouteGrpCd, String nextRouteGrpCd, String resourceCdOrNm) {
        // All three joins are left joins and also match on planScope. A row whose resource or
        // route group is absent is still returned, with a null name in that field.
        List<JcTimeGrpDto> dtos = jpaQueryFactory.select(Projections.fields(JcTimeGrpDto.class,
                        jcTimeGrp.id,
                        jcTimeGrp.planScope,
                        jcTimeGrp.resourceCd,
                        resource.resourceNm,
                        jcTimeGrp.prevRouteGrpCd,
                        prevRouteGrp.routeGrpNm.as("prevRouteGrpNm"),
                        jcTimeGrp.nextRouteGrpCd,
                        nextRouteGrp.routeGrpNm.as("nextRouteGrpNm"),
                        jcTimeGrp.prevJcTime,
                        jcTimeGrp.nextJcTime,
                        jcTimeGrp.timeUom,
                        jcTimeGrp.jcDivideTpCd,
                        jcTimeGrp.createdBy,
                        jcTimeGrp.createdAt,
                        jcTimeGrp.updatedBy,
                        jcTimeGrp.updatedAt))
                .from(jcTimeGrp)
                .leftJoin(resource)
                .on(resource.planScope.eq(jcTimeGrp.planScope)
                        .and(resource.resourceCd.eq(jcTimeGrp.resourceCd)))
                .leftJoin(prevRouteGrp)
                .on(prevRouteGrp.planScope.eq(jcTimeGrp.planScope)
                        .and(prevRouteGrp.routeGrpCd.eq(jcTimeGrp.prevRouteGrpCd)))
                .leftJoin(nextRouteGrp)
                .on(nextRouteGrp.planScope.eq(jcTimeGrp.planScope)
                        .and(nextRouteGrp.routeGrpCd.eq(jcTimeGrp.nextRouteGrpCd)))
                .where(makeWhereClause(planScope, resourceCd, prevRouteGrpCd, nextRouteGrpCd, resourceCdOrNm))
                .fetch();
        return dtos;
    }

    // make where clause for select
    private BooleanBuilder makeWhereClause(String planScope, String resourceCd,
                                           String prevRouteGrpCd, String nextRouteGrpCd, String resourceCdOrNm) {
        // Conditions are ANDed only for arguments that are neither null nor empty. With every
        // argument blank, the builder stays empty and no rows are filtered out.
        BooleanBuilder builder = new BooleanBuilder();

        if ( !StringUtils.isEmpty(planScope) ) {
            builder.and(jcTimeGrp.planScope.eq(planScope));
        }

        if ( !StringUtils.isEmpty(resourceCd) ) {
            builder.and(jcTimeGrp.resourceCd.eq(resourceCd));
        }

        if ( !StringUtils.isEmpty(prevRouteGrpCd) ) {
            builder.and(jcTimeGrp.prevRouteGrpCd.eq(prevRouteGrpCd));
        }

        if ( !StringUtils.isEmpty(nextRouteGrpCd) ) {
            builder.and(jcTimeGrp.nextRouteGrpCd.eq(nextRouteGrpCd));
        }

        // Substring match on either the code or the joined resource name. For example, "A1"
        // matches resourceCd "XA12". Because the join is a left join, a row with no resource can
        // still match through its code.
        if ( !StringUtils.isEmpty(resourceCdOrNm) ) {
            builder.and(
                    (jcTimeGrp.resourceCd.contains(resourceCdOrNm))
                            .or(resource.resourceNm.contains(resourceCdOrNm)));
        }

        return builder;
    }

    /**
     * Scans the whole table with no filter and returns a map from the composite key to the row id.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(jcTimeGrp)
                .transform(GroupBy.groupBy(uniqueKey).as(jcTimeGrp.id));
    }
}
