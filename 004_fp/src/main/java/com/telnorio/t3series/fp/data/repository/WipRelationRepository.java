/*
 * Gives Spring Data JPA CRUD and paging over WipRelationEntity rows keyed by String id, as bean
 * fpWipRelationRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WipRelationEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWipRelationRepository")
public interface WipRelationRepository extends JpaRepository<WipRelationEntity, String> {
}
