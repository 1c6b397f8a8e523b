// Stand-in for the Huobi USDT-swap SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.api.response.account;

import java.util.List;

public class SwapBalanceValuationResponse {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        public String valuationAsset;
        public String balance;

        public String getBalance() {
            return balance;
        }
    }
}
