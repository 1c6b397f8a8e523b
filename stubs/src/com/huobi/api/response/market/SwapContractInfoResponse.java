// Stand-in for the Huobi USDT-swap SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.api.response.market;

import java.math.BigDecimal;
import java.util.List;

public class SwapContractInfoResponse {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        public String symbol;
        public String contractCode;
        public BigDecimal contractSize;
        public BigDecimal priceTick;
        public String deliveryTime;
        public String createDate;
        public Integer contractStatus;
        public String settlementDate;
        public String supportMarginMode;

        public String getSymbol() {
            return symbol;
        }

        public String getContractCode() {
            return contractCode;
        }

        public BigDecimal getContractSize() {
            return contractSize;
        }

        public BigDecimal getPriceTick() {
            return priceTick;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getCreateDate() {
            return createDate;
        }

        public Integer getContractStatus() {
            return contractStatus;
        }

        public String getSettlementDate() {
            return settlementDate;
        }

        public String getSupportMarginMode() {
            return supportMarginMode;
        }
    }
}
