/*
 * Queries by-product rows with Querydsl. getDtos left-joins the route and inventory tables on plan
 * scope plus their own code, narrows the rows with the predicate from makeWhereClause and projects
 * them into ByProductDto. getIds returns every by-product id keyed by a four-part text key. The
 * Q-type paths and the key expression live in fields, so both queries build on the same aliases.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ByProductDto;
import com.telnorio.t3series.fp.data.entity.QByProductEntity;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

import static com.telnorio.t3series.fp.data.entity.QByProductEntity.byProductEntity;
import static com.telnorio.t3series.fp.data.entity.QInventoryEntity.inventoryEntity;
import static com.telnorio.t3series.fp.data.entity.QRouteEntity.routeEntity;

@Repository("fpByProductQueryRepository")
@RequiredArgsConstructor
public class ByProductQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QByProductEntity byProduct= byProductEntity;
    QRouteEntity route = routeEntity;
    QInventoryEntity inventory = inventoryEntity;
    /**
     * Key joins planScope, routeCd, inventoryCd and grade with hyphens, so P1, R1, INV9 and A give
     * "P1-R1-INV9-A"; getIds relies on it to tell rows apart.
     */
    StringExpression uniqueKey = byProduct.planScope.append("-").append(byProduct.routeCd).append("-").append(byProduct.inventoryCd).append("-").append(byProduct.grade);

    /**
     * Projections.fields fills ByProductDto by matching field names, so each selected path needs a
     * same-named field in the DTO. The left joins keep by-products that have no matching route or
     * inventory.
     */
    public List<ByProductDto> getDtos(String planScope,String routeCd,String inventoryCd, String grade) {
        return jpaQueryFactory.select(Projections.fields(ByProductDto.class,
                byProduct.id,
                byProduct.planScope,
                byProduct.routeCd,
                byProduct.inventoryCd,
                byProduct.grade,
                byProduct.outputVal,
                byProduct.outputValTpCd,

                byProduct.createdBy,
                byProduct.createdAt,
                byProduct.updatedBy,
                byProduct.updatedAt
        )).from(byProduct)
                .leftJoin(route).on(
                        route.planScope.eq(byProduct.planScope)
                                .and(route.routeCd.eq(byProduct.routeCd)))
                .leftJoin(inventory).on(
                        inventory.planScope.eq(byProduct.planScope)
                                .and(inventory.inventoryCd.eq(byProduct.inventoryCd)))
                .where(makeWhereClause(planScope,routeCd,inventoryCd,grade))
                .fetch();
    }

    /**
     * Adds one condition for each non-empty argument and ANDs them together. When every argument
     * is empty the builder has no value, and the where clause then matches all rows.
     */
    private BooleanBuilder makeWhereClause(String planScope,String routeCd,String inventoryCd, String grade){
        BooleanBuilder builder = new BooleanBuilder();
        if(planScope!=null && ! planScope.isEmpty()){
            builder.and(byProduct.planScope.eq(planScope));
        }
        if(routeCd != null && ! routeCd.isEmpty()){
            builder.and(byProduct.routeCd.eq(routeCd));
        }
        if(inventoryCd != null && ! inventoryCd.isEmpty()){
            builder.and(byProduct.inventoryCd.eq(inventoryCd));
        }
        // Grade is the only partial match here: contains becomes a LIKE with the text wrapped in
        // wildcards, so "A" also matches "AA" or "BA".
        if(grade != null && ! grade.isEmpty()){
            builder.and(byProduct.grade.contains(grade));
        }
        return builder;
    }

    public Map<String, String> getIds(){
        return jpaQueryFactory
                .from(byProduct)
                .transform(GroupBy.groupBy(uniqueKey).as(byProduct.id));
    }
}
