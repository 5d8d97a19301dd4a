/*
 * Stand-in for SecVerify's UiSettings (one-key login service): the portrait look of the authorization page.
 */
package com.mob.secverify.datatype;

public class UiSettings {

    public static class Builder extends SettingsBuilder<Builder> {

        public Builder setNumberOffsetY(int a) {
            return self();
        }

        public UiSettings build() {
            return new UiSettings();
        }
    }
}
