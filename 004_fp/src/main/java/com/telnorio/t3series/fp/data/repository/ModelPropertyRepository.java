/*
 * Gives Spring Data JPA CRUD and paging over ModelPropertyEntity rows keyed by String id, as bean
 * fpModelPropertyRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ModelPropertyEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpModelPropertyRepository")
public interface ModelPropertyRepository extends JpaRepository<ModelPropertyEntity, String> {
}
