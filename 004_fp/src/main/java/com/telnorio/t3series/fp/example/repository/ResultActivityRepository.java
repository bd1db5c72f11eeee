/*
 * Spring Data JPA repository for ResultActivityEntity rows keyed by ResultActivityEntityPK,
 * registered as bean fpResultActivityRepository, offering only the inherited JpaRepository
 * operations.
 */
package com.telnorio.t3series.fp.example.repository;

import com.telnorio.t3series.fp.example.entity.ResultActivityEntity;
import com.telnorio.t3series.fp.example.entity.ResultActivityEntityPK;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository("fpResultActivityRepository")
public interface ResultActivityRepository extends JpaRepository<ResultActivityEntity, ResultActivityEntityPK> {

}
