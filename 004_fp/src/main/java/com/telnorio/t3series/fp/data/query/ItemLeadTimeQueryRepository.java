/*
 * Reads work-order plan rows as item lead-time DTOs, keeping only rows whose shtgYn flag is false.
 * makeWhereClause turns each supplied argument into one condition and ANDs them: exact plan scope
 * and version, plant in a list, an optional product-only class filter, and substring searches on
 * parent group and item. The second where call is ANDed with the builder, so the shtgYn condition
 * applies even when no argument is given.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ItemLeadTimeDto;
import com.telnorio.t3series.fp.data.entity.QWoPlanEntity;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpItemLeadTimeQueryRepository")
@RequiredArgsConstructor
public class ItemLeadTimeQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QWoPlanEntity woPlan = QWoPlanEntity.woPlanEntity;

    /**
     * Any parameter may be null or empty to skip its filter. No order is set, so rows come back in
     * whatever order the database returns them.
     */
    public List<ItemLeadTimeDto> getItemLeadTimes(String planScope, String versionCd,
                                                  List<String> plantCds,
                                                  Boolean isProduct, String itemParentGrpCd, String itemCd) {
        // shptQty is aliased to planQty so that Projections.fields writes it into the DTO field of
        // that name. The other paths fill fields with their own names.
        return jpaQueryFactory.select(Projections.fields(ItemLeadTimeDto.class
                        , woPlan.plantCd
                        , woPlan.plantNm
                        , woPlan.itemParentGrpCd
                        , woPlan.itemParentGrpNm
                        , woPlan.itemCd
                        , woPlan.itemNm
                        , woPlan.baseLt
                        , woPlan.shptQty.as("planQty")
                        , woPlan.orderQty
                        , woPlan.startTs
                        , woPlan.endTs
                        )
                )
                .from(woPlan)
                .where(makeWhereClause(planScope, versionCd, plantCds, isProduct, itemParentGrpCd, itemCd))
                .where(woPlan.shtgYn.eq(false))
                .fetch();
    }

    // 조건절 생성
    private BooleanBuilder makeWhereClause(String planScope, String versionCd, List<String> plantCds,
                                           Boolean isProduct, String itemParentGrpCd, String itemCd) {
        // 필터링 조건 처리
        BooleanBuilder builder = new BooleanBuilder();

        // planScope 값 처리
        if(planScope != null && !planScope.isEmpty()) {
            // Exact match on plan scope.
            builder.and(woPlan.planScope.eq(planScope));
        }

        // versionCd 값 처리
        if(versionCd != null && !versionCd.isEmpty()) {
            // Exact match on version.
            builder.and(woPlan.versionCd.eq(versionCd));
        }

        // plantCd 값 처리
        if(plantCds != null && !plantCds.isEmpty()) {
            // A null or empty list adds no plant condition, so rows for every plant come back
            // rather than none.
            builder.and(woPlan.plantCd.in(plantCds));
        }

        // 제품 필터링(itemClassCd)
        if(isProduct != null && isProduct) {
            // Only TRUE adds the class "P" filter. FALSE and null both return every item class,
            // not only non-products.
            builder.and(woPlan.itemClassCd.eq("P"));
        }

        // Item ParentGrp 조건 검색
        if (itemParentGrpCd != null && !itemParentGrpCd.isEmpty()) {
            // The parent-group argument is matched as a substring of either the parent group code
            // or its name, in one OR term.
            builder.and(woPlan.itemParentGrpCd.contains(itemParentGrpCd)
                    .or(woPlan.itemParentGrpNm.contains(itemParentGrpCd)));
        }

        // Item 조건 검색
        if (itemCd != null && !itemCd.isEmpty()) {
            // Same for item: "A1" matches code "A10" or any name containing "A1".
            builder.and(woPlan.itemCd.contains(itemCd)
                    .or(woPlan.itemNm.contains(itemCd)));
        }
        // An empty builder leaves only the shtgYn condition.
        return builder;
    }
}
