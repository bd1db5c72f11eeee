/*
 * Gives Spring Data JPA CRUD and paging over WipEntity rows keyed by String id, as bean
 * fpWipRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WipEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWipRepository")
public interface WipRepository extends JpaRepository<WipEntity, String> {
}
