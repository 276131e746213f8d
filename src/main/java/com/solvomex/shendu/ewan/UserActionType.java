/*
 * Funnel steps. Each name is sent verbatim as UserActionLog's type parameter.
 */
package com.solvomex.shendu.ewan;

/**
 * 用户行为漏斗步骤
 */
public enum UserActionType {
    ClickIcon, SdkInit, SdkInitComp, UpdateStart, UpdateComp, LoadEngine, SdkLoginStart, SdkLoginEnd
}
