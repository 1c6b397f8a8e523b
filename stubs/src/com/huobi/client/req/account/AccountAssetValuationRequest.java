// Stand-in for the Huobi spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.client.req.account;

import com.huobi.constant.enums.AccountTypeEnum;

public class AccountAssetValuationRequest {

    public AccountTypeEnum accountType;
    public String valuationCurrency;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final AccountAssetValuationRequest request = new AccountAssetValuationRequest();

        public Builder accountType(AccountTypeEnum accountType) {
            request.accountType = accountType;
            return this;
        }

        public Builder valuationCurrency(String valuationCurrency) {
            request.valuationCurrency = valuationCurrency;
            return this;
        }

        public AccountAssetValuationRequest build() {
            return request;
        }
    }
}
