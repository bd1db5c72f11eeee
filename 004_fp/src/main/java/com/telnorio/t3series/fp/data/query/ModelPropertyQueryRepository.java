/*
 * Reads model property rows through QueryDSL. getDtos filters by plan scope, model type, model
 * code and property name, and projects each row into a ModelPropertyDto. getIds maps each row's
 * key of plan scope, model type, model code and property name to its id. The methods depend only
 * on the injected query factory and the entity path, so they can be called in any order.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ModelPropertyDto;
import com.telnorio.t3series.fp.data.entity.QModelPropertyEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

/**
 * Lombok generates a constructor for the final query factory, and Spring injects the
 * JPAQueryFactory through it.
 */
@Repository("fpModelPropertyQueryRepository")
@RequiredArgsConstructor
public class ModelPropertyQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QModelPropertyEntity modelProperty = QModelPropertyEntity.modelPropertyEntity;

	/**
	 * Key for getIds, built as ModelPropertyDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = modelProperty.planScope
			.append("-").append(modelProperty.modelTpCd)
			.append("-").append(modelProperty.modelCd)
			.append("-").append(modelProperty.propertyNm);

	/**
	 * Rows are sorted by model type, then model code, then property name, so all properties of one
	 * model are listed together by name. Selected paths fill the DTO fields of the same names.
	 */
	public List<ModelPropertyDto> getDtos(String planScope, String modelTpCd, String modelCd, String propertyNm) {
		return jpaQueryFactory
				.select(Projections.fields(ModelPropertyDto.class,
						modelProperty.id,
						modelProperty.planScope,
						modelProperty.modelTpCd,
						modelProperty.modelCd,
						modelProperty.propertyNm,
						modelProperty.propertyVal,
						modelProperty.createdBy,
						modelProperty.createdAt,
						modelProperty.updatedBy,
						modelProperty.updatedAt))
				.from(modelProperty)
				.where(makeWhereClause(planScope, modelTpCd, modelCd, propertyNm))
				.orderBy(modelProperty.modelTpCd.asc(), modelProperty.modelCd.asc(), modelProperty.propertyNm.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String modelTpCd, String modelCd, String propertyNm) {
		// All four filters are optional and AND-ed. With none given, the query reads the whole
		// table.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(modelProperty.planScope.eq(planScope));
		}
		if (modelTpCd != null && !modelTpCd.isEmpty()) {
			builder.and(modelProperty.modelTpCd.eq(modelTpCd));
		}
		if (modelCd != null && !modelCd.isEmpty()) {
			builder.and(modelProperty.modelCd.eq(modelCd));
		}
		// Giving only propertyNm returns that property for every model of every type.
		if (propertyNm != null && !propertyNm.isEmpty()) {
			builder.and(modelProperty.propertyNm.eq(propertyNm));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Plan scope P1, model type T1, model M1 and property name speed give the key
		// P1-T1-M1-speed. propertyVal is not part of the key.
		return jpaQueryFactory.from(modelProperty)
				.transform(GroupBy.groupBy(uniqueKey).as(modelProperty.id));
	}
}
