package com.tellefen.platforms.common.enums;

/**
 * Overall result of an ad request, reported beside its AdsErrorCode.
 */
public enum AdsResult {
    // 成功
    SUCC(1),
    // 失败
    FAIL(0),
    // 跳过
    SKIP(2),

    ;

    private final int value;

    AdsResult(int _value) {
        this.value = _value;
    }

    public int getValue() {
        return value;
    }
}
