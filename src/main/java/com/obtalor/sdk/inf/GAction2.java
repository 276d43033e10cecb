/*
 * Callback variant that delivers two results of independent types in one call.
 */
package com.obtalor.sdk.inf;

public interface GAction2<A, B> {
    void onResult(A a, B b);
}
