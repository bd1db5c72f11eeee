/*
 * Reads item parent groups as DTOs with optional scope and code-or-name filters, and maps
 * "planScope-itemParentGrpCd" keys to row ids. makeWhereClause adds one condition for each
 * non-empty argument and ANDs them, so with neither argument set getDtos returns every parent
 * group.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ItemParentGrpDto;
import com.telnorio.t3series.fp.data.entity.QItemParentGrpEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpItemParentGrpQueryRepository")
@RequiredArgsConstructor
public class ItemParentGrpQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QItemParentGrpEntity itemParentGrp = QItemParentGrpEntity.itemParentGrpEntity;

    /**
     * Plan scope "S1" and parent group "PG1" give "S1-PG1". Lookups into getIds must build keys
     * the same way.
     */
    StringExpression uniqueKey = itemParentGrp.planScope.append("-").append(itemParentGrp.itemParentGrpCd);

    public List<ItemParentGrpDto> getDtos(String planScope, String itemParentGrpCdOrNm) {
        return jpaQueryFactory.select(Projections.fields(ItemParentGrpDto.class
            , itemParentGrp.id
            , itemParentGrp.planScope
            , itemParentGrp.itemParentGrpCd
            , itemParentGrp.itemParentGrpNm
            , itemParentGrp.descTxt
            , itemParentGrp.createdBy
            , itemParentGrp.createdAt
            , itemParentGrp.updatedBy
            , itemParentGrp.updatedAt
            )
        )
        .from(itemParentGrp)
        .where(makeWhereClause(planScope, itemParentGrpCdOrNm))
        .fetch();
    }

    // 조건절 생성
    private BooleanBuilder makeWhereClause(String planScope, String itemParentGrpCdOrNm) {
        // 필터링 조건 처리
        BooleanBuilder builder = new BooleanBuilder();

        // planScope 값 처리
        if(planScope != null && !planScope.isEmpty()) {
        	// Exact match on plan scope.
        	builder.and(itemParentGrp.planScope.eq(planScope));
        }

        // itemParentGrpCdOrNm 값 처리
        if (itemParentGrpCdOrNm != null && !itemParentGrpCdOrNm.isEmpty()) {
        	// Substring search on code or name, grouped as one OR term so it is ANDed with the
        	// scope. "PG1" matches both "PG1" and "PG12".
        	builder.and(itemParentGrp.itemParentGrpCd.contains(itemParentGrpCdOrNm)
        			.or(itemParentGrp.itemParentGrpNm.contains(itemParentGrpCdOrNm)));
        }
        // A builder with no condition adds nothing to the where clause.
        return builder;
    }

    public Map<String, String> getIds() {
		// Reads the whole table on each call, and one id is kept for each key.
		return jpaQueryFactory
				.from(itemParentGrp)
				.transform(GroupBy.groupBy(uniqueKey).as(itemParentGrp.id));
	}

}
