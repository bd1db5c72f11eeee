package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ToolSupplyDto;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QToolSupplyEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpToolSupplyQueryRepository")
@RequiredArgsConstructor
public class ToolSupplyQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QToolSupplyEntity toolSupply = QToolSupplyEntity.toolSupplyEntity;
	QResourceEntity resource = QResourceEntity.resourceEntity;

	/**
	 * Rows come per tool resource in supply time order, the order MasterService sums them in.
	 */
	public List<ToolSupplyDto> getDtos(String planScope, String resourceCdOrNm) {
		return jpaQueryFactory
				.select(Projections.fields(ToolSupplyDto.class,
						toolSupply.id,
						toolSupply.planScope,
						toolSupply.toolResourceCd,
						resource.resourceNm.as("toolResourceNm"),
						resource.toolCnt,
						toolSupply.supplyTs,
						toolSupply.supplyCnt,
						toolSupply.createdBy,
						toolSupply.createdAt,
						toolSupply.updatedBy,
						toolSupply.updatedAt))
				.from(toolSupply)
				.leftJoin(resource).on(resource.planScope.eq(toolSupply.planScope).and(resource.resourceCd.eq(toolSupply.toolResourceCd)))
				.where(makeWhereClause(planScope, resourceCdOrNm))
				.orderBy(toolSupply.toolResourceCd.asc(), toolSupply.supplyTs.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String resourceCdOrNm) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(toolSupply.planScope.eq(planScope));
		}
		if (resourceCdOrNm != null && !resourceCdOrNm.isEmpty()) {
			builder.and(toolSupply.toolResourceCd.contains(resourceCdOrNm).or(resource.resourceNm.contains(resourceCdOrNm)));
		}
		return builder;
	}

	/**
	 * The key holds a time, whose text only Java writes as getUniqueKey() does, so it is built
	 * here from the rows. When keys repeat, the first id is kept.
	 */
	public Map<String, String> getIds() {
		return getDtos(null, null).stream()
				.collect(Collectors.toMap(ToolSupplyDto::getUniqueKey, ToolSupplyDto::getId, (first, second) -> first));
	}
}
