// Stand-in for the Huobi USDT-swap SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.api.response.account;

import java.math.BigDecimal;
import java.util.List;

public class SwapPositionInfoResponse {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        public String symbol;
        public String contractCode;
        public BigDecimal available;
        public BigDecimal lastPrice;
        public Integer leverRate;

        public String getSymbol() {
            return symbol;
        }

        public String getContractCode() {
            return contractCode;
        }

        public BigDecimal getAvailable() {
            return available;
        }

        public BigDecimal getLastPrice() {
            return lastPrice;
        }

        public Integer getLeverRate() {
            return leverRate;
        }
    }
}
