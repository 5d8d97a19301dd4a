/*
 * Stand-in for SecVerify's UiSettings (one-key login service): the portrait look of the authorization
 * page, kept as set; the stand-in draws no page.
 */
package com.mob.secverify.datatype;

public class UiSettings {
    private final Builder builder;

    private UiSettings(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private boolean dialogMaskBackgroundClickClose;
        private boolean logoHidden;
        private boolean navCloseImgHidden;
        private boolean dialogTheme;
        private boolean fullScreen;
        private boolean dialogAlignBottom;
        private String loginBtnTextId;
        private int loginBtnOffsetY;
        private int loginBtnHeight;
        private int loginBtnWidth;
        private int loginBtnImgId;
        private int numberSizeId;
        private int numberColorId;
        private int numberOffsetY;
        private int sloganOffsetY;
        private int sloganTextSize;
        private int sloganTextColor;
        private boolean switchAccHidden;
        private int dialogWidth;
        private int dialogHeight;
        private int finishEnterAnim;
        private int finishExitAnim;
        private boolean translateAnim;
        private int agreementBaseTextColorId;
        private int agreementColorId;
        private String cusAgreementNameId1;
        private String cusAgreementUrl1;
        private boolean agreementGravityLeft;
        private int checkboxImgId;
        private int backgroundImgId;
        private int agreementTextSize;
        private int agreementOffsetY;
        private boolean agreementHidden;
        private boolean checkboxDefaultState;

        public Builder setDialogMaskBackgroundClickClose(boolean dialogMaskBackgroundClickClose) {
            this.dialogMaskBackgroundClickClose = dialogMaskBackgroundClickClose;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            this.logoHidden = logoHidden;
            return this;
        }

        public Builder setNavCloseImgHidden(boolean navCloseImgHidden) {
            this.navCloseImgHidden = navCloseImgHidden;
            return this;
        }

        public Builder setDialogTheme(boolean dialogTheme) {
            this.dialogTheme = dialogTheme;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setDialogAlignBottom(boolean dialogAlignBottom) {
            this.dialogAlignBottom = dialogAlignBottom;
            return this;
        }

        public Builder setLoginBtnTextId(String loginBtnTextId) {
            this.loginBtnTextId = loginBtnTextId;
            return this;
        }

        public Builder setLoginBtnOffsetY(int loginBtnOffsetY) {
            this.loginBtnOffsetY = loginBtnOffsetY;
            return this;
        }

        public Builder setLoginBtnHeight(int loginBtnHeight) {
            this.loginBtnHeight = loginBtnHeight;
            return this;
        }

        public Builder setLoginBtnWidth(int loginBtnWidth) {
            this.loginBtnWidth = loginBtnWidth;
            return this;
        }

        public Builder setLoginBtnImgId(int loginBtnImgId) {
            this.loginBtnImgId = loginBtnImgId;
            return this;
        }

        public Builder setNumberSizeId(int numberSizeId) {
            this.numberSizeId = numberSizeId;
            return this;
        }

        public Builder setNumberColorId(int numberColorId) {
            this.numberColorId = numberColorId;
            return this;
        }

        public Builder setNumberOffsetY(int numberOffsetY) {
            this.numberOffsetY = numberOffsetY;
            return this;
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            this.sloganOffsetY = sloganOffsetY;
            return this;
        }

        public Builder setSloganTextSize(int sloganTextSize) {
            this.sloganTextSize = sloganTextSize;
            return this;
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            this.sloganTextColor = sloganTextColor;
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            this.switchAccHidden = switchAccHidden;
            return this;
        }

        public Builder setDialogWidth(int dialogWidth) {
            this.dialogWidth = dialogWidth;
            return this;
        }

        public Builder setDialogHeight(int dialogHeight) {
            this.dialogHeight = dialogHeight;
            return this;
        }

        public Builder setFinishActivityTransitionAnim(int enterAnim, int exitAnim) {
            this.finishEnterAnim = enterAnim;
            this.finishExitAnim = exitAnim;
            return this;
        }

        public Builder setTranslateAnim(boolean translateAnim) {
            this.translateAnim = translateAnim;
            return this;
        }

        public Builder setAgreementBaseTextColorId(int agreementBaseTextColorId) {
            this.agreementBaseTextColorId = agreementBaseTextColorId;
            return this;
        }

        public Builder setAgreementColorId(int agreementColorId) {
            this.agreementColorId = agreementColorId;
            return this;
        }

        public Builder setCusAgreementNameId1(String cusAgreementNameId1) {
            this.cusAgreementNameId1 = cusAgreementNameId1;
            return this;
        }

        public Builder setCusAgreementUrl1(String cusAgreementUrl1) {
            this.cusAgreementUrl1 = cusAgreementUrl1;
            return this;
        }

        public Builder setAgreementGravityLeft(boolean agreementGravityLeft) {
            this.agreementGravityLeft = agreementGravityLeft;
            return this;
        }

        public Builder setCheckboxImgId(int checkboxImgId) {
            this.checkboxImgId = checkboxImgId;
            return this;
        }

        public Builder setBackgroundImgId(int backgroundImgId) {
            this.backgroundImgId = backgroundImgId;
            return this;
        }

        public Builder setAgreementTextSize(int agreementTextSize) {
            this.agreementTextSize = agreementTextSize;
            return this;
        }

        public Builder setAgreementOffsetY(int agreementOffsetY) {
            this.agreementOffsetY = agreementOffsetY;
            return this;
        }

        public Builder setAgreementHidden(boolean agreementHidden) {
            this.agreementHidden = agreementHidden;
            return this;
        }

        public Builder setCheckboxDefaultState(boolean checkboxDefaultState) {
            this.checkboxDefaultState = checkboxDefaultState;
            return this;
        }

        public UiSettings build() {
            return new UiSettings(this);
        }
    }
}
