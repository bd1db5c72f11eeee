/*
 * Gives Spring Data JPA CRUD and paging over ResrcUtilizationEntity rows keyed by String id, as
 * bean fpResrcUtilizationRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ResrcUtilizationEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpResrcUtilizationRepository")
public interface ResrcUtilizationRepository extends JpaRepository<ResrcUtilizationEntity, String> {
}
