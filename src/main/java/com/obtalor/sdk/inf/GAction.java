/*
 * Single-argument callback that hands one result back, such as a LoginResult or a UserModel.
 */
package com.obtalor.sdk.inf;

public interface GAction<T> {
    void onResult(T t);
}
