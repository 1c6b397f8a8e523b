/*
 * Quartz job that passes the name of its own job key, read as a number, to
 * creditInfoService.makeUpPositionNotice on every firing. One scheduled instance exists per record
 * ID, and the cron fires at minutes 0, 10, 20 and so on.
 */
package com.jalvatro.hbapp.common.quartz.job;

import com.jalvatro.hbapp.service.CreditInfoService;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

// 补仓通知任务，任务名即为记录ID
public class MakeUpPositionNoticeJob implements Job {

  @Autowired
  private CreditInfoService creditInfoService;

  public static String jobName = "makeUpPositionNoticeJob";
  public static String jobGroupName = "make_up_task";
  // 每10分钟通知一次
  public static String cron = "0 0/10 * * * ?";

  private static final Logger LOG = LoggerFactory.getLogger(MakeUpPositionNoticeJob.class);

  @Override
  public void execute(JobExecutionContext jobExecutionContext) {
    LOG.info("任务成功运行");
    JobDetail jobDetail = jobExecutionContext.getJobDetail();
    LOG.info("任务组名称:{}", jobDetail.getKey().getGroup());
    LOG.info("任务名称 = {}", jobDetail.getKey().getName());
    // Long.valueOf needs the key name to be a decimal number. A job named "42" notifies record 42,
    // while a non-numeric name throws NumberFormatException before the service is called.
    creditInfoService.makeUpPositionNotice(Long.valueOf(jobDetail.getKey().getName()));
  }
}
