/*
 * Searches step sequence rows with exact-match filters, adds the step name from the plan step
 * table, and builds a key-to-id lookup over all sequences. getDtos builds its predicate in
 * makeWhereClause, left-joins the step on the same scope and step code, and sorts by sequence
 * number. getIds scans the whole sequence table. The separator constant feeds the key expression,
 * so the key format is defined in one place.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PlanStepSeqDto;
import com.telnorio.t3series.fp.data.entity.QPlanStepEntity;
import com.telnorio.t3series.fp.data.entity.QPlanStepSeqEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpPlanStepSeqQueryRepository")
@RequiredArgsConstructor
public class PlanStepSeqQueryRepository {

    private static final String SEPARATOR = "-";
    private final JPAQueryFactory jpaQueryFactory;

    QPlanStepSeqEntity planStepSeq = QPlanStepSeqEntity.planStepSeqEntity;
    /**
     * Used only as the join target that supplies stepNm to the DTO.
     */
    QPlanStepEntity planStep = QPlanStepEntity.planStepEntity;

    // key of the form "planScope-stepCd-stepSeq"
    StringExpression uniqueKey = planStepSeq.planScope.append(SEPARATOR).append(planStepSeq.stepCd).append(SEPARATOR).append(planStepSeq.stepSeq.stringValue());

    public List<PlanStepSeqDto> getDtos(String planScope,
                                        String stepCd,
                                        Long stepSeq) {

        // stepNm comes from the joined step and is null for a sequence with no matching step row,
        // since the left join keeps the sequence anyway; sorting is on stepSeq alone, so with no
        // scope or step filter rows from different steps interleave by number.
        return jpaQueryFactory.select(Projections.fields(PlanStepSeqDto.class
                                                        ,planStepSeq.id
                                                        ,planStepSeq.planScope
                                                        ,planStepSeq.stepCd
                                                        ,planStep.stepNm
                                                        ,planStepSeq.stepSeq
                                                        ,planStepSeq.descTxt
                                                        ,planStepSeq.execTpCd
                                                        ,planStepSeq.execTarget
                                                        ,planStepSeq.createdBy
                                                        ,planStepSeq.createdAt
                                                        ,planStepSeq.updatedBy
                                                        ,planStepSeq.updatedAt
                ))
                .from(planStepSeq)
                .leftJoin(planStep).on(planStep.planScope.eq(planStepSeq.planScope)
                                            .and(planStep.stepCd.eq(planStepSeq.stepCd)))
                .where(makeWhereClause(planScope
                            ,stepCd
                            ,stepSeq
                    )
                )
                .orderBy(planStepSeq.stepSeq.asc())
                .fetch();
    }

    private BooleanBuilder makeWhereClause(String planScope
                                        ,String stepCd
                                        ,Long stepSeq) {
        // Each non-null, non-empty string adds an exact equality, all ANDed; with no filters the
        // whole table is returned.
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(planStepSeq.planScope.eq(planScope));
        }

        if (stepCd != null && !stepCd.isEmpty()) {
            builder.and(planStepSeq.stepCd.eq(stepCd));
        }

        // stepSeq is a Long, so only null skips it; zero is a real filter value.
        if (stepSeq != null) {
            builder.and(planStepSeq.stepSeq.eq(stepSeq));
        }

        return builder;
    }

    /**
     * The numeric stepSeq is turned into text in SQL before appending, e.g. scope "P1", step "S10"
     * and seq 3 give the key "P1-S10-3", mapped to that row's id; callers must match this format
     * exactly.
     */
    public Map<String, String> getIds() {

        return jpaQueryFactory
                .from(planStepSeq)
                .transform(GroupBy.groupBy(uniqueKey).as(planStepSeq.id));
    }

}
