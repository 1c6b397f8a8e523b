/*
 * Runs TimeRequest's Huobi and Binance daily batches directly, each twice in a row, and checks the
 * rows they leave in the history tables, then the page data built from those rows. Running twice
 * shows which tables gain rows per run (history_balance, history_profit) and which keep one row
 * per record (history_contract, contract_info). The last test changes the exchange data and a
 * stored balance between runs to trace the annualised profit step by step.
 */
package com.jalvatro.hbapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jalvatro.hbapp.schedule.TimeRequest;
import com.jalvatro.hbapp.util.DateUtil;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * TimeRequest's midnight batches, run twice, against the exchange data of TestSupport.
 */
class BatchTest extends TestSupport {

    @Autowired
    TimeRequest timeRequest;

    /**
     * Reads the first column of every row as strings, so decimals compare in their stored form,
     * such as 600.00000000.
     */
    List<String> column(String sql) {
        return jdbc.queryForList(sql, String.class);
    }

    @Test
    void huobiBatch() throws Exception {
        long alice = users()[0];
        timeRequest.get24Data();
        timeRequest.get24Data();
        // The date both balance rows must carry.
        String day = DateUtil.getPreTime(new Date(), -300, "yyyy-MM-dd");
        assertEquals(List.of("600.00000000 24 " + day, "600.00000000 24 " + day),
                column("select concat_ws(' ', balance, time_index, time_date) from history_balance where user_id = " + alice));
        assertEquals(List.of("BTC-USDT"), column("select coin_type from user_coin_type"));
        // Two runs still leave three funding rows: the type 31 record of 1 is stored as -1, and
        // the 9 from 2400 hours back is not stored.
        assertEquals(List.of("-1.00000000", "2.00000000", "4.00000000"), column("select amount from history_contract order by amount"));
        // The record at the start of MIDNIGHT is filed at index 24 of the day before.
        assertEquals(List.of("24 " + MIDNIGHT.minusDays(1)), column("select concat_ws(' ', time_index, time_date) from history_contract where amount = 4"));
        assertEquals(List.of(0.0, 0.0), jdbc.queryForList("select profit from history_profit", Double.class));
        assertEquals(List.of("BTC 0.001"), column("select concat_ws(' ', symbol, contract_size) from contract_info"));
        // totalProfit 5.0 is -1 + 2 + 4.
        mvc.perform(post("/hbapp/getPageData.json").header("token", "alice-token"))
                .andExpect(jsonPath("$.data.totalProfit").value(5.0))
                .andExpect(jsonPath("$.data.jinzhiList.length()").value(2))
                .andExpect(jsonPath("$.data.profitList.length()").value(3));
    }

    @Test
    void binanceBatch() throws Exception {
        long bob = users()[1];
        timeRequest.get24BinanceData();
        timeRequest.get24BinanceData();
        assertEquals(List.of("2450.00000000", "2450.00000000"),
                column("select balance from history_balance where time_index = 24 and user_id = " + bob));
        // One row per tranId, despite two runs.
        assertEquals(List.of("1 0.50000000", "2 0.25000000"),
                column("select concat_ws(' ', tran_id, amount) from history_contract order by tran_id"));
        assertEquals(2, column("select profit from history_profit").size());
        mvc.perform(post("/hbapp/getBinancePageData.json").header("token", "bob-token"))
                .andExpect(jsonPath("$.data.totalProfit").value(0.75))
                .andExpect(jsonPath("$.data.jinzhiList.length()").value(2))
                .andExpect(jsonPath("$.data.profitList.length()").value(2));
    }

    @Test
    void profitIsTheDaysFundingOverTheBalanceOfTwoDaysBackTimes365() throws Exception {
        long bob = users()[1];
        String twoDaysBack = DateUtil.getNextDay(new Date(), "-2");
        // Four runs: no incomes gives 0; incomes without a balance row two days back give 0; a
        // balance of 0 there gives 0; a balance of 1000 gives today's 0.5 / 1000 × 365 = 0.1825.
        // The 0.25 from 36 hours back is not in that figure.
        writeData(1000, false);
        timeRequest.get24BinanceData();
        writeData(1000, true);
        timeRequest.get24BinanceData();
        jdbc.update("insert into history_balance (user_id, balance, time_index, time_date) values (?, 0, 24, ?)", bob, twoDaysBack);
        timeRequest.get24BinanceData();
        jdbc.update("update history_balance set balance = 1000 where time_date = ?", twoDaysBack);
        timeRequest.get24BinanceData();
        // Newest first, so the last run's 0.1825 leads.
        assertEquals(List.of(0.1825, 0.0, 0.0, 0.0), jdbc.queryForList("select profit from history_profit order by id desc", Double.class));
        mvc.perform(post("/hbapp/getBinancePageData.json").header("token", "bob-token"))
                .andExpect(jsonPath("$.data.jinrinianhua").value(0.1825))
                .andExpect(jsonPath("$.data.yujinianhua").value(0.1825));
    }
}
