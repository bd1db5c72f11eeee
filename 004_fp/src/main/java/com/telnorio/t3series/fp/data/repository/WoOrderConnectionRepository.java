/*
 * Gives Spring Data JPA CRUD and paging over WoOrderConnectionEntity rows keyed by String id, as
 * bean fpWoOrderConnectionRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoOrderConnectionEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoOrderConnectionRepository")
public interface WoOrderConnectionRepository extends JpaRepository<WoOrderConnectionEntity, String> {
}
