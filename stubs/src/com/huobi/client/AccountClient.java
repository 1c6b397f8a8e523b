// Stand-in for the Huobi spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.client;

import com.alibaba.fastjson.JSONObject;
import com.huobi.client.req.account.AccountAssetValuationRequest;
import com.huobi.client.req.account.AccountBalanceRequest;
import com.huobi.constant.HuobiOptions;
import com.huobi.model.account.Account;
import com.huobi.model.account.AccountAssetValuationResult;
import com.huobi.model.account.AccountBalance;
import com.huobi.model.account.Balance;

import exchange.ExchangeData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Unlike the SDK's client, which queries the Huobi spot REST API, this stub sends nothing and
 * reads ExchangeData.read("huobi").
 */
public class AccountClient {

    private final HuobiOptions options;

    private AccountClient(HuobiOptions options) {
        this.options = options;
    }

    public static AccountClient create(HuobiOptions options) {
        return new AccountClient(options);
    }

    private List<Account> accounts(JSONObject huobi) {
        return ExchangeData.list(ExchangeData.account(huobi, options.apiKey, options.secretKey), "accounts", Account.class);
    }

    public List<Account> getAccounts() {
        return accounts(ExchangeData.read("huobi"));
    }

    public AccountBalance getAccountBalance(AccountBalanceRequest request) {
        for (Account account : getAccounts()) {
            if (account.id.equals(request.accountId)) {
                AccountBalance accountBalance = new AccountBalance();
                accountBalance.id = account.id;
                accountBalance.type = account.type;
                accountBalance.list = account.balances;
                return accountBalance;
            }
        }
        throw new IllegalStateException("account-get-balance-account-inexistent-error: " + request.accountId);
    }

    /**
     * The sum of balance x price of the accounts of that type, in the asked currency (BTC by
     * default).
     */
    public AccountAssetValuationResult accountAssetValuation(AccountAssetValuationRequest request) {
        // The valuation is summed here from the saved prices, whereas with the SDK the exchange
        // computes it.
        JSONObject huobi = ExchangeData.read("huobi");
        JSONObject prices = huobi.getJSONObject("prices");
        BigDecimal value = BigDecimal.ZERO;
        for (Account account : accounts(huobi)) {
            if (account.type.equals(request.accountType.code) && account.balances != null) {
                for (Balance balance : account.balances) {
                    value = value.add(balance.balance.multiply(ExchangeData.price(prices, balance.currency)));
                }
            }
        }
        String currency = request.valuationCurrency == null || request.valuationCurrency.isEmpty()
                ? "btc" : request.valuationCurrency.toLowerCase();
        AccountAssetValuationResult result = new AccountAssetValuationResult();
        result.balance = value.divide(ExchangeData.price(prices, currency), 8, RoundingMode.HALF_UP);
        return result;
    }
}
