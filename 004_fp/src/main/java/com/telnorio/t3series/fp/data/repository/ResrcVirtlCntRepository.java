/*
 * Gives Spring Data JPA CRUD and paging over ResrcVirtlCntEntity rows keyed by String id, as bean
 * fpResrcVirtlCntRepository.
 */
package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ResrcVirtlCntEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpResrcVirtlCntRepository")
public interface ResrcVirtlCntRepository extends JpaRepository<ResrcVirtlCntEntity, String> {
}
