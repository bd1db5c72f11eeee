/*
 * Gives Spring Data JPA CRUD and paging over MrpSplitEntity rows keyed by String id, as bean
 * fpMrpSplitRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.MrpSplitEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpMrpSplitRepository")
public interface MrpSplitRepository extends JpaRepository<MrpSplitEntity, String> {
}
