/*
 * Reads items together with their parent group and group names, and maps "planScope-itemCd" keys
 * to row ids. getDtos left-joins both group tables on plan scope and code, so an item whose group
 * codes match no row is still returned, with null names. makeWhereClause adds one ANDed condition
 * for each non-empty argument, and results are sorted by priority, then by item code.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QItemGrpEntity;
import com.telnorio.t3series.fp.data.entity.QItemParentGrpEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpItemQueryRepository")
@RequiredArgsConstructor
public class ItemQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QItemParentGrpEntity itemParentGrp = QItemParentGrpEntity.itemParentGrpEntity;
    QItemGrpEntity itemGrp = QItemGrpEntity.itemGrpEntity;
    QItemEntity item = QItemEntity.itemEntity;

    /**
     * Plan scope "S1" and item "IT9" give "S1-IT9". Lookups into getIds must use this format.
     */
    StringExpression uniqueKey = item.planScope.append("-").append(item.itemCd);

    public List<ItemDto> getDtos(String planScope, String itemCd, String itemCdOrNm, String itemClassCd) {
        // Both joins also match on planScope, so a group with the same code in another scope never
        // supplies a name. Sorting by itemCd after priority puts items of equal priority in code
        // order.
        return jpaQueryFactory.select(Projections.fields(ItemDto.class
                        , item.id
                        , item.planScope
                        , item.itemCd
                        , item.itemNm
                        , item.itemParentGrpCd
                        , itemParentGrp.itemParentGrpNm
                        , item.itemGrpCd
                        , itemGrp.itemGrpNm
                        , item.itemClassCd
                        , item.itemUom
                        , item.priority
                        , item.woSizeMin
                        , item.woSizeMax
                        , item.woSizeMultiplr
                        , item.baseLt
                        , item.npi
                        , item.eol
                        , item.prodtnLimitCd
                        , item.displayColor
                        , item.displaySeq
                        , item.descTxt
                        , item.createdBy
                        , item.createdAt
                        , item.updatedBy
                        , item.updatedAt
                        )
                )
                .from(item)
                .leftJoin(itemParentGrp)
                .on(itemParentGrp.planScope.eq(item.planScope).and(itemParentGrp.itemParentGrpCd.eq(item.itemParentGrpCd)))
                .leftJoin(itemGrp)
                .on(itemGrp.planScope.eq(item.planScope).and(itemGrp.itemGrpCd.eq(item.itemGrpCd)))
                .where(makeWhereClause(planScope, itemCd, itemCdOrNm, itemClassCd))
                .orderBy(item.priority.asc(), item.itemCd.asc())
                .fetch();
    }

    // 조건절 생성
    private BooleanBuilder makeWhereClause(String planScope, String itemCd, String itemCdOrNm, String itemClassCd) {
        // 필터링 조건 처리
        BooleanBuilder builder = new BooleanBuilder();

        // planScope 값 처리
        if(StringUtils.isNotEmpty(planScope)) {
            // Exact match on plan scope.
            builder.and(item.planScope.eq(planScope));
        }

        // itemCd 값 처리
        if(StringUtils.isNotEmpty(itemCd)) {
            // Exact code match. When itemCdOrNm is also given, both conditions must hold.
            builder.and(item.itemCd.eq(itemCd));
        }

        // itemCdOrNm 값 처리
        if (StringUtils.isNotEmpty(itemCdOrNm)) {
            // Substring search on code or name, as one OR term.
            builder.and(item.itemCd.contains(itemCdOrNm)
                    .or(item.itemNm.contains(itemCdOrNm)));
        }

        // itemClassCd 값 처리
        if (StringUtils.isNotEmpty(itemClassCd)) {
            // The argument is uppercased but the stored value is compared as it is, so "p" matches
            // a stored "P" and a lowercase stored code never matches.
            builder.and(item.itemClassCd.eq(itemClassCd.toUpperCase()));
        }
        // When no argument is set, every item is returned.
        return builder;
    }

    public Map<String, String> getIds() {
		// Reads the whole item table on each call, and one id is kept for each key.
		return jpaQueryFactory
				.from(item)
				.transform(GroupBy.groupBy(uniqueKey).as(item.id));
	}
}
