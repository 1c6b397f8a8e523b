/*
 * Spring component with six cron methods that pull history data twice per slot. At 00:10, 08:10
 * and 16:10 it calls hbappUserService.getHistoryData, and five minutes later
 * binanceUserService.getBinanceHistoryData, each with the slot's hour label 24, 8 or 16. The
 * methods run only when scheduling is enabled in the Spring context. Only these two of the
 * injected services are called in this class.
 */
package com.jalvatro.hbapp.schedule;

import com.jalvatro.hbapp.service.ContractInfoService;
import com.jalvatro.hbapp.service.HbappUserService;
import com.jalvatro.hbapp.service.HistoryBalanceService;
import com.jalvatro.hbapp.service.HistoryContractService;
import com.jalvatro.hbapp.service.HistoryProfitService;
import com.jalvatro.hbapp.service.UserCoinTypeService;
import com.jalvatro.hbapp.service.binance.BinanceUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

// 定时跑批获取历史数据
@Component
public class TimeRequest {


  public static final String  USDT = "USDT";

  @Autowired
  private HbappUserService hbappUserService;
  @Autowired
  private BinanceUserService binanceUserService;
  @Autowired
  private HistoryBalanceService historyBalanceService;
  @Autowired
  private HistoryContractService historyContractService;
  @Autowired
  private HistoryProfitService historyProfitService;
  @Autowired
  private UserCoinTypeService userCoinTypeService;
  @Autowired
  private ContractInfoService contractInfoService;

  // 每天24点跑批  获取数据
  @Scheduled(cron = "0 10 0 * * ?")
  public void get24Data() throws Exception {
    // Spring cron puts a seconds field first, so "0 10 0 * * ?" fires at 00:10:00: the slot is
    // labelled 24 but runs ten minutes after midnight.
    System.out.println("======================24点跑批======================");
    // Spring's scheduler logs any exception that escapes here, and the next day's run still
    // happens.
    hbappUserService.getHistoryData(24);
  }

  // 每天16点跑批  获取数据
  @Scheduled(cron = "0 10 16 * * ?")
  public void get16Data() throws Exception {
    System.out.println("======================16点跑批======================");
    hbappUserService.getHistoryData(16);
  }

  // 每天8点跑批  获取数据
  @Scheduled(cron = "0 10 8 * * ?")
  public void get8Data() throws Exception {
    System.out.println("======================8点跑批======================");
    hbappUserService.getHistoryData(8);
  }

  // 币安version 每天24点跑批  获取数据
  @Scheduled(cron = "0 15 0 * * ?")
  public void get24BinanceData() throws Exception {
    // Runs at minute 15, five minutes after the matching call above. With Spring's default
    // single-thread scheduler, it waits if that call is still running.
    System.out.println("======================24点跑批======================");
    binanceUserService.getBinanceHistoryData(24);
  }

  // 币安version 每天16点跑批  获取数据
  @Scheduled(cron = "0 15 16 * * ?")
  public void get16BinanceData() throws Exception {
    System.out.println("======================16点跑批======================");
    binanceUserService.getBinanceHistoryData(16);
  }

  // 币安version 每天8点跑批  获取数据
  @Scheduled(cron = "0 15 8 * * ?")
  public void get8BinanceData() throws Exception {
    System.out.println("======================8点跑批======================");
    binanceUserService.getBinanceHistoryData(8);
  }
}
