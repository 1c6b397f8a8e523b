// Stand-in for the Binance spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.api.client;

import com.alibaba.fastjson.JSONObject;
import com.binance.api.client.domain.account.Account;
import com.binance.api.client.domain.account.AssetBalance;
import com.binance.api.client.domain.account.SpotSubUserAsset;
import com.binance.api.client.domain.account.SubAccountSpot;

import exchange.ExchangeData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's client, which sends signed HTTP requests to Binance, this stub sends nothing:
 * each answer is built from ExchangeData.read("binance"), with the key pair handed to
 * ExchangeData.account.
 */
public class BinanceApiRestClient {

    private final String apiKey;
    private final String secret;

    BinanceApiRestClient(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public Account getAccount() {
        Account account = new Account();
        account.balances = ExchangeData.list(ExchangeData.account(ExchangeData.read("binance"), apiKey, secret),
                "balances", AssetBalance.class);
        return account;
    }

    /**
     * For a master account: the spot totals in BTC of its sub-accounts (of one email when given),
     * each the sum of free x index price, one page of them.
     */
    public SubAccountSpot getSubAccountSpot(String email, Integer page, Integer size, Long recvWindow, Long timestamp) {
        JSONObject binance = ExchangeData.read("binance");
        JSONObject master = ExchangeData.account(binance, apiKey, secret);
        // With the SDK, the exchange itself rejects a request whose timestamp falls outside
        // recvWindow; here the check runs locally against the system clock.
        if (Math.abs(System.currentTimeMillis() - timestamp) > recvWindow) {
            throw new IllegalStateException("Timestamp for this request is outside of the recvWindow.");
        }
        JSONObject prices = binance.getJSONObject("indexPrices");
        List<SpotSubUserAsset> assets = new ArrayList<>();
        for (JSONObject sub : ExchangeData.list(binance, "accounts", JSONObject.class)) {
            String subEmail = sub.getString("email");
            if (master.getJSONArray("subAccounts").contains(subEmail) && ExchangeData.matches(email, subEmail)) {
                BigDecimal usdt = BigDecimal.ZERO;
                for (AssetBalance balance : ExchangeData.list(sub, "balances", AssetBalance.class)) {
                    BigDecimal price = "USDT".equals(balance.asset) ? BigDecimal.ONE
                            : ExchangeData.price(prices, balance.asset + "USDT");
                    usdt = usdt.add(new BigDecimal(balance.free).multiply(price));
                }
                SpotSubUserAsset asset = new SpotSubUserAsset();
                asset.email = subEmail;
                asset.totalAsset = usdt.divide(ExchangeData.price(prices, "BTCUSDT"), 8, RoundingMode.HALF_UP);
                assets.add(asset);
            }
        }
        SubAccountSpot subAccountSpot = new SubAccountSpot();
        subAccountSpot.spotSubUserAssetBtcVoList = ExchangeData.page(assets, page, size);
        return subAccountSpot;
    }
}
