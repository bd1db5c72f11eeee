/*
 * Gives Spring Data JPA CRUD and paging over WoInterBorTimeEntity rows keyed by String id, as bean
 * fpWoInterBorTimeRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoInterBorTimeEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoInterBorTimeRepository")
public interface WoInterBorTimeRepository extends JpaRepository<WoInterBorTimeEntity, String> {
}
