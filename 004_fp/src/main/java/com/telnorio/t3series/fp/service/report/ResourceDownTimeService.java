/*
 * Reads, imports, copies, saves and deletes resource calendar rows for a plan scope. Reads come
 * from the query repository, and each row's start and end timestamps are split into a date plus
 * "HH:mm" text. Writes go the other way: setDateTime rebuilds the timestamps from those fields,
 * then the mapper turns each DTO into an entity for the repository. Import first passes each
 * resource's earliest imported start to deleteDtos and then saves, while copy duplicates one
 * resource's rows onto target resources and skips keys that already exist. A failed save or delete
 * marks the current transaction rollback-only and returns false.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.common.util.ResponseEntityUtils.ResponseMessage;
import com.telnorio.t3series.fp.data.dto.ResourceCalendarDto;
import com.telnorio.t3series.fp.data.entity.ResourceCalendarEntity;
import com.telnorio.t3series.fp.data.mapper.ResourceCalendarMapper;
import com.telnorio.t3series.fp.data.query.ResourceDownTimeQueryRepository;
import com.telnorio.t3series.fp.data.repository.ResourceCalendarRepository;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service("FpResourceDownTimeService")
@RequiredArgsConstructor
public class ResourceDownTimeService {

    private static final Logger log = LoggerFactory.getLogger(ResourceDownTimeService.class);

    private final ResourceDownTimeQueryRepository resourceDownTimeQueryRepository;
    private final ResourceCalendarRepository       resourceCalendarRepository;
    /**
     * Both formatters parse incoming strings and format stored timestamps, so the text time fields
     * never carry seconds.
     */
    private final DateTimeFormatter dateFormatter  = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private final DateTimeFormatter timeFormatter  = DateTimeFormatter.ofPattern("HH:mm");
    
    public List<ResourceCalendarDto> getResourceCalendar(String planScope, String resourceCd) {
        // Gives the whole calendar of one resource: an empty name filter, no dates, and isAll
        // true, so no time range is applied.
        return this.getResourceCalendar(planScope, "", resourceCd, "", "", true);
    }

    public List<ResourceCalendarDto> getResourceCalendar(String planScope, String resourceCdOrNm, String resourceCd, String startDt, String endDt, Boolean isAll) {

        // A null or empty string means no bound; any other value must match yyyy-MM-dd, or parse
        // throws DateTimeParseException.
        LocalDate startDate = (startDt == null || startDt.isEmpty())? null : LocalDate.parse(startDt, dateFormatter);
        LocalDate endDate = (endDt == null || endDt.isEmpty())? null : LocalDate.parse(endDt, dateFormatter);
    	// LocalTime.MAX sets the end to 23:59:59.999999999 of the end day, so rows anywhere on
    	// that last day are inside the range.
    	LocalDateTime endTs = (endDate == null)? null : endDate.atTime(LocalTime.MAX);
    	LocalDateTime startTs = null;
        
    	if (startDate != null) {
            // The start moves back to the first day of its month, so a start given as the 15th
            // returns rows from the 1st.
            startDate = startDate.withDayOfMonth(1);
	   		startTs = startDate.atStartOfDay();
    	}
    	
        // A null isAll counts as true, and both bounds are then cleared, so startDt and endDt only
        // take effect when isAll is false.
        if (isAll == null || isAll == true) {
            startTs = null;
            endTs = null;
        }
        
        List<ResourceCalendarDto> dtos = this.resourceDownTimeQueryRepository.getDtos(planScope, resourceCdOrNm, resourceCd, startTs, endTs);
        
        for (ResourceCalendarDto dto : dtos) {
            // Each row must have non-null start and end timestamps. Reparsing the yyyy-MM-dd text
            // with the default ISO parser gives back the date part.
            dto.setStartDt(LocalDate.parse(dto.getStartTs().format(dateFormatter)));
            dto.setStartTm(dto.getStartTs().format(timeFormatter));
            dto.setEndDt(LocalDate.parse(dto.getEndTs().format(dateFormatter)));
            dto.setEndTm(dto.getEndTs().format(timeFormatter));
        }
        
        return dtos;
    }

    @Transactional
    public boolean importResourceCalendar(List<ResourceCalendarDto> dtos) {
        
        // An empty import counts as success, and nothing is deleted.
        if (dtos == null || dtos.isEmpty()) {
            return true;
        }
        
        // The plan scope of the first DTO is used for the whole delete.
        String planScope = dtos.get(0).getPlanScope(); 
        
        for (ResourceCalendarDto dto : dtos) {
            // Ids are cleared so the mapped entities carry no existing identifier.
            dto.setId(null);
            this.setDateTime(dto);
        }
        
        // earliest start time per resource code
        Map<String, LocalDateTime> minDateTime = dtos.stream()
                                                     .collect(Collectors.groupingBy(ResourceCalendarDto::getResourceCd, Collectors.collectingAndThen(Collectors.minBy(Comparator.comparing(ResourceCalendarDto::getStartTs)), obj -> obj.map(ResourceCalendarDto::getStartTs).orElse(null))));

        // Runs before the save. For example, if R1 has rows starting at day 3 08:00 and day 1
        // 10:00, the map sends R1 → day 1 10:00.
        this.resourceDownTimeQueryRepository.deleteDtos(planScope, minDateTime);
         
        return this.saveResourceCalendar(dtos);
    }

    
    @Transactional
    public ResponseEntity<ResponseMessage> copyResourceCalendar(String planScope, String resourceCd, List<String> targetResourceCds) {
        // Reads the source resource's full calendar, with no date range.
        List<ResourceCalendarDto> dtos = this.getResourceCalendar(planScope, resourceCd);
        
        if (dtos == null || dtos.isEmpty()) {
            return new ResponseEntity<>(new ResponseMessage(HttpStatus.UNPROCESSABLE_ENTITY.value(), "FP_MSG_NO_RESOURCE_CALENDAR"), HttpStatus.UNPROCESSABLE_ENTITY);
        }

        try {
            
            // The keys match getUniqueKey, so a target row whose key already exists is skipped,
            // and copying twice adds no duplicates.
            Map<String, String> ids = this.resourceDownTimeQueryRepository.getIds();
                
            List<ResourceCalendarDto> targetDtos = new ArrayList<>();

            for (String targetResourceCd : targetResourceCds) {

                for (ResourceCalendarDto dto : dtos) {
                    ResourceCalendarDto targetDto = new ResourceCalendarDto();
                    targetDto.setResourceCd(targetResourceCd);
                    targetDto.setId(null);
                    targetDto.setPlanScope(dto.getPlanScope());
                    targetDto.setStartTs(dto.getStartTs());
                    targetDto.setEndTs(dto.getEndTs());
                    targetDto.setDescTxt(dto.getDescTxt());
                    
                    if (ids.get(targetDto.getUniqueKey()) != null) {
                        continue;
                    }
                    
                    targetDtos.add(targetDto);
                }
            }

            // If every row was skipped, the list is empty, the save returns true, and the response
            // is still success.
            if (!this.saveResourceCalendar(targetDtos)) {
                return new ResponseEntity<>(new ResponseMessage(HttpStatus.INTERNAL_SERVER_ERROR.value(), "FP_MSG_FAIL_CALENDAR_COPY"), HttpStatus.INTERNAL_SERVER_ERROR);
            }
        } catch (Exception e) {
            // Any exception in the copy gives 500, while an empty source calendar gives 422
            // earlier.
            e.printStackTrace();
            return new ResponseEntity<>(new ResponseMessage(HttpStatus.INTERNAL_SERVER_ERROR.value(), "FP_MSG_FAIL_CALENDAR_COPY"), HttpStatus.INTERNAL_SERVER_ERROR);
        }
     
        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "FP_MSG_SUCCESS_CALENDAR_COPY"), HttpStatus.OK);
     }
    
    @Transactional
    public boolean saveResourceCalendar(List<ResourceCalendarDto> dtos) {
        return this.persistResourceCalendar(dtos, false);
    }

    @Transactional
    public boolean deleteResourceCalendar(List<ResourceCalendarDto> dtos) {
        return this.persistResourceCalendar(dtos, true);
    }

    /**
     * A null list counts as success; an empty list is passed on to saveAll or deleteAll as is.
     */
    private boolean persistResourceCalendar(List<ResourceCalendarDto> dtos, boolean isDelete) {
        if (dtos == null) {
            return true;
        }
        try {
            List<ResourceCalendarEntity> entities = new ArrayList<>();
            for (ResourceCalendarDto dto : dtos) {
                // Timestamps are rebuilt from the date and time text before mapping. A bad time
                // string arrives as IllegalArgumentException and is caught below.
                this.setDateTime(dto);
                ResourceCalendarEntity entity = ResourceCalendarMapper.INSTANCE.toEntity(dto);
                entities.add(entity);
            }
            
            if (isDelete) {
                this.resourceCalendarRepository.deleteAll(entities);
            }
            else {
                this.resourceCalendarRepository.saveAll(entities);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Needs an active transaction, which the public @Transactional callers supply. Work
            // already done in it, such as the import's delete, is rolled back as well, even though
            // false is returned instead of an exception being thrown.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }
    
    /**
     * A timestamp is rebuilt only when both its date and its time text are present; otherwise the
     * existing timestamp stays. For example, a start date with "07:30" becomes 07:30:00, with
     * seconds and nanos zeroed.
     */
    private void setDateTime(ResourceCalendarDto dto) {
        try {
            
            if (dto.getStartTm() != null && !dto.getStartTm().isEmpty() && dto.getStartDt() != null) {
                LocalTime startTm = LocalTime.parse(dto.getStartTm(), timeFormatter);
                LocalDateTime startTs = LocalDateTime.of(dto.getStartDt(), startTm).withSecond(0).withNano(0);
                dto.setStartTs(startTs);
            }
            if (dto.getEndTm() != null && !dto.getEndTm().isEmpty() && dto.getEndDt() != null) {
                LocalTime endTm = LocalTime.parse(dto.getEndTm(), timeFormatter);
                LocalDateTime endTs = LocalDateTime.of(dto.getEndDt(), endTm).withSecond(0).withNano(0);
                dto.setEndTs(endTs);
            }
        }
        catch(Exception e) {
            // Any parse failure is rethrown unchecked as IllegalArgumentException.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
