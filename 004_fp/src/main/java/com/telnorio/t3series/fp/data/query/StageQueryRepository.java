/*
 * Reads stages together with their plant, site and corporation, and builds a lookup from a
 * composite key to each stage id. getDtos walks a chain of left joins: stage to plant by plant
 * code, plant to site by the plant's site code, then site to corporation, and each join also
 * matches plan scope. makeWhereClause adds only the filters whose arguments are given. getIds
 * groups every stage by uniqueKey.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.StageDto;
import com.telnorio.t3series.fp.data.entity.QCorporationEntity;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QSiteEntity;
import com.telnorio.t3series.fp.data.entity.QStageEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpStageQueryRepository")
@RequiredArgsConstructor
public class StageQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;
	
	QCorporationEntity corporation = QCorporationEntity.corporationEntity;
	QSiteEntity site = QSiteEntity.siteEntity;
	QPlantEntity plant = QPlantEntity.plantEntity;
	QStageEntity stage = QStageEntity.stageEntity;
	
	/**
	 * Must stay below stage, since field initializers run in order. Plan scope "P1" and stage code
	 * "ST1" give "P1-ST1".
	 */
	StringExpression uniqueKey = stage.planScope.append("-").append(stage.stageCd);
	
	/**
	 * Site and corporation are reached only through the plant row, so a stage whose plant is
	 * missing returns null site and corporation columns instead of being dropped. Rows sort by
	 * corporation, site, plant, then stage code.
	 */
	public List<StageDto> getDtos(String planScope, String stageCdOrNm, String plantCdOrNm, String siteCdOrNm, String corporationCdOrNm) {
		return jpaQueryFactory
				.select(Projections.fields(StageDto.class,
						stage.id, 
						stage.planScope,
						corporation.corporationCd,
						corporation.corporationNm,
						site.siteCd,
						site.siteNm,
						stage.plantCd,
						plant.plantNm,
						stage.stageCd,
						stage.stageNm,
						stage.descTxt,
						stage.createdBy, 
						stage.createdAt,
						stage.updatedBy,
						stage.updatedAt
						))
				.from(stage)
				.leftJoin(plant)
				.on(
						plant.planScope.eq(stage.planScope)
						.and(plant.plantCd.eq(stage.plantCd)))
				.leftJoin(site)
				.on(
						site.planScope.eq(plant.planScope)
						.and(site.siteCd.eq(plant.siteCd)))
				.leftJoin(corporation)
				.on(
						corporation.planScope.eq(site.planScope)
						.and(corporation.corporationCd.eq(site.corporationCd)))
				.where(makeWhereClause(planScope, stageCdOrNm, plantCdOrNm, siteCdOrNm, corporationCdOrNm))
				.orderBy(corporation.corporationCd.asc()
						, site.siteCd.asc()
						, plant.plantCd.asc()
						, stage.stageCd.asc())
				.fetch();
	}	
	
	/**
	 * Each filter is a substring match on a code or a name. Filters on joined columns compare
	 * against null when a join found no row, so a given site or corporation filter drops stages
	 * that lack that chain.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String stageCdOrNm, String plantCdOrNm, String siteCdOrNm, String corporationCdOrNm) {
		
		BooleanBuilder builder = new BooleanBuilder();
		
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(stage.planScope.eq(planScope));
		}
		
		if (stageCdOrNm != null && !stageCdOrNm.isEmpty()) {
			builder.and(stage.stageCd.contains(stageCdOrNm)
					.or(stage.stageNm.contains(stageCdOrNm)));
		}

		// The code side checks the stage's own plantCd, while the name side needs the joined
		// plant.
		if (plantCdOrNm != null && !plantCdOrNm.isEmpty()) {
			builder.and(stage.plantCd.contains(plantCdOrNm)
					.or(plant.plantNm.contains(plantCdOrNm)));
		}

		if (siteCdOrNm != null && !siteCdOrNm.isEmpty()) {
			builder.and(site.siteCd.contains(siteCdOrNm)
					.or(site.siteNm.contains(siteCdOrNm)));
		}
		
		if (corporationCdOrNm != null && !corporationCdOrNm.isEmpty()) {
			builder.and(corporation.corporationCd.contains(corporationCdOrNm)
		    		.or(corporation.corporationNm.contains(corporationCdOrNm)));
		}				

		return builder;
	}	
	
	/**
	 * Loads every stage and groups in memory, keyed by plan scope plus stage code.
	 */
	public Map<String, String> getIds() {
		return jpaQueryFactory
				.from(stage)
				.transform(GroupBy.groupBy(uniqueKey)
						.as(stage.id
							));
	}
}
