package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.CalendarDtlEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class CalendarDtlRepository
 * @brief CalendarDtl Entity 와 관련된 쿼리
 */
@Repository("fpCalendarDtlRepository")
public interface CalendarDtlRepository extends JpaRepository<CalendarDtlEntity, String> {

}
