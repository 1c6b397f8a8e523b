// Stand-in for the Huobi spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.constant;

public class HuobiOptions {

    public String apiKey;
    public String secretKey;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final HuobiOptions options = new HuobiOptions();

        public Builder apiKey(String apiKey) {
            options.apiKey = apiKey;
            return this;
        }

        public Builder secretKey(String secretKey) {
            options.secretKey = secretKey;
            return this;
        }

        public HuobiOptions build() {
            return options;
        }
    }
}
