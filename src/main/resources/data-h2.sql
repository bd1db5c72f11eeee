-- Seed rows the jobs need; rerunnable
-- 003 common and quartz
-- the scheduler's job codes: a job's JOB_CODE names one of these codes, whose ATTR_01_VAL is the job class
MERGE INTO TB_AD_COMN_GRP (ID, GRP_CD, GRP_NM, USE_YN, DEL_YN) KEY (ID)
    VALUES ('SCHEDULER_JOB', 'SCHEDULER_JOB', 'Scheduler job codes', 'Y', 'N');
MERGE INTO TB_AD_COMN_CODE (ID, SRC_ID, GRP_CD, COMN_CD, COMN_CD_NM, SEQ, DESCRIP, USE_YN, DEL_YN, ATTR_01_VAL) KEY (ID) VALUES
    ('SCHEDULER_JOB-COMMAND', 'SCHEDULER_JOB', 'SCHEDULER_JOB', 'COMMAND', 'Command', 1, 'QuartzCommandExecutionJob', 'Y', 'N', 'com.telnorio.t3series.quartz.job.QuartzCommandExecutionJob'),
    ('SCHEDULER_JOB-JDBC', 'SCHEDULER_JOB', 'SCHEDULER_JOB', 'JDBC', 'Stored procedure', 2, 'QuartzJdbcTemplateJob', 'Y', 'N', 'com.telnorio.t3series.quartz.job.QuartzJdbcTemplateJob'),
    ('SCHEDULER_JOB-REST', 'SCHEDULER_JOB', 'SCHEDULER_JOB', 'REST', 'REST call', 3, 'QuartzRestTemplateJob', 'Y', 'N', 'com.telnorio.t3series.quartz.job.QuartzRestTemplateJob'),
    ('SCHEDULER_JOB-REST_MULTIPLE', 'SCHEDULER_JOB', 'SCHEDULER_JOB', 'REST_MULTIPLE', 'REST calls', 4, 'QuartzRestTemplateMultipleJob', 'Y', 'N', 'com.telnorio.t3series.quartz.job.QuartzRestTemplateMultipleJob'),
    ('SCHEDULER_JOB-REST_SERVICE_ID', 'SCHEDULER_JOB', 'SCHEDULER_JOB', 'REST_SERVICE_ID', 'REST call by service id', 5, 'QuartzRestTemplateServiceIdJob', 'Y', 'N', 'com.telnorio.t3series.quartz.job.QuartzRestTemplateServiceIdJob');

-- result tables the FP engine saves (PlanEngine.saveData)
MERGE INTO TB_CM_ENGINE_SAVE_OPTION (ID, MODULE_CD, TABLE_NM, SAVE_YN, KEEP_YN) KEY (ID) VALUES
    ('FP-TB_FP_ACTIVITY', 'FP', 'TB_FP_ACTIVITY', 'Y', 'N'),
    ('FP-TB_FP_ACTIVITY_SPLIT', 'FP', 'TB_FP_ACTIVITY_SPLIT', 'Y', 'N'),
    ('FP-TB_FP_ACTIVITY_RELATION', 'FP', 'TB_FP_ACTIVITY_RELATION', 'Y', 'N'),
    ('FP-TB_FP_BATCH_ACTIVITY', 'FP', 'TB_FP_BATCH_ACTIVITY', 'Y', 'N'),
    ('FP-TB_FP_ADJUSTMENTS', 'FP', 'TB_FP_ADJUSTMENTS', 'Y', 'N'),
    ('FP-TB_FP_MRP', 'FP', 'TB_FP_MRP', 'Y', 'N'),
    ('FP-TB_FP_MRP_SPLIT', 'FP', 'TB_FP_MRP_SPLIT', 'Y', 'N'),
    ('FP-TB_FP_RESRC_DOWNTIME', 'FP', 'TB_FP_RESRC_DOWNTIME', 'Y', 'N'),
    ('FP-TB_FP_RESRC_UTILIZATION', 'FP', 'TB_FP_RESRC_UTILIZATION', 'Y', 'N'),
    ('FP-TB_FP_STOCK_INPUT_PLAN', 'FP', 'TB_FP_STOCK_INPUT_PLAN', 'Y', 'N'),
    ('FP-TB_FP_STOCK_OUTPUT_PLAN', 'FP', 'TB_FP_STOCK_OUTPUT_PLAN', 'Y', 'N'),
    ('FP-TB_FP_WO_PLAN', 'FP', 'TB_FP_WO_PLAN', 'Y', 'N'),
    ('FP-TB_FP_PLAN_PROBLEM', 'FP', 'TB_FP_PLAN_PROBLEM', 'Y', 'N'),
    ('FP-TB_FP_TRANSFER_PLAN', 'FP', 'TB_FP_TRANSFER_PLAN', 'Y', 'N');

-- 006 web: the operation type every permission set grants (setPermission gives it on the chosen views)
MERGE INTO TB_AD_OPERATION_TYPE (OPERATION_TYPE) KEY (OPERATION_TYPE) VALUES ('MENU_VIEW');
