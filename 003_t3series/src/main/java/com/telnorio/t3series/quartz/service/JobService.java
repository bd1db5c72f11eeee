/*
 * Keeps Quartz scheduler jobs and the stored job rows in step, with each job identified by its
 * name and group. Registering or rescheduling a job schedules it through QuartzService first and
 * then saves the entity through JobRepository; a failure removes the Quartz job again. getJobs
 * merges the stored rows with live trigger data keyed as "name_group". It also folds in one-off
 * runs started by executeJob, whose trigger names carry a 32-character numeric prefix.
 * initializeJob clears the scheduler, reschedules every enabled stored job, and switches off the
 * ones whose cron is invalid.
 */
package com.telnorio.t3series.quartz.service;

import com.telnorio.t3series.quartz.config.QuartzConfig;
import com.telnorio.t3series.quartz.dto.CronDto;
import com.telnorio.t3series.quartz.dto.JobDto;
import com.telnorio.t3series.quartz.dto.QuartzJobRequest;
import com.telnorio.t3series.quartz.dto.QuartzJobResponse;
import com.telnorio.t3series.quartz.entity.Job;
import com.telnorio.t3series.quartz.mapper.JobMapper;
import com.telnorio.t3series.quartz.repository.JobQueryRepository;
import com.telnorio.t3series.quartz.repository.JobRepository;
import com.telnorio.t3series.quartz.util.JobUtils;

