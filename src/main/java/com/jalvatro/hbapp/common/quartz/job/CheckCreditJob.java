/*
 * Quartz job that logs its own key's group and name on each firing and then calls
 * creditInfoService.check(). The static name, group and cron are values a caller can use to
 * register it; the cron fires at second zero of every minute.
 */
package com.jalvatro.hbapp.common.quartz.job;

import com.jalvatro.hbapp.service.CreditInfoService;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

// 定时检查信用分任务
public class CheckCreditJob implements Job {

  /**
   * Filled only when the job factory that creates job instances autowires them; if it is left
   * null, execute fails at the check call.
   */
  @Autowired
  private CreditInfoService creditInfoService;

  public static String jobName = "checkCreditJob";
  public static String jobGroupName = "system_task";
  // 每分钟检查一次
  public static String cron = "0 * * * * ?";

  private static final Logger LOG = LoggerFactory.getLogger(CheckCreditJob.class);

  @Override
  public void execute(JobExecutionContext jobExecutionContext) {
    LOG.info("任务成功运行");
    JobDetail jobDetail = jobExecutionContext.getJobDetail();
    LOG.info("任务组名称:{}", jobDetail.getKey().getGroup());
    LOG.info("任务名称 = {}", jobDetail.getKey().getName());
    creditInfoService.check();
  }
}
