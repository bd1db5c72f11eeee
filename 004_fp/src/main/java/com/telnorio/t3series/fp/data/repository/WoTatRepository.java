/*
 * Gives Spring Data JPA CRUD and paging over WoTatEntity rows keyed by String id, as bean
 * fpWoTatRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoTatEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoTatRepository")
public interface WoTatRepository extends JpaRepository<WoTatEntity, String> {
}
