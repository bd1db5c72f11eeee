/*
 * Reads main version rows with their plan step name, optionally filtered by plan scope, version
 * code and plan date. It also builds a map from a planScope-mainVersionCd key to row id. getDtos
 * uses makeWhereClause for its filters, and getIds uses the shared uniqueKey expression. Nothing
 * is written.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.MainVersionDto;
import com.telnorio.t3series.fp.data.entity.QMainVersionEntity;
import com.telnorio.t3series.fp.data.entity.QPlanStepEntity;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpMainVersionQueryRepository")
public class MainVersionQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QMainVersionEntity mainVersion = QMainVersionEntity.mainVersionEntity;
    QPlanStepEntity planStep = QPlanStepEntity.planStepEntity;

    /**
     * Concatenated in the database. For example, planScope "P1" and mainVersionCd "V003" give
     * "P1-V003".
     */
    StringExpression uniqueKey = mainVersion.planScope.append("-").append(mainVersion.mainVersionCd);

    public MainVersionQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    // get mainVersionDtos with planStep name
    public List<MainVersionDto> getDtos(String planScope, String mainVersionCd, LocalDate planDate) {
        // The plan step is matched against the row's own planScope
        // column. Results are ordered by versionSeq descending, so the highest sequence comes
        // first.
        List<MainVersionDto> dtos = jpaQueryFactory.select(Projections.fields(MainVersionDto.class,
                        mainVersion.id,
                        mainVersion.planScope,
                        mainVersion.mainVersionCd,
                        mainVersion.descTxt,
                        mainVersion.versionSeq,
                        mainVersion.planDt,
                        mainVersion.startTs,
                        mainVersion.freezeTs,
                        mainVersion.endTs,
                        mainVersion.stepCd,
                        planStep.stepNm,
                        mainVersion.createdBy,
                        mainVersion.createdAt,
                        mainVersion.updatedBy,
                        mainVersion.updatedAt))
                .from(mainVersion)
                .leftJoin(planStep)
                .on(planStep.planScope.eq(mainVersion.planScope).and(mainVersion.stepCd.eq(planStep.stepCd)))
                .where(makeWhereClause(planScope, mainVersionCd, planDate))
                .orderBy(mainVersion.versionSeq.desc())
                .fetch();
        return dtos;
    }

    // make where clause for select
    private BooleanBuilder makeWhereClause(String planScope, String mainVersionCd, LocalDate planDate) {
        // Blank strings and a null planDate add no condition. planDate must equal planDt exactly,
        // with no range match.
        BooleanBuilder builder = new BooleanBuilder();

        if ( planScope != null && !planScope.isEmpty() ) {
            builder.and(mainVersion.planScope.eq(planScope));
        }

        if ( mainVersionCd != null && !mainVersionCd.isEmpty() ) {
            builder.and(mainVersion.mainVersionCd.eq(mainVersionCd));
        }

        if ( planDate != null) {
            builder.and(mainVersion.planDt.eq(planDate));
        }

        return builder;
    }

    // get map of mainVersion
    public Map<String, String> getIds() {
        // Reads the whole main version table, without filters, and maps each key to its id.
        return jpaQueryFactory.from(mainVersion)
                .transform(GroupBy.groupBy(uniqueKey).as(mainVersion.id));
    }
}
