package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.MrpDto;
import com.telnorio.t3series.fp.data.entity.QMrpEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpMrpQueryRepository")
@RequiredArgsConstructor
public class MrpQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QMrpEntity mrp = QMrpEntity.mrpEntity;

	public List<MrpDto> getDtos(String planScope, String versionCd, String inventoryCd, String resourceCd) {
		return jpaQueryFactory
				.select(Projections.fields(MrpDto.class,
						mrp.id,
						mrp.planScope,
						mrp.versionCd,
						mrp.plantCd,
						mrp.plantNm,
						mrp.stageCd,
						mrp.stageNm,
						mrp.inventoryCd,
						mrp.inventoryNm,
						mrp.itemParentGrpCd,
						mrp.itemParentGrpNm,
						mrp.itemCd,
						mrp.itemNm,
						mrp.itemClassCd,
						mrp.itemUom,
						mrp.resourceCd,
						mrp.resourceNm,
						mrp.woCd,
						mrp.inputTs,
						mrp.inputQty,
						mrp.createdBy,
						mrp.createdAt,
						mrp.updatedBy,
						mrp.updatedAt))
				.from(mrp)
				.where(makeWhereClause(planScope, versionCd, inventoryCd, resourceCd))
				.orderBy(mrp.plantCd.asc(), mrp.stageCd.asc(), mrp.inventoryCd.asc(), mrp.inputTs.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd, String inventoryCd, String resourceCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(mrp.planScope.eq(planScope));
		}
		if (versionCd != null && !versionCd.isEmpty()) {
			builder.and(mrp.versionCd.eq(versionCd));
		}
		if (inventoryCd != null && !inventoryCd.isEmpty()) {
			builder.and(mrp.inventoryCd.eq(inventoryCd));
		}
		if (resourceCd != null && !resourceCd.isEmpty()) {
			builder.and(mrp.resourceCd.eq(resourceCd));
		}
		return builder;
	}

	/**
	 * The key holds a time, whose text only Java writes as getUniqueKey() does, so it is built
	 * here from the rows. When keys repeat, the first id is kept.
	 */
	public Map<String, String> getIds() {
		return getDtos(null, null, null, null).stream()
				.collect(Collectors.toMap(MrpDto::getUniqueKey, MrpDto::getId, (first, second) -> first));
	}

	/**
	 * Deletes the rows of one plan scope and version; both conditions always apply. A JPA bulk
	 * delete needs an active transaction. Returns the number of rows removed.
	 */
	@Transactional
	public long deleteAll(String planScope, String versionCd) {
		return jpaQueryFactory.delete(mrp)
				.where(mrp.planScope.eq(planScope).and(mrp.versionCd.eq(versionCd)))
				.execute();
	}
}
