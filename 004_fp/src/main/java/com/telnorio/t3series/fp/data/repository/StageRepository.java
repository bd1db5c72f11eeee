/*
 * Gives Spring Data JPA CRUD and paging over StageEntity rows keyed by String id, as bean
 * fpStageRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.StageEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpStageRepository")
public interface StageRepository extends JpaRepository<StageEntity, String> {
}
