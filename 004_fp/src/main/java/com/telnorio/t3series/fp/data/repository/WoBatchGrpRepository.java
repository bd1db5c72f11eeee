/*
 * Gives Spring Data JPA CRUD and paging over WoBatchGrpEntity rows keyed by String id, as bean
 * fpWoBatchGrpRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoBatchGrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoBatchGrpRepository")
public interface WoBatchGrpRepository extends JpaRepository<WoBatchGrpEntity, String> {
}
