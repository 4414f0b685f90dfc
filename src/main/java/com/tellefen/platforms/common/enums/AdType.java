package com.tellefen.platforms.common.enums;

/**
 * Native ad kinds. The value is what the JS sends as adType and gets back as ad_type.
 */
public enum AdType {
    // 原生模板广告
    NATIVE_TEMPLATE("template"),
    // 原生自渲染广告
    NATIVE_FEED("feed"),

    ;

    private final String value;

    AdType(String _value) {
        this.value = _value;
    }

    public String getValue() {
        return value;
    }
}
