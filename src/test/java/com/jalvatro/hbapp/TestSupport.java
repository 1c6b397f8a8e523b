/*
 * Base for the integration tests: boots the Spring Boot app with MockMvc against database
 * hbapp_test and points the property exchange.data at a temp JSON file of exchange data written
 * relative to the current clock. It also starts the DingTalk robot program on demand. Before every
 * test, cleanUp rewrites the data file with its defaults, empties the app's tables and drops the
 * notice jobs, so subclasses start from a known state and add users with users(). await and
 * awaitRobot poll for asynchronous effects, and freePort picks ports for the mail server and
 * robot.
 */
package com.jalvatro.hbapp;

import com.jalvatro.hbapp.common.quartz.job.MakeUpPositionNoticeJob;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The service against MariaDB (database hbapp_test), the exchanges' data file written relative to
 * the test's clock, and the DingTalk robot stand-in started as the README starts it.
 */
@SpringBootTest(properties = "DB_NAME=hbapp_test")
@AutoConfigureMockMvc
public abstract class TestSupport {

    /**
     * Fixed at class load, so every test in the JVM sees the same NOW-relative records.
     */
    static final long NOW = System.currentTimeMillis();
    static final long HOUR = 3600000L;
    /**
     * Three days back; the millis at its start of day are the timestamp of the fourth Huobi
     * funding record.
     */
    static final LocalDate MIDNIGHT = LocalDate.now().minusDays(3);
    /**
     * Chosen once, before the context starts, because mailPort registers it as spring.mail.port.
     */
    static final int MAIL_PORT = freePort();
    static final String ROBOT_SECRET = "robot-secret";
    /**
     * Written by robot()'s reader thread while tests read it, hence a concurrent list.
     */
    static final List<String> ROBOT_OUTPUT = new CopyOnWriteArrayList<>();
    static String robotUrl;
    static final Path DATA;

