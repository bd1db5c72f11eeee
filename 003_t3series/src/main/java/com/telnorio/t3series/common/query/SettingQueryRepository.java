/*
 * Reads settings with optional module, plan scope, group and code filters, and builds a map from a
 * composite key to the setting id, using QueryDSL over JPA. getDtos takes its conditions from
 * makeWhereClause. It returns DTOs sorted by module, plan scope, setting group and display
 * sequence. getIds applies no filter and keys every row by uniqueKey.
 */
package com.telnorio.t3series.common.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.common.entity.QSettingEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository("cmSettingQueryRepository")
@AllArgsConstructor
public class SettingQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;
    private final QSettingEntity setting = QSettingEntity.settingEntity;
    // Key of the form "<moduleCd>-<planScope>-<settingGrpCd>-<settingCd>"
    private final StringExpression uniqueKey = setting.moduleCd.append("-").append(setting.planScope).append("-").append(setting.settingGrpCd).append("-").append(setting.settingCd);

    /**
     * Within one setting group, rows come out in displaySeq order. settingCd is not part of the
     * sort, so settings with equal displaySeq have no fixed order relative to each other.
     */
    public List<SettingDto> getDtos(String moduleCd, String planScope, String settingGrpCd, String settingCd, List<String> settingCds) {
        return jpaQueryFactory
                .select(Projections.fields(SettingDto.class,
                        setting.id,
                        setting.moduleCd,
                        setting.planScope,
                        setting.settingGrpCd,
                        setting.settingCd,
                        setting.settingVal,
                        setting.descTxt,
                        setting.displaySeq,
                        setting.attr01,
                        setting.attr02,
                        setting.attr03,
                        setting.attr04,
                        setting.attr05,
                        setting.createBy,
                        setting.createDttm,
                        setting.modifyBy,
                        setting.modifyDttm
                        ))
                .from(setting)
                .where(makeWhereClause(moduleCd, planScope, settingGrpCd, settingCd, settingCds))
                .orderBy(setting.moduleCd.asc(), setting.planScope.asc(), setting.settingGrpCd.asc(), setting.displaySeq.asc())
                .fetch();
    }

    /**
     * Each string filter is added only when StringUtils.isNotEmpty accepts it, and the list only
     * when it is non-null and non-empty. All conditions are ANDed. settingCd and settingCds both
     * constrain setting.settingCd, so settingCd "A" with settingCds ["B","C"] returns nothing,
     * while settingCd "B" with the same list returns only code B.
     */
    private BooleanBuilder makeWhereClause(String moduleCd, String planScope, String settingGrpCd, String settingCd, List<String> settingCds) {

        BooleanBuilder builder = new BooleanBuilder();
        if (StringUtils.isNotEmpty(moduleCd)) {
            builder.and(setting.moduleCd.eq(moduleCd));
        }
        if (StringUtils.isNotEmpty(planScope)) {
            builder.and(setting.planScope.eq(planScope));
        }
        if (StringUtils.isNotEmpty(settingGrpCd)) {
            builder.and(setting.settingGrpCd.eq(settingGrpCd));
        }
        if (StringUtils.isNotEmpty(settingCd)) {
            builder.and(setting.settingCd.eq(settingCd));
        }
        if (settingCds != null && !settingCds.isEmpty()) {
            builder.and(setting.settingCd.in(settingCds));
        }
        return builder;
    }

    /**
     * For example, moduleCd "M1", planScope "P", settingGrpCd "G" and settingCd "C" give the key
     * "M1-P-G-C", mapped to that row's id.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(setting)
                .transform(GroupBy.groupBy(uniqueKey).as(setting.id));
    }
}
