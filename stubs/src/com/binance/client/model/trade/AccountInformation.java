// Stand-in for the Binance USDT-futures SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.binance.client.model.trade;

import java.util.List;

public class AccountInformation {

    public List<Asset> assets;
    public List<Position> positions;

    public List<Asset> getAssets() {
        return assets;
    }

    public List<Position> getPositions() {
        return positions;
    }
}
