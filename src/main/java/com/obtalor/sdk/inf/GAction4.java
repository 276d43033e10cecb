/*
 * Callback variant that delivers four results in a single onResult call.
 */
package com.obtalor.sdk.inf;

public interface GAction4<A, B, C, D> {
    void onResult(A a, B b, C c, D d);
}
