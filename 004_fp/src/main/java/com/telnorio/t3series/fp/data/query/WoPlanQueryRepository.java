/*
 * Reads, looks up and bulk-deletes work-order plan rows with QueryDSL over JPA. getDtos joins each
 * plan row to its demand and that demand's customer, then projects the columns and several display
 * strings into WoPlanDto. The optional filters come from makeWhereClause. getIds maps a composite
 * key string, built in SQL from five columns, to each row's id. deleteAll removes one plan scope
 * and version in a single bulk statement.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.data.entity.QCustomerEntity;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QItemParentGrpEntity;
import com.telnorio.t3series.fp.data.entity.QWoPlanEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import static com.querydsl.core.group.GroupBy.groupBy;

@Repository("fpWoPlanQueryRepository")
@RequiredArgsConstructor
public class WoPlanQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * These point at the generated static QueryDSL path singletons, and every query here uses the
     * same aliases; woPlan must be declared above uniqueKey because that initializer reads it.
     */
    QWoPlanEntity woPlan = QWoPlanEntity.woPlanEntity;
    QCustomerEntity customer = QCustomerEntity.customerEntity;
    QDemandEntity demand = QDemandEntity.demandEntity;
    QItemParentGrpEntity itemParentGrp = QItemParentGrpEntity.itemParentGrpEntity;

    /**
     * Concatenation is done in the database, so for planScope P1, version V1, plant PL1, stage S1
     * and work order W1 the key is "P1-V1-PL1-S1-W1".
     */
    StringExpression uniqueKey = woPlan.planScope
            .append("-").append(woPlan.versionCd)
            .append("-").append(woPlan.plantCd)
            .append("-").append(woPlan.stageCd)
            .append("-").append(woPlan.woCd)
            ;

    /**
     * Projections.fields fills WoPlanDto fields by name, so each alias given with as(...) must
     * match a DTO field. The customer join runs through demand, not through woPlan.customerCd, so
     * customerCdNm is blank when no demand row matches.
     */
    public List<WoPlanDto> getDtos(String planScope, String versionCd, List<String> versionCds, List<String> plantCds, String woCd) {
        // Coalesce turns missing joined values into "": with no demand or customer, customerCdNm
        // is " ()", and a request quantity rendered as 100 with unit EA gives "100 (EA)".
        return jpaQueryFactory
                .select(Projections.fields(WoPlanDto.class,
                        woPlan.id,
                        woPlan.planScope,
                        woPlan.versionCd,
                        woPlan.plantCd,
                        woPlan.plantNm,
                        woPlan.stageCd,
                        woPlan.stageNm,
                        woPlan.woCd,
                        woPlan.dmndCd,
                        woPlan.customerCd,
                        woPlan.customerNm,
                        customer.customerCd.coalesce("").concat(" (").concat(customer.customerNm.coalesce("")).concat(")").as("customerCdNm"),
                        woPlan.shptTs,
                        woPlan.shptQty,
                        woPlan.shptQty.stringValue().concat(" (").concat(woPlan.itemUom.coalesce("")).concat(")").as("shptQtyAndItemUom"),
                        demand.requestQty.stringValue().coalesce("").concat(" (").concat(woPlan.itemUom.coalesce("")).concat(")").as("requestQty"),
                        woPlan.startTs,
                        woPlan.endTs,
                        woPlan.inventoryCd,
                        woPlan.inventoryNm,
                        woPlan.itemParentGrpCd,
                        woPlan.itemParentGrpNm,
                        woPlan.inventoryCd.concat(" (").concat(woPlan.inventoryNm.coalesce("")).concat(")").as("inventoryCdNm"),
                        woPlan.itemCd,
                        woPlan.itemNm,
                        woPlan.itemClassCd,
                        woPlan.itemUom,
                        woPlan.dueDate,
                        woPlan.lateYn,
                        woPlan.shtgYn,
                        woPlan.planStatusTpCd,
                        woPlan.planSeq,
                        woPlan.displayColor,
                        woPlan.orderQty,
                        woPlan.baseLt,
                        woPlan.createdBy,
                        woPlan.createdAt,
                        woPlan.updatedBy,
                        woPlan.updatedAt
                ))
                .from(woPlan)
                .leftJoin(demand).on(demand.planScope.eq(woPlan.planScope).and(demand.dmndCd.eq(woPlan.dmndCd)))
                .leftJoin(customer).on(customer.planScope.eq(demand.planScope).and(customer.customerCd.eq(demand.customerCd)))
                .leftJoin(itemParentGrp).on(itemParentGrp.planScope.eq(woPlan.planScope).and(itemParentGrp.itemParentGrpCd.eq(woPlan.itemParentGrpCd)))
                .where(makeWhereClause(planScope, versionCd, versionCds, plantCds, woCd))
                .fetch();
    }

    /**
     * Each filter is added only when its argument is non-null and non-empty; with no filters the
     * builder stays empty and QueryDSL adds no condition, so every row is returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String versionCd, List<String> versionCds, List<String> plantCds, String woCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(woPlan.planScope.eq(planScope));
        }
        if (versionCd != null && !versionCd.isEmpty()) {
            builder.and(woPlan.versionCd.eq(versionCd));
        }
        // This is ANDed with the single-version test, so versionCd V1 with versionCds [V2] matches
        // nothing.
        if (versionCds != null && !versionCds.isEmpty()) {
            builder.and(woPlan.versionCd.in(versionCds));
        }
        if (plantCds != null && !plantCds.isEmpty()) {
            builder.and(woPlan.plantCd.in(plantCds));
        }
        // Unlike the other exact-match filters, this is a substring match (LIKE '%value%'), so W1
        // also matches W10.
        if (woCd != null && !woCd.isEmpty()) {
            builder.and(woPlan.woCd.contains(woCd));
        }

        return builder;
    }

    /**
     * Reads every plan row with no filter and returns one map entry per distinct key string.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(woPlan).transform(
                groupBy(uniqueKey).as(woPlan.id)
        );
    }

    /**
     * A JPQL bulk delete needs an active transaction, which this annotation supplies when the
     * method is called through the Spring bean. It bypasses the persistence context and returns
     * the number of deleted rows.
     */
    @Transactional
    public long deleteAll(String planScope, String versionCd) {
        return jpaQueryFactory
                .delete(woPlan)
                .where(woPlan.planScope.eq(planScope).and(woPlan.versionCd.eq(versionCd)))
                .execute();
    }
}
