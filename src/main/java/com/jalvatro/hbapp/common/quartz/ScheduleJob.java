/*
 * Fixed description of one Quartz job request, read through getters by the scheduling helper it is
 * passed to; after construction only its data map can change.
 */
package com.jalvatro.hbapp.common.quartz;

import org.quartz.Job;
import org.quartz.JobDataMap;

/**
 * A job to add to the scheduler, or, when delete is set, to delete from it. Name and group form
 * its JobKey.
 */
public class ScheduleJob {

  private final String jobName;
  private final String jobGroup;
  private final Class<? extends Job> jobClass;
  private final String cronExpression;
  private final String desc;
  private final boolean delete;
  /**
   * Starts empty for every instance; the constructor takes no data, so callers fill it through the
   * getter.
   */
  private final JobDataMap jobDataMap = new JobDataMap();

  public ScheduleJob(String jobName, String jobGroup, Class<? extends Job> jobClass,
      String cronExpression, String desc, boolean delete) {
    this.jobName = jobName;
    this.jobGroup = jobGroup;
    this.jobClass = jobClass;
    this.cronExpression = cronExpression;
    this.desc = desc;
    this.delete = delete;
  }

  public String getJobName() {
    return jobName;
  }

  public String getJobGroup() {
    return jobGroup;
  }

  public Class<? extends Job> getJobClass() {
    return jobClass;
  }

  public String getCronExpression() {
    return cronExpression;
  }

  public String getDesc() {
    return desc;
  }

  public boolean isDelete() {
    return delete;
  }

  /**
   * Returns the field itself, not a copy, so entries put into it become part of this job's data.
   */
  public JobDataMap getJobDataMap() {
    return jobDataMap;
  }
}
