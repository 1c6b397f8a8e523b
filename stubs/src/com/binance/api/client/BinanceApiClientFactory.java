// Stand-in for the Binance spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.api.client;

public class BinanceApiClientFactory {

    private final String apiKey;
    private final String secret;

    private BinanceApiClientFactory(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public static BinanceApiClientFactory newInstance(String apiKey, String secret) {
        return new BinanceApiClientFactory(apiKey, secret);
    }

    public BinanceApiRestClient newRestClient() {
        return new BinanceApiRestClient(apiKey, secret);
    }
}
