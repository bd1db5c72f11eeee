/*
 * Gives Spring Data JPA CRUD and paging over WoTerminalInvEntity rows keyed by String id, as bean
 * fpWoTerminalInvRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoTerminalInvEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoTerminalInvRepository")
public interface WoTerminalInvRepository extends JpaRepository<WoTerminalInvEntity, String> {
}
