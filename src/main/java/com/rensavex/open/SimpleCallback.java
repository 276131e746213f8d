/*
 * Single-argument callback; T is whatever value the caller passes back.
 */
package com.rensavex.open;

/**
 * 通用的单参数回调
 */
public interface SimpleCallback<T> {

    void callback(T t);
}
