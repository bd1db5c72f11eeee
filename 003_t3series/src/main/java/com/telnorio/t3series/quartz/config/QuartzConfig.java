/*
 * Builds the Quartz scheduler for Spring: a job factory that autowires each created job, two
 * global listeners that record run history, and a Properties set that merges the spring.quartz
 * properties with defaults. For a JDBC job store with no Quartz data source name configured,
 * connection settings are copied from the application's Hikari pool. The listeners find
 * JobHistoryService and JobService lazily through the ApplicationContext that schedulerFactoryBean
 * stores in the scheduler context under "applicationContext". Per firing, Quartz calls
 * triggerFired, then jobWasExecuted, then triggerComplete, so a history row is started, given its
 * status and run time, then closed, all keyed by the fire instance id.
 */
package com.telnorio.t3series.quartz.config;

import com.zaxxer.hikari.HikariDataSource;
import com.telnorio.t3series.quartz.entity.Job;
import com.telnorio.t3series.quartz.service.JobHistoryService;
import com.telnorio.t3series.quartz.service.JobService;
import com.telnorio.t3series.util.DateUtils;
import com.telnorio.t3series.util.DriverUtils;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Objects;
import java.util.Properties;

import javax.sql.DataSource;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.JobListener;
import org.quartz.SchedulerContext;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.quartz.impl.jdbcjobstore.JobStoreTX;
import org.quartz.simpl.RAMJobStore;
import org.quartz.spi.TriggerFiredBundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.boot.autoconfigure.quartz.QuartzProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.scheduling.quartz.SpringBeanJobFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Quartz 관련 커스텀 설정
 */
@Configuration
public class QuartzConfig {
    /**
     * Static, so the nested static listener classes below write through this same logger.
     */
    private static final Logger log = LoggerFactory.getLogger(QuartzConfig.class);

    // 쿼츠 설정에서 사용하는 프로파일 값들
    private static final String THREAD_POOL_THREAD_COUNT = "org.quartz.threadPool.threadCount";  // 스레드 풀 사이즈
    /**
     * Keys in this group are Quartz property names; quartzProperties only fills them in when the
     * application properties leave them out.
     */
    private static final String JOB_STORE_CLASS = "org.quartz.jobStore.class";  // 잡 저장소 클래스
    private static final String JOB_STORE_DRIVER_DELEGATE_CLASS = "org.quartz.jobStore.driverDelegateClass";  // 데이터베이스 백엔드 처리 클래스
    private static final String JOB_STORE_TABLE_PREFIX = "org.quartz.jobStore.tablePrefix";    // 테이블명 프리픽스
    private static final String JOB_STORE_IS_CLUSTERED = "org.quartz.jobStore.isClustered"; // 클러스터화 여부
    private static final String JOB_STORE_CLUSTER_CHECK_IN_INTERVAL = "org.quartz.jobStore.clusterCheckinInterval"; // 클러스터 참여 인스턴스의 체크인 간격
    private static final String JOB_STORE_DATA_SOURCE = "org.quartz.jobStore.dataSource";  // Quartz에서 사용할 데이터베이스 도구 object 명
    private static final String JOB_STORE_MISFIRE_THRESHOLD = "org.quartz.jobStore.misfireThreshold";  // 잡 불발을 판단하는 시간
    private static final String DATA_SOURCE_DRIVER = "org.quartz.dataSource.quartzDataSource.driver";  // 데이터베이스 드라이버
    private static final String DATA_SOURCE_URL = "org.quartz.dataSource.quartzDataSource.URL";  // 데이터베이스 URL
    private static final String DATA_SOURCE_USER = "org.quartz.dataSource.quartzDataSource.user";  // 데이터베이스 사용자
    private static final String DATA_SOURCE_PASSWORD = "org.quartz.dataSource.quartzDataSource.password";  // 데이터베이스 패스워드
    private static final String DATA_SOURCE_MAX_CONNECTIONS = "org.quartz.dataSource.quartzDataSource.maxConnections";  // 데이터베이스 연결 가능 개수
    private static final String DATA_SOURCE_PROVIDER = "org.quartz.dataSource.quartzDataSource.provider";    // 사용 커넥션 풀
    private static final String SCHEDULER_INSTANCE_NAME = "org.quartz.scheduler.instanceName";  // 스케줄러 인스턴스명
    private static final String SCHEDULER_INSTANCE_ID = "org.quartz.scheduler.instanceId";  // 스케줄러 인스턴스 ID
    private static final String THREAD_POOL_CLASS = "org.quartz.threadPool.class";  // 스레드 풀 클래스
    private static final String THREAD_POOL_THREAD_PRIORITY = "org.quartz.threadPool.threadPriority";  // 스레드 풀 우선순위
    private static final String THREAD_POOL_THREAD_INGERIT_CONTEXT_CLASS_LOADER_OF_INITIALIZING_TREAD
            = "org.quartz.threadPool.threadsInheritContextClassLoaderOfInitializingThread";  // 스레드 풀 클래스로더 상속

