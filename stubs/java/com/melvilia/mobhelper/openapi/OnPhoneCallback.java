/*
 * Stand-in for the mobhelper library's OnPhoneCallback (wrapper of the SecVerify one-key login):
 * the phone number behind a verify result, or why there is none.
 */
package com.melvilia.mobhelper.openapi;

public interface OnPhoneCallback {
    void onFailure(int code, String error);

    void onSuccess(String phone);
}
