/*
 * Queries container master rows through Querydsl over JPA. getDtos filters by plan scope and by a
 * code-or-name search built in makeWhereClause, then returns DTOs ordered by container code.
 * getIds maps each row's natural key, plan scope plus container code, to its id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ContainerDto;
import com.telnorio.t3series.fp.data.entity.QContainerEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpContainerQueryRepository")
public class ContainerQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QContainerEntity container = QContainerEntity.containerEntity;
    /**
     * Natural key as plan scope and container code joined by a hyphen; scope S with code C1 gives
     * S-C1.
     */
    StringExpression uniqueKey = container.planScope.append("-").append(container.containerCd);

    public ContainerQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    public List<ContainerDto> getDtos(String planScope, String containerCdOrNm) {
        return jpaQueryFactory.select(Projections.fields(ContainerDto.class,
                container.id,
                container.planScope,
                container.containerCd,
                container.containerNm,
                container.initCnt,
                container.descTxt,
                container.createdBy,
                container.createdAt,
                container.updatedBy,
                container.updatedAt
            ))
            .from(container)
            .where(makeWhereClause(planScope, containerCdOrNm))
            .orderBy(container.containerCd.asc())
            .fetch();
    }

    /**
     * A null or empty argument adds no condition, so calling with both empty returns all
     * containers. The search text matches as a substring of either the code or the name: AB
     * matches code XAB1, and it also matches any name containing AB.
     */
    private BooleanBuilder makeWhereClause(String planScope, String containerCdOrNm) {
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty()) {
            builder.and(container.planScope.eq(planScope));
        }

        if(containerCdOrNm != null && !containerCdOrNm.isEmpty()) {
            builder.and( container.containerCd.contains(containerCdOrNm).or(container.containerNm.contains(containerCdOrNm)) );
        }

        return builder;
    }

    /**
     * Reads every container across all plan scopes in one query and returns key-to-id pairs.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(container)
                .transform(GroupBy.groupBy(uniqueKey).as(container.id))
                ;
    }
}