    /**
     * Defaults from here down apply only to the JDBC branch of quartzProperties, and only when the
     * key is absent, so a value set in spring.quartz.properties always wins.
     */
    private static final String DEFAULT_VALUE_JOB_STORE_TABLE_PREFIX = "QRTZ_";  // Quartz 테이블명 프리픽스 기본값
    private static final String DEFAULT_VALUE_JOB_STORE_IS_CLUSTERED = "true";  // Quartz 클러스터 사용여부 기본값
    /**
     * Quartz reads this interval in milliseconds, so nodes check in every 20 seconds.
     */
    private static final String DEFAULT_VALUE_JOB_STORE_CLUSTER_CHECK_IN_INTERVAL = "20000"; // Quartz 클러스터 체크인 간격 기본값
    private static final String DEFAULT_VALUE_DATA_SOURCE_PROVIDER = "hikaricp";  // Quartz 사용 커넥션풀 기본값
    private static final String DEFAULT_VALUE_JOB_STORE_DATA_SOURCE = "quartzDataSource";  // Quartz 데이터 소스명 기본값
    private static final String DEFAULT_JOB_STORE_MISFIRE_THRESHOLD = "60000";  // Quartz 잡 불발 시간 기본 값
    private static final String DEFAULT_VALUE_SCHEDULER_INSTANCE_NAME = "web-quartz-scheduler"; // Quartz 스케줄러명 기본값
    /**
     * AUTO lets Quartz generate an instance id per node, which a clustered store needs so nodes
     * don't share an id.
     */
    private static final String DEFAULT_VALUE_SCHEDULER_INSTACNE_ID = "AUTO";  // Quartz 스케줄러 인스턴스 ID 기본값
    private static final String DEFAULT_VALUE_THREAD_POOL_CLASS = "org.quartz.simpl.SimpleThreadPool";  // Quartz 스레드 풀 클래스 기본 값
    private static final String DEFAULT_THREAD_POOL_THREAD_PRIORITY = "5";      // Quartz  스레드 풀 기본 우선순위
    private static final String DEFAULT_THREAD_POOL_THREAD_INGERIT_CONTEXT_CLASS_LOADER_OF_INITIALIZING_TREAD = "true";  // Quartz 스레드 풀 기본 클래스로더 상속 여부

    /**
     * Compared with equals against jobStoreType, so any other value, including a different letter
     * case, takes the RAM branch.
     */
    private static final String JOB_STORE_JDBC = "jdbc";  // Quartz 데어터베이스 backend API

    /**
     * Looked up by name through ApplicationContext.getBean; if the service bean is renamed, the
     * lookup throws, the listener gets null and history is silently skipped.
     */
    private static final String JOB_HISTORY_SERVICE = "commonJobHistoryService";   // Quartz 잡 히스토리 서비스 빈 이름
    private static final String JOB_SERVICE = "jobService";   // Quartz 잡 서비스 빈 이름
    /**
     * The same listener instances are registered as the scheduler's global listeners in
     * schedulerFactoryBean.
     */
    private final GlobalTriggerListener globalTriggerListener;   // 글로벌 트리거 리스너
    private final GlobalJobListener globalJobListener;         // 글로벌 Job 리스너
    private final QuartzProperties quartzProperties;    // Quartz Properties

