/*
 * Gives Spring Data JPA CRUD and paging over WipResrcEntity rows keyed by String id, as bean
 * fpWipResrcRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WipResrcEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWipResrcRepository")
public interface WipResrcRepository extends JpaRepository<WipResrcEntity, String> {
}
