/*
 * Stand-in for SecVerify's LandUiSettings (one-key login service): the landscape look of the authorization page.
 */
package com.mob.secverify.datatype;

public class LandUiSettings {

    public static class Builder extends SettingsBuilder<Builder> {

        public Builder setNumberOffsetX(int a) {
            return self();
        }

        public LandUiSettings build() {
            return new LandUiSettings();
        }
    }
}
