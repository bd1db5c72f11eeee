/*
 * Reads item groups as DTOs, filtered by plan scope and a code-or-name search, and maps each
 * "planScope-itemGrpCd" key to its row id. getDtos builds its where clause through
 * makeWhereClause, where a null or empty argument adds no condition.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ItemGrpDto;
import com.telnorio.t3series.fp.data.entity.QItemGrpEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpItemGrpQueryRepository")
@RequiredArgsConstructor
public class ItemGrpQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QItemGrpEntity itemGrp = QItemGrpEntity.itemGrpEntity;

    /**
     * Plan scope "S1" and group "G10" give "S1-G10". Lookups into getIds must use this same
     * format.
     */
    StringExpression uniqueKey = itemGrp.planScope.append("-").append(itemGrp.itemGrpCd);

    public List<ItemGrpDto> getDtos(String planScope, String itemGrpCdOrNm) {
        return jpaQueryFactory.select(Projections.fields(ItemGrpDto.class
            , itemGrp.id
            , itemGrp.planScope
            , itemGrp.itemGrpCd
            , itemGrp.itemGrpNm
            , itemGrp.prodtnLimitCd
            , itemGrp.descTxt
            , itemGrp.createdBy
            , itemGrp.createdAt
            , itemGrp.updatedBy
            , itemGrp.updatedAt
            )
        )
        .from(itemGrp)
        .where(makeWhereClause(planScope, itemGrpCdOrNm))
        .fetch();
    }

    // 조건절 생성
    private BooleanBuilder makeWhereClause(String planScope, String itemGrpCdOrNm) {
        // 필터링 조건 처리
        BooleanBuilder builder = new BooleanBuilder();

        // planScope 값 처리
        if(planScope != null && !planScope.isEmpty()) {
        	// Exact match on plan scope.
        	builder.and(itemGrp.planScope.eq(planScope));
        }

        if (itemGrpCdOrNm != null && !itemGrpCdOrNm.isEmpty()) {
        	// One OR term, ANDed with the scope condition, that searches for a substring of code
        	// or name. "G10" matches both "G10" and "G100".
        	builder.and(itemGrp.itemGrpCd.contains(itemGrpCdOrNm)
        			.or(itemGrp.itemGrpNm.contains(itemGrpCdOrNm)));
        }
        // With neither argument set, the builder is empty and every item group is returned.
        return builder;
    }
    
    public Map<String, String> getIds() {
		// Reads the whole table on each call, and one id is kept for each key.
		return jpaQueryFactory
				.from(itemGrp)
				.transform(GroupBy.groupBy(uniqueKey).as(itemGrp.id));
	}       
    
}
