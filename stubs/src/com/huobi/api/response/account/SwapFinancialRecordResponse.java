// Stand-in for the Huobi USDT-swap SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.api.response.account;

import java.math.BigDecimal;
import java.util.List;

public class SwapFinancialRecordResponse {

    public DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<FinancialRecordBean> financialRecord;

        public List<FinancialRecordBean> getFinancialRecord() {
            return financialRecord;
        }

        public static class FinancialRecordBean {

            public Long ts;
            public String marginAccount;
            public Integer type;
            public BigDecimal amount;
            public String asset;

            public Long getTs() {
                return ts;
            }

            public Integer getType() {
                return type;
            }

            public BigDecimal getAmount() {
                return amount;
            }

            public String getAsset() {
                return asset;
            }
        }
    }
}