    /**
     * No default is given, so the property must be set or the placeholder cannot be resolved at
     * startup.
     */
    @Value("${spring.quartz.job-store-type}")
    private String jobStoreType;    // Quartz 잡 저장소 유형(RAM or JDBC)

    /**
     * Falls back to Asia/Seoul; read by other code through getTimeZone. The listeners stamp times
     * with the system default zone, not this value.
     */
    @Value("${spring.quartz.timezone:Asia/Seoul}")
    private String timeZone;    // TimeZone

    /**
     * Field-injected; quartzProperties reads the datasource platform from it to pick the driver
     * delegate.
     */
    @Autowired
    private ApplicationConfig applicationConfig;    // 애플리케이션 관련 설정 정보(프로파일 값)

    @Autowired
    public QuartzConfig(GlobalTriggerListener globalTriggerListener, GlobalJobListener globalJobListener, QuartzProperties quartzProperties) {
        this.globalTriggerListener = globalTriggerListener;
        this.globalJobListener = globalJobListener;
        this.quartzProperties = quartzProperties;
    }

    @Bean
    public SchedulerFactoryBean schedulerFactoryBean(ApplicationContext applicationContext, PlatformTransactionManager platformTransactionManager, DataSource dataSource) {
        SchedulerFactoryBean schedulerFactoryBean = new SchedulerFactoryBean();

        // The factory is not a Spring bean, so setApplicationContext must be called here by hand;
        // without it createJobInstance would have no bean factory and fail on the first firing.
        AutowiringSpringBeanJobFactory jobFactory = new AutowiringSpringBeanJobFactory();    // Job Factory
        jobFactory.setApplicationContext(applicationContext);
        schedulerFactoryBean.setJobFactory(jobFactory);
        schedulerFactoryBean.setApplicationContext(applicationContext);
        schedulerFactoryBean.setDataSource(dataSource);    // 데이터베이스에 접속을 위한 데이터 소스 설정
        schedulerFactoryBean.setTransactionManager(platformTransactionManager); // 트랜젝션 관리를 위한 트랜젝션 매니저 설정
        schedulerFactoryBean.setGlobalTriggerListeners(new TriggerListener[]{globalTriggerListener}); // 글로벌 트리거 리스너 설정
        schedulerFactoryBean.setGlobalJobListeners(new JobListener[]{globalJobListener});   // 글로벌 잡 리스너 설정
        // Jobs and triggers registered at startup replace stored ones with the same key instead of
        // failing as duplicates.
        schedulerFactoryBean.setOverwriteExistingJobs(true);    // 존재하는 잡 덮어쓰기 활성화
        // Built from the same dataSource passed to the scheduler, so copied Hikari settings match
        // the application's pool.
        schedulerFactoryBean.setQuartzProperties(quartzProperties(dataSource));
        // Shutdown blocks until running jobs finish, so their listener callbacks still get to
        // write end times.
        schedulerFactoryBean.setWaitForJobsToCompleteOnShutdown(true); // 서버 종료 전 job 완료 대기
        // This key must stay equal to the string "applicationContext" read in each listener's
        // service lookup, or every lookup fails and returns null.
        schedulerFactoryBean.setApplicationContextSchedulerContextKey("applicationContext");
        // Taken from spring.quartz.auto-startup; when false the scheduler must be started
        // explicitly.
        schedulerFactoryBean.setAutoStartup(quartzProperties.isAutoStartup());     // 스케줄러 자동 시작 여부
        return schedulerFactoryBean;
    }

