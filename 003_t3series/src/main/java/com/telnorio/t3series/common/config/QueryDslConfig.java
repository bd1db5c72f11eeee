/*
 * Provides a QueryDSL JPAQueryFactory bound to the JPA EntityManager, registered under explicit
 * configuration and bean names instead of derived ones.
 */
package com.telnorio.t3series.common.config;

import com.querydsl.jpa.impl.JPAQueryFactory;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(value = "CommonQueryDslConfig")
public class QueryDslConfig {

    /**
     * Spring injects a shared, transaction-bound proxy here, so one factory serves every thread.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Bean(name = "CommonJPAQueryFactory")
    public JPAQueryFactory jpaQueryFactory() {
        return new JPAQueryFactory(entityManager);
    }
}
