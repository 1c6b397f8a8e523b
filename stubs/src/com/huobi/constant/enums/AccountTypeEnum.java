// Stand-in for the Huobi spot SDK (no registry serves it); answers come from exchange.ExchangeData.
package com.huobi.constant.enums;

public enum AccountTypeEnum {

    SPOT("spot");

    public final String code;

    AccountTypeEnum(String code) {
        this.code = code;
    }
}
