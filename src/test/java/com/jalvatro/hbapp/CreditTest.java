/*
 * Exercises credit orders end to end through the /cms/creditInfo form endpoints,
 * CreditInfoService.check and the two Quartz jobs. It checks database rows, which per-order notice
 * jobs exist, and the lines the DingTalk robot process prints. Orders pledge 2 ETH, which
 * writeData prices at 1000 USDT unless a test rewrites it, so an order's pledge rate is its loan
 * over 2000. The robot prints only messages whose sign matches ROBOT_SECRET, so awaitRobot
 * confirms both that a message was sent and that it was signed with that secret.
 */
package com.jalvatro.hbapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jalvatro.hbapp.common.quartz.ScheduleJob;
import com.jalvatro.hbapp.common.quartz.TimeTaskUtil;
import com.jalvatro.hbapp.common.quartz.job.CheckCreditJob;
import com.jalvatro.hbapp.common.quartz.job.MakeUpPositionNoticeJob;
import com.jalvatro.hbapp.service.CreditInfoService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Credit orders against ETH at 1000 USDT (TestSupport) and the DingTalk robot stand-in.
 */
class CreditTest extends TestSupport {

    @Autowired
    CreditInfoService creditInfoService;

    /**
     * Starts from a valid order form and lets name/value pairs override or add fields; the form is
     * copied into a HashMap because Map.of is immutable.
     */
    ResultActions send(String path, String... params) throws Exception {
        Map<String, String> form = new HashMap<>(Map.of("symbol", "ETH", "mortgage", "2", "openingPrice", "1000",
                "actualLoanAmount", "1300", "pledgeRate", "0.65", "warnPledgeRate", "0.77", "closePledgeRate", "0.85",
                "dingUrl", robot(), "dingSecret", ROBOT_SECRET));
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        MockHttpServletRequestBuilder request = post("/cms/creditInfo/" + path + ".json");
        form.forEach(request::param);
        return mvc.perform(request);
    }

    /**
     * An order of 2 ETH against the loan; returns its id.
     */
    long order(int loan) throws Exception {
        // Written straight to the table, bypassing add and its robot check; order_no is C followed
        // by the loan.
        jdbc.update("insert into credit_info (order_no, symbol, mortgage, actual_loan_amount, warn_pledge_rate,"
                + " close_pledge_rate, ding_url, ding_secret) values (?, 'ETH', 2, ?, 0.77, 0.85, ?, ?)",
                "C" + loan, loan, robot(), ROBOT_SECRET);
        return id("credit_info");
    }

    /**
     * Notice jobs are named by the order id within MakeUpPositionNoticeJob's group.
     */
    boolean noticeJob(long id) throws Exception {
        return scheduler.checkExists(JobKey.jobKey("" + id, MakeUpPositionNoticeJob.jobGroupName));
    }

    @Test
    void addSendsTheCreationNotice() throws Exception {
        send("add", "symbol", "BTC", "mortgage", "1", "openingPrice", "30000", "actualLoanAmount", "18000",
                "pledgeRate", "0.6", "warnPledgeRate", "0.7", "closePledgeRate", "0.8").andExpect(jsonPath("$.code").value("0"));
        String orderNo = jdbc.queryForObject("select order_no from credit_info where is_delete = 0", String.class);
        // 60% and 80% come from the form's pledgeRate 0.6 and closePledgeRate 0.8.
        awaitRobot("订单" + orderNo + "创建成功，质押币种BTC，当前质押率为60%，平仓质押率为80%");
    }

    @Test
    void addRefusesRatesOfOneOrMoreAndAWrongRobotSecret() throws Exception {
        send("add", "pledgeRate", "1").andExpect(jsonPath("$.msg").value("质押率为小于1的小数（如0.65）"));
        send("add", "warnPledgeRate", "1.2").andExpect(jsonPath("$.msg").value("预警质押率为小于1的小数（如0.77）"));
        send("add", "closePledgeRate", "1").andExpect(jsonPath("$.msg").value("平仓质押率为小于1的小数（如0.85）"));
        send("add", "dingSecret", "wrong").andExpect(jsonPath("$.msg").value("钉钉验证失败，钉钉群URL或者钉钉验签key错误"));
        // None of the four refused forms may leave a row.
        assertEquals(0, jdbc.queryForObject("select count(*) from credit_info", Integer.class));
    }

    @Test
    void listViewEditDeleteAndEditingToEndedEndsTheNoticeJob() throws Exception {
        long id = order(1300);
        // At 800 per ETH the rate is 1300 / 1600 = 0.8125, above the 0.77 warning rate, so check
        // schedules a notice job.
        writeData(800, true);
        creditInfoService.check();
        assertTrue(noticeJob(id));
        send("list").andExpect(jsonPath("$.data.list[0].id").value(id));
        // Setting isDelete to 1 through edit must remove that job.
        send("edit", "id", "" + id, "orderNo", "C1", "isDelete", "1").andExpect(jsonPath("$.code").value("0"));
        assertFalse(noticeJob(id));
        mvc.perform(get("/cms/creditInfo/view.json").param("id", "" + id)).andExpect(jsonPath("$.data.isDelete").value(1));
        // ids is a comma-separated list, here with a trailing comma.
        send("delete", "ids", id + ",");
        assertEquals(0, jdbc.queryForObject("select count(*) from credit_info", Integer.class));
    }

    @Test
    void checkCreditJobClosesWarnsAndClears() throws Exception {
        // At 1000 per ETH the rates are 1000/2000 = 0.5 (below warning), 1600/2000 = 0.8 (between
        // 0.77 and 0.85) and 1800/2000 = 0.9 (past closing).
        long low = order(1000);
        long warn = order(1600);
        long close = order(1800);
        // Jobs created beforehand for the low and closed orders show the check removing jobs as
        // well as adding them.
        for (long id : new long[] {low, close}) {
            TimeTaskUtil.addOrDeleteTimeTask(scheduler, new ScheduleJob("" + id, MakeUpPositionNoticeJob.jobGroupName,
                    MakeUpPositionNoticeJob.class, MakeUpPositionNoticeJob.cron, "补仓通知", false));
        }
        // The job runs on a Quartz thread, so its effects are polled with await rather than
        // asserted at once.
        scheduler.triggerJob(JobKey.jobKey(CheckCreditJob.jobName, CheckCreditJob.jobGroupName));
        awaitRobot("您的借贷订单已被平仓");
        await(() -> jdbc.queryForObject("select is_delete from credit_info where id = ?", Integer.class, close) == 1, "not closed");
        await(() -> !noticeJob(low) && noticeJob(warn) && !noticeJob(close), "notice jobs");
        assertEquals(1, jdbc.queryForObject("select count(*) from credit_info where is_delete = 1", Integer.class));
    }

    @Test
    void makeUpPositionNoticeJobSendsTheCurrentRate() throws Exception {
        // 1600 / 2000 gives the 80% in the message; check creates the job that triggerJob then
        // fires.
        long id = order(1600);
        creditInfoService.check();
        scheduler.triggerJob(JobKey.jobKey("" + id, MakeUpPositionNoticeJob.jobGroupName));
        awaitRobot("您的借贷订单C1600，已经接近平仓线，当前质押率为80%");
    }
}