import io.netty.util.internal.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.quartz.CronExpression;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.triggers.SimpleTriggerImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class JobService {

	/**
	 * Key under which getServerInfo stores the result of the getServer call.
	 */
	private static final String SERVER_INFO = "server-info";
	private static final String SERVICE_URI = "service-uri";

	private final ApplicationContext applicationContext;
	private final JobRepository jobRepository;
	private final QuartzService quartzService;
	private final JobQueryRepository jobQueryRepository;
	private final SchedulerFactoryBean schedulerFactoryBean;
	private final QuartzConfig quartzConfig;
	
	private final JobMapper mapper;

	/**
	 * Must equal an enum constant name, because getJobs passes it to TriggerStateEnum.valueOf.
	 */
	private static final String STATE_UNSCHEDULED = "UNSCHEDULED";
	
	/**
	 * Maps a trigger state name to a message key. getJobs looks constants up with valueOf on the
	 * raw state string, so any state name not listed here makes valueOf throw
	 * IllegalArgumentException.
	 */
	private enum TriggerStateEnum {
		RUNNING("UI_SCHEDULER_JOB_TRIGGER_STATE_RUNNING") ,		// Trigger is currently acquired and/or fired.  Indicates that the Trigger is in use.
		BLOCKED("UI_SCHEDULER_JOB_TRIGGER_STATE_BLOCKED") ,		//Trigger is prevented from firing due to the stateful job that it references already being executed.
		SCHEDULED("UI_SCHEDULER_JOB_TRIGGER_STATE_SCHEDULED") ,
		NORMAL("UI_SCHEDULER_JOB_TRIGGER_STATE_NORMAL"), //TriggerState.NORMAL
		COMPLETE("UI_SCHEDULER_JOB_TRIGGER_STATE_COMPLETE"),
		ERROR("UI_SCHEDULER_JOB_TRIGGER_STATE_ERROR"),
		PAUSED("UI_SCHEDULER_JOB_TRIGGER_STATE_PAUSED"),
		ACQUIRED("UI_SCHEDULER_JOB_TRIGGER_STATE_ACQUIRED"),
		NONE("UI_SCHEDULER_JOB_TRIGGER_STATE_NONE"),
		UNSCHEDULED("UI_SCHEDULER_JOB_TRIGGER_STATE_UNSCHEDULED"),
		;

		private final String state;

		private TriggerStateEnum(String state) {
			this.state = state;
		}

		String getState() {
			return state;
		}
	}

	/**
	 * JobRepository is injected lazily, so Spring supplies a proxy that resolves the real bean on
	 * first use. The mapper is the static JobMapper instance rather than a bean.
	 */
	@Autowired
	public JobService(ApplicationContext applicationContext, @Lazy JobRepository jobRepository,
					  QuartzService quartzService, JobQueryRepository jobQueryRepository,
					  SchedulerFactoryBean schedulerFactoryBean, QuartzConfig quartzConfig) {
		this.applicationContext = applicationContext;
		this.jobRepository = jobRepository;
		this.quartzService = quartzService;
		this.jobQueryRepository = jobQueryRepository;
		this.schedulerFactoryBean = schedulerFactoryBean;
		this.quartzConfig = quartzConfig;
		this.mapper = JobMapper.INSTANCE;
	}

	/**
	 * Exposes the configured zone that getJobs uses as the target when converting stored times.
	 */
	public String getQrtzTimeZone() {
		return quartzConfig.getTimeZone();
	}

	/**
	 * Loads both classes by name at runtime, so this class compiles without them. Any failure,
	 * such as a missing class or bean, is printed, and the map is returned with whatever keys were
	 * already put. For example, if only the second class is missing, the map holds just
	 * server-info.
	 */
	public Map<String, Object> getServerInfo() {
		Map<String, Object> infoMap = new HashMap<>();
		try {
			Class<?> appPropertyClazz = Class.forName("com.telnorio.t3series.ApplicationProperties");
			Object object               = applicationContext.getBean(appPropertyClazz); 
			Method getServer = appPropertyClazz.getMethod("getServer");
			Object serverNode = getServer.invoke(object);
			infoMap.put(SERVER_INFO, serverNode);
			
			String serviceUri = null;
			
			Class<?> serviceUriClazz = Class.forName("com.telnorio.t3series.simpleserver.common.ServiceUri");
			Field[] declaredFields = serviceUriClazz.getDeclaredFields();
			// Scans the declared fields for T3SERIES_SERVICE; when no field matches, service-uri
			// is stored as null.
			for (Field field : declaredFields) {
				field.setAccessible(true);
				if(field.getName().equals("T3SERIES_SERVICE")) {
					serviceUri = (String) field.get(this);
				}
		    }
			
			infoMap.put(SERVICE_URI, serviceUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return infoMap;
	}
	
	/**
	 * Does nothing unless the scheduler has started. Any exception stops the whole run and is only
	 * printed.
	 */
	public void initializeJob() {
		try {
			List<JobDto> inValidList = new ArrayList<>();
			
			boolean isStarted = schedulerFactoryBean.getScheduler().isStarted();
			if(isStarted) {
				// Scheduler init job
				List<QuartzJobResponse> quartJobs = quartzService.scheduleJobList();
				// Removes every job QuartzService lists, so the scheduler ends up holding only the
				// jobs rebuilt below from stored rows.
				for(QuartzJobResponse job : quartJobs) {
					deleteQrtzJob(job.getName(), job.getGroup());
				}
				
				// Boolean.TRUE.equals treats a null useYn the same as false, so such rows are not
				// rescheduled.
				List<JobDto> jobs = jobQueryRepository.getJob(isStarted).stream()
						.filter(job -> Boolean.TRUE.equals(job.getUseYn())).collect(Collectors.toList());
				
				for(JobDto job : jobs) {
					
					// Stored start and end are local date-times read in the job's own zone, or in
					// the JVM default zone when none is set. For example, 09:00 in Asia/Seoul
					// becomes the instant 00:00 UTC before the cron check.
					ZoneId timeZoneId = job.getTimeZoneId() == null ? ZoneId.systemDefault() : ZoneId.of(job.getTimeZoneId());
					Date startDate = job.getStartDate() == null ? null : Date.from(job.getStartDate().atZone(timeZoneId).toInstant());
					Date endDate = job.getEndDate()    == null ? null : Date.from(job.getEndDate().atZone(timeZoneId).toInstant());
					
					boolean isValidCron = quartzService.isValidCronExpression(job.getCron(), startDate, endDate, job.getTimeZoneId());
					
					if(isValidCron) {
						quartzService.scheduleJob(mapper.jobDtoToQuartzJobRequest(job));
					} else {
						inValidList.add(job);
					}
				}

				// Invalid jobs get useYn set to false and are saved, so the filter above skips
				// them on the next initialization; getJob is called twice for each one, once in
				// the filter and once in the map.
				if(!inValidList.isEmpty()) {
					// disable stored jobs whose cron expression is no longer valid
					List<Job> invalidJobs = inValidList.stream().filter(j -> getJob(j.getJobName(), j.getJobGroup()) != null)
					.map(j -> {
						Job invalidJob = getJob(j.getJobName(), j.getJobGroup());
						invalidJob.setUseYn(false);
						return invalidJob;
					}).collect(Collectors.toList());
					
					saveAllData(invalidJobs);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public ResponseEntity<List<JobDto>> getJobs() throws SchedulerException {
		Boolean isStarted = schedulerFactoryBean.getScheduler().isStarted();

		// The list is turned into a map keyed "name_group"; a stored dto is only matched when
		// dto.getKey() yields that same form.
		List<QuartzJobResponse> jobList = quartzService.scheduleJobList();
		Map<String, QuartzJobResponse> quartzMap = quartJobListToMap(jobList);
		List<JobDto> result = jobQueryRepository.getJob(isStarted);
		String localTimeZone = quartzConfig.getTimeZone();

		// Gathered up front so that one-off runs can override the state each row shows.
		Map<String, String> execMapStatus = getExecutingSimpleTriggerJobs();

		// Used while the scheduler is running. It converts the stored start, end, create and
		// modify times from the Quartz job's zone into the configured zone, and copies the fire
		// times and state. status receives the message key and triggerState the raw state name.
		Function<JobDto, JobDto> funQrtzIsStart = dto -> {
			QuartzJobResponse qrtz = quartzMap.get(dto.getKey());
			if(qrtz != null ) {
				//서버시간을 지역시간으로 변환.
				dto.setStartDate(JobUtils.localDateTimeConvertTimezone(dto.getStartDate(), qrtz.getTimeZoneId(), localTimeZone));
				dto.setEndDate(JobUtils.localDateTimeConvertTimezone(dto.getEndDate(), qrtz.getTimeZoneId(), localTimeZone));

				dto.setPrevFireAt(qrtz.getPrevFireAt());
				dto.setNextFireAt(qrtz.getNextFireAt());
				dto.setStatus(qrtz.getStatus() != null ? TriggerStateEnum.valueOf(qrtz.getStatus()).getState() : null); //message_source
				dto.setTriggerState(qrtz.getStatus()); //enum name
				dto.setTimeZoneId(qrtz.getTimeZoneId());
				dto.setCreateDttm(JobUtils.localDateTimeConvertTimezone(dto.getCreateDttm(), qrtz.getTimeZoneId(), localTimeZone));
				dto.setModifyDttm(JobUtils.localDateTimeConvertTimezone(dto.getModifyDttm(), qrtz.getTimeZoneId(), localTimeZone));
			}
			// A one-off run started by executeJob overrides the state, so a job run on demand
			// shows as running even when its own trigger is idle.
			String status = execMapStatus.get(dto.getKey());
			if(status != null) {
				dto.setStatus(TriggerStateEnum.valueOf(status).getState()); //message_source
				dto.setTriggerState(status); //enum name
			}
			return dto;
	    };

	    // Used when the scheduler is stopped. Every job found in Quartz is marked UNSCHEDULED and
	    // only its create and modify times are converted; jobs Quartz does not know keep their
	    // stored values.
	    Function<JobDto, JobDto> funQrtzIsNotStart = dto -> {
	    	QuartzJobResponse qrtz = quartzMap.get(dto.getKey());
			if(qrtz != null ) {
				dto.setStatus(TriggerStateEnum.valueOf(STATE_UNSCHEDULED).getState()); //message_source
				dto.setTriggerState(STATE_UNSCHEDULED); //enum name
				dto.setCreateDttm(JobUtils.localDateTimeConvertTimezone(dto.getCreateDttm(), qrtz.getTimeZoneId(), localTimeZone));
				dto.setModifyDttm(JobUtils.localDateTimeConvertTimezone(dto.getModifyDttm(), qrtz.getTimeZoneId(), localTimeZone));
			}
			return dto;
	    };

		result = result.stream().map(isStarted ? funQrtzIsStart : funQrtzIsNotStart).collect(Collectors.toList());
		return new ResponseEntity(result, HttpStatus.OK);
	}
	
	// Simple Trigger 클래스만 현재 실행중인 scheduler list를 가져옴
	public Map<String, String> getExecutingSimpleTriggerJobs() {
		// Returns a map of "name_group" to state name covering only the one-off runs that are
		// executing now.
		List<JobExecutionContext> currentJobs = new ArrayList<>();
		Scheduler scheduler = schedulerFactoryBean.getScheduler();
		
		Map<String, String> simpleTriggerMap = new HashMap<>();
		
		try {
			// The exact-class check drops cron and other trigger types. The name check keeps jobs
			// accepted by JobUtils.strNumericValid for length 32, matching the numeric prefix that
			// executeJob puts on its job names.
			currentJobs = scheduler.getCurrentlyExecutingJobs().stream().filter(j -> (j.getTrigger().getClass() == SimpleTriggerImpl.class))
					.filter(j -> JobUtils.strNumericValid(j.getTrigger().getJobKey().getName(), 32)).collect(Collectors.toList());

			for(JobExecutionContext j : currentJobs) {
				SimpleTrigger trigger = (SimpleTrigger)j.getTrigger();
				TriggerKey triggerKey = trigger.getKey();
				String name = triggerKey.getName();
				String group = triggerKey.getGroup();
				// Strips the 32-character prefix to recover the original job name. For example,
				// the prefix plus "backup" in group "daily" gives the key "backup_daily", the same
				// form quartJobListToMap produces.
				name = name.substring(32, name.length());
				
				String key = name + "_" + group;
				String status = scheduler.getTriggerState(triggerKey).name().toUpperCase();
				
				if(status != null) {
					// The job is still among the currently executing jobs, so a trigger already
					// reported as COMPLETE is shown as RUNNING.
					status = status.equals("COMPLETE") ? "RUNNING" : status;
					simpleTriggerMap.put(key, status);
				}
				
			}
		}
		catch (Exception e) {
			// Errors are printed, and entries collected before the error are still returned.
			e.printStackTrace();
		}
		
		return simpleTriggerMap;
	}
	
	
	public Map<String, QuartzJobResponse> quartJobListToMap(List<QuartzJobResponse> quartJobList){
		// A null or empty list yields a new empty map; for duplicate keys the later entry wins.
		if(quartJobList == null || quartJobList.size() == 0) {
			return new HashMap<>(); 
		}
		
		return quartJobList.stream().collect(Collectors.toMap(d -> d.getName()+"_"+d.getGroup(), Function.identity(), (oldVal, newVal) -> newVal));
	}
	
	public Job getJob(String name, String group) {
		// Returns null when no stored row has this name and group.
		Optional<Job> jobOpt = jobRepository.findByJobNameAndJobGroup(name, group);
		
		return jobOpt.isPresent() ? jobOpt.get() : null;
	}
	
	public void saveData(Job job) {
		jobRepository.save(job);
	}
	
	public void saveAllData(List<Job> jobs) {
		jobRepository.saveAll(jobs);
	}
		
	/**
	 * If a row already exists, returns the message key with status 200 and schedules nothing;
	 * otherwise delegates to scheduleJob.
	 */
	public ResponseEntity<String> registerJob(QuartzJobRequest quartzJobRequest) throws Exception {
		ResponseEntity<String> response ;
		
		Job job = getJob(quartzJobRequest.getName(), quartzJobRequest.getGroup());
		if(job != null) {
			response = new ResponseEntity<String>("UI_SCHEDULER_JOB_REGISTER_VALID", HttpStatus.OK);
		}
		else {
			response = scheduleJob(quartzJobRequest);
		}
		
		return response;
	}
	
	/**
	 * The Quartz job is scheduled before the row is saved. Any exception is caught, so the
	 * rollbackFor rule never sees it: the Quartz job is deleted, and the caller gets "FAIL" with
	 * status 200.
	 */
	@Transactional(rollbackFor = Exception.class)
	public ResponseEntity<String> scheduleJob(QuartzJobRequest quartzJobRequest) throws SchedulerException {
		
		ResponseEntity<String> response = null; 
		
		try {
			// Scheduler Job Register
			quartzService.scheduleJob(quartzJobRequest);
			// database job 저장
			Job job = mapper.quartzJobRequestToJob(quartzJobRequest);
			// The creator comes from the request's user name.
			job.setCreateBy(quartzJobRequest.getUserName());
			saveData(job);
			
			response = new ResponseEntity<String>("", HttpStatus.OK);
		}
		catch(Exception e) {
			e.printStackTrace();
			// Quartz job 정보 롤백
			rollbackJobRegist(quartzJobRequest);
			response = new ResponseEntity<String>("FAIL", HttpStatus.OK);
		}
		
		return response;
	}
	
	/**
	 * If Quartz holds the job, it is fully rescheduled. Otherwise only the stored row is replaced,
	 * keeping its id, creator, creation time and useYn. When neither exists, nothing changes and
	 * "" with status 200 is still returned.
	 */
	@Transactional(rollbackFor = Exception.class)
	public ResponseEntity<String> reRegisterJob(QuartzJobRequest quartzJobRequest) throws SchedulerException {
		
		ResponseEntity<String> response = null;
		
		String name = quartzJobRequest.getName();
		String group = quartzJobRequest.getGroup();
		
		// Fetched outside the try block, so a SchedulerException from this lookup propagates to
		// the caller.
		JobDetail detail = quartzService.getJobDetail(name, group);
		
		try {
			
			// 1. Scheduler job reschedule
			if(detail != null) {
				rescheduleJob(quartzJobRequest);
			}
			// 2. database job update
			else {
				
				Job orgJob = getJob(quartzJobRequest.getName(), quartzJobRequest.getGroup());

				if(orgJob != null) {
					Job job = mapper.quartzJobRequestToJob(quartzJobRequest);
					job.setId(orgJob.getId());
					job.setCreateBy(orgJob.getCreateBy());
					job.setCreateDttm(orgJob.getCreateDttm());
					job.setUseYn(orgJob.getUseYn());
					
					job.setModifyBy(quartzJobRequest.getUserName());
					job.setModifyDttm(JobUtils.milliToDateTime((new Date()).getTime(), quartzJobRequest.getTimeZoneId()));
					
					saveData(job);
				}
			}
			
			response = new ResponseEntity<String>("", HttpStatus.OK);
		} catch (Exception e) {
			e.printStackTrace();
			response = new ResponseEntity<String>("UI_SCHEDULER_JOB_MSG_VALID_9", HttpStatus.OK);
		}
		
		return response;
	}
	
	@Transactional(rollbackFor = Exception.class)
	public ResponseEntity<String> rescheduleJob(QuartzJobRequest quartzJobRequest) throws SchedulerException {
		
		ResponseEntity<String> response = null;
		
		try {
			
			// The original row is read before it is deleted, so its id and audit fields can be
			// carried over to the new entity. The steps then run in order: delete from Quartz,
			// delete the row, schedule again, save.
			Job orgJob = getJob(quartzJobRequest.getName(), quartzJobRequest.getGroup());
			
			// delete scheduler job
			deleteQrtzJob(quartzJobRequest.getName(), quartzJobRequest.getGroup());
			
			// database job delete
			deleteData(quartzJobRequest.getName(), quartzJobRequest.getGroup());
					
			// reschedule scheduler job
			quartzService.scheduleJob(quartzJobRequest);
			
			// reschedule database job
			Job job = mapper.quartzJobRequestToJob(quartzJobRequest);
			
			// Without an original row, the new entity keeps only what the mapper and the lines
			// below set.
			if(orgJob != null) {
				job.setId(orgJob.getId());
				job.setCreateBy(orgJob.getCreateBy());
				job.setCreateDttm(orgJob.getCreateDttm());
				job.setUseYn(orgJob.getUseYn());
			}
			
			job.setModifyBy(quartzJobRequest.getUserName());
			// The modify time is taken from now in the request's zone.
			job.setModifyDttm(JobUtils.milliToDateTime((new Date()).getTime(), quartzJobRequest.getTimeZoneId()));
			
			saveData(job);
			
			response = new ResponseEntity<String>("", HttpStatus.OK);
		}
		catch(Exception e) {
			e.printStackTrace();
			// Quartz job 정보 롤백
			rollbackJobRegist(quartzJobRequest);
			// Marks the transaction rollback-only, so the deleted row is restored. The Quartz job
			// has already been removed by rollbackJobRegist, though, so after a failure the row
			// remains but is not scheduled.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			
			response = new ResponseEntity<String>("FAIL", HttpStatus.OK);
		}
		
		return response;
	}
	
	private void rollbackJobRegist(QuartzJobRequest quartzJobRequest) throws SchedulerException {
		deleteQrtzJob(quartzJobRequest.getName(), quartzJobRequest.getGroup());
	}
	
	/**
	 * The SchedulerException is printed and swallowed, so callers carry on even when the Quartz
	 * delete fails.
	 */
	public void deleteQrtzJob(String jobName, String jobGroup) {
		try {
			quartzService.deleteJob(jobName, jobGroup);
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteJobs(List<JobDto> jobDtoList) throws SchedulerException {
		
		// Each entry is removed from Quartz first and then from the database; a missing row is
		// skipped by deleteData.
		for(JobDto job : jobDtoList) {
			// remove scheduler job
			deleteQrtzJob(job.getJobName(), job.getJobGroup());
			// remove database job
			deleteData(job.getJobName(), job.getJobGroup()); 
		}
	}
	
	/**
	 * Every cron expression is checked before anything is touched. One invalid entry returns the
	 * message key with status 200 and changes nothing.
	 */
	public ResponseEntity<String> updateJobs(List<JobDto> jobDtoList) throws SchedulerException {
		
		List<Job> jobList = new ArrayList<> (); 
		
		// cron valid check
		boolean isValid = jobDtoList.stream().allMatch(j -> validCronExpression(mapper.jobDtoToCronDto(j)));
		
		if(!isValid) {
			return new ResponseEntity<String>("UI_SCHEDULER_JOB_MSG_VALID_9", HttpStatus.OK);
		}
		
		for(JobDto job : jobDtoList) {
			
			// A null useYn counts as disabled, so that job is removed from Quartz.
			Boolean useYn = job.getUseYn();
			if(useYn != null && useYn) {
				quartzService.scheduleJob(mapper.jobDtoToQuartzJobRequest(job));
			}
			else {
				// remove scheduler job
				deleteQrtzJob(job.getJobName(), job.getJobGroup());
			}
		}
		
		// Only rows that already exist are updated; entries with no stored row are skipped without
		// notice.
		for(JobDto jobRequest : jobDtoList) {
			Job job = getJob(jobRequest.getJobName(), jobRequest.getJobGroup());
			if(job != null) {
				job.setUseYn(jobRequest.getUseYn());
				job.setJobCode(jobRequest.getJobCode());
				job.setModifyBy(jobRequest.getUserName());
				job.setModifyDttm(JobUtils.milliToDateTime((new Date()).getTime(), jobRequest.getTimeZoneId()));
				jobList.add(job);
			}
		}
		
		saveAllData(jobList);
		
		return new ResponseEntity<String>("", HttpStatus.OK);
	}
	
	/**
	 * Returns true only when the expression parses and has a fire time after now. An expression
	 * that parses but can never fire again returns false.
	 */
	public boolean isValidCronExpression(String cronExpression) {
		try {
			CronExpression cronEx = new CronExpression(cronExpression);
			Date nextValidTime = cronEx.getNextValidTimeAfter(new Date(System.currentTimeMillis()));
			if(nextValidTime == null) {
				return false;
			}
			return true;
		}
		catch (ParseException e) {
			return false;
		}
	}
	
	/**
	 * Unlike isValidCronExpression, this check also takes the start, end and zone into account,
	 * through QuartzService.
	 */
	public boolean validCronExpression(CronDto cronDto) {
		String cronExpression = cronDto.getCronExpression();
		Date startDate = cronDto.getStartDate(); 
		Date endDate = cronDto.getEndDate();
		String timeZoneId = cronDto.getTimeZoneId();
		return quartzService.isValidCronExpression(cronExpression, startDate, endDate, timeZoneId);
	}
	
	/**
	 * Looks the row up first and deletes it by id; nothing happens when no row exists.
	 */
	public void deleteData(String name, String group) {
		Job job = getJob(name, group);
		if(job != null) {
			jobRepository.deleteById(job.getId());
		}
	}
	
	/**
	 * Starts a single immediate run under a new name made of a numeric prefix plus the job name,
	 * in the same group, so the original job and its trigger stay untouched.
	 */
	public void executeJob(String name, String group) {
		Scheduler scheduler = schedulerFactoryBean.getScheduler();
		JobDetail jobDetail = null;
		JobDetail newJobDetail = null;
		SimpleTrigger startNowtrigger = null;
		JobDataMap newJobDataMap = null;

		// Exactly 32 characters, which getExecutingSimpleTriggerJobs removes again with
		// substring(32).
		String uuid = JobUtils.getUuidOnlyNumeric(32);
		String newName = uuid + name;
		
		try {
			//org job이 있을경우...
			jobDetail = quartzService.getJobDetail(name, group);
			
			if(jobDetail != null) {
				// Reuses the existing job's class and JobDataMap for the one-off copy.
				newJobDataMap = jobDetail.getJobDataMap(); 
				newJobDetail = JobBuilder.newJob(jobDetail.getJobClass())
						.withIdentity(newName, group)
						.setJobData(newJobDataMap).build();
				// With no schedule builder, Quartz builds a SimpleTrigger that fires once, which
				// makes the cast valid.
				startNowtrigger = (SimpleTrigger) TriggerBuilder.newTrigger().withIdentity(newName, group)
						.startNow()
						.forJob(newName, group).build();
						
				scheduler.scheduleJob(newJobDetail, startNowtrigger);
			}
			//org job이 없을경우(DB data 확인 후 job 클래스 등록)
			else {
				// When Quartz has no job, the stored row supplies the job code. The class name is
				// looked up from that code, and nothing is scheduled if the name is null or empty.
				Job job = getJob(name, group);

				if(job != null) {
					String jobClassName	= jobQueryRepository.getJobClass(job.getJobCode());
					
					if(!StringUtil.isNullOrEmpty(jobClassName)) {
						// The job data is rebuilt from the string stored on the row.
						newJobDataMap = JobUtils.parseStrToJobData(job.getJobData()); 
						@SuppressWarnings("unchecked")
						Class<? extends org.quartz.Job> jobClass = (Class<? extends org.quartz.Job>) Class.forName(jobClassName);
								
						newJobDetail = JobBuilder.newJob(jobClass)
								.withIdentity(newName, group)
								.setJobData(newJobDataMap).build();
						startNowtrigger = (SimpleTrigger) TriggerBuilder.newTrigger().withIdentity(newName, group)
								.startNow()
								.forJob(newName, group).build();
								
						scheduler.scheduleJob(newJobDetail, startNowtrigger);
					}
				}
			}
		}
		catch(Exception e) {
			// Every failure, including an unknown class name, is only printed, so the caller is
			// never told the run did not start.
			e.printStackTrace();
		}
	}
}
