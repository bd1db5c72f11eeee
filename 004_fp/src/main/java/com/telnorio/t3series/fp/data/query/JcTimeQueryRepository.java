/*
 * Reads jcTime rows for pairs of routes together with the resource name and the names of the
 * previous and next routes, and builds a lookup from a composite text key to row id. getDtos takes
 * its filters from makeWhereClause, where every blank argument is ignored. The structure matches
 * the route-group variant, but here the joins are keyed on route codes. The Querydsl paths and
 * uniqueKey are shared fields, fixed when the bean is built.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.JcTimeDto;
import com.telnorio.t3series.fp.data.entity.QJcTimeEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpJcTimeQueryRepository")
public class JcTimeQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QJcTimeEntity jcTime = QJcTimeEntity.jcTimeEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    /**
     * The route table is joined twice, once for prevRouteCd and once for nextRouteCd. Each join
     * needs its own alias so that the two on clauses and name columns do not collide.
     */
    QRouteEntity prevRoute = new QRouteEntity("prevRoute");
    QRouteEntity nextRoute = new QRouteEntity("nextRoute");

    /**
     * Built in SQL as planScope-resourceCd-prevRouteCd-nextRouteCd. For example, P1, R1, RT10 and
     * RT20 give "P1-R1-RT10-RT20".
     */
    StringExpression uniqueKey = jcTime.planScope.append("-").append(jcTime.resourceCd).append("-")
            .append(jcTime.prevRouteCd).append("-").append(jcTime.nextRouteCd);

    public JcTimeQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    // get jcTime with resource name, route name
    public List<JcTimeDto> getDtos(String planScope, String resourceCd,
                                       String prevRouteCd, String nextRouteCd, String resourceCdOrNm) {
        // Left joins keep jcTime rows whose resource or routes are absent, leaving those names
        // null. Each join also requires the same planScope as the jcTime row.
        List<JcTimeDto> dtos = jpaQueryFactory.select(Projections.fields(JcTimeDto.class,
                        jcTime.id,
                        jcTime.planScope,
                        jcTime.resourceCd,
                        resource.resourceNm,
                        jcTime.prevRouteCd,
                        prevRoute.routeNm.as("prevRouteNm"),
                        jcTime.nextRouteCd,
                        nextRoute.routeNm.as("nextRouteNm"),
                        jcTime.prevJcTime,
                        jcTime.nextJcTime,
                        jcTime.timeUom,
                        jcTime.jcDivideTpCd,
                        jcTime.createdBy,
                        jcTime.createdAt,
                        jcTime.updatedBy,
                        jcTime.updatedAt))
                .from(jcTime)
                .leftJoin(resource)
                .on(resource.planScope.eq(jcTime.planScope)
                        .and(resource.resourceCd.eq(jcTime.resourceCd)))
                .leftJoin(prevRoute)
                .on(prevRoute.planScope.eq(jcTime.planScope)
                        .and(prevRoute.routeCd.eq(jcTime.prevRouteCd)))
                .leftJoin(nextRoute)
                .on(nextRoute.planScope.eq(jcTime.planScope)
                        .and(nextRoute.routeCd.eq(jcTime.nextRouteCd)))
                .where(makeWhereClause(planScope, resourceCd, prevRouteCd, nextRouteCd, resourceCdOrNm))
                .fetch();
        return dtos;
    }

    // make where clause for select
    private BooleanBuilder makeWhereClause(String planScope, String resourceCd,
                                           String prevRouteCd, String nextRouteCd, String resourceCdOrNm) {
        // Starts empty, and each non-blank argument adds one AND condition. If every argument is
        // blank, the query returns all jcTime rows.
        BooleanBuilder builder = new BooleanBuilder();

        if ( !StringUtils.isEmpty(planScope) ) {
            builder.and(jcTime.planScope.eq(planScope));
        }

        if ( !StringUtils.isEmpty(resourceCd) ) {
            builder.and(jcTime.resourceCd.eq(resourceCd));
        }

        if ( !StringUtils.isEmpty(prevRouteCd) ) {
            builder.and(jcTime.prevRouteCd.eq(prevRouteCd));
        }

        if ( !StringUtils.isEmpty(nextRouteCd) ) {
            builder.and(jcTime.nextRouteCd.eq(nextRouteCd));
        }

        // Matches when the text occurs anywhere in resourceCd or in the left-joined resourceNm. A
        // row without a resource can therefore match only through its code.
        if ( !StringUtils.isEmpty(resourceCdOrNm) ) {
            builder.and(
                    (jcTime.resourceCd.contains(resourceCdOrNm))
                            .or(resource.resourceNm.contains(resourceCdOrNm)));
        }

        return builder;
    }

    /**
     * Loads every jcTime row, with no filter, into a map from uniqueKey to id.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(jcTime)
                .transform(GroupBy.groupBy(uniqueKey).as(jcTime.id));
    }
}