    /**
     * Quartz Properties
     *
     * @param dataSource 데이터 소스
     */
    private Properties quartzProperties(DataSource dataSource) {
        Properties properties = new Properties();
        /* Application properties */
        properties.putAll(quartzProperties.getProperties());

        if (JOB_STORE_JDBC.equals(jobStoreType)) {
            /* JobStore properties if JDBC*/
            // Quartz 에서 사용할 dataSourceName 이 없을 때
            Object dataSourceName = properties.get(JOB_STORE_DATA_SOURCE);
            // An empty string counts as unset; if a name is given, the user supplies the whole
            // Quartz data source and nothing is copied from Hikari.
            if (dataSourceName == null || dataSourceName.toString().isEmpty()) {
                // 기본 데이터 소스가 HikariCP 인 경우 그 접속 정보로 설정
                HikariDataSource hikariDataSource = null;

                if (dataSource instanceof HikariDataSource) {
                    hikariDataSource = (HikariDataSource) dataSource;
                } else if (dataSource instanceof AbstractRoutingDataSource) {
                    AbstractRoutingDataSource routingDataSource = (AbstractRoutingDataSource) dataSource;
                    DataSource defaultDataSource = routingDataSource.getResolvedDefaultDataSource();
                    if (defaultDataSource instanceof HikariDataSource) {
                        hikariDataSource = (HikariDataSource) defaultDataSource;
                    }
                }

                // When no Hikari pool was found, no data source name is added here and the
                // configured properties are left to supply it.
                if (hikariDataSource != null) {
                    // The name must match the "quartzDataSource" segment in the DATA_SOURCE_*
                    // keys, because Quartz finds those settings by this name.
                    properties.put(JOB_STORE_DATA_SOURCE, DEFAULT_VALUE_JOB_STORE_DATA_SOURCE);

                    if (!properties.containsKey(DATA_SOURCE_DRIVER)) {
                        // Properties is a Hashtable, so a null value returned by any of these
                        // Hikari getters would throw NullPointerException on put.
                        properties.put(DATA_SOURCE_DRIVER, hikariDataSource.getDriverClassName());
                    }
                    if (!properties.containsKey(DATA_SOURCE_URL)) {
                        properties.put(DATA_SOURCE_URL, hikariDataSource.getJdbcUrl());
                    }
                    if (!properties.containsKey(DATA_SOURCE_USER)) {
                        properties.put(DATA_SOURCE_USER, hikariDataSource.getUsername());
                    }
                    if (!properties.containsKey(DATA_SOURCE_PASSWORD)) {
                        properties.put(DATA_SOURCE_PASSWORD, hikariDataSource.getPassword());
                    }
                    // Connections are sized to the Quartz thread count when set, else to the
                    // Hikari pool: with threadCount "10" and Hikari max 20 the result is "10";
                    // with no threadCount and Hikari max 20 it is "20".
                    if (!properties.containsKey(DATA_SOURCE_MAX_CONNECTIONS)) {
                        if (properties.containsKey(THREAD_POOL_THREAD_COUNT)) {
                            properties.put(DATA_SOURCE_MAX_CONNECTIONS, properties.get(THREAD_POOL_THREAD_COUNT));
                        } else {
                            properties.put(DATA_SOURCE_MAX_CONNECTIONS, String.valueOf(hikariDataSource.getMaximumPoolSize()));
                        }
                    }
                    if (!properties.containsKey(DATA_SOURCE_PROVIDER)) {
                        // Tells Quartz to build its own HikariCP pool from the copied URL, user
                        // and password.
                        properties.put(DATA_SOURCE_PROVIDER, DEFAULT_VALUE_DATA_SOURCE_PROVIDER);
                    }
                }
            }

            // The table prefix must match the prefix of the Quartz tables in the database.
            if (!properties.containsKey(JOB_STORE_TABLE_PREFIX)) {
                properties.put(JOB_STORE_TABLE_PREFIX, DEFAULT_VALUE_JOB_STORE_TABLE_PREFIX);
            }
            if (!properties.containsKey(JOB_STORE_IS_CLUSTERED)) {
                properties.put(JOB_STORE_IS_CLUSTERED, DEFAULT_VALUE_JOB_STORE_IS_CLUSTERED);
            }
            if (!properties.containsKey(JOB_STORE_CLUSTER_CHECK_IN_INTERVAL)) {
                properties.put(JOB_STORE_CLUSTER_CHECK_IN_INTERVAL, DEFAULT_VALUE_JOB_STORE_CLUSTER_CHECK_IN_INTERVAL);
            }
            if (!properties.containsKey(JOB_STORE_CLASS)) {
                // JobStoreTX manages its own JDBC transactions.
                properties.put(JOB_STORE_CLASS, JobStoreTX.class.getName());
            }
            if (!properties.containsKey(JOB_STORE_DRIVER_DELEGATE_CLASS)) {
                // The delegate is chosen from the configured datasource platform so Quartz issues
                // SQL in the right dialect.
                properties.put(JOB_STORE_DRIVER_DELEGATE_CLASS,
                        DriverUtils.quartzDelegateClassName(applicationConfig.getDatasourcePlatform()));
            }
            if (!properties.containsKey(JOB_STORE_MISFIRE_THRESHOLD)) {
                // Quartz reads this in milliseconds: a trigger more than 60 seconds late counts as
                // misfired and reaches triggerMisfired below.
                properties.put(JOB_STORE_MISFIRE_THRESHOLD, DEFAULT_JOB_STORE_MISFIRE_THRESHOLD);
            }
            if (!properties.containsKey(SCHEDULER_INSTANCE_NAME)) {
                properties.put(SCHEDULER_INSTANCE_NAME, DEFAULT_VALUE_SCHEDULER_INSTANCE_NAME);
            }
            if (!properties.containsKey(SCHEDULER_INSTANCE_ID)) {
                properties.put(SCHEDULER_INSTANCE_ID, DEFAULT_VALUE_SCHEDULER_INSTACNE_ID);
            }
            if (!properties.containsKey(THREAD_POOL_CLASS)) {
                properties.put(THREAD_POOL_CLASS, DEFAULT_VALUE_THREAD_POOL_CLASS);
            }
            if (!properties.containsKey(THREAD_POOL_THREAD_PRIORITY)) {
                properties.put(THREAD_POOL_THREAD_PRIORITY, DEFAULT_THREAD_POOL_THREAD_PRIORITY);
            }
            if (!properties.containsKey(THREAD_POOL_THREAD_INGERIT_CONTEXT_CLASS_LOADER_OF_INITIALIZING_TREAD)) {
                properties.put(THREAD_POOL_THREAD_INGERIT_CONTEXT_CLASS_LOADER_OF_INITIALIZING_TREAD, DEFAULT_THREAD_POOL_THREAD_INGERIT_CONTEXT_CLASS_LOADER_OF_INITIALIZING_TREAD);
            }
        } else {
            // In RAM mode only the store class is defaulted; jobs live in memory and are lost on
            // restart.
            if (!properties.containsKey(JOB_STORE_CLASS)) {
                properties.put(JOB_STORE_CLASS, RAMJobStore.class.getName());
            }
        }

        return properties;
    }

