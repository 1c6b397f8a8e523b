// Stand-in for the Huobi USDT-swap SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.api.service.account;

import com.alibaba.fastjson.JSONObject;
import com.huobi.api.request.account.SwapFinancialRecordRequest;
import com.huobi.api.response.account.SwapBalanceValuationResponse;
import com.huobi.api.response.account.SwapFinancialRecordResponse;
import com.huobi.api.response.account.SwapFinancialRecordResponse.DataBean.FinancialRecordBean;
import com.huobi.api.response.account.SwapPositionInfoResponse;

import exchange.ExchangeData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The SDK's service sends signed requests to the Huobi swap API; this stub makes none and builds
 * each response from ExchangeData.read("huobi").
 */
public class AccountAPIServiceImpl {

    private final String apiKey;
    private final String secretKey;

    public AccountAPIServiceImpl(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    private JSONObject account(JSONObject huobi) {
        return ExchangeData.account(huobi, apiKey, secretKey);
    }

    /**
     * The swap account's equity (swapEquity, in USDT) valued in the asked asset, BTC by default.
     */
    public SwapBalanceValuationResponse getSwapBalanceValuation(String valuationAsset) {
        JSONObject huobi = ExchangeData.read("huobi");
        JSONObject prices = huobi.getJSONObject("prices");
        String asset = valuationAsset == null || valuationAsset.isEmpty() ? "BTC" : valuationAsset;
        // The stub works out the valuation itself from the saved prices, whereas with the SDK the
        // exchange returns the figure.
        BigDecimal balance = account(huobi).getBigDecimal("swapEquity").multiply(ExchangeData.price(prices, "usdt"))
                .divide(ExchangeData.price(prices, asset.toLowerCase()), 8, RoundingMode.HALF_UP);
        SwapBalanceValuationResponse.DataBean bean = new SwapBalanceValuationResponse.DataBean();
        bean.valuationAsset = asset;
        bean.balance = balance.stripTrailingZeros().toPlainString();
        SwapBalanceValuationResponse response = new SwapBalanceValuationResponse();
        response.data = Collections.singletonList(bean);
        return response;
    }

    /**
     * The open positions, of one contract code when one is given.
     */
    public SwapPositionInfoResponse getSwapPositionInfo(String contractCode) {
        List<SwapPositionInfoResponse.DataBean> positions =
                ExchangeData.list(account(ExchangeData.read("huobi")), "positions", SwapPositionInfoResponse.DataBean.class);
        positions.removeIf(position -> !ExchangeData.matches(contractCode, position.contractCode));
        SwapPositionInfoResponse response = new SwapPositionInfoResponse();
        response.data = positions;
        return response;
    }

    /**
     * The records of the margin account and types of the last createDate days, newest first, one
     * page of them.
     */
    public SwapFinancialRecordResponse getSwapFinancialRecord(SwapFinancialRecordRequest request) {
        List<FinancialRecordBean> records =
                ExchangeData.list(account(ExchangeData.read("huobi")), "financialRecords", FinancialRecordBean.class);
        long from = System.currentTimeMillis() - request.createDate * 86400000L;
        List<String> types = Arrays.asList(request.type.split(","));
        records.forEach(record -> record.ts = ExchangeData.time(record.ts));
        records.removeIf(record -> !ExchangeData.matches(request.marginAccount, record.marginAccount)
                || !types.contains(String.valueOf(record.type)) || record.ts < from);
        records.sort(Comparator.comparing((FinancialRecordBean record) -> record.ts).reversed());
        SwapFinancialRecordResponse response = new SwapFinancialRecordResponse();
        response.data.financialRecord = ExchangeData.page(records, request.pageIndex, request.pageSize);
        return response;
    }
}
