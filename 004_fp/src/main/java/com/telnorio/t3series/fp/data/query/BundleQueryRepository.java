/*
 * Reads bundle rows through Querydsl. getDtos builds an optional-filter predicate with
 * makeWhereClause and projects the matching rows into BundleDto. getIds maps a composite text key
 * to each row's id. Both queries share the bundle path and the uniqueKey expression held in
 * fields, and neither needs the other to be called first.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BundleDto;
import com.telnorio.t3series.fp.data.entity.QBundleEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

import static com.telnorio.t3series.fp.data.entity.QBundleEntity.bundleEntity;

@Repository("fpBundleQueryRepository")
@RequiredArgsConstructor
public class BundleQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QBundleEntity bundle = bundleEntity;
    /**
     * Composite key computed in SQL as planScope, a hyphen, then bundleCd; for planScope "P1" and
     * bundleCd "B01" the key is "P1-B01".
     */
    StringExpression uniqueKey = bundle.planScope.append("-").append(bundle.bundleCd);

    public List<BundleDto> getDtos(String planScope, String bundleCd) {
        return jpaQueryFactory.select(Projections.fields(BundleDto.class,
                bundle.id,
                bundle.planScope,
                bundle.bundleCd,
                bundle.bundleNm,
                bundle.descTxt,
                bundle.createdBy,
                bundle.createdAt,
                bundle.updatedBy,
                bundle.updatedAt
        )).from(bundle)
                .where(makeWhereClause(planScope,bundleCd))
                .fetch();
    }

    /**
     * A null or empty argument adds nothing, so with both empty the builder has no value, where
     * adds no predicate and every bundle is returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String bundleCd){
        BooleanBuilder builder = new BooleanBuilder();
        if(planScope!=null && ! planScope.isEmpty()){
            builder.and(bundle.planScope.eq(planScope));
        }
        if(bundleCd != null && ! bundleCd.isEmpty()){
            builder.and(bundle.bundleCd.eq(bundleCd));
        }

        return builder;
    }

    public Map<String, String> getIds(){
        return jpaQueryFactory
                .from(bundle)
                .transform(GroupBy.groupBy(uniqueKey).as(bundle.id));
    }
}
