/*
 * Gives Spring Data JPA CRUD and paging over ProdtnSeqMapEntity rows keyed by String id, as bean
 * fpProdtnSeqMapRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ProdtnSeqMapEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpProdtnSeqMapRepository")
public interface ProdtnSeqMapRepository extends JpaRepository<ProdtnSeqMapEntity, String> {
}
