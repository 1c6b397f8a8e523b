// Stand-in for the Binance USDT-futures SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.client;

public class RequestOptions {
}
