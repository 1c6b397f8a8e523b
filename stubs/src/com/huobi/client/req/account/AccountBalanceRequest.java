// Stand-in for the Huobi spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.client.req.account;

public class AccountBalanceRequest {

    public Long accountId;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final AccountBalanceRequest request = new AccountBalanceRequest();

        public Builder accountId(Long accountId) {
            request.accountId = accountId;
            return this;
        }

        public AccountBalanceRequest build() {
            return request;
        }
    }
}
