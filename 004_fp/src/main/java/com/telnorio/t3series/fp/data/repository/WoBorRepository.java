/*
 * Gives Spring Data JPA CRUD and paging over WoBorEntity rows keyed by String id, as bean
 * fpWoBorRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.WoBorEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpWoBorRepository")
public interface WoBorRepository extends JpaRepository<WoBorEntity, String> {
}
