/*
 * Spring Data JPA interface giving CRUD and paging access to DmndTerminalInvEntity rows keyed by
 * String ids.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndTerminalInvEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndTerminalInvRepository")
public interface DmndTerminalInvRepository extends JpaRepository<DmndTerminalInvEntity, String> {
}