    static {
        // Runs at class load, so the property is already set when the Spring context starts.
        try {
            DATA = Files.createTempFile("exchange-data", ".json");
            System.setProperty("exchange.data", DATA.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    Scheduler scheduler;

    @DynamicPropertySource
    static void mailPort(DynamicPropertyRegistry registry) {
        registry.add("spring.mail.port", () -> MAIL_PORT);
    }

    @BeforeEach
    void cleanUp() throws Exception {
        // Restores the default data (ETH at 1000, with incomes) that some tests overwrite.
        writeData(1000, true);
        for (String table : new String[] {"hbapp_user", "contract_info", "credit_info", "history_balance",
                "history_contract", "history_profit", "user_coin_type"}) {
            jdbc.update("delete from " + table);
        }
        // Only MakeUpPositionNoticeJob's group is cleared, so CheckCreditJob stays scheduled;
        // copyOf turns the key set into the list that deleteJobs takes.
        scheduler.deleteJobs(List.copyOf(scheduler.getJobKeys(GroupMatcher.jobGroupEquals(MakeUpPositionNoticeJob.jobGroupName))));
    }

    /**
     * Huobi account hk/hs (spot account 7) and Binance sub-account bk/bs (b@x) of the master keys
     * that BinanceUserService holds; ETHUSDT at ethPrice.
     */
    static void writeData(int ethPrice, boolean incomes) throws Exception {
        // Format arguments: %1$d is NOW, %2$d is 48 hours back, %3$d is 2400 hours back, %4$d is
        // the ETH price, %5$s is the income records or nothing, and %6$d is the start of MIDNIGHT.
        // The incomes block is formatted first with its own timestamps, NOW and 36 hours back.
        Files.writeString(DATA, """
            {"huobi": {"prices": {"usd": 1, "usdt": 1, "btc": 20000},
              "contracts": [
                {"symbol": "BTC", "contractCode": "BTC-USDT", "contractSize": 0.001, "priceTick": 0.1, "deliveryTime": "",
                 "createDate": "20201021", "contractStatus": 1, "settlementDate": "1", "supportMarginMode": "all"},
                {"symbol": "DOGE", "contractCode": "DOGE-USDT", "contractSize": 100, "priceTick": 0.0001, "deliveryTime": "",
                 "createDate": "20210108", "contractStatus": 1, "settlementDate": "1", "supportMarginMode": "cross"}],
              "accounts": [{"apiKey": "hk", "secretKey": "hs",
                "accounts": [{"id": 7, "type": "spot", "balances": [{"currency": "usdt", "type": "trade", "balance": 100},
                  {"currency": "btc", "type": "trade", "balance": 0.01}]}],
                "swapEquity": 300,
                "positions": [{"symbol": "BTC", "contractCode": "BTC-USDT", "available": 10, "lastPrice": 20000, "leverRate": 5}],
                "financialRecords": [
                  {"ts": %1$d, "marginAccount": "BTC-USDT", "type": 30, "amount": 2, "asset": "USDT"},
                  {"ts": %2$d, "marginAccount": "BTC-USDT", "type": 31, "amount": 1, "asset": "USDT"},
                  {"ts": %3$d, "marginAccount": "BTC-USDT", "type": 30, "amount": 9, "asset": "USDT"},
                  {"ts": %6$d, "marginAccount": "BTC-USDT", "type": 30, "amount": 4, "asset": "USDT"}]}]},
             "binance": {"indexPrices": {"BTCUSDT": 20000, "ETHUSDT": %4$d},
              "accounts": [{"apiKey": "YOUR_API_KEY", "secretKey": "YOUR_SECRET_KEY", "subAccounts": ["b@x"]},
                {"apiKey": "bk", "secretKey": "bs", "email": "b@x",
                 "balances": [{"asset": "USDT", "free": "50"}, {"asset": "ETH", "free": "2"}],
                 "assets": [{"asset": "USDT", "marginBalance": 400}],
                 "positions": [{"symbol": "ETHUSDT", "initialMargin": 100, "leverage": 3, "positionAmt": -2}],
                 "incomes": [%5$s]}]}}
            """.formatted(NOW, NOW - 48 * HOUR, NOW - 2400 * HOUR, ethPrice, incomes ? """
                {"symbol": "ETHUSDT", "incomeType": "FUNDING_FEE", "income": 0.5, "asset": "USDT", "time": %d, "tranId": 1},
                {"symbol": "ETHUSDT", "incomeType": "FUNDING_FEE", "income": 0.25, "asset": "USDT", "time": %d, "tranId": 2}
                """.formatted(NOW, NOW - 36 * HOUR) : "",
                MIDNIGHT.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
    }

    /**
     * Huobi user alice (admin) and Binance user bob; returns their ids.
     */
    long[] users() {
        jdbc.update("insert into hbapp_user (user_name, password, name, type, api_key, secret_key, account_id, token, is_admin)"
                + " values ('alice', 'pw', 'Alice', 1, 'hk', 'hs', 7, 'alice-token', 1)");
        jdbc.update("insert into hbapp_user (user_name, password, name, type, api_key, secret_key, email, token)"
                + " values ('bob', 'pw', 'Bob', 2, 'bk', 'bs', 'b@x', 'bob-token')");
        // Relies on the two inserts getting consecutive ids: bob's is the largest and alice's the
        // one before it.
        long bob = id("hbapp_user");
        return new long[] {bob - 1, bob};
    }

    long id(String table) {
        // The largest id; because cleanUp empties the tables, this is the row just inserted.
        return jdbc.queryForObject("select max(id) from " + table, Long.class);
    }

    /**
     * Synchronized so concurrent callers start at most one robot process per JVM, launched as a
     * source file from the working directory; later calls return the cached URL.
     */
    static synchronized String robot() throws Exception {
        if (robotUrl == null) {
            int port = freePort();
            Process process = new ProcessBuilder("java", "stubs/DingTalkRobot.java", "" + port, ROBOT_SECRET)
                    .redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            // Daemon thread that copies every output line, stderr included, into ROBOT_OUTPUT for
            // awaitRobot to poll.
            Thread reader = new Thread(() -> out.lines().forEach(ROBOT_OUTPUT::add));
            reader.setDaemon(true);
            reader.start();
            // Stops the robot process when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            robotUrl = "http://127.0.0.1:" + port + "/robot/send?access_token=t";
            // Waits for the startup line naming the port, so no message is sent before the server
            // listens.
            awaitRobot("port " + port);
        }
        return robotUrl;
    }

    /**
     * Waits until the robot has printed a line holding the text.
     */
    static void awaitRobot(String text) throws Exception {
        await(() -> ROBOT_OUTPUT.stream().anyMatch(line -> line.contains(text)), "robot printed no " + text);
    }

    static void await(Callable<Boolean> condition, String failure) throws Exception {
        // Polls up to 300 times at 100 ms, about 30 seconds, then checks once more so a condition
        // met during the last sleep still passes.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        if (!condition.call()) {
            throw new AssertionError(failure);
        }
    }

    static int freePort() {
        // Port 0 lets the OS pick a free port; the socket closes on return so the caller can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
