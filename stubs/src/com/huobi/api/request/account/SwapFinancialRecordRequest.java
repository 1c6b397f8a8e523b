// Stand-in for the Huobi USDT-swap SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.api.request.account;

public class SwapFinancialRecordRequest {

    public String marginAccount;
    // comma separated record types, e.g. "30,31"
    public String type;
    // days back from now
    public Integer createDate;
    public Integer pageIndex;
    public Integer pageSize;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final SwapFinancialRecordRequest request = new SwapFinancialRecordRequest();

        public Builder marginAccount(String marginAccount) {
            request.marginAccount = marginAccount;
            return this;
        }

        public Builder type(String type) {
            request.type = type;
            return this;
        }

        public Builder createDate(Integer createDate) {
            request.createDate = createDate;
            return this;
        }

        public Builder pageIndex(Integer pageIndex) {
            request.pageIndex = pageIndex;
            return this;
        }

        public Builder pageSize(Integer pageSize) {
            request.pageSize = pageSize;
            return this;
        }

        public SwapFinancialRecordRequest build() {
            return request;
        }
    }
}
