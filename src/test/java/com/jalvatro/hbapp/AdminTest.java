/*
 * Exercises the admin controllers end to end with the mvc and jdbc helpers inherited from
 * TestSupport. It runs a round trip of add, list, edit, view and delete for each model and checks
 * that each model's index, add and edit screens render. It also covers paging and filtering on one
 * list and the field checks of the user add form.
 */
package com.jalvatro.hbapp;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The admin controllers: their JSON (add, list, view, edit and delete of a row) and their screens.
 */
class AdminTest extends TestSupport {

    /**
     * Posts a URL-encoded form body, the way the admin pages submit it.
     */
    ResultActions form(String path, String body) throws Exception {
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_FORM_URLENCODED).content(body));
    }

    /**
     * Columns: controller path, table, add form body, field to edit, and the new value for it.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "/hbapp/contractInfo    | contract_info    | symbol=BTC&contractCode=BTC-USDT        | contractCode | BTC-USD",
        "/cms/hbappUser         | hbapp_user       | userName=u&password=p&apiKey=hk&secretKey=hs&name=n&type=1 | name | m",
        "/hbapp/historyBalance  | history_balance  | userId=1&balance=10&timeIndex=8&timeDate=2026-01-01 | timeDate | 2026-01-02",
        "/hbapp/historyContract | history_contract | userId=1&contractCode=BTC-USDT&amount=1 | contractCode | ETH-USDT",
        "/hbapp/historyProfit   | history_profit   | userId=1&profit=0.1&timeDate=2026-01-01  | timeDate     | 2026-01-02",
        "/hbapp/userCoinType    | user_coin_type   | userId=1&coinType=BTC-USDT               | coinType     | ETH-USDT"})
    void addListViewEditDelete(String model, String table, String add, String field, String value) throws Exception {
        // A code of "0" in the JSON reply signals success.
        form(model + "/add.json", add).andExpect(jsonPath("$.code").value("0"));
        long id = id(table);
        // The new row must be first on page one of the list.
        form(model + "/list.json", "page=1&limit=5").andExpect(jsonPath("$.data.list[0].id").value(id));
        form(model + "/edit.json", "id=" + id + "&" + field + "=" + value).andExpect(jsonPath("$.code").value("0"));
        // View must return the edited value, which proves edit.json wrote to the row rather than
        // only answering 0.
        mvc.perform(get(model + "/view.json").param("id", "" + id)).andExpect(jsonPath("$.data." + field).value(value));
        // The ids parameter is a comma-separated list, sent here with a trailing comma.
        form(model + "/delete.json", "ids=" + id + ",").andExpect(jsonPath("$.code").value("0"));
        // After delete, the table must be empty, checked straight from the database.
        assertEquals(0, jdbc.queryForObject("select count(*) from " + table, Integer.class));
    }

    /**
     * Columns: path, table, a column to seed, its value, and text expected on the index screen.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "/hbapp/contractInfo    | contract_info    | symbol        | ZZZ        | 币种",
        "/cms/creditInfo        | credit_info      | order_no      | C42        | 已结束",
        "/cms/hbappUser         | hbapp_user       | user_name     | zoe        | 类型：1火币，2币安",
        "/hbapp/historyBalance  | history_balance  | time_date     | 2026-01-09 | 添加整点：8，16，24",
        "/hbapp/historyContract | history_contract | contract_code | XRP-USDT   | 货币兑",
        "/hbapp/historyProfit   | history_profit   | time_date     | 2026-01-09 | 收益的真实日期yyyy-MM-dd",
        "/hbapp/userCoinType    | user_coin_type   | coin_type     | XRP-USDT   | 合约代码"})
    void screensRender(String model, String table, String column, String value, String label) throws Exception {
        // Seeds a row with only one column set, so the screens must render rows whose other
        // columns are null.
        jdbc.update("insert into " + table + " (" + column + ") values (?)", value);
        mvc.perform(get(model + "/index.do")).andExpect(status().isOk()).andExpect(content().string(containsString(label)));
        // The add screen must hold a form posting to add.json.
        mvc.perform(get(model + "/add.do")).andExpect(content().string(containsString("action=\"add.json\"")));
        // The edit screen for the seeded row must prefill the seeded value.
        mvc.perform(get(model + "/edit.do").param("id", "" + id(table)))
                .andExpect(content().string(containsString("value=\"" + value + "\"")));
    }

    @Test
    void listFiltersByTheQueryFields() throws Exception {
        // Three rows: user 1 at hours 8 and 16, and user 2 at hour 8.
        jdbc.update("insert into history_balance (user_id, time_index, time_date) values (1, 8, '2026-01-01'),"
                + " (1, 16, '2026-01-01'), (2, 8, '2026-01-01')");
        // Both filters apply together, leaving only user 1 at hour 8.
        form("/hbapp/historyBalance/list.json", "userId=1&timeIndex=8").andExpect(jsonPath("$.data.totalRow").value(1));
        // Empty parameters do not filter, so all three rows count.
        form("/hbapp/historyBalance/list.json", "userId=&timeIndex=&timeDate=").andExpect(jsonPath("$.data.totalRow").value(3));
        // Three rows at two per page leave one row on the second page.
        form("/hbapp/historyBalance/list.json", "page=2&limit=2").andExpect(jsonPath("$.data.list.length()").value(1));
    }

    @Test
    void hbappUserAddChecks() throws Exception {
        // A complete body except for the type, which each call appends.
        String full = "userName=u&password=p&apiKey=hk&secretKey=hs&name=n&type=";
        // A blank user name counts as empty; each following line adds one more field to reach the
        // next required check in order.
        form("/cms/hbappUser/add.json", "userName= &password=p").andExpect(jsonPath("$.msg").value("用户名不能为空"));
        form("/cms/hbappUser/add.json", "userName=u").andExpect(jsonPath("$.msg").value("密码不能为空"));
        form("/cms/hbappUser/add.json", "userName=u&password=p").andExpect(jsonPath("$.msg").value("api_key不能为空"));
        form("/cms/hbappUser/add.json", "userName=u&password=p&apiKey=k").andExpect(jsonPath("$.msg").value("secret_key不能为空"));
        form("/cms/hbappUser/add.json", "userName=u&password=p&apiKey=k&secretKey=s").andExpect(jsonPath("$.msg").value("姓名不能为空"));
        // Type 2 also needs an email.
        form("/cms/hbappUser/add.json", full + "2").andExpect(jsonPath("$.msg").value("邮箱（子账户）不能为空"));
        // None of the rejected forms stored a row.
        assertEquals(0, jdbc.queryForObject("select count(*) from hbapp_user", Integer.class));
        form("/cms/hbappUser/add.json", full + "1&token=mine").andExpect(jsonPath("$.code").value("0"));
        // accountId is filled by the server, not by the form.
        assertEquals(7L, jdbc.queryForObject("select account_id from hbapp_user", Long.class));
        // The submitted token is not stored and is_admin stays 0.
        assertEquals(0, jdbc.queryForObject("select count(*) from hbapp_user where token = 'mine' or is_admin <> 0", Integer.class));
    }
}
