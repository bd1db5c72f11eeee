/*
 * Queries plan versions with optional exact filters, attaches policy and step names from related
 * tables, and builds a key-to-id lookup of all versions. getDtos passes its five optional filters
 * to makeWhereClause, left-joins main version, policy and step on the shared plan scope plus their
 * codes, and returns the newest plan dates first. getIds reads the version table alone and keys
 * each id by scope and version code. The Q paths and key expression are shared fields used by both
 * methods.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.entity.QMainVersionEntity;
import com.telnorio.t3series.fp.data.entity.QPlanPolicyEntity;
import com.telnorio.t3series.fp.data.entity.QPlanStepEntity;
import com.telnorio.t3series.fp.data.entity.QPlanVersionEntity;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpPlanVersionQueryRepository")
@RequiredArgsConstructor
public class PlanVersionQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QMainVersionEntity mainVersion = QMainVersionEntity.mainVersionEntity;
    QPlanVersionEntity planVersion = QPlanVersionEntity.planVersionEntity;
    QPlanPolicyEntity planPolicy = QPlanPolicyEntity.planPolicyEntity;
    QPlanStepEntity planStep = QPlanStepEntity.planStepEntity;

    // key of the form "planScope-versionCd"
    StringExpression uniqueKey = planVersion.planScope.append("-").append(planVersion.versionCd);

    /**
     * mainVersionCd and mainVersionCds filter the same column and are ANDed when both are given:
     * "M1" with the list ["M2","M3"] returns nothing, while "M2" with that list returns only M2
     * rows.
     */
    public List<PlanVersionDto> getDtos(String planScope,
                                        String versionCd,
                                        String mainVersionCd,
                                        List<String> mainVersionCds,
                                        LocalDate planDt) {

        // Each left join keeps the version row when no partner matches, leaving policyNm, scriptNm
        // or stepNm null in the DTO; DTO fields are filled by property name, so policyNm and
        // scriptNm land under those names even though they come from another table. The four
        // orderBy calls append rather than replace, so rows sort by planDt, then mainVersionCd,
        // versionSeq and versionCd, all descending.
        return jpaQueryFactory.select(Projections.fields(PlanVersionDto.class
                                                        ,planVersion.id
                                                        ,planVersion.planScope
                                                        ,planVersion.mainVersionCd
                                                        ,planVersion.versionCd
                                                        ,planVersion.descTxt
                                                        ,planVersion.versionSeq
                                                        ,planVersion.planDt
                                                        ,planVersion.startTs
                                                        ,planVersion.freezeTs
                                                        ,planVersion.endTs
                                                        ,planVersion.policyCd
                                                        ,planPolicy.policyNm
                                                        ,planPolicy.scriptNm
                                                        ,planVersion.stepCd
                                                        ,planStep.stepNm
                                                        ,planVersion.stepSeq
                                                        ,planVersion.confirmYn
                                                        ,planVersion.confirmedBy
                                                        ,planVersion.confirmedAt
                                                        ,planVersion.createdBy
                                                        ,planVersion.createdAt
                                                        ,planVersion.updatedBy
                                                        ,planVersion.updatedAt
                ))
                .from(planVersion)
                .leftJoin(mainVersion).on(mainVersion.planScope.eq(planVersion.planScope)
                                        .and(planVersion.mainVersionCd.eq(mainVersion.mainVersionCd)))
                .leftJoin(planPolicy).on(planPolicy.planScope.eq(planVersion.planScope)
                                    .and(planPolicy.policyCd.eq(planVersion.policyCd)))
                .leftJoin(planStep).on(planStep.planScope.eq(planVersion.planScope)
                                        .and(planStep.stepCd.eq(planVersion.stepCd)))
                .where(makeWhereClause(planScope
                            ,versionCd
                            ,mainVersionCd
                            ,mainVersionCds
                            ,planDt
                    )
                )
                .orderBy(planVersion.planDt.desc())
                .orderBy(planVersion.mainVersionCd.desc())
                .orderBy(planVersion.versionSeq.desc())
                .orderBy(planVersion.versionCd.desc())
                .fetch();
    }

    private BooleanBuilder makeWhereClause(String planScope
                                           ,String versionCd
                                           ,String mainVersionCd
                                           ,List<String> mainVersionCds
                                           ,LocalDate planDt) {
        // Empty strings are treated like null and an empty list likewise; each skipped argument
        // widens the result, and with all of them skipped every version across all scopes is
        // returned.
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(planVersion.planScope.eq(planScope));
        }

        if (versionCd != null && !versionCd.isEmpty()) {
            builder.and(planVersion.versionCd.eq(versionCd));
        }

        if (mainVersionCd != null && !mainVersionCd.isEmpty()) {
            builder.and(planVersion.mainVersionCd.eq(mainVersionCd));
        }

        // Translates to an SQL IN over the given codes, e.g. ["M2","M3"] keeps versions of either
        // main version.
        if (mainVersionCds != null && !mainVersionCds.isEmpty()) {
            builder.and(planVersion.mainVersionCd.in(mainVersionCds));
        }

        // Matches the exact date only, not a range.
        if (planDt != null) {
            builder.and(planVersion.planDt.eq(planDt));
        }

        return builder;
    }

    /**
     * Keys combine scope and version code only, e.g. "P1" and "V01" give "P1-V01"; mainVersionCd
     * is not part of the key, so two versions with the same code in one scope share a single map
     * entry.
     */
    public Map<String, String> getIds() {

        return jpaQueryFactory
                .from(planVersion)
                .transform(GroupBy.groupBy(uniqueKey).as(planVersion.id));
    }

}
