/*
 * Gives Spring Data JPA CRUD and paging over WipInvEntity rows keyed by String id, as bean
 * fpWipInvRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WipInvEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWipInvRepository")
public interface WipInvRepository extends JpaRepository<WipInvEntity, String> {
}
