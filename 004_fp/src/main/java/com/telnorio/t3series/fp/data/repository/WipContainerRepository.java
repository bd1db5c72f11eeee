/*
 * Gives Spring Data JPA CRUD and paging over WipContainerEntity rows keyed by String id, as bean
 * fpWipContainerRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WipContainerEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWipContainerRepository")
public interface WipContainerRepository extends JpaRepository<WipContainerEntity, String> {
}
