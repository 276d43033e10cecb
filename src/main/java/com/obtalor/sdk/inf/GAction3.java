/*
 * Callback variant that delivers three results at once, with the types chosen by the caller.
 */
package com.obtalor.sdk.inf;

public interface GAction3<A, B, C> {
    void onResult(A a, B b, C c);
}
