/*
 * Searches plan step rows by scope and by part of a step code or name, and builds a lookup from a
 * text key to row id. getDtos passes its two optional filters to makeWhereClause and projects the
 * entity columns straight into PlanStepDto. getIds reads the whole table with no filter, so both
 * methods share only the Q path and the key expression held as fields.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PlanStepDto;
import com.telnorio.t3series.fp.data.entity.QPlanStepEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpPlanStepQueryRepository")
@RequiredArgsConstructor
public class PlanStepQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QPlanStepEntity planStep = QPlanStepEntity.planStepEntity;

    // key of the form "planScope-stepCd"
    StringExpression uniqueKey = planStep.planScope.append("-").append(planStep.stepCd);

    public List<PlanStepDto> getDtos(String planScope,
                                     String stepCdOrNm) {

        // Projections.fields fills PlanStepDto by matching each path's property name to a DTO
        // field of the same name, so renaming either side breaks the mapping; there is no
        // ordering, so row order is left to the database.
        return jpaQueryFactory.select(Projections.fields(PlanStepDto.class
                                                        ,planStep.id
                                                        ,planStep.planScope
                                                        ,planStep.stepCd
                                                        ,planStep.stepNm
                                                        ,planStep.createdBy
                                                        ,planStep.createdAt
                                                        ,planStep.updatedBy
                                                        ,planStep.updatedAt
                ))
                .from(planStep)
                .where(makeWhereClause(planScope
                            ,stepCdOrNm
                    )
                )
                .fetch();
    }

    private BooleanBuilder makeWhereClause(String planScope
                                           ,String stepCdOrNm) {
        // Null or empty arguments add nothing, and with both skipped the builder stays empty and
        // every row is returned.
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(planStep.planScope.eq(planScope));
        }

        if (stepCdOrNm != null && !stepCdOrNm.isEmpty()) {
            // Substring match on code or name, ANDed with the scope test: "10" matches stepCd
            // "S10" or any name containing "10".
            builder.and((planStep.stepCd.contains(stepCdOrNm)).or(planStep.stepNm.contains(stepCdOrNm)));
        }

        return builder;
    }

    /**
     * Each row contributes its id under a key the database builds by concatenation, e.g. planScope
     * "P1" and stepCd "S10" give "P1-S10"; callers must build lookup keys the same way, and rows
     * sharing a key end up as one map entry.
     */
    public Map<String, String> getIds() {

        return jpaQueryFactory
                .from(planStep)
                .transform(GroupBy.groupBy(uniqueKey).as(planStep.id));
    }

}
