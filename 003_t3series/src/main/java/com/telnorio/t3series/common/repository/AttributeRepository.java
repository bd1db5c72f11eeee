/*
 * Spring Data JPA repository giving standard CRUD access to AttributeEntity records identified by
 * String keys.
 */
package com.telnorio.t3series.common.repository;

import com.telnorio.t3series.common.entity.AttributeEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("cmAttributeRepository")
public interface AttributeRepository extends JpaRepository<AttributeEntity, String> {
}
