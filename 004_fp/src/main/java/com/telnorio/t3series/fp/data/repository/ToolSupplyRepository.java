/*
 * Gives Spring Data JPA CRUD and paging over ToolSupplyEntity rows keyed by String id, as bean
 * fpToolSupplyRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ToolSupplyEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpToolSupplyRepository")
public interface ToolSupplyRepository extends JpaRepository<ToolSupplyEntity, String> {
}
