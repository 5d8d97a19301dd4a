/*
 * Stand-in for the mobhelper library's OnUseMobCallback (wrapper of the SecVerify one-key login):
 * whether one-key login can be used (1) or not (0).
 */
package com.melvilia.mobhelper.openapi;

public interface OnUseMobCallback {
    void onUseCallback(int useState);
}
