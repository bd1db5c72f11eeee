/*
 * Reads and deletes confirmed plan rows through Querydsl over JPA. getDtos builds its filter with
 * makeWhereClause, projects each matching row into a ConfirmedPlanDto and returns the rows by
 * ascending plan date. getIds maps a hyphen-joined natural key of each row to its id, so callers
 * can match incoming records against stored ones. Each of the two delete methods runs one bulk
 * delete inside a transaction and is limited to one plan scope.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ConfirmedPlanDto;
import com.telnorio.t3series.fp.data.entity.QConfirmedPlanEntity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpConfirmedPlanQueryRepository")
public class ConfirmedPlanQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    /**
     * Shared query alias; every query in this class selects from or deletes through this one root.
     */
    QConfirmedPlanEntity confirmedPlan = QConfirmedPlanEntity.confirmedPlanEntity;
    /**
     * Natural key of a row built in SQL. It joins plan scope, version, work order, plant, stage,
     * inventory, item, resource and route codes and the plan date as text, in that order, with
     * hyphens between them. For example, it gives S-V1-W1-P1-ST1-I1-IT1-R1-RT1- followed by the
     * date string. getIds groups on this expression.
     */
    StringExpression uniqueKey = confirmedPlan.planScope
            .append("-")
            .append(confirmedPlan.versionCd)
            .append("-")
            .append(confirmedPlan.woCd)
            .append("-")
            .append(confirmedPlan.plantCd)
            .append("-")
            .append(confirmedPlan.stageCd)
            .append("-")
            .append(confirmedPlan.inventoryCd)
            .append("-")
            .append(confirmedPlan.itemCd)
            .append("-")
            .append(confirmedPlan.resourceCd)
            .append("-")
            .append(confirmedPlan.routeCd)
            .append("-")
            .append(confirmedPlan.planDt.stringValue())
            ;

    public ConfirmedPlanQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    /**
     * Projections.fields fills the DTO fields whose names match the listed columns. Every argument
     * is optional, so passing all nulls returns every row in plan-date order.
     */
    public List<ConfirmedPlanDto> getDtos(String planScope, LocalDate fromPlanDt, LocalDate toPlanDt, LocalDateTime fromPlanStartTs, LocalDateTime toPlanStartTs, LocalDateTime fromPlanEndTs, LocalDateTime toPlanEndTs) {
        return jpaQueryFactory.select(Projections.fields(ConfirmedPlanDto.class,
                confirmedPlan.id,
                confirmedPlan.planScope,
                confirmedPlan.versionCd,
                confirmedPlan.woCd,
                confirmedPlan.plantCd,
                confirmedPlan.stageCd,
                confirmedPlan.inventoryCd,
                confirmedPlan.itemCd,
                confirmedPlan.resourceCd,
                confirmedPlan.routeCd,
                confirmedPlan.planQty,
                confirmedPlan.planDt,
                confirmedPlan.planStartTs,
                confirmedPlan.planEndTs,
                confirmedPlan.createdBy,
                confirmedPlan.createdAt,
                confirmedPlan.updatedBy,
                confirmedPlan.updatedAt
                ))
                .from(confirmedPlan)
                .where(makeWhereClause(planScope, fromPlanDt, toPlanDt, fromPlanStartTs, toPlanStartTs, fromPlanEndTs, toPlanEndTs))
                .orderBy(confirmedPlan.planDt.asc())
                .fetch();
    }

    private BooleanBuilder makeWhereClause(String planScope, LocalDate fromPlanDt, LocalDate toPlanDt, LocalDateTime fromPlanStartTs, LocalDateTime toPlanStartTs, LocalDateTime fromPlanEndTs, LocalDateTime toPlanEndTs) {
        // Each usable argument adds one condition joined with AND. If none is added, the builder
        // stays empty and the query gets no filter at all.
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty()) {
            builder.and(confirmedPlan.planScope.eq(planScope));
        }

        // The bounds are inclusive at both ends, so equal from and to dates select exactly that
        // one plan date.
        if(fromPlanDt != null) {
            builder.and(confirmedPlan.planDt.goe(fromPlanDt));
        }

        if(toPlanDt != null) {
            builder.and(confirmedPlan.planDt.loe(toPlanDt));
        }


        if(fromPlanStartTs != null) {
            builder.and(confirmedPlan.planStartTs.goe(fromPlanStartTs));
        }

        if(toPlanStartTs != null) {
            builder.and(confirmedPlan.planStartTs.loe(toPlanStartTs));
        }

        if(fromPlanEndTs != null) {
            builder.and(confirmedPlan.planEndTs.goe(fromPlanEndTs));
        }

        if(toPlanEndTs != null) {
            builder.and(confirmedPlan.planEndTs.loe(toPlanEndTs));
        }

        return builder;
    }

    /**
     * Runs one query over the whole table, across all plan scopes, and returns a map from
     * uniqueKey to id.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(confirmedPlan)
                .transform(GroupBy.groupBy(uniqueKey).as(confirmedPlan.id))
                ;
    }

    /**
     * Bulk-deletes rows of the given scope whose planned start is at or after planStartTs and
     * returns how many were removed. With an 08:00 cut-off, a row starting at 07:59 stays and one
     * starting at 08:00 goes.
     */
    @Transactional
    public long deleteByStartTs(String planScope, LocalDateTime planStartTs){
        return jpaQueryFactory.delete(confirmedPlan)
                .where(confirmedPlan.planScope.eq(planScope)
                        .and(confirmedPlan.planStartTs.goe(planStartTs)))
                .execute();
    }

    /**
     * Removes all rows of one plan scope and version in a single statement and returns the count.
     * Other versions in the same scope are untouched.
     */
    @Transactional
    public long deleteAll(String planScope, String versionCd){
        return jpaQueryFactory.delete(confirmedPlan)
                .where(confirmedPlan.planScope.eq(planScope)
                        .and(confirmedPlan.versionCd.eq(versionCd)))
                .execute();
    }
}
