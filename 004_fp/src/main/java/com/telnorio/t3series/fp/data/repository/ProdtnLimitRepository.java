/*
 * Gives Spring Data JPA CRUD and paging over ProdtnLimitEntity rows keyed by String id, as bean
 * fpProdtnLimitRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ProdtnLimitEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpProdtnLimitRepository")
public interface ProdtnLimitRepository extends JpaRepository<ProdtnLimitEntity, String> {
}
