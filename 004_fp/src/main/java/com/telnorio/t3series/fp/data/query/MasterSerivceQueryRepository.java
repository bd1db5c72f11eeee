/*
 * Lists tool assignments of a set together with its routes and the tool resource, filtered by plan
 * scope and by code-or-name text. It also writes the time fields of a single resource row.
 * getBorSetToolDto takes its filters from makeWhereClause. updateResourceJobChangeTimes is an
 * independent bulk update on the same resource path. The Querydsl paths are shared fields used by
 * all methods.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BorSetToolDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.entity.QBorSetDtlEntity;
import com.telnorio.t3series.fp.data.entity.QBorSetMstEntity;
import com.telnorio.t3series.fp.data.entity.QBorSetToolEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpMasterSerivceQueryRepository")
public class MasterSerivceQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QBorSetDtlEntity borSetDtl = QBorSetDtlEntity.borSetDtlEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    QRouteEntity route = QRouteEntity.routeEntity;
    QBorSetToolEntity borSetTool = QBorSetToolEntity.borSetToolEntity;
    QBorSetMstEntity borSetMst = QBorSetMstEntity.borSetMstEntity;

    public MasterSerivceQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    // get borSetToolDto
    public List<BorSetToolDto> getBorSetToolDto(String planScope, String routeCdOrNm, String resourceCdOrNm) {
        // All joins are inner joins, so a tool row is dropped if its master, detail, route or tool
        // resource is missing. Detail rows fan out per route, so one tool yields one row for each
        // route in its set. distinct removes only rows whose projected values are all identical. A
        // null usableCnt is returned as 0.
        List<BorSetToolDto> dto = jpaQueryFactory.select(Projections.fields(BorSetToolDto.class,
                        borSetTool.id,
                        borSetTool.planScope,
                        borSetDtl.borSetCd,
                        route.routeCd,
                        route.routeNm,
                        resource.resourceCd.as("toolResourceCd"),
                        resource.resourceNm.as("toolResourceNm"),
                        resource.toolResourceYn.as("isTool"),
                        borSetTool.usableCnt.coalesce(0L).as("usableCnt"),
                        resource.toolCnt,
                        borSetMst.descTxt.as("mstDescTxt"),
                        borSetTool.descTxt)).distinct()
                .from(borSetTool)
                .innerJoin(borSetMst)
                .on(borSetMst.planScope.eq(borSetTool.planScope).and(borSetMst.borSetCd.eq(borSetTool.borSetCd)))
                .innerJoin(borSetDtl)
                .on(borSetDtl.planScope.eq(borSetTool.planScope).and(borSetDtl.borSetCd.eq(borSetTool.borSetCd)))
                .innerJoin(route)
                .on(route.planScope.eq(borSetDtl.planScope).and(route.routeCd.eq(borSetDtl.routeCd)))
                .innerJoin(resource)
                .on(resource.planScope.eq(borSetTool.planScope).and(resource.resourceCd.eq(borSetTool.toolResourceCd)))
                .where(makeWhereClause(planScope, routeCdOrNm, resourceCdOrNm))
                .fetch();
        return dto;
    }

    // make where clause for select
    private BooleanBuilder makeWhereClause(String planScope, String routeCdOrNm, String resourceCdOrNm) {
        // Each non-blank argument adds one AND condition. The route and resource texts each match
        // as substrings of either the code or the name. For example, "10" matches routeCd "RT10"
        // or a routeNm containing "10".
        BooleanBuilder builder = new BooleanBuilder();
        if ( planScope != null && !planScope.isEmpty() ) {
            builder.and(borSetTool.planScope.eq(planScope));
        }

        if ( routeCdOrNm != null && !routeCdOrNm.isEmpty() ) {
            builder.and(
                    (route.routeCd.contains(routeCdOrNm)
                            .or(route.routeNm.contains(routeCdOrNm))));
        }

        if ( resourceCdOrNm != null && !resourceCdOrNm.isEmpty() ) {
            builder.and(
                    (resource.resourceCd.contains(resourceCdOrNm)
                            .or(resource.resourceNm.contains(resourceCdOrNm))));
        }

        return builder;
    }

    /**
     * A bulk JPQL update needs an active transaction. Through the Spring proxy, this annotation
     * opens one when called from outside the bean.
     */
    @Transactional
    public long updateResourceJobChangeTimes(ResourceDto dto) {
        // Writes the dto's values directly to the resource rows matching planScope and resourceCd,
        // and stamps updatedAt with the application clock. It returns the number of rows changed,
        // which is 0 when nothing matches. As a bulk statement, it does not refresh entities
        // already loaded in the persistence context.
        return jpaQueryFactory.update(resource)
                .set(resource.jcTime, dto.getJcTime())
                .set(resource.routeJcTime, dto.getRouteJcTime())
                .set(resource.routeGrpJcTime, dto.getRouteGrpJcTime())
                .set(resource.jcDivideTpCd, dto.getJcDivideTpCd())
                .set(resource.timeUom, dto.getTimeUom())
                .set(resource.updatedAt, LocalDateTime.now())
                .where(resource.planScope.eq(dto.getPlanScope()).and(resource.resourceCd.eq(dto.getResourceCd())))
                .execute();
    }
}
