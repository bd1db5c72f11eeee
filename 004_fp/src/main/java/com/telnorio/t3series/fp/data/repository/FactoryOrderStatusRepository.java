/*
 * Spring Data JPA interface giving CRUD and paging access to FactoryOrderStatusEntity rows keyed
 * by String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.FactoryOrderStatusEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpFactoryOrderStatusRepository")
public interface FactoryOrderStatusRepository extends JpaRepository<FactoryOrderStatusEntity, String> {
}
