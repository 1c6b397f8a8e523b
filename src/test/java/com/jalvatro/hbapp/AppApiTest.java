/*
 * Drives the app's JSON endpoints through MockMvc and checks fields of each JSON reply against the
 * users and exchange data that TestSupport sets up. Each test posts form parameters, with or
 * without a token header. Before each test, setUp inserts alice (admin, Huobi keys) and bob
 * (Binance keys) after cleanUp has emptied the tables, so every test starts from the same two
 * users. Some tests also read or change rows through jdbc to check what an endpoint stored.
 */
package com.jalvatro.hbapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The app's JSON API, AppController and BinanceController, against the exchange data of
 * TestSupport.
 */
class AppApiTest extends TestSupport {

    /**
     * Ids of alice and bob, in that order, as users() returns them; they are refilled for every
     * test because the tables are emptied each time.
     */
    long[] ids;

    @BeforeEach
    void setUp() {
        ids = users();
    }

    /**
     * Posts to /hbapp/{path}.json and adds the token header only when token is non-null, so the
     * missing-header case can be reached. params are name/value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException at the last pair.
     */
    ResultActions call(String path, String token, String... params) throws Exception {
        var request = post("/hbapp/" + path + ".json");
        if (token != null) {
            request.header("token", token);
        }
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request);
    }

    @Test
    void login() throws Exception {
        call("login", null, "userName", "alice", "password", "pw")
                .andExpect(jsonPath("$.msg").value("登陆成功"))
                .andExpect(jsonPath("$.data.isAdmin").value(1));
        // The token is read back from alice's row, so tokenLogin is checked with whatever token
        // the row holds after the successful login.
        String token = jdbc.queryForObject("select token from hbapp_user where id = ?", String.class, ids[0]);
        call("tokenLogin", null, "token", token).andExpect(jsonPath("$.data.name").value("Alice"));
        call("login", null, "userName", "alice", "password", "no").andExpect(jsonPath("$.msg").value("用户名或密码错误"));
    }

    @Test
    void tokenLogin() throws Exception {
        call("tokenLogin", null, "token", "bob-token").andExpect(jsonPath("$.data.isAdmin").value("0"));
        call("tokenLogin", null, "token", "nobody").andExpect(jsonPath("$.msg").value("TOKEN错误"));
        // Sending no token parameter at all gets the same reply as an unknown token.
        call("tokenLogin", null).andExpect(jsonPath("$.msg").value("TOKEN错误"));
    }

    @Test
    void missingOrUnknownTokenGetsItsMessage() throws Exception {
        // Each of these endpoints must answer a missing header with one message and an unknown
        // token with a different one.
        for (String path : new String[] {"getSwapBalanceValuation", "getSwapPositionInfo", "getSwapFinancialRecord",
                "accountAssetValuation", "getAccountBalance", "getPageData", "getAdminPageData", "getBinancePageData",
                "getBinanceAdminPageData", "repairData"}) {
            call(path, null).andExpect(jsonPath("$.msg").value("请先登录"));
            call(path, "nobody").andExpect(jsonPath("$.msg").value("登录已过期"));
        }
    }

    @Test
    void getSwapBalanceValuation() throws Exception {
        call("getSwapBalanceValuation", "alice-token", "queryText", "BTC")
                .andExpect(jsonPath("$.data.data[0].balance").value("0.015"));
    }

    @Test
    void getSwapPositionInfo() throws Exception {
        call("getSwapPositionInfo", "alice-token", "queryText", "BTC-USDT")
                .andExpect(jsonPath("$.data.data[0].available").value(10));
        call("getSwapPositionInfo", "alice-token", "queryText", "ETH-USDT")
                .andExpect(jsonPath("$.data.data.length()").value(0));
    }

    @Test
    void getSwapFinancialRecord() throws Exception {
        // writeData lists four BTC-USDT records, at NOW, 48 hours back, 2400 hours back and the
        // start of MIDNIGHT; three come back, with the one at NOW first.
        call("getSwapFinancialRecord", "alice-token", "queryText", "BTC-USDT")
                .andExpect(jsonPath("$.data.length()").value(3))
                .andExpect(jsonPath("$.data[0].ts").value(NOW));
    }

    @Test
    void accountAssetValuation() throws Exception {
        // 300.0 is the Huobi account's swapEquity in writeData.
        call("accountAssetValuation", "alice-token", "queryText", "USD").andExpect(jsonPath("$.data.balance").value(300.0));
    }

    @Test
    void getAccountBalance() throws Exception {
        call("getAccountBalance", "alice-token").andExpect(jsonPath("$.data.list[1].currency").value("btc"));
    }

    @Test
    void getPageData() throws Exception {
        // Stores contract sizes first: the chicang of 0.01 below is 10 available contracts × BTC
        // contractSize 0.001.
        call("updateContractInfo", null);
        // 600.0 matches 100 USDT + 0.01 BTC × 20000 (200) + 300 swap equity; xianhuo.total 200.0
        // is that BTC spot value.
        call("getPageData", "alice-token")
                .andExpect(jsonPath("$.data.usdtBalance").value(100))
                .andExpect(jsonPath("$.data.zhanghujinzhi").value(600.0))
                .andExpect(jsonPath("$.data.tableMap.BTC.heyue.chicang").value(0.01))
                .andExpect(jsonPath("$.data.tableMap.BTC.xianhuo.total").value(200.0));
    }

    @Test
    void getAdminPageData() throws Exception {
        call("getAdminPageData", "alice-token").andExpect(jsonPath("$.data." + ids[0] + ".name").value("Alice"));
        call("getAdminPageData", "bob-token").andExpect(jsonPath("$.msg").value("无权限"));
    }

    @Test
    void getSwapContractInfo() throws Exception {
        // An empty queryText returns both contracts in the data, while a contract code returns
        // only that one.
        call("getSwapContractInfo", null, "queryText", "").andExpect(jsonPath("$.data.data.length()").value(2));
        call("getSwapContractInfo", null, "queryText", "DOGE-USDT")
                .andExpect(jsonPath("$.data.data[0].contractSize").value(100));
    }

    @Test
    void updateContractInfoKeepsOneRowPerSymbolOfIsolatedContracts() throws Exception {
        // Of the two contracts, only BTC is kept, whose supportMarginMode is all; DOGE's is cross.
        call("updateContractInfo", null).andExpect(jsonPath("$.data.data.length()").value(1));
        // Corrupting the stored size and running again shows the row is overwritten from the data
        // (back to 0.001) rather than duplicated.
        jdbc.update("update contract_info set contract_size = '5'");
        call("updateContractInfo", null);
        assertEquals("0.001", jdbc.queryForObject("select contract_size from contract_info where symbol = 'BTC'", String.class));
        assertEquals(1, jdbc.queryForObject("select count(*) from contract_info", Integer.class));
    }

    @Test
    void repairDataStoresFundingOnceWithExpenseNegative() throws Exception {
        jdbc.update("insert into user_coin_type (user_id, coin_type) values (?, 'BTC-USDT')", ids[0]);
        // bob, not an admin, is refused, while alice succeeds.
        call("repairData", "bob-token", "userId", "" + ids[0]).andExpect(jsonPath("$.msg").value("无权限"));
        call("repairData", "alice-token", "userId", "" + ids[0]).andExpect(jsonPath("$.msg").value("查询成功"));
        // The second run must add nothing: three rows summing to 5.0 are -1 + 2 + 4, where the
        // type 31 record of 1 is stored negative and the 9 from 2400 hours back is absent.
        call("repairData", "alice-token", "userId", "" + ids[0]);
        assertEquals(5.0, jdbc.queryForObject("select sum(amount) from history_contract", Double.class));
        assertEquals(3, jdbc.queryForObject("select count(*) from history_contract", Integer.class));
    }

    @Test
    void getBinancePageData() throws Exception {
        // 2450.0 matches 50 USDT + 2 ETH × 1000 + 400 futures marginBalance; heyue.total 2000 is
        // the -2 ETHUSDT position at 1000, and leverRate 3 is that position's leverage.
        call("getBinancePageData", "bob-token")
                .andExpect(jsonPath("$.data.usdtBalance").value(50))
                .andExpect(jsonPath("$.data.zhanghujinzhi").value(2450.0))
                .andExpect(jsonPath("$.data.leverRate").value(3))
                .andExpect(jsonPath("$.data.tableMap.ETH.heyue.total").value(2000))
                .andExpect(jsonPath("$.data.tableMap.ETH.xianhuo.chicang").value(2));
    }

    @Test
    void getBinanceAdminPageData() throws Exception {
        call("getBinanceAdminPageData", "alice-token").andExpect(jsonPath("$.data." + ids[1] + ".name").value("Bob"));
        call("getBinanceAdminPageData", "bob-token").andExpect(jsonPath("$.msg").value("无权限"));
    }

    @Test
    void test() throws Exception {
        call("test", null).andExpect(jsonPath("$.code").value("0"));
    }
}