    /**
     * Exposes the configured scheduler time zone, Asia/Seoul unless overridden.
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * 생성한 잡 인스턴스에 스프링 빈을 주입하는 잡 팩토리
     */
    private static class AutowiringSpringBeanJobFactory extends SpringBeanJobFactory implements
            ApplicationContextAware {
        /**
         * Null until setApplicationContext runs; createJobInstance dereferences it without a
         * check.
         */
        private transient AutowireCapableBeanFactory beanFactory;

        @Override
        public void setApplicationContext(final ApplicationContext context) {
            beanFactory = context.getAutowireCapableBeanFactory();
        }

        @Override
        protected Object createJobInstance(final TriggerFiredBundle bundle) throws Exception {
            // The parent creates the job instance and applies its JobDataMap values; autowireBean
            // then fills its @Autowired fields before Quartz calls execute.
            final Object job = super.createJobInstance(bundle);
            beanFactory.autowireBean(job);
            return job;
        }
    }

    /**
     * 글로벌 잡 리스너
     */
    @Component
    public static class GlobalJobListener implements JobListener {
        private static final String STATUS_SUCCESS = "SUCCESS";  // 성공 상태
        private static final String STATUS_FAIL = "FAIL";    // 실패 상태
        /**
         * Null until the first successful lookup, then cached; a failed lookup leaves it null so
         * the next call tries again.
         */
        private JobHistoryService jobHistoryService;   // 잡 히스토리 서비스

        @Override
        public String getName() {
            // Quartz identifies listeners by this name, so it must be unique among registered
            // listeners.
            return this.getClass().getSimpleName();
        }

