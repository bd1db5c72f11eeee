/*
 * Reads factory-order demand for one version within a bucket's date range, summed per version,
 * plant, item and calendar day. The useAccount flag selects between two query shapes. With it,
 * account code and customer name are selected and grouped. Without it, they are neither selected
 * nor grouped, so all accounts of a day are added together. The short getList overload returns
 * per-day rows with a header and request timestamp set. The filtered overload sets headers and
 * then merges rows through getMerge.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.FactoryOrderRequestDemandDto;
import com.telnorio.t3series.fp.data.entity.QCustomerEntity;
import com.telnorio.t3series.fp.data.entity.QFactoryOrderDemandEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.util.Bucket;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("foRequestOrderQueryRepository")
@RequiredArgsConstructor
public class FactoryOrderRequestOrderQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QFactoryOrderDemandEntity demand = QFactoryOrderDemandEntity.factoryOrderDemandEntity;
    QPlantEntity plant = QPlantEntity.plantEntity;
    QItemEntity item = QItemEntity.itemEntity;
    QCustomerEntity customer = QCustomerEntity.customerEntity;

    public List<FactoryOrderRequestDemandDto> getList(String versionCd, Bucket bucket, boolean useAccount) {
        // Null filters make makeWhereClause add nothing. Rows here are not merged, so one row per
        // day and group remains.
        List<FactoryOrderRequestDemandDto> results = getFactoryOrderDemandDtos(versionCd, null, null, null, bucket, useAccount);
        results.forEach(dto -> {
            dto.setHeaderFromBucket(bucket);
            dto.setRequestTs();
        });
        return results;
    }

    public List<FactoryOrderRequestDemandDto> getList(String versionCd,
                                                      List<String> plantCds,
                                                      String itemCdNm,
                                                      String accountCd,
                                                      Bucket bucket,
                                                      boolean useAccount) {
        List<FactoryOrderRequestDemandDto> results = getFactoryOrderDemandDtos(versionCd, plantCds, itemCdNm, accountCd, bucket, useAccount);
        // The header is set before getMerge because the header is part of the merge key.
        results.forEach(input -> input.setHeaderFromBucket(bucket));
        results = getMerge(results);
        return results;
    }

    /**
     * The key includes account code and name. In item mode the projection does not set these
     * fields, so only the other key fields separate rows. Each group folds pairwise into a new DTO
     * holding the key fields and the summed requestQty, while a group of one keeps its original
     * object. For example, daily rows of 10, 5 and 5 under one month header become a single row of
     * 20.
     */
    public List<FactoryOrderRequestDemandDto> getMerge(List<FactoryOrderRequestDemandDto> targets) {
        return targets.stream().collect(Collectors.groupingBy(target -> Arrays.asList(
                        target.getVersionCd(),
                        target.getPlantCd(),
                        target.getPlantNm(),
                        target.getItemCd(),
                        target.getItemNm(),
                        target.getAccountCd(),
                        target.getAccountNm(),
                        target.getHeader(),
                        target.getSort()))).values().stream()
                .map(group -> group.stream().reduce((sumA, sumB) -> {
                    FactoryOrderRequestDemandDto dto =  new FactoryOrderRequestDemandDto();
                    dto.setVersionCd(sumA.getVersionCd());
                    dto.setPlantCd(sumA.getPlantCd());
                    dto.setPlantNm(sumA.getPlantNm());
                    dto.setItemCd(sumA.getItemCd());
                    dto.setItemNm(sumA.getItemNm());
                    dto.setAccountCd(sumA.getAccountCd());
                    dto.setAccountNm(sumA.getAccountNm());
                    dto.setHeader(sumA.getHeader());
                    dto.setSort(sumA.getSort());
                    dto.setRequestQty(sumA.getRequestQty() + sumB.getRequestQty());
                    return dto;
                }).orElse(null))
                .collect(Collectors.toList());
    }

    public List<FactoryOrderRequestDemandDto> getFactoryOrderDemandDtos(String versionCd,
                                                                        List<String> plantCds,
                                                                        String itemCdNm,
                                                                        String accountCd,
                                                                        Bucket bucket,
                                                                        boolean useAccount) {
        // Unlike the material repository, these expressions are rebuilt on every call instead of
        // being kept in fields.
        DateTimeExpression<LocalDateTime> requestTsExpression = Expressions.asDateTime(demand.requestTs);
        NumberExpression<Integer> year = requestTsExpression.year();
        NumberExpression<Integer> month = requestTsExpression.month();
        NumberExpression<Integer> day = requestTsExpression.dayOfMonth();

        if (useAccount) {
            return jpaQueryFactory.select(
                            Projections.fields(
                                    FactoryOrderRequestDemandDto.class,
                                    demand.versionCd,
                                    demand.plantCd,
                                    plant.plantNm,
                                    demand.itemCd,
                                    item.itemNm,
                                    demand.accountCd.coalesce("").as("accountCd"),
                                    customer.customerNm.coalesce("").as("accountNm"),
                                    year.as("year"),
                                    month.as("month"),
                                    day.as("day"),
                                    demand.requestQty.sum().as("requestQty")
                            ))
                    .from(demand)
                    .innerJoin(plant).on(demand.plantCd.eq(plant.plantCd))
                    .innerJoin(item).on(demand.itemCd.eq(item.itemCd))
                    .leftJoin(customer).on(demand.accountCd.eq(customer.customerCd))
                    .where(
                            demand.versionCd.eq(versionCd)
                    )
                    .where(requestTsExpression.goe(bucket.getStartDate().atStartOfDay())
                            .and(requestTsExpression.lt(bucket.getEndDate().atStartOfDay())))
                    .where(makeWhereClause(plantCds, itemCdNm, accountCd))
                    .groupBy(demand.versionCd,
                            demand.plantCd,
                            plant.plantNm,
                            demand.itemCd,
                            item.itemNm,
                            demand.accountCd,
                            customer.customerNm,
                            year,
                            month,
                            day
                    )
                    .fetch();
        }
        // Item mode: because the account is not grouped, quantities for every account on the same
        // day are summed into one row. The customer join remains but supplies no column.
        return jpaQueryFactory.select(
                        Projections.fields(
                                FactoryOrderRequestDemandDto.class,
                                demand.versionCd,
                                demand.plantCd,
                                plant.plantNm,
                                demand.itemCd,
                                item.itemNm,
                                year.as("year"),
                                month.as("month"),
                                day.as("day"),
                                demand.requestQty.sum().as("requestQty")
                        ))
                .from(demand)
                .innerJoin(plant).on(demand.plantCd.eq(plant.plantCd))
                .innerJoin(item).on(demand.itemCd.eq(item.itemCd))
                .leftJoin(customer).on(demand.accountCd.eq(customer.customerCd))
                .where(
                        demand.versionCd.eq(versionCd)
                )
                .where(requestTsExpression.goe(bucket.getStartDate().atStartOfDay())
                        .and(requestTsExpression.lt(bucket.getEndDate().atStartOfDay())))
                .where(makeWhereClause(plantCds, itemCdNm, accountCd))
                .groupBy(demand.versionCd,
                        demand.plantCd,
                        plant.plantNm,
                        demand.itemCd,
                        item.itemNm,
                        year,
                        month,
                        day
                )
                .fetch();
    }

    /**
     * Null or empty arguments add no condition. itemCdNm matches as a substring of the item code
     * or the item name, and accountCd must match exactly. The account filter applies in both
     * modes, so item mode can still be limited to one account.
     */
    private BooleanBuilder makeWhereClause(List<String> plantCds, String itemCdNm, String accountCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (plantCds != null && !plantCds.isEmpty()) {
            builder.and(demand.plantCd.in(plantCds));
        }

        if (itemCdNm != null && !itemCdNm.isEmpty()) {
            builder.and(demand.itemCd.contains(itemCdNm).or(item.itemNm.contains(itemCdNm)));
        }

        if (accountCd != null && !accountCd.isEmpty()) {
            builder.and(demand.accountCd.eq(accountCd));
        }

        return builder;
    }

 }
