package com.tellefen.platforms.common.enums;

/**
 * Result codes for the ad init, load, show and reward phases. The hundreds digit gives the phase,
 * so 1103 is a load failure and 1202 is a show failure.
 */
public enum AdsErrorCode {
    // 正常流程,没有任何错误
    NO_ERROR(0),

    /* 初始化错误 */
    // 尚未初始化
    INIT_NOT_INIT(1001),
    // 初始化失败
    INIT_FAIL(1002),
    // 初始化成功
    INIT_SUCCESS(1003),

    /* 加载错误 */
    // 正在加载
    LOAD_LOADING(1101),
    // 尚未加载完成
    LOAD_NOT_LOADED(1102),
    // 加载失败
    LOAD_LOAD_FAIL(1103),
    // 加载成功
    LOAD_SUCCESS(1130),

    /* 展示错误 */
    // 正在展示
    SHOW_SHOWING(1201),
    // 展示错误
    SHOW_FAIL(1202),
    // 展示渲染失败
    SHOW_RENDER_FAIL(1203),
    // 展示成功
    SHOW_SUCCESS(1230),

    /* 奖励错误 */
    // 成功获得
    REWARD_SUCCESS(1301),
    // 获得奖励失败
    REWARD_FAIL(1302),

    ;

    private final int value;

    AdsErrorCode(int _value) {
        this.value = _value;
    }

    /**
     * Returns the fixed code rather than ordinal(), so reordering the constants does not change
     * any reported number.
     */
    public int getValue() {
        return value;
    }
}
