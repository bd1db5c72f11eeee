/*
 * Reads plan history rows enriched through left joins with the step name, a combined main/plan
 * version description, a status log, the plan's policy and confirm flag, and a flag for whether
 * simul options exist. getDtos filters by optional scope and version codes from makeWhereClause
 * and caps the result. getIds maps a five-part text key to each history row's id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.JPAExpressions;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PlanHistoryDto;
import com.telnorio.t3series.fp.data.entity.QMainVersionEntity;
import com.telnorio.t3series.fp.data.entity.QPlanHistoryEntity;
import com.telnorio.t3series.fp.data.entity.QPlanPolicyEntity;
import com.telnorio.t3series.fp.data.entity.QPlanStatusEntity;
import com.telnorio.t3series.fp.data.entity.QPlanStepEntity;
import com.telnorio.t3series.fp.data.entity.QPlanVersionEntity;
import com.telnorio.t3series.fp.data.entity.QSimulOptionEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository(value = "fpPlanHistoryQueryRepository")
@RequiredArgsConstructor
public class PlanHistoryQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * QueryDSL paths for the history table and the six tables it is joined with or correlated
     * against.
     */
    QPlanHistoryEntity planHistory = QPlanHistoryEntity.planHistoryEntity;
    QPlanPolicyEntity planPolicy = QPlanPolicyEntity.planPolicyEntity;
    QMainVersionEntity mainVersion = QMainVersionEntity.mainVersionEntity;
    QPlanVersionEntity planVersion = QPlanVersionEntity.planVersionEntity;
    QSimulOptionEntity simulOption = QSimulOptionEntity.simulOptionEntity;
    QPlanStepEntity planStep = QPlanStepEntity.planStepEntity;
    QPlanStatusEntity planStatus = QPlanStatusEntity.planStatusEntity;

    /**
     * The five parts are joined by "-". versionCd is coalesced to "" so a row without a plan
     * version still gets a key, e.g. "S1-M1--STEP-1". trim strips any padding the numeric-to-text
     * cast of stepSeq leaves.
     */
    StringExpression uniqueKey = planHistory.planScope
            .append("-").append(planHistory.mainVersionCd)
            .append("-").append(planHistory.versionCd.coalesce(""))
            .append("-").append(planHistory.stepCd)
            .append("-").append(planHistory.stepSeq.stringValue().trim());

    // main version description + " - [" + plan version description + "]"
    StringExpression descTxt = mainVersion.descTxt.append(" - [").append(planVersion.descTxt).append("]").as("descTxt");

    /**
     * The 50-row limit counts joined rows, so multiple status rows for one version use up more of
     * the cap. Rows with the same main version code and versionSeq have no further sort key, so
     * which of them fall inside the limit is left to the database.
     */
    public List<PlanHistoryDto> getDtos(String planScope, String mainVersionCd, String planVersionCd) {
        // Every join is a left join, so history rows survive without a step, version or status.
        // The policy is reached through planVersion, so it is empty whenever no plan version
        // matched. Each matching status row yields its own result row; without one, statusLog is
        // the history row's own (a procedure step's message). hasOptions comes from a correlated
        // count per row: "Y" when at least one simul option shares the history row's versionCd,
        // else "N". Sorting puts the highest main version first, then the highest
        // versionSeq. Only 50 rows are returned, so older history is cut off.
        return jpaQueryFactory.select(Projections.fields(PlanHistoryDto.class,
                        planHistory.id, planHistory.planScope, planHistory.mainVersionCd, planHistory.versionCd,
                        planHistory.stepCd, planStep.stepNm, planHistory.stepSeq, descTxt,
                        planHistory.startTs, planHistory.endTs, planHistory.statusTpCd, planStatus.statusLog.coalesce(planHistory.statusLog).as("statusLog"),
                        planPolicy.policyCd, planPolicy.policyNm, planVersion.confirmYn,
                        ExpressionUtils.as(new CaseBuilder().when(JPAExpressions.select(ExpressionUtils.count(simulOption.id)).from(simulOption).where(simulOption.versionCd.eq(planHistory.versionCd)).goe(1L))
                                .then("Y").otherwise("N"), "hasOptions"),
                        planHistory.createdBy, planHistory.createdAt, planHistory.updatedBy, planHistory.updatedAt)
                )
                .from(planHistory)
                .leftJoin(planStep).on(planStep.planScope.eq(planHistory.planScope).and(planStep.stepCd.eq(planHistory.stepCd)))
                .leftJoin(mainVersion).on(mainVersion.planScope.eq(planHistory.planScope).and(mainVersion.mainVersionCd.eq(planHistory.mainVersionCd)))
                .leftJoin(planVersion).on(planVersion.planScope.eq(planHistory.planScope).and(planVersion.versionCd.eq(planHistory.versionCd)))
                .leftJoin(planStatus).on(planHistory.planScope.eq(planStatus.planScope).and(planHistory.versionCd.eq(planStatus.versionCd)))
                .leftJoin(planPolicy).on(planPolicy.planScope.eq(planVersion.planScope).and(planPolicy.policyCd.eq(planVersion.policyCd)))
                .where(this.makeWhereClause(planScope, mainVersionCd, planVersionCd))
                .orderBy(planHistory.mainVersionCd.desc(), planVersion.versionSeq.desc())
                .limit(50)
                .fetch();
    }

    /**
     * All three filters are exact matches on history columns, and planVersionCd is compared with
     * versionCd; each is skipped when null or empty. With only planScope given, history for all
     * main and plan versions of that scope is returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String mainVersionCd, String planVersionCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(planHistory.planScope.eq(planScope));
        }
        if (mainVersionCd != null && !mainVersionCd.isEmpty()) {
            builder.and(planHistory.mainVersionCd.eq(mainVersionCd));
        }
        if (planVersionCd != null && !planVersionCd.isEmpty()) {
            builder.and(planHistory.versionCd.eq(planVersionCd));
        }
        return builder;
    }

    /**
     * Unfiltered, so the map covers every scope. It relies on the coalesced uniqueKey, so history
     * rows with a null versionCd are still keyed.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(planHistory)
                .transform(GroupBy.groupBy(uniqueKey).as(planHistory.id));
    }
}
