/*
 * Lists engine save options as DTOs, optionally narrowed by module code and save flag, and sorted
 * by table name. makeWhereClause supplies the optional conditions that getDtos applies.
 */
package com.telnorio.t3series.common.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.common.dto.EngineSaveOptionDto;
import com.telnorio.t3series.common.entity.QEngineSaveOptionEntity;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository("cmEngineSaveOptionQueryRepository")
@AllArgsConstructor
public class EngineSaveOptionQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;
    private final QEngineSaveOptionEntity engineSaveOption = QEngineSaveOptionEntity.engineSaveOptionEntity;

    public List<EngineSaveOptionDto> getDtos(String moduleCd, Boolean saveYn) {
        return jpaQueryFactory
                .select(Projections.fields(EngineSaveOptionDto.class,
                        engineSaveOption.moduleCd,
                        engineSaveOption.tableNm,
                        engineSaveOption.saveYn,
                        engineSaveOption.keepYn,
                        engineSaveOption.createBy,
                        engineSaveOption.createDttm,
                        engineSaveOption.modifyBy,
                        engineSaveOption.modifyDttm
                        ))
                .from(engineSaveOption)
                .where(makeWhereClause(moduleCd, saveYn))
                .orderBy(engineSaveOption.tableNm.asc())
                .fetch();
    }

    /**
     * moduleCd matches as a substring, not exactly: "AB" selects any row whose moduleCd contains
     * "AB" anywhere, such as "XABY". saveYn is boxed so that null can mean either value. A null or
     * empty moduleCd and a null saveYn each drop their condition, so passing both as null returns
     * every row.
     */
    private BooleanBuilder makeWhereClause(String moduleCd, Boolean saveYn) {

        BooleanBuilder builder = new BooleanBuilder();
        if (moduleCd != null && !moduleCd.isEmpty()) {
            builder.and(engineSaveOption.moduleCd.contains(moduleCd));
        }
        if (saveYn != null) {
            builder.and(engineSaveOption.saveYn.eq(saveYn));
        }
        return builder;
    }
}
