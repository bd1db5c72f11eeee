/*
 * Gives Spring Data JPA CRUD and paging over WipBatchEntity rows keyed by String id, as bean
 * fpWipBatchRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WipBatchEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWipBatchRepository")
public interface WipBatchRepository extends JpaRepository<WipBatchEntity, String> {
}
