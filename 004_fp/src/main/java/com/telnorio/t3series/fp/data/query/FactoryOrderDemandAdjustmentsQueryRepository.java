/*
 * Reads and deletes factory-order demand adjustment rows with QueryDSL, joining plant and item
 * with inner joins and customer with a left join. The grouped path runs getGrouppingList, then
 * getGroppingDtos, which sums request quantity per day inside the bucket range. It then stamps
 * each row with the bucket header and combines rows that share a key in getMerge. The detail
 * overloads all lead to getDetailDtos, whose optional filters come from makeWhereClause. The
 * Q-type and request-timestamp expression fields are shared by every query built here.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.FactoryOrderDemandAdjustmentsDto;
import com.telnorio.t3series.fp.data.entity.QCustomerEntity;
import com.telnorio.t3series.fp.data.entity.QFactoryOrderDemandAdjustmentsEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.util.Bucket;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("foDemandAdjustmentsQueryRepository")
@RequiredArgsConstructor
public class FactoryOrderDemandAdjustmentsQueryRepository {

	/**
	 * Final, so Lombok puts it in the generated constructor; the non-final expression fields below
	 * are set at instance creation instead.
	 */
	private final JPAQueryFactory jpaQueryFactory;

	QFactoryOrderDemandAdjustmentsEntity demandAdjustments = QFactoryOrderDemandAdjustmentsEntity.factoryOrderDemandAdjustmentsEntity;
	QPlantEntity plant = QPlantEntity.plantEntity;
	QItemEntity item = QItemEntity.itemEntity;
	QCustomerEntity customer = QCustomerEntity.customerEntity;

	/**
	 * Treats requestTs as a date-time so year, month and day can be extracted and the value
	 * compared against LocalDateTime bounds.
	 */
	DateTimeExpression<LocalDateTime> requestTsExpression = Expressions.asDateTime(demandAdjustments.requestTs);
	NumberExpression<Integer> year = requestTsExpression.year();
	NumberExpression<Integer> month = requestTsExpression.month();
	NumberExpression<Integer> day = requestTsExpression.dayOfMonth();
	/**
	 * In grouped queries, true when a group holds more than one adjustment row. For example, three
	 * rows for the same plant, item and day count 3, which is greater than 1, so the flag is true.
	 */
	Expression<Boolean> isMultipleDemand = ExpressionUtils.as(
			new CaseBuilder().when(demandAdjustments.versionCd.count().gt(1)).then(true).otherwise(false),
			"isMultipleDemand");

	public List<FactoryOrderDemandAdjustmentsDto> getGrouppingList(String versionCd, List<String> plantCds,
			String itemCdNm, String accountCd, final Bucket bucket, boolean useAccount) {

		List<FactoryOrderDemandAdjustmentsDto> results = getGroppingDtos(versionCd, plantCds, itemCdNm, accountCd,
				bucket, useAccount);

		results.forEach(input -> {
			// getMerge uses the header as part of its grouping key, so headers must be set before
			// merging.
			input.setHeaderFromBucket(bucket);
		});

		results = getMerge(results);

		return results;
	}

	/**
	 * Both variants keep only rows with start of bucket start day <= requestTs < start of bucket
	 * end day, so the end day itself is excluded. makeWhereClause gets a null bucket because the
	 * range is already applied here. The account variant also groups by account code and customer
	 * name and maps missing accounts to empty strings. The other variant leaves the account fields
	 * unset, but it still applies the accountCd filter.
	 */
	public List<FactoryOrderDemandAdjustmentsDto> getGroppingDtos(String versionCd, List<String> plantCds,
			String itemCdNm, String accountCd, final Bucket bucket, boolean useAccount) {

		// Query Dsl 결과를 Dto 에 매핑
		return useAccount ? jpaQueryFactory
				.select(Projections.fields(FactoryOrderDemandAdjustmentsDto.class,
						demandAdjustments.versionCd,
						demandAdjustments.plantCd,
						plant.plantNm,
						demandAdjustments.itemCd,
						item.itemNm,
				  		// leftJoin 이므로 값이 없을 경우 ""(빈문자열)로 치환
						demandAdjustments.accountCd.coalesce("").as("accountCd"),
						customer.customerNm.coalesce("").as("accountNm"),
						year.as("year"),
						month.as("month"),
						day.as("day"),
						demandAdjustments.requestQty.sum().as("requestQty"),
						isMultipleDemand))
				.from(this.demandAdjustments)
				.innerJoin(plant).on(demandAdjustments.plantCd.eq(plant.plantCd))
				.innerJoin(item).on(demandAdjustments.itemCd.eq(item.itemCd))
				.leftJoin(customer).on(demandAdjustments.accountCd.eq(customer.customerCd))
				.where(demandAdjustments.versionCd.eq(versionCd))
				.where(requestTsExpression.goe(bucket.getStartDate().atStartOfDay()).and(requestTsExpression.lt(bucket.getEndDate().atStartOfDay())))
				.where(makeWhereClause(plantCds, itemCdNm, accountCd, null, null, null, null, null))
				.groupBy(demandAdjustments.versionCd, demandAdjustments.plantCd, plant.plantNm, demandAdjustments.itemCd,
						item.itemNm, demandAdjustments.accountCd, customer.customerNm,
						year, month, day)
				.fetch()
		// 계정 사용 안 할 시에는 계정정보를 쿼리 및 매핑 안함
				: jpaQueryFactory
				.select(Projections.fields(FactoryOrderDemandAdjustmentsDto.class,
						demandAdjustments.versionCd,
						demandAdjustments.plantCd,
						plant.plantNm,
						demandAdjustments.itemCd,
						item.itemNm,
						year.as("year"),
						month.as("month"),
						day.as("day"),
						demandAdjustments.requestQty.sum().as("requestQty"),
						isMultipleDemand))
				.from(this.demandAdjustments)
				.innerJoin(plant).on(demandAdjustments.plantCd.eq(plant.plantCd))
				.innerJoin(item).on(demandAdjustments.itemCd.eq(item.itemCd))
				.leftJoin(customer).on(demandAdjustments.accountCd.eq(customer.customerCd))
				.where(demandAdjustments.versionCd.eq(versionCd))
				.where(requestTsExpression.goe(bucket.getStartDate().atStartOfDay()).and(requestTsExpression.lt(bucket.getEndDate().atStartOfDay())))
				.where(makeWhereClause(plantCds, itemCdNm, accountCd, null, null, null, null, null))
				.groupBy(demandAdjustments.versionCd, demandAdjustments.plantCd, plant.plantNm, demandAdjustments.itemCd,
						item.itemNm, year, month, day)
				.fetch();
	}

	/**
	 * Detail rows limited to the bucket range and the optional plant, item and account filters.
	 */
	public List<FactoryOrderDemandAdjustmentsDto> getDetailList(String versionCd, List<String> plantCds, String itemCdNm,
			String accountCdNm, final Bucket bucket) {
		return getDetailDtos(versionCd, plantCds, itemCdNm, accountCdNm, bucket, null, null, null, null);
	}

	/**
	 * Single-plant detail query bounded by fromDt and toDt.
	 */
	public List<FactoryOrderDemandAdjustmentsDto> getDetailList(String versionCd, String plantCd, String itemCdNm,
			String accountCdNm, final Bucket bucket, LocalDate fromDt, LocalDate toDt) {
		return getDetailDtos(versionCd, Arrays.asList(plantCd), itemCdNm, accountCdNm, bucket, fromDt, toDt, null, null);
	}

	public FactoryOrderDemandAdjustmentsDto getDto(String versionCd, String plantCd, String itemCdNm,
			String accountCdNm, final Bucket bucket, LocalDate fromDt, LocalDate toDt, Long seq) {
		return getDto(versionCd, plantCd, itemCdNm, accountCdNm, bucket, fromDt, toDt, seq, null);
	}

	/**
	 * Returns the first row in getDetailDtos order, or null when nothing matches.
	 */
	public FactoryOrderDemandAdjustmentsDto getDto(String versionCd, String plantCd, String itemCdNm,
			String accountCdNm, final Bucket bucket, LocalDate fromDt, LocalDate toDt, Long seq, String adjustCd) {

		List<FactoryOrderDemandAdjustmentsDto> dtos = getDetailDtos(versionCd, Arrays.asList(plantCd), itemCdNm, accountCdNm,
				bucket, fromDt, toDt, seq, adjustCd);

		return dtos != null && !dtos.isEmpty() ? dtos.get(0) : null;
	}

	/**
	 * Every row of the version, with no other filter.
	 */
	public List<FactoryOrderDemandAdjustmentsDto> getDetailDtos(String versionCd) {
		return getDetailDtos(versionCd, null, null, null, null, null, null, null, null);
	}

	/**
	 * One DTO per adjustment row, ordered by plant, item, account, timestamp and sequence.
	 * accountNm is not coalesced, so it is null when no customer matches.
	 */
	public List<FactoryOrderDemandAdjustmentsDto> getDetailDtos(String versionCd, List<String> plantCds,
			String itemCdNm, String accountCdNm, final Bucket bucket, LocalDate fromDt, LocalDate toDt, Long seq, String adjustCd) {

		return jpaQueryFactory.select(Projections.fields(FactoryOrderDemandAdjustmentsDto.class,
					demandAdjustments.id,
					demandAdjustments.adjustCd,
					demandAdjustments.versionCd,
					demandAdjustments.plantCd,
					plant.plantNm,
					demandAdjustments.itemCd,
					item.itemNm,
					demandAdjustments.accountCd,
					customer.customerNm.as("accountNm"),
					year.as("year"),
					month.as("month"),
					day.as("day"),
					demandAdjustments.requestTs,
					demandAdjustments.requestSeq,
					demandAdjustments.requestQty
				))
			.from(this.demandAdjustments)
			.innerJoin(plant).on(demandAdjustments.plantCd.eq(plant.plantCd))
			.innerJoin(item).on(demandAdjustments.itemCd.eq(item.itemCd))
			.leftJoin(customer).on(demandAdjustments.accountCd.eq(customer.customerCd))
			.where(demandAdjustments.versionCd.eq(versionCd))
			.where(makeWhereClause(plantCds, itemCdNm, accountCdNm, fromDt, toDt, seq, adjustCd, bucket))
			.orderBy(demandAdjustments.plantCd.asc(), demandAdjustments.itemCd.asc(), demandAdjustments.accountCd.asc(), demandAdjustments.requestTs.asc(), demandAdjustments.requestSeq.asc())
			.fetch();
	}

	/**
	 * Rows that are equal in every element of the key list end up together; Arrays.asList compares
	 * element by element and allows null elements.
	 */
	private List<FactoryOrderDemandAdjustmentsDto> getMerge(List<FactoryOrderDemandAdjustmentsDto> data) {

		Map<List<? extends Serializable>, List<FactoryOrderDemandAdjustmentsDto>> groupingData = data.stream()
				.collect(Collectors.groupingBy(
						target -> Arrays.asList(target.getVersionCd(), target.getPlantCd(), target.getPlantNm(),
								target.getItemCd(), target.getItemNm(), target.getAccountCd(), target.getAccountNm(),
								target.getHeader(), target.getSort())));

		// Groups from groupingBy are never empty, so the reduce always yields a value.
		return groupingData.values().stream().map(group -> {
			// Builds a fresh DTO at each step, copying key fields and the flag from the left
			// operand and adding quantities. For example, rows with quantities 5 and 7 under the
			// same header become one DTO with 12. A single-row group returns its original DTO
			// unchanged, including its year, month and day fields; merged DTOs carry no date
			// fields.
			FactoryOrderDemandAdjustmentsDto mappedDto = group.stream().reduce((sumA, sumB) -> {
				FactoryOrderDemandAdjustmentsDto dto = new FactoryOrderDemandAdjustmentsDto();
				dto.setVersionCd(sumA.getVersionCd());
				dto.setPlantCd(sumA.getPlantCd());
				dto.setPlantNm(sumA.getPlantNm());
				dto.setItemCd(sumA.getItemCd());
				dto.setItemNm(sumA.getItemNm());
				dto.setAccountCd(sumA.getAccountCd());
				dto.setAccountNm(sumA.getAccountNm());
				dto.setHeader(sumA.getHeader());
				dto.setSort(sumA.getSort());
				dto.setIsMultipleDemand(sumA.getIsMultipleDemand());
				dto.setRequestQty(sumA.getRequestQty() + sumB.getRequestQty());
				return dto;
			}).orElse(null);

			// More than one daily row under one header counts as multiple demand, even when each
			// day held only one adjustment.
			if(mappedDto != null && !mappedDto.getIsMultipleDemand() && group.size() > 1)
				mappedDto.setIsMultipleDemand(true);

			return mappedDto;
		}).collect(Collectors.toList());
	}

	/**
	 * Each supplied criterion is ANDed in; an empty builder adds no restriction.
	 */
	private BooleanBuilder makeWhereClause(List<String> plantCds, String itemCdNm, String accountCd,
			LocalDate fromDt, LocalDate toDt, Long seq, String adjustCd, Bucket bucket) {

		BooleanBuilder builder = new BooleanBuilder();

		if (plantCds != null && !plantCds.isEmpty()) {
			builder.and(demandAdjustments.plantCd.in(plantCds));
		}
		if (itemCdNm != null && !itemCdNm.isEmpty()) {
			// Substring match against either the item code or the item name.
			builder.and(demandAdjustments.itemCd.contains(itemCdNm).or(item.itemNm.contains(itemCdNm)));
		}
		if (accountCd != null && !accountCd.isEmpty()) {
			builder.and(demandAdjustments.accountCd.eq(accountCd));
		}
		if (fromDt != null) {
			builder.and(requestTsExpression.goe(fromDt.atStartOfDay()));
		}
		if (toDt != null) {
			// Compares against midnight of toDt, so a row timed later on toDt, for example at
			// 09:00, is excluded.
			builder.and(requestTsExpression.loe(toDt.atStartOfDay()));
		}
		// A seq of 0 is treated the same as no sequence filter.
		if (seq != null && seq != 0) {
			builder.and(demandAdjustments.requestSeq.eq(seq));
		}
		if (adjustCd != null && !adjustCd.isEmpty()) {
			builder.and(demandAdjustments.adjustCd.eq(adjustCd));
		}
		if(bucket != null) {
			builder.and(requestTsExpression.goe(bucket.getStartDate().atStartOfDay()).and(requestTsExpression.lt(bucket.getEndDate().atStartOfDay())));
		}

		return builder;
	}

	@Transactional
	public long delete(String versionCd) {
		return jpaQueryFactory
				.delete(demandAdjustments).where(demandAdjustments.versionCd.eq(versionCd))
				.execute();
	}

	/**
	 * Identifies rows by version, plant, item, account and exact request timestamp. A null account
	 * matches only null accounts, because SQL equality with null never matches. This is a bulk
	 * JPQL delete, so it does not pass through loaded entities.
	 */
	@Transactional
	public long delete(FactoryOrderDemandAdjustmentsDto dto) {

		return jpaQueryFactory
				.delete(demandAdjustments).where(demandAdjustments.versionCd.eq(dto.getVersionCd()))
				.where(demandAdjustments.plantCd.eq(dto.getPlantCd()))
				.where(demandAdjustments.itemCd.eq(dto.getItemCd()))
				.where(dto.getAccountCd() == null ? demandAdjustments.accountCd.isNull() : demandAdjustments.accountCd.eq(dto.getAccountCd()))
				.where(demandAdjustments.requestTs.eq(dto.getRequestTs()))
				.execute();
	}
}