        @Override
        public void jobToBeExecuted(JobExecutionContext context) {
            // Logs only; the history row is started by GlobalTriggerListener.triggerFired.
            JobKey jobKey = context.getJobDetail().getKey();
            log.info("jobToBeExecuted     : {}", jobKey);
        }

        @Override
        public void jobExecutionVetoed(JobExecutionContext context) {
            // Logs only; GlobalTriggerListener never vetoes, so any veto comes from another
            // trigger listener.
            JobKey jobKey = context.getJobDetail().getKey();
            log.info("jobExecutionVetoed  : {}", jobKey);
        }

        /**
         * Job 실행 결과 저장
         * @param context : 잡 실행 컨텍스트
         * @param jobException : 예외 발생 시
         */
        @Override
        public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
            JobKey jobKey = context.getJobDetail().getKey();
            // Status depends only on whether Quartz passed an exception; a job that returns
            // normally is SUCCESS whatever its result.
            String status = jobException == null ? STATUS_SUCCESS: STATUS_FAIL;
            String msg = jobException == null ? null: jobException.getMessage();
            String group = jobKey.getGroup();
            String name = jobKey.getName();
            // The module code is the job group itself, stored as its own column.
            String moduleCd = jobKey.getGroup();
            String description = context.getJobDetail().getDescription();
            // Run time is in milliseconds; the same value is also passed to DateUtils for a
            // readable form.
            long runTime = context.getJobRunTime();
            String runTimeFormat = DateUtils.convertToTimeFormat(context.getJobRunTime());
            JobHistoryService  service = getJobHistoryService(context);
            // Without the service the history is not saved, but the result is still logged.
            if (service != null) {
                // The fire instance id ties this update to the row that triggerFired created with
                // saveStartTime.
                service.saveJobData(context.getFireInstanceId(), group, name, moduleCd, description
                        , status, runTime, runTimeFormat, msg);
            }
            log.info("jobResult           : {}", context.getResult());
            log.info("jobWasExecuted      : {}", jobKey);
        }

