// Stand-in for the Binance USDT-futures SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.client;

import com.alibaba.fastjson.JSONObject;
import com.binance.client.model.enums.IncomeType;
import com.binance.client.model.market.MarkPrice;
import com.binance.client.model.trade.AccountInformation;
import com.binance.client.model.trade.Asset;
import com.binance.client.model.trade.Income;
import com.binance.client.model.trade.Position;

import exchange.ExchangeData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the SDK's client, which calls the Binance futures REST API, this stub makes no network
 * request and answers from ExchangeData.read("binance").
 */
public class SyncRequestClient {

    private final String apiKey;
    private final String secretKey;

    private SyncRequestClient(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    /**
     * The options argument is ignored here, while the SDK's create reads its request settings from
     * it.
     */
    public static SyncRequestClient create(String apiKey, String secretKey, RequestOptions options) {
        return new SyncRequestClient(apiKey, secretKey);
    }

    private JSONObject account() {
        return ExchangeData.account(ExchangeData.read("binance"), apiKey, secretKey);
    }

    /**
     * Public market data, no key needed: the index price of the symbol, or of every symbol.
     */
    public List<MarkPrice> getMarkPrice(String symbol) {
        JSONObject prices = ExchangeData.read("binance").getJSONObject("indexPrices");
        List<MarkPrice> markPrices = new ArrayList<>();
        for (String name : prices.keySet()) {
            if (ExchangeData.matches(symbol, name)) {
                MarkPrice markPrice = new MarkPrice();
                markPrice.symbol = name;
                markPrice.indexPrice = ExchangeData.price(prices, name);
                markPrices.add(markPrice);
            }
        }
        if (markPrices.isEmpty()) {
            throw new IllegalArgumentException("Invalid symbol: " + symbol);
        }
        return markPrices;
    }

    public AccountInformation getAccountInformation() {
        JSONObject account = account();
        AccountInformation information = new AccountInformation();
        information.assets = ExchangeData.list(account, "assets", Asset.class);
        information.positions = ExchangeData.list(account, "positions", Position.class);
        return information;
    }

    /**
     * The incomes of the symbol and type (any when null) within [startTime, endTime], oldest first,
     * at most limit (100 by default) of them.
     */
    public List<Income> getIncomeHistory(String symbol, IncomeType incomeType, Long startTime, Long endTime,
            Integer limit) {
        List<Income> incomes = ExchangeData.list(account(), "incomes", Income.class);
        incomes.forEach(income -> income.time = ExchangeData.time(income.time));
        incomes.removeIf(income -> !ExchangeData.matches(symbol, income.symbol)
                || incomeType != null && !incomeType.name().equals(income.incomeType)
                || startTime != null && income.time < startTime || endTime != null && income.time > endTime);
        incomes.sort(Comparator.comparing((Income income) -> income.time));
        return ExchangeData.page(incomes, 1, limit == null ? 100 : limit);
    }
}
