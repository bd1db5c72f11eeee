/*
 * Queries corporation master rows through Querydsl over JPA. getDtos combines an optional
 * plan-scope filter with an optional code-or-name search from makeWhereClause and returns DTOs
 * sorted by corporation code. getIds returns, for every row, its plan scope and corporation code
 * key mapped to its id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.CorporationDto;
import com.telnorio.t3series.fp.data.entity.QCorporationEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpCorporationQueryRepository")
public class CorporationQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QCorporationEntity corporation = QCorporationEntity.corporationEntity;
    /**
     * Key expression evaluated in SQL, e.g. scope S and corporation code K01 give S-K01.
     */
    StringExpression uniqueKey = corporation.planScope.append("-").append(corporation.corporationCd);

    public CorporationQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    public List<CorporationDto> getDtos(String planScope, String corporationCdOrNm) {
        return jpaQueryFactory.select(Projections.fields(CorporationDto.class,
                corporation.id,
                corporation.planScope,
                corporation.corporationCd,
                corporation.corporationNm,
                corporation.descTxt,
                corporation.createdBy,
                corporation.createdAt,
                corporation.updatedBy,
                corporation.updatedAt
            ))
            .from(corporation)
            .where(makeWhereClause(planScope, corporationCdOrNm))
            .orderBy(corporation.corporationCd.asc())
            .fetch();
    }

    /**
     * Null and empty strings are treated alike and skip their condition. The search is a substring
     * match on the code or the name, ORed together and then ANDed with the scope test, so a hit in
     * either column counts only inside the requested scope.
     */
    private BooleanBuilder makeWhereClause(String planScope, String corporationCdOrNm) {
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty()) {
            builder.and(corporation.planScope.eq(planScope));
        }

        if(corporationCdOrNm != null && !corporationCdOrNm.isEmpty()) {
            builder.and( corporation.corporationCd.contains(corporationCdOrNm).or(corporation.corporationNm.contains(corporationCdOrNm)) );
        }

        return builder;
    }

    /**
     * Covers every plan scope, not just one, because the query has no where clause.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(corporation)
                .transform(GroupBy.groupBy(uniqueKey).as(corporation.id))
                ;
    }
}