        /**
         * Returns the cached service, else goes from the scheduler context to the stored
         * ApplicationContext to the bean by name; any failure, such as a missing context key, a
         * wrong type or a missing bean, returns null.
         */
        private JobHistoryService getJobHistoryService(JobExecutionContext context) {
            if (null != jobHistoryService)
                return jobHistoryService;
            try {
                SchedulerContext schedulerContext = context.getScheduler().getContext();
                ApplicationContext applicationContext = (ApplicationContext) schedulerContext.get("applicationContext");
                jobHistoryService = (JobHistoryService) applicationContext.getBean(JOB_HISTORY_SERVICE);
                return jobHistoryService;
            } catch (Exception e) {
                return null;
            }
        }


    }

    /**
     * 글로벌 트리거 리스너
     */
    @Component
    public static class GlobalTriggerListener implements TriggerListener {
        /**
         * Used by triggerComplete to delete a finished job from the scheduler.
         */
        private final QuartzJobConfig.QuartzJobSettings quartzJobSettings;
        private static final String STATUS_RUNNING = "RUNNING";  // 구동중
        /**
         * Each lazily looked-up service is cached separately from GlobalJobListener's copy, with
         * the same retry-on-failure rule.
         */
        private JobHistoryService jobHistoryService;  // 잡 히스토리 서비스
        private JobService jobService;    // 잡 서비스

        public GlobalTriggerListener(QuartzJobConfig.QuartzJobSettings quartzJobSettings) {
            this.quartzJobSettings = quartzJobSettings;
        }

        @Override
        public String getName() {
            return this.getClass().getSimpleName();
        }

        /**
         * 스케줄이 트리거될 때 호출된다. (잡이 실행될 때)
         * 현재 실행 시작 시간을 기록
         *
         * @param trigger : 트리거
         * @param context : 잡실행 컨텍스트
         */
        @Override
        public void triggerFired(Trigger trigger, JobExecutionContext context) {
            JobKey jobKey = trigger.getJobKey();

            JobHistoryService service = getJobHistoryService(context);
            if (service != null) {
                // Creates the history row with RUNNING status, stamped with the system default
                // zone rather than the configured timeZone.
                service.saveStartTime(context.getFireInstanceId(), jobKey.getName(), jobKey.getGroup(),  STATUS_RUNNING, LocalDateTime.now().atZone(ZoneId.systemDefault()));
            }
            log.info("================================================================================");
            log.info("triggerFired        : {}, {}", jobKey, trigger.getStartTime());
        }

        /**
         * 트리거된 스케줄에 의해 실행된 잡의 실행을 거부할지 결정한다.
         *
         * @return : true인 경우, 잡이 실행되지 않았음을 나타낸다.
         */
        @Override
        public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
            // Always false, so every fired trigger runs its job and jobExecutionVetoed is never
            // caused by this listener.
            return false;
        }

        /**
         * 트리거가 불발(misfire)되었을 때 호출되며 로그만 남긴다.
         */
        @Override
        public void triggerMisfired(Trigger trigger) {
            // A misfire only logs; no history row is written because the job did not run.
            JobKey jobKey = trigger.getJobKey();
            log.info("triggerMisfired        : {}, {}", jobKey, trigger.getStartTime());

        }

        /**
         * 트리거가 완료되면 실행된  잡과 함께 호출된다.
         *
         * @param trigger                   : 트리거
         * @param context                   : 잡 실행 컨텍스트
         * @param triggerInstructionCode    : 트리거가 리턴된 지시어
         */
        @Override
        public void triggerComplete(Trigger trigger, JobExecutionContext context, Trigger.CompletedExecutionInstruction triggerInstructionCode) {
            // 실행 종료 시간 업데이트
            JobHistoryService service = getJobHistoryService(context);
            // Closes the row opened by triggerFired using the same fire instance id; this runs
            // after jobWasExecuted has set the status.
            if (service != null) {
                service.saveEndTime(context.getFireInstanceId(), LocalDateTime.now().atZone(ZoneId.systemDefault()));
            }

            JobKey jobKey = trigger.getJobKey();
            log.info("triggerComplete     : {}, {}", jobKey, trigger.getStartTime());
            log.info("================================================================================");
            // 다음 실행시간이 없을 때 잡 삭제
            Date nextFireTime = trigger.getNextFireTime();
            // Looked up on every completion, even when the trigger will fire again.
            JobService jobService = getJobService(context);
            // A null next fire time means the trigger will never fire again, for example a
            // one-shot trigger after its single run or a cron trigger past its end time.
            if (Objects.isNull(nextFireTime)) {
                // The scheduler-side delete runs first, then the job table row is updated, so it
                // happens even when JobService cannot be found.
                quartzJobSettings.deleteJob(jobKey.getName(), jobKey.getGroup());
                if (jobService != null) {
                    // job table 에서 해당 잡 비활성화
                    Job job = jobService.getJob(jobKey.getName(), jobKey.getGroup());
                    // With no matching row nothing further happens; otherwise the row is saved
                    // with useYn false before deleteQrtzJob is called with its name and group.
                    if (job != null) {
                        job.setUseYn(false);
                        jobService.saveData(job);
                        jobService.deleteQrtzJob(job.getJobName(), job.getJobGroup());
                    }
                }
            }
        }

        /**
         * Same lookup as in GlobalJobListener: cached service, else the context stored under
         * "applicationContext", else null on any exception.
         */
        private JobHistoryService getJobHistoryService(JobExecutionContext context) {
            if (null != jobHistoryService)
                return jobHistoryService;
            try {
                SchedulerContext schedulerContext = context.getScheduler().getContext();
                ApplicationContext applicationContext = (ApplicationContext) schedulerContext.get("applicationContext");
                jobHistoryService = (JobHistoryService) applicationContext.getBean(JOB_HISTORY_SERVICE);
                return jobHistoryService;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Uses the same lookup path for the jobService bean; returning null makes triggerComplete
         * skip the job-table update but not the scheduler delete.
         */
        private JobService getJobService(JobExecutionContext context) {
            if (null != jobService)
                return jobService;
            try {
                SchedulerContext schedulerContext = context.getScheduler().getContext();
                ApplicationContext applicationContext = (ApplicationContext) schedulerContext.get("applicationContext");
                jobService = (JobService) applicationContext.getBean(JOB_SERVICE);
                return jobService;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
