/*
 * Stand-in for the builders of SecVerify's page settings (one-key login service): the stand-in draws
 * no authorization page, so each setting is taken and dropped.
 */
package com.mob.secverify.datatype;

public abstract class SettingsBuilder<B extends SettingsBuilder<B>> {

    @SuppressWarnings("unchecked")
    B self() {
        return (B) this;
    }

    public B setAgreementBaseTextColorId(int a) {
        return self();
    }

    public B setAgreementColorId(int a) {
        return self();
    }

    public B setAgreementGravityLeft(boolean a) {
        return self();
    }

    public B setAgreementHidden(boolean a) {
        return self();
    }

    public B setAgreementOffsetY(int a) {
        return self();
    }

    public B setAgreementTextSize(int a) {
        return self();
    }

    public B setBackgroundImgId(int a) {
        return self();
    }

    public B setCheckboxDefaultState(boolean a) {
        return self();
    }

    public B setCheckboxImgId(int a) {
        return self();
    }

    public B setCusAgreementNameId1(String a) {
        return self();
    }

    public B setCusAgreementUrl1(String a) {
        return self();
    }

    public B setDialogAlignBottom(boolean a) {
        return self();
    }

    public B setDialogHeight(int a) {
        return self();
    }

    public B setDialogMaskBackgroundClickClose(boolean a) {
        return self();
    }

    public B setDialogTheme(boolean a) {
        return self();
    }

    public B setDialogWidth(int a) {
        return self();
    }

    public B setFinishActivityTransitionAnim(int a, int b) {
        return self();
    }

    public B setFullScreen(boolean a) {
        return self();
    }

    public B setLoginBtnHeight(int a) {
        return self();
    }

    public B setLoginBtnImgId(int a) {
        return self();
    }

    public B setLoginBtnOffsetY(int a) {
        return self();
    }

    public B setLoginBtnTextId(String a) {
        return self();
    }

    public B setLoginBtnWidth(int a) {
        return self();
    }

    public B setLogoHidden(boolean a) {
        return self();
    }

    public B setNavCloseImgHidden(boolean a) {
        return self();
    }

    public B setNumberColorId(int a) {
        return self();
    }

    public B setNumberSizeId(int a) {
        return self();
    }

    public B setSloganOffsetY(int a) {
        return self();
    }

    public B setSloganTextColor(int a) {
        return self();
    }

    public B setSloganTextSize(int a) {
        return self();
    }

    public B setSwitchAccHidden(boolean a) {
        return self();
    }

    public B setTranslateAnim(boolean a) {
        return self();
    }
}
