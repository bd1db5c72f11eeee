/*
 * Spring Data JPA repository giving standard CRUD access to AttributeDescEntity records identified
 * by String keys.
 */
package com.telnorio.t3series.common.repository;

import com.telnorio.t3series.common.entity.AttributeDescEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("cmAttributeDescRepository")
public interface AttributeDescRepository extends JpaRepository<AttributeDescEntity, String> {
}
