/*
 * Reads demand inventory usage rules, per demand and inventory the direction, sort flag and
 * priority, with QueryDSL over JPA. getDtos applies optional equality filters from makeWhereClause
 * and a fixed ordering. getIds builds no key expression in SQL; it reuses getDtos with no filters
 * and keys the result in memory, so its output depends on getDtos' ordering.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndInvUsageRuleDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndInvUsageRuleEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository(value = "fpDmndInvUsageRuleQueryRepository")
public class DmndInvUsageRuleQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QDmndInvUsageRuleEntity dmndInvUsageRule = QDmndInvUsageRuleEntity.dmndInvUsageRuleEntity;
    QDemandEntity demand = QDemandEntity.demandEntity;
    QInventoryEntity inventory = QInventoryEntity.inventoryEntity;

    /**
     * Left joins to demand and inventory on planScope plus code keep rules whose master row is
     * missing; no joined column is selected, and several master rows for one code repeat the rule.
     * Rows sort by priority, then dmndCd, then ruleCd.
     */
    public List<DmndInvUsageRuleDto> getDtos(
            String planScope,
            String dmndCd,
            String inventoryCd,
            String ruleCd) {
        // Projections.fields matches each path by name to a DmndInvUsageRuleDto field.
        return jpaQueryFactory.select(Projections.fields(DmndInvUsageRuleDto.class,
                                        dmndInvUsageRule.id,
                                        dmndInvUsageRule.planScope,
                                        dmndInvUsageRule.dmndCd,
                                        dmndInvUsageRule.inventoryCd,
                                        dmndInvUsageRule.ruleCd,
                                        dmndInvUsageRule.forwardYn,
                                        dmndInvUsageRule.ascendingYn,
                                        dmndInvUsageRule.priority,
                                        dmndInvUsageRule.createdBy,
                                        dmndInvUsageRule.createdAt,
                                        dmndInvUsageRule.updatedBy,
                                        dmndInvUsageRule.updatedAt)
                )
                              .from(dmndInvUsageRule)
                              .leftJoin(demand)
                              .on(demand.planScope.eq(dmndInvUsageRule.planScope)
                                                  .and(demand.dmndCd.eq(dmndInvUsageRule.dmndCd))
                              )
                              .leftJoin(inventory)
                              .on(inventory.planScope.eq(dmndInvUsageRule.planScope)
                                                     .and(inventory.inventoryCd.eq(dmndInvUsageRule.inventoryCd))
                              )
                              .where(makeWhereClause(planScope, dmndCd, inventoryCd, ruleCd))
                              .orderBy(dmndInvUsageRule.priority.asc(), dmndInvUsageRule.dmndCd.asc(), dmndInvUsageRule.ruleCd.asc())
                              .fetch();
    }

    /**
     * Only non-null, non-empty arguments add an AND condition; all four null, as getIds passes,
     * leave the builder empty and every rule is returned.
     */
    private BooleanBuilder makeWhereClause(
            String planScope,
            String dmndCd,
            String inventoryCd,
            String ruleCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(dmndInvUsageRule.planScope.eq(planScope));
        }
        if (dmndCd != null && !dmndCd.isEmpty()) {
            builder.and(dmndInvUsageRule.dmndCd.eq(dmndCd));
        }
        if (inventoryCd != null && !inventoryCd.isEmpty()) {
            builder.and(dmndInvUsageRule.inventoryCd.eq(inventoryCd));
        }
        if (ruleCd != null && !ruleCd.isEmpty()) {
            builder.and(dmndInvUsageRule.ruleCd.eq(ruleCd));
        }
        return builder;
    }

    /**
     * Reads the whole table and maps each getUniqueKey() to its id. When keys repeat, only one id per
     * key is kept.
     */
    public Map<String, String> getIds() {
        // Because the stream arrives sorted by priority, dmndCd, ruleCd, the merge keeps the id of
        // the earliest row in that order among those sharing a key.
        return getDtos(null, null, null, null).stream()
                .collect(Collectors.toMap(DmndInvUsageRuleDto::getUniqueKey, DmndInvUsageRuleDto::getId, (first, second) -> first));
    }

    /**
     * Spring injects the JPAQueryFactory here; it is the only constructor.
     */
    public DmndInvUsageRuleQueryRepository(JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }
}
