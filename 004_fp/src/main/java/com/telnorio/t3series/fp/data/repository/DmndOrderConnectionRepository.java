/*
 * Spring Data JPA interface giving CRUD and paging access to DmndOrderConnectionEntity rows, each
 * identified by a String id.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndOrderConnectionEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpDmndOrderConnectionRepository")
public interface DmndOrderConnectionRepository extends JpaRepository<DmndOrderConnectionEntity, String> {
}
