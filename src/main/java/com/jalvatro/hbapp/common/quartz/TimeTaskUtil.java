/*
 * Registers or removes a Quartz job described by a ScheduleJob, keyed by its name and group. The
 * one static method reads isDelete to choose a path. To add, it builds a job detail and a cron
 * trigger with the same name and group and hands both to the given scheduler. Any
 * SchedulerException is rethrown unchecked.
 */
package com.jalvatro.hbapp.common.quartz;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.JobDetailImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeTaskUtil {

  private static final Logger LOG = LoggerFactory.getLogger(TimeTaskUtil.class);

  public static void addOrDeleteTimeTask(Scheduler scheduler, ScheduleJob scheduleJob) {
    JobKey jobKey = JobKey.jobKey(scheduleJob.getJobName(), scheduleJob.getJobGroup());
    try {
      if (scheduleJob.isDelete()) {
        // Deleting a job that does not exist is only logged as an error, and no exception reaches
        // the caller.
        if (scheduler.checkExists(jobKey)) {
          scheduler.deleteJob(jobKey);
          LOG.info("删除定时任务（{}：{}_{}）成功", scheduleJob.getDesc(), jobKey.getGroup(),
              jobKey.getName());
        } else {
          LOG.error("删除定时任务（{}：{}_{}）失败", scheduleJob.getDesc(), jobKey.getGroup(),
              jobKey.getName());
        }
      } else {
        // An existing key is left untouched, so a changed cron expression for a job that is
        // already scheduled has no effect here.
        if (!scheduler.checkExists(jobKey)) {
          // 构造job信息
          JobDetailImpl jobDetail = new JobDetailImpl();
          jobDetail.setJobClass(scheduleJob.getJobClass());
          jobDetail.setKey(jobKey);
          jobDetail.setName(scheduleJob.getJobName());
          jobDetail.setDescription(scheduleJob.getDesc());
          jobDetail.setJobDataMap(scheduleJob.getJobDataMap());

          // 表达式调度构建器
          CronTrigger cronTrigger = TriggerBuilder.newTrigger()
              .withIdentity(scheduleJob.getJobName(), scheduleJob.getJobGroup())
              .withSchedule(CronScheduleBuilder.cronSchedule(scheduleJob.getCronExpression())
                  .withMisfireHandlingInstructionFireAndProceed())
              .build();

          // The trigger uses the job's name and group as its own key. An invalid cron expression
          // makes cronSchedule throw a RuntimeException, which the SchedulerException catch below
          // does not handle.
          scheduler.scheduleJob(jobDetail, cronTrigger);
          LOG.info("添加定时任务（{}：{}_{}）成功", scheduleJob.getDesc(), jobKey.getGroup(),
              jobKey.getName());
        }
      }
    } catch (SchedulerException e) {
      // A failed add or delete reaches the caller, which must not take it for done.
      throw new IllegalStateException(e.getMessage(), e);
    }

  }
}
