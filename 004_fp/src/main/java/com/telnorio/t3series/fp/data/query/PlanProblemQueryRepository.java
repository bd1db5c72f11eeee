/*
 * Reads and bulk-deletes plan problem rows, each tied to a scope, version, plant, stage, work
 * order and activity. getDtos returns a flat copy of the problem columns, filtered by scope,
 * version and a list of plants. getIds maps a six-part key built from the identifying columns to
 * each row id, and deleteAll clears one scope and version.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PlanProblemDto;
import com.telnorio.t3series.fp.data.entity.QPlanProblemEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpPlanProblemQueryRepository")
public class PlanProblemQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QPlanProblemEntity planProblem = QPlanProblemEntity.planProblemEntity;
    /**
     * Six columns are joined with hyphens, with the numeric activity id converted to text. S1, V1,
     * PL1, ST1, WO7 and activity 12 give "S1-V1-PL1-ST1-WO7-12".
     */
    StringExpression uniqueKey = planProblem.planScope
            .append("-")
            .append(planProblem.versionCd)
            .append("-")
            .append(planProblem.plantCd)
            .append("-")
            .append(planProblem.stageCd)
            .append("-")
            .append(planProblem.woCd)
            .append("-")
            .append(planProblem.activityId.stringValue());

    public PlanProblemQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    public List<PlanProblemDto> getDtos(final String planScope, final String versionCd, final List<String> plantCds) {
        // No joins are made: plant, stage, item and problem-item names come from columns stored on
        // the problem row itself. Projections.fields matches by field name, so each column needs a
        // DTO field of the same name.
        return jpaQueryFactory.select(
                Projections.fields(PlanProblemDto.class,
                        planProblem.id,
                        planProblem.planScope,
                        planProblem.versionCd,
                        planProblem.plantCd,
                        planProblem.plantNm,
                        planProblem.stageCd,
                        planProblem.stageNm,
                        planProblem.woCd,
                        planProblem.activityId,
                        planProblem.problemTpCd,
                        planProblem.problemReasonTpCd,
                        planProblem.inventoryCd,
                        planProblem.inventoryNm,
                        planProblem.itemParentGrpCd,
                        planProblem.itemParentGrpNm,
                        planProblem.itemCd,
                        planProblem.itemNm,
                        planProblem.itemClassCd,
                        planProblem.itemUom,
                        planProblem.requestQty,
                        planProblem.dueDate,
                        planProblem.startTs,
                        planProblem.endTs,
                        planProblem.problemInventoryCd,
                        planProblem.problemInventoryNm,
                        planProblem.problemItemParentGrpCd,
                        planProblem.problemItemParentGrpNm,
                        planProblem.problemItemCd,
                        planProblem.problemItemNm,
                        planProblem.problemItemClassCd,
                        planProblem.problemItemUom,
                        planProblem.problemRouteCd,
                        planProblem.problemRouteNm,
                        planProblem.problemResourceCd,
                        planProblem.problemResourceNm,
                        planProblem.createdBy,
                        planProblem.createdAt,
                        planProblem.updatedBy,
                        planProblem.updatedAt))
                .from(planProblem)
                .where(makeWhereClause(planScope, versionCd, plantCds))
                .fetch();
    }

    /**
     * Each condition is added only when its argument is given. An empty plant list is skipped
     * rather than turned into an IN over nothing, so it means all plants, not none.
     */
    private BooleanBuilder makeWhereClause(final String planScope, final String versionCd, final List<String> plantCds) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && ! planScope.isEmpty()) builder.and(planProblem.planScope.eq(planScope));
        if (versionCd != null && ! versionCd.isEmpty()) builder.and(planProblem.versionCd.eq(versionCd));
        if (plantCds != null && ! plantCds.isEmpty()) builder.and(planProblem.plantCd.in(plantCds));
        return builder;
    }

    /**
     * Unfiltered across every scope and version, with one entry per distinct key.
     */
    public Map<String, String> getIds() {
        return (Map) jpaQueryFactory.from(planProblem)
                        .transform(GroupBy.groupBy(uniqueKey).as(planProblem.id));
    }

    /**
     * planProblem 엔터티 레코드들을 삭제한다.
     *
     * @param planScope 계획 범위
     * @param versionCd 버전 코드
     * @return 삭제한 레코드수
     */
    @Transactional
    public long deleteAll(final String planScope, final String versionCd) {
        // This bulk JPQL delete runs straight in the database without loading entities, so
        // entities already held in the current persistence context are not updated. @Transactional
        // supplies the transaction JPA bulk statements need when the caller has none. As a Spring
        // proxy annotation, it applies when the method is called through the bean, not from within
        // this class. Unlike getDtos, both arguments are always applied as equality conditions.
        return jpaQueryFactory
            .delete(planProblem)
            .where(planProblem.planScope.eq(planScope)
                    .and(planProblem.versionCd.eq(versionCd)))
            .execute();
    }


}
