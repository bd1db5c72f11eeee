/*
 * Queries customer master rows through Querydsl over JPA. getDtos filters by plan scope and a
 * code-or-name search and returns DTOs sorted first by priority, then by customer code. getIds
 * maps each row's plan scope and customer code key to its id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.CustomerDto;
import com.telnorio.t3series.fp.data.entity.QCustomerEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpCustomerQueryRepository")
public class CustomerQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QCustomerEntity customer = QCustomerEntity.customerEntity;
    /**
     * Plan scope and customer code joined by a hyphen, such as S-CU1. getIds uses it as the map
     * key.
     */
    StringExpression uniqueKey = customer.planScope.append("-").append(customer.customerCd);

    public CustomerQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    /**
     * Sorting puts lower priority values first; customers that share a priority come out in code
     * order, e.g. priority 1 with codes B and A yields A before B.
     */
    public List<CustomerDto> getDtos(String planScope, String customerCdOrNm) {
        return jpaQueryFactory.select(Projections.fields(CustomerDto.class,
                customer.id,
                customer.planScope,
                customer.customerCd,
                customer.customerNm,
                customer.category,
                customer.priority,
                customer.descTxt,
                customer.createdBy,
                customer.createdAt,
                customer.updatedBy,
                customer.updatedAt
            ))
            .from(customer)
            .where(makeWhereClause(planScope, customerCdOrNm))
            .orderBy(customer.priority.asc(), customer.customerCd.asc())
            .fetch();
    }

    /**
     * Skipped arguments leave no condition, so null for both returns every customer. The search
     * text is matched as a substring against the code and the name.
     */
    private BooleanBuilder makeWhereClause(String planScope, String customerCdOrNm) {
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty()) {
            builder.and(customer.planScope.eq(planScope));
        }

        if(customerCdOrNm != null && !customerCdOrNm.isEmpty()) {
            builder.and( customer.customerCd.contains(customerCdOrNm).or(customer.customerNm.contains(customerCdOrNm)) );
        }

        return builder;
    }

    /**
     * Groups all customers of every scope by their natural key and keeps the id as the value.
     */
    public Map<String, String> getIds() {
        Map<String, String> result = jpaQueryFactory.from(customer)
                .transform(GroupBy.groupBy(uniqueKey).as(customer.id))
                ;

        return result;
    }
}
