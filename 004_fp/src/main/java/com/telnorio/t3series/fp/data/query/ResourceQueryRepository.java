/*
 * Reads resource master rows together with their stage and plant names, and builds a lookup from
 * planScope-resourceCd to resource id. getDtos applies the filters assembled in makeWhereClause,
 * and getIds scans every resource with no filter.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QStageEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpResourceQueryRepository")
@RequiredArgsConstructor
public class ResourceQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QPlantEntity plant = QPlantEntity.plantEntity;
    QStageEntity stage = QStageEntity.stageEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;
    /**
     * Key text built in the query; scope P1 and resource R1 give P1-R1, which is the form of key
     * that getIds returns.
     */
    StringExpression uniqueKey = resource.planScope.append("-").append(resource.resourceCd);

    /**
     * isTool has three values: null returns tool and non-tool resources alike, while true or false
     * restricts on toolResourceYn. The plant is reached through the stage's plantCd rather than
     * through the resource, so a resource whose stage row is missing gets null stage and plant
     * columns. Rows sort by code, and the name only breaks ties between equal codes.
     */
    public List<ResourceDto> getDtos(String planScope, String resourceCd, String resourceCdOrNm, Boolean isTool){

        return jpaQueryFactory.select(Projections.fields(ResourceDto.class,
				                      resource.id,
                                      resource.planScope,
				                      plant.plantCd,
				                      plant.plantNm,
                                      resource.stageCd,
                                      stage.stageNm,
				                      resource.resourceCd,
				                      resource.resourceNm,
				                      resource.calendarCd,
				                      resource.displayColor,
				                      resource.displaySeq,
				                      resource.loadYn,
				                      resource.toolResourceYn,
				                      resource.toolCnt,
				                      resource.fifoTpCd,
				                      resource.jcTime,
				                      resource.routeJcTime,
				                      resource.routeGrpJcTime,
                                      resource.jcDivideTpCd,
                                                    resource.timeUom,
                                                    resource.virtualResourceCnt,
                                                    resource.batchResourceYn,
				                      resource.planLvlTpCd,
				                      resource.descTxt,
				                      resource.createdBy,
				                      resource.createdAt,
				                      resource.updatedBy,
				                      resource.updatedAt))
		                      .from(resource)
		                      .leftJoin(stage).on(stage.planScope.eq(resource.planScope).and(stage.stageCd.eq(resource.stageCd)))
		                      .leftJoin(plant).on(plant.planScope.eq(stage.planScope).and(plant.plantCd.eq(stage.plantCd)))
		                      .where(makeWhereClause(planScope, resourceCd, resourceCdOrNm, isTool))
		                      .orderBy(resource.resourceCd.asc() ,resource.resourceNm.asc())
		                      .fetch();
    }

    private BooleanBuilder makeWhereClause(String planScope, String resourceCd, String resourceCdOrNm, Boolean isTool) {
		BooleanBuilder builder = new BooleanBuilder();
		// Blank checks go through the project's StringUtils.isEmpty; each argument it reports as
		// empty adds no condition.
		if (!StringUtils.isEmpty(planScope)) {
			builder.and(resource.planScope.eq(planScope));
		}
		if (!StringUtils.isEmpty(resourceCd)) {
			builder.and(resource.resourceCd.eq(resourceCd));
		}
		if (!StringUtils.isEmpty(resourceCdOrNm)) {
			// Substring search on code or name, combined by AND with the exact resourceCd test
			// when both are given.
			builder.and(resource.resourceCd.contains(resourceCdOrNm).or(resource.resourceNm.contains(resourceCdOrNm)));
		}
		// A Boolean wrapper is used so that null can mean no tool filter.
		if (isTool != null) {
			builder.and(resource.toolResourceYn.eq(isTool));
		}

		return builder;
	}

	/**
	 * Returns uniqueKey mapped to id for every resource in every plan scope, built in one query by
	 * Querydsl's GroupBy transform.
	 */
	public Map<String, String> getIds(){

		return jpaQueryFactory.from(resource)
				.transform(GroupBy.groupBy(uniqueKey).as(resource.id));
    }
}
