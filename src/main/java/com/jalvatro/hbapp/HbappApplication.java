/*
 * Boots the Spring application and wires persistence and scheduling. A BeetlSQL manager runs over
 * the Spring-provided DataSource, and a scanner turns the DAO interfaces into beans tied to that
 * manager by its bean name. Once the context is up, a runner hands the credit check job to the
 * Quartz scheduler.
 */
package com.jalvatro.hbapp;

import com.jalvatro.hbapp.common.quartz.ScheduleJob;
import com.jalvatro.hbapp.common.quartz.TimeTaskUtil;
import com.jalvatro.hbapp.common.quartz.job.CheckCreditJob;

import javax.sql.DataSource;

import org.beetl.sql.core.ClasspathLoader;
import org.beetl.sql.core.UnderlinedNameConversion;
import org.beetl.sql.core.db.MySqlStyle;
import org.beetl.sql.ext.spring4.BeetlSqlDataSource;
import org.beetl.sql.ext.spring4.BeetlSqlScannerConfigurer;
import org.beetl.sql.ext.spring4.SqlManagerFactoryBean;
import org.quartz.Scheduler;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Scanning the second package picks up the admin core's components alongside this application's
 * own.
 */
@SpringBootApplication(scanBasePackages = {"com.jalvatro.hbapp", "com.ibeetl.admin.core"})
@EnableScheduling
public class HbappApplication {

  public static void main(String[] args) {
    SpringApplication.run(HbappApplication.class, args);
  }

  /**
   * BeetlSQL over the Spring DataSource: MySQL style, hbapp_user <-> HbappUser, SQL from sql/.
   */
  @Bean
  public SqlManagerFactoryBean sqlManager(DataSource dataSource) {
    BeetlSqlDataSource source = new BeetlSqlDataSource();
    // Only a master source is set, so every query goes to the one Spring DataSource.
    source.setMasterSource(dataSource);
    SqlManagerFactoryBean factory = new SqlManagerFactoryBean();
    factory.setCs(source);
    factory.setDbStyle(new MySqlStyle());
    factory.setNc(new UnderlinedNameConversion());
    factory.setSqlLoader(new ClasspathLoader("/sql"));
    return factory;
  }

  /**
   * Every *Dao interface of the dao package becomes a bean.
   */
  @Bean
  public static BeetlSqlScannerConfigurer daoScanner() {
    BeetlSqlScannerConfigurer scanner = new BeetlSqlScannerConfigurer();
    scanner.setBasePackage("com.jalvatro.hbapp.dao");
    // Must equal the name of the sqlManager bean method above; renaming either one breaks DAO
    // creation.
    scanner.setSqlManagerFactoryBeanName("sqlManager");
    return scanner;
  }

  /**
   * Registers the credit order check at start.
   */
  @Bean
  public ApplicationRunner checkCreditJob(Scheduler scheduler) {
    // ApplicationRunner beans run once after the context has started; the final false asks for an
    // add rather than a delete.
    return args -> TimeTaskUtil.addOrDeleteTimeTask(scheduler, new ScheduleJob(CheckCreditJob.jobName,
        CheckCreditJob.jobGroupName, CheckCreditJob.class, CheckCreditJob.cron, "检查借贷订单质押率", false));
  }
}
