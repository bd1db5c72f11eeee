/*
 * Gives Spring Data JPA CRUD and paging over MrpEntity rows keyed by String id, as bean
 * fpMrpRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.MrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpMrpRepository")
public interface MrpRepository extends JpaRepository<MrpEntity, String> {
}
