/*
 * Reads factory order status rows through Querydsl, either as a short DTO list filtered by version
 * code or as a map from version code to row id. getList has makeWhereClause add a substring
 * condition on versionCd only when the version is non-empty, then returns at most five rows in
 * descending version order. getIds loads every row and keys each id by its versionCd, and getId
 * looks up a single version in that map.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.FactoryOrderStatusDto;
import com.telnorio.t3series.fp.data.entity.QFactoryOrderStatusEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("foStatusQueryRepository")
@RequiredArgsConstructor
public class FactoryOrderStatusQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QFactoryOrderStatusEntity status = QFactoryOrderStatusEntity.factoryOrderStatusEntity;
    
    /**
     * Key for getIds is this one column, so a version code alone stands for a row in the returned
     * map.
     */
    StringExpression uniqueKey = status.versionCd;

    public List<FactoryOrderStatusDto> getList() {
        // Passes an empty version, which makeWhereClause skips, so this returns the top five
        // versions of the whole table with no filter.
        return getList("");
    }

    public List<FactoryOrderStatusDto> getList(String versionCd) {
        // Projections.fields copies each selected path into the DTO field of the same name.
        // versionCd is a string, so the descending order is lexical: "V9" comes before "V10", and
        // limit(5) keeps the first five rows in that order.
        return jpaQueryFactory.select(Projections.fields(FactoryOrderStatusDto.class
                        , status.id
                        , status.versionCd
                        , status.methodTpCd
                        , status.groupCd
                        , status.startDt
                        , status.endDt
                        , status.useBucket
                        , status.bucketSize
                        , status.bucketCd
                        , status.useQty
                        , status.qty
                        , status.dueDateTpCd
                        , status.statusTpCd
                        , status.createdBy
                        , status.createdAt
                        , status.updatedBy
                        , status.updatedAt
                        )
                )
                .from(status)
                .where(makeWhereClause(versionCd))
                .orderBy(status.versionCd.desc())
                .limit(5)
                .fetch();
    }

    // 조건절 생성
    private BooleanBuilder makeWhereClause(String versionCd) {
        // 필터링 조건 처리
        BooleanBuilder builder = new BooleanBuilder();

        // versionCd 값 처리
        if(versionCd != null && !versionCd.isEmpty()) {
            // contains is a substring match, so "V2" selects both "V2" and "V21".
            builder.and(status.versionCd.contains(versionCd));
        }
        // A builder with no condition adds nothing to the where clause.
        return builder;
    }

    @Transactional
    public String getId(String versionCd) {
        // Returns null when no row has exactly this versionCd. Each call reloads the whole table;
        // the transaction gives back the connection that transform keeps.
        return getIds().get(versionCd);
    }    
    
    public Map<String, String> getIds() {
        // Each row becomes one entry from versionCd to id, and rows that share a versionCd leave a
        // single entry.
        return jpaQueryFactory
                .from(status)
                .transform(GroupBy.groupBy(uniqueKey).as(status.id));
    }
}
