// Stand-in for the Huobi USDT-swap SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.api.service.market;

import com.huobi.api.response.market.SwapContractInfoResponse;

import exchange.ExchangeData;

import java.util.List;

public class MarketAPIServiceImpl {

    /**
     * The contracts of the code (any when empty) that support the margin mode; "all" asks for any
     * mode, and a contract of mode "all" supports each.
     */
    public SwapContractInfoResponse getSwapContractInfo(String contractCode, String supportMarginMode) {
        List<SwapContractInfoResponse.DataBean> contracts =
                ExchangeData.list(ExchangeData.read("huobi"), "contracts", SwapContractInfoResponse.DataBean.class);
        contracts.removeIf(contract -> !ExchangeData.matches(contractCode, contract.contractCode)
                || !("all".equals(supportMarginMode) || "all".equals(contract.supportMarginMode)
                || ExchangeData.matches(supportMarginMode, contract.supportMarginMode)));
        SwapContractInfoResponse response = new SwapContractInfoResponse();
        response.data = contracts;
        return response;
    }
}
