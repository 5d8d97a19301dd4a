/*
 * Runs phone-number one-key login on the Mob SecVerify library, falling back to SMS, registration
 * and account dialogs. The init entry points (submitPolicyGrant, initMobSdk, initDyMobApi) are
 * separate static calls. startLogin and tryMobLogin then choose between OneKeyLoginHelper, a
 * SecVerify authorization page and SmsLoginDialog, based on stored Mob history and, in
 * tryMobLogin, an availability check. showOneKeyPage and showLoginPage each build custom views,
 * register them with CustomUIRegister, store portrait and landscape settings in SecVerify and call
 * SecVerify.verify. On success the operator tokens go through DyMobApi.getPhoneNum, and the number
 * goes to MemberApi.loginWithMobileAuth.
 */
package com.melvilia.gamesdk.pro.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvilia.gamesdk.c.utils.ApkUtils;
import com.melvilia.gamesdk.c.utils.AppConfig;
import com.melvilia.gamesdk.c.utils.DensityUtils;
import com.melvilia.gamesdk.c.utils.LoadingUtils;
import com.melvilia.gamesdk.c.utils.ResUtils;
import com.melvilia.gamesdk.c.utils.ToastUtils;
import com.melvilia.gamesdk.pro.register.QuickRegisterDialog;
import com.melvilia.gamesdk.pro.register.RegisterPhoneDialog;
import com.melvilia.gamesdk.pro.member.MemberApi;
import com.melvilia.gamesdk.pro.sdk.SdkManager;
import com.melvilia.mobhelper.openapi.DyMobApi;
import com.melvilia.mobhelper.openapi.DyMobVerifyResult;
import com.melvilia.mobhelper.openapi.OnPhoneCallback;
import com.melvilia.mobhelper.openapi.OnUseMobCallback;
import com.mob.MobSDK;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Has only static methods and no fields. Every piece of state it touches lives in SecVerify,
 * CustomUIRegister, DyMobApi, SdkManager and LoadingUtils, reached through static calls or
 * getInstance().
 */
public class MobLoginHelper {
    /**
     * 启动登录
     */
    public static  void startLogin(final Activity activity){
        // With stored Mob history this passes true to OneKeyLoginHelper.start, where tryMobLogin
        // passes false for the same case. Without history it goes straight to the first-login
        // page, skipping the availability check that tryMobLogin makes.
        if(DyMobApi.hasMobHistory(activity)){
            OneKeyLoginHelper.start(activity,true);
        }else {
            showOneKeyPage(activity);
        }
    }
    /**提交隐私协议授权结果*/
    public static void submitPolicyGrant(){
        // Always reports a granted result; no path in this class reports a refusal.
        MobSDK.submitPolicyGrantResult(true);
    }
    public static void initMobSdk(Context context){
        // MobSDK is initialized only when the manifest meta-data entry read by getAppKey is
        // non-empty. The key is read twice, once for the check and once for the log line; with no
        // key nothing is logged and init is skipped.
        if (!TextUtils.isEmpty(getAppKey(context))){
            Log.i("json","mobAppKey ="+getAppKey(context));
            MobSDK.init(context);
        }
    }

    /**初始化*/
    public static void initDyMobApi(Context context){
        // Passes the context straight through; tryMobLogin and startLogin rely on DyMobApi
        // afterwards for the key, the history and the availability query.
        DyMobApi.init(context);
    }


    /**
     * 尝试进行一键登录
     */
    public static void tryMobLogin(final Activity activity) {
        // The key is read through DyMobApi here, not through this class's manifest lookup in
        // getAppKey. An empty key skips both the loading indicator and the availability query.
        if (TextUtils.isEmpty(DyMobApi.getMobAppKey(activity))) {
            // 本地无MobAppKey信息直接登录手机验证码登录页
            SmsLoginDialog.show(activity);
            return;
        }
        //查询一键登录功能是否可用
        LoadingUtils.showLoading(activity);
        // The callback dismisses the loading shown just above before it branches, so none of the
        // three targets opens under the indicator. Only a useState of exactly 1 enables one-key
        // login; every other value goes to the SMS dialog.
        DyMobApi.canUseMobVerify(activity, new OnUseMobCallback() {
            @Override
            public void onUseCallback(int useState) {
                LoadingUtils.dismissLoading();
                if (useState == 1) {
                    // History sends the user to OneKeyLoginHelper. Without history this path opens
                    // showLoginPage, the page with registration entries, whereas startLogin opens
                    // showOneKeyPage for the same case.
                    if (DyMobApi.hasMobHistory(activity)) {
                        //有历史数据时
                        OneKeyLoginHelper.start(activity,false);
                    } else {
                        //无历史数据时
                        showLoginPage(activity);
                    }

                } else {
                    SmsLoginDialog.show(activity);
                }
            }
        });
    }

    /**
     * 首次登陆时的界面
     */
    public static  void showOneKeyPage(final Activity activity){

        View topBgView = new View(activity);
        topBgView.setBackgroundResource(ResUtils.getDrawableId(activity, "dy_grey_c_6_top_bg"));
        // Sizes set below in dp are converted to pixels by DensityUtils.dp2px.
        RelativeLayout.LayoutParams topBgViewParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        topBgViewParams.height = DensityUtils.dp2px(40.0f);
        topBgView.setLayoutParams(topBgViewParams);

        TextView topTextTv = new TextView(activity);
        topTextTv.setText("手机号快速登录");
        RelativeLayout.LayoutParams topTextTvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        topTextTvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topTextTv.setTextSize(16);
        topTextTv.setLayoutParams(topTextTvParams);

        View bottomLineView = new View(activity);
        RelativeLayout.LayoutParams bottomLineViewParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        bottomLineViewParams.topMargin = DensityUtils.dp2px(50.0f);
        bottomLineViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomLineViewParams.width = DensityUtils.dp2px(160.0f);
        // Height is set in raw pixels, not through dp2px, so the divider stays one pixel thick at
        // every density; its width of 160dp is converted.
        bottomLineViewParams.height = 1;
        bottomLineView.setLayoutParams(bottomLineViewParams);

        ImageView customIv1 = new ImageView(activity);
        customIv1.setImageResource(ResUtils.getDrawableId(activity, "dy_sdk_bottom_kefu"));
        RelativeLayout.LayoutParams customIv1Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        customIv1Params.bottomMargin = DensityUtils.dp2px(12.0f);
        customIv1Params.leftMargin = DensityUtils.dp2px(16.0f);
        // The icon sits 16dp from the left and its label 33dp, so the icon plus its gap must fit in
        // 17dp.
        customIv1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customIv1.setLayoutParams(customIv1Params);

        TextView customTv1 = new TextView(activity);
        customTv1.setText("联系客服");
        customTv1.setTextColor(activity.getResources().getColor(ResUtils.getColorId(activity, "dy_theme_blue")));
        customTv1.setTextSize(12.0f);
        RelativeLayout.LayoutParams customTv1Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        customTv1Params.bottomMargin = DensityUtils.dp2px(12.0f);
        customTv1Params.leftMargin = DensityUtils.dp2px(33.0f);
        customTv1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customTv1.setLayoutParams(customTv1Params);

        TextView verTv = new TextView(activity);
        // The label shows the SDK version from SdkManager prefixed with "v". It is only placed on
        // the page in the branch with no WeChat app id.
        verTv.setText("v" + SdkManager.getInstance().getSdkVersion());
        verTv.setTextColor(activity.getResources().getColor(ResUtils.getColorId(activity, "dy_theme_grey_light")));
        verTv.setTextSize(12.0f);
        RelativeLayout.LayoutParams verTvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        verTvParams.bottomMargin = DensityUtils.dp2px(11.0f);
        verTvParams.leftMargin = DensityUtils.dp2px(16.0f);
        verTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The label takes the same bottom-left slot as the customer-service icon.
        verTvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        verTv.setLayoutParams(verTvParams);

        ImageView customIv2 = new ImageView(activity);
        customIv2.setImageResource(ResUtils.getDrawableId(activity, "dy_sdk_bottom_wx_icon"));
        RelativeLayout.LayoutParams customIv2Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        customIv2Params.bottomMargin = DensityUtils.dp2px(12.0f);
        customIv2Params.rightMargin = DensityUtils.dp2px(67.0f);
        // Only this icon gets an explicit 15dp by 15dp size; the other icons keep their drawable's
        // own size through WRAP_CONTENT. In the branch with no WeChat app id the drawable is
        // swapped, and the replacement is forced to the same 15dp box.
        customIv2Params.width = DensityUtils.dp2px(15.0f);
        customIv2Params.height = DensityUtils.dp2px(15.0f);
        customIv2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 15dp icon starts 67dp from the right and the label 16dp from it, so the label must fit
        // in about 51dp minus the icon.
        customIv2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        customIv2.setLayoutParams(customIv2Params);

        TextView customTv2 = new TextView(activity);
        customTv2.setText("微信登录");
        customTv2.setTextColor(activity.getResources().getColor(ResUtils.getColorId(activity, "dy_theme_blue")));
        customTv2.setTextSize(12.0f);
        RelativeLayout.LayoutParams customTv2Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        customTv2Params.bottomMargin = DensityUtils.dp2px(12.0f);
        customTv2Params.rightMargin = DensityUtils.dp2px(16.0f);
        customTv2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customTv2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        customTv2.setLayoutParams(customTv2Params);

        // The list decides what appears on the authorization page. The divider always appears.
        // With a WeChat app id configured it adds the customer-service pair on the left and the
        // WeChat pair on the right; otherwise it adds the version label on the left and the
        // right-hand pair relabelled for account login.
        final List<View> customViewList = new ArrayList<>();
        customViewList.add(bottomLineView);
        if (!TextUtils.isEmpty(SdkManager.getInstance().getWechatAppId())) {
            customViewList.add(customIv1);
            customViewList.add(customTv1);
            customViewList.add(customIv2);
            customViewList.add(customTv2);
        } else {
            customViewList.add(verTv);
            // Reuses customIv2 and customTv2 with a new image and text rather than building new
            // views. The layout params and the identity check in the click listener below
            // therefore apply unchanged to the account-login variant.
            customIv2.setImageResource(ResUtils.getDrawableId(activity, "dy_sdk_bottom_account"));
            customTv2.setText("账号登录");
            customViewList.add(customIv2);
            customViewList.add(customTv2);
        }

        CustomUIRegister.addCustomizedUi(customViewList, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
                // Runs for every click on a registered view, before the branch test, so a pending
                // loading indicator is cleared even when no branch matches.
                LoadingUtils.dismissLoading();
                // Matches by identity, so only views registered above can trigger a branch.
                // customTv2 is the right-hand label in both layouts, and it leads to the account
                // login dialog in both. This mirrors the branch that built the list.
                if (view == customTv2) {
                    //切换登录方式
                    SecVerify.finishOAuthPage();
                    if (!TextUtils.isEmpty(SdkManager.getInstance().getWechatAppId())) {
                        LoginDialog.show(activity);
                    } else {
                        LoginDialog.show(activity);
                    }
                } else if (view == customTv1) {
                    // This local shadows the captured parameter and takes SdkManager's current
                    // activity instead. When that activity is null or finishing, the click only
                    // dismisses loading. This branch leaves the authorization page open.
                    Activity activity = SdkManager.getInstance().getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {
                        ApkUtils.openCustomerService(activity);
                    }
                }

            }
        });

        // Portrait settings, passed as plain ints without dp2px. Inside the 280 by 300 dialog the
        // number sits at offset 30, the slogan at 75, the 220 by 40 button at 120 and the
        // agreement at 180. That keeps them in top-to-bottom order with the button ending at 160,
        // before the agreement.
        UiSettings.Builder uiSetBuilder = new UiSettings.Builder()
                .setDialogMaskBackgroundClickClose(false)
                .setLogoHidden(true)
                .setNavCloseImgHidden(true)
                .setDialogTheme(true)
                .setFullScreen(true)
                .setDialogAlignBottom(false)
                .setLoginBtnTextId("本机号码一键登录")
                .setLoginBtnOffsetY(120)
                .setLoginBtnHeight(40)
                .setLoginBtnWidth(220)
                .setLoginBtnImgId(ResUtils.getDrawableId(activity, "dy_sdk_blue_c_22_bg"))
                .setNumberSizeId(30)
                .setNumberColorId(ResUtils.getColorId(activity, "dy_theme_blue"))
                .setNumberOffsetY(30)
                .setSloganOffsetY(75)
                .setSloganTextSize(14)
                .setSloganTextColor(ResUtils.getColorId(activity, "dy_theme_grey_light"))
                .setSwitchAccHidden(true)
                .setDialogWidth(280)
                .setDialogHeight(300)
                .setFinishActivityTransitionAnim(0, 0)
                .setTranslateAnim(false)
                .setAgreementBaseTextColorId(ResUtils.getColorId(activity, "dy_theme_grey_light"))
                .setAgreementColorId(ResUtils.getColorId(activity, "dy_theme_grey_dark"))
                .setCusAgreementNameId1("多游用户服务协议")
                .setCusAgreementUrl1(AppConfig.getInstance().getUserAgreementUrl())
                .setAgreementGravityLeft(true)
                .setCheckboxImgId(ResUtils.getDrawableId(activity, "dy_protocol_checkbox"))
                .setBackgroundImgId(ResUtils.getDrawableId(activity, "dy_white_c_6_bg"))
                .setAgreementTextSize(11)
                .setAgreementOffsetY(180);
        // The two settings always flip together: shown and unchecked, or hidden and checked. A
        // hidden agreement thus never leaves an unticked checkbox the user cannot reach.
        if (SdkManager.getInstance().isShowAgreement()) {
            uiSetBuilder.setAgreementHidden(false);
            uiSetBuilder.setCheckboxDefaultState(false);
        } else {
            uiSetBuilder.setAgreementHidden(true);
            uiSetBuilder.setCheckboxDefaultState(true);
        }
        // Landscape settings match the portrait builder, except that the number is offset
        // horizontally by 55 instead of vertically by 30. A change to one builder usually needs
        // the same change in the other.
        LandUiSettings.Builder landUiSetBuilder = new LandUiSettings.Builder()
                .setDialogMaskBackgroundClickClose(false)
                .setLogoHidden(true)
                .setNavCloseImgHidden(true)
                .setDialogTheme(true)
                .setDialogAlignBottom(false)
                .setFullScreen(true)

                .setLoginBtnTextId("本机号码一键登录")
                .setLoginBtnOffsetY(120)
                .setLoginBtnHeight(40)
                .setLoginBtnWidth(220)
                .setLoginBtnImgId(ResUtils.getDrawableId(activity, "dy_sdk_blue_c_22_bg"))
                .setNumberSizeId(30)
                .setNumberColorId(ResUtils.getColorId(activity, "dy_theme_blue"))
                .setNumberOffsetX(55)
                .setSloganOffsetY(75)
                .setSloganTextSize(14)
                .setSloganTextColor(ResUtils.getColorId(activity, "dy_theme_grey_light"))
                .setSwitchAccHidden(true)
                .setDialogWidth(280)
                .setDialogHeight(300)
                .setFinishActivityTransitionAnim(0, 0)
                .setAgreementTextSize(11)
                .setAgreementOffsetY(180)
                .setTranslateAnim(false)
                .setAgreementBaseTextColorId(ResUtils.getColorId(activity, "dy_theme_grey_light"))
                .setAgreementColorId(ResUtils.getColorId(activity, "dy_theme_grey_dark"))
                .setCusAgreementNameId1("多游用户服务协议")
                .setCusAgreementUrl1(AppConfig.getInstance().getUserAgreementUrl())
                .setAgreementGravityLeft(true)
                .setCheckboxImgId(ResUtils.getDrawableId(activity, "dy_protocol_checkbox"))
                .setBackgroundImgId(ResUtils.getDrawableId(activity, "dy_white_c_6_bg"))
                .setAgreementTextSize(11)
                .setAgreementOffsetY(180);
        if (SdkManager.getInstance().isShowAgreement()) {
            landUiSetBuilder.setAgreementHidden(false);
            landUiSetBuilder.setCheckboxDefaultState(false);
        } else {
            landUiSetBuilder.setCheckboxDefaultState(true);
            landUiSetBuilder.setAgreementHidden(true);
        }
        // Both settings objects go into SecVerify's static state before verify starts. The most
        // recent call of either page method therefore decides how the next authorization page
        // looks.
        SecVerify.setUiSettings(uiSetBuilder.build());
        SecVerify.setLandUiSettings(landUiSetBuilder.build());
        SecVerify.otherLoginAutoFinishOAuthPage(true);
        SecVerify.closeOrientationDetector(true);
        // Loading is shown before verify is requested. Each VerifyCallback path below either
        // dismisses it or, in onComplete, replaces it with a login message.
        LoadingUtils.showLoadingWithMessage(activity,"正在识别手机号中...");
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                // Only clears loading; any navigation for other login choices comes from the
                // custom-view click listener registered above.
                LoadingUtils.dismissLoading();
                //用户在授权页面选择其他方式登录时的回调
            }

            @Override
            public void onUserCanceled() {
                //用户关闭授权页面时的回调
                LoadingUtils.dismissLoading();
                // After cancelling, the user gets a toast and lands on LoginDialog rather than
                // leaving the login flow.
                ToastUtils.show("一键登录取消");
                LoginDialog.show(activity);
            }

            @Override
            public void onComplete(VerifyResult data) {
                //获取授权成功后的回调
                LoadingUtils.showLoadingWithMessage(activity,"正在登陆");
                // Copies the operator, operator token and token from the SecVerify result into the
                // DyMobApi type. getPhoneNum then exchanges them for the phone number and reports
                // back through OnPhoneCallback.
                DyMobVerifyResult tokenResult = new DyMobVerifyResult();
                tokenResult.setOperator(data.getOperator());
                tokenResult.setOpToken(data.getOpToken());
                tokenResult.setToken(data.getToken());
                DyMobApi.getPhoneNum(activity,tokenResult, new OnPhoneCallback() {
                    @Override
                    public void onFailure(int code, String error) {
                        // Like a failed authorization on this page, it falls back to
                        // AuthFallbackDialog.
                        ToastUtils.showErrorToast(code,error);
                        LoadingUtils.dismissLoading();
                        AuthFallbackDialog.show(activity);
                    }

                    @Override
                    public void onSuccess(String phone) {
                        // The number delivered by getPhoneNum is passed on unchanged. On this
                        // path the loading indicator is not dismissed in this method.
                        RegisterResultListener listener = new RegisterResultListener(activity, "", "3", null);
                        new MemberApi().loginWithMobileAuth(phone, "1", listener);
                    }
                });


            }

            @Override
            public void onFailure(VerifyException e) {
                //获取授权失败后的回调
                LoadingUtils.dismissLoading();
                // The toast joins code, message and, when present, the cause's message with no
                // separators; a code 100 with message "x" shows "100x". The null check avoids
                // calling getMessage on a missing cause.
                if(e.getCause()!=null){
                    ToastUtils.show(e.getCode()+e.getMessage()+e.getCause().getMessage());
                }else {
                    ToastUtils.show(e.getCode()+e.getMessage());
                }
                // A failed authorization falls back to AuthFallbackDialog, the same target as a
                // failed phone lookup in onComplete.
                AuthFallbackDialog.show(activity);

            }
        });
        // Runs straight after verify is requested, in the calling thread, not from any callback.
        SecVerify.refreshOAuthPage();
    }
    /**
     * 带注册入口的一键登录界面
     */
    public static void showLoginPage(final Activity activity) {

        View topBgView = new View(activity);
        topBgView.setBackgroundResource(ResUtils.getDrawableId(activity, "dy_grey_c_6_top_bg"));
        RelativeLayout.LayoutParams topBgViewParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        topBgViewParams.height = DensityUtils.dp2px(40.0f);
        topBgView.setLayoutParams(topBgViewParams);

        ImageView closeIv = new ImageView(activity);
        closeIv.setImageResource(ResUtils.getDrawableId(activity, "dy_sdk_back"));
        RelativeLayout.LayoutParams closeIvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        closeIvParams.height = DensityUtils.dp2px(22.0f);
        closeIvParams.width = DensityUtils.dp2px(22.0f);
        // One 9dp value is used for all four margins of the 22dp back icon, so its box is 22 + 9 +
        // 9 = 40dp tall, the same as the 40dp header height set above.
        int space = DensityUtils.dp2px(9.0f);
        closeIvParams.setMargins(space, space, space, space);
        closeIv.setLayoutParams(closeIvParams);

        TextView topTextTv = new TextView(activity);
        topTextTv.setText("手机号快速登录");
        RelativeLayout.LayoutParams topTextTvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        topTextTvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topTextTv.setTextSize(16);
        topTextTv.setLayoutParams(topTextTvParams);

        View bottomLineView = new View(activity);
        RelativeLayout.LayoutParams bottomLineViewParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        bottomLineViewParams.topMargin = DensityUtils.dp2px(30.0f);
        bottomLineViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomLineViewParams.width = DensityUtils.dp2px(160.0f);
        bottomLineViewParams.height = 1;
        bottomLineView.setLayoutParams(bottomLineViewParams);

        TextView otherLoginTv = new TextView(activity);
        otherLoginTv.setText("游客注册登录");
        otherLoginTv.setTextColor(activity.getResources().getColor(ResUtils.getColorId(activity, "dy_theme_blue")));
        otherLoginTv.setTextSize(16.0f);
        RelativeLayout.LayoutParams otherLoginTvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // The guest-register text sits 110dp from the top, centred; the divider on this page sits
        // at 30dp rather than the 50dp used in showOneKeyPage.
        otherLoginTvParams.topMargin = DensityUtils.dp2px(110.0f);
        otherLoginTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginTv.setLayoutParams(otherLoginTvParams);


        ImageView downIv = new ImageView(activity);
        downIv.setImageResource(ResUtils.getDrawableId(activity, "dy_sdk_login_arrow_down"));
        RelativeLayout.LayoutParams downIvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        downIvParams.topMargin = DensityUtils.dp2px(43.0f);
        downIvParams.rightMargin = DensityUtils.dp2px(38.0f);
        downIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downIv.setLayoutParams(downIvParams);

        ImageView registerIv = new ImageView(activity);
        registerIv.setImageResource(ResUtils.getDrawableId(activity, "dy_sdk_bottom_account"));
        RelativeLayout.LayoutParams registerIvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        registerIvParams.bottomMargin = DensityUtils.dp2px(12.0f);
        registerIvParams.leftMargin = DensityUtils.dp2px(16.0f);
        registerIvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        registerIv.setLayoutParams(registerIvParams);

        TextView registerTv = new TextView(activity);
        registerTv.setText("设置密码注册");
        registerTv.setTextColor(activity.getResources().getColor(ResUtils.getColorId(activity, "dy_theme_blue")));
        registerTv.setTextSize(12.0f);
        RelativeLayout.LayoutParams registerTvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        registerTvParams.bottomMargin = DensityUtils.dp2px(12.0f);
        registerTvParams.leftMargin = DensityUtils.dp2px(33.0f);
        registerTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        registerTv.setLayoutParams(registerTvParams);

        TextView verTv = new TextView(activity);
        verTv.setText("v" + SdkManager.getInstance().getSdkVersion());
        verTv.setTextColor(activity.getResources().getColor(ResUtils.getColorId(activity, "dy_theme_grey_light")));
        verTv.setTextSize(12.0f);
        RelativeLayout.LayoutParams verTvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        verTvParams.bottomMargin = DensityUtils.dp2px(11.0f);
        verTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Centred at the bottom here, whereas showOneKeyPage pins it bottom-left. On this page the
        // left holds the register pair and the right holds the SMS pair.
        verTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        verTv.setLayoutParams(verTvParams);

        ImageView smsLoginIv = new ImageView(activity);
        smsLoginIv.setImageResource(ResUtils.getDrawableId(activity, "dy_sdk_bottom_phone"));
        RelativeLayout.LayoutParams smsLoginIvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        smsLoginIvParams.bottomMargin = DensityUtils.dp2px(12.0f);
        smsLoginIvParams.rightMargin = DensityUtils.dp2px(75.0f);
        smsLoginIvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        smsLoginIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        smsLoginIv.setLayoutParams(smsLoginIvParams);

        TextView smsLoginTv = new TextView(activity);
        smsLoginTv.setText("验证码登录");
        smsLoginTv.setTextColor(activity.getResources().getColor(ResUtils.getColorId(activity, "dy_theme_blue")));
        smsLoginTv.setTextSize(12.0f);
        RelativeLayout.LayoutParams smsLoginTvParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        smsLoginTvParams.bottomMargin = DensityUtils.dp2px(12.0f);
        smsLoginTvParams.rightMargin = DensityUtils.dp2px(16.0f);
        smsLoginTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        smsLoginTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        smsLoginTv.setLayoutParams(smsLoginTvParams);

        // Registers the divider, the guest-register text, the register pair, the SMS pair and the
        // version label. Every one except the divider and the version label has a branch in the
        // click listener below.
        final List<View> customViewList = new ArrayList<>();
        customViewList.add(bottomLineView);
        customViewList.add(otherLoginTv);
        customViewList.add(registerIv);
        customViewList.add(registerTv);

        customViewList.add(smsLoginIv);
        customViewList.add(smsLoginTv);
        customViewList.add(verTv);
        CustomUIRegister.addCustomizedUi(customViewList, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch opens its dialog first, then clears loading, then closes the
                // authorization page. In showOneKeyPage the page is closed before LoginDialog
                // opens. Icons and labels both match here, so tapping either half of a pair has
                // the same effect.
                if (view == otherLoginTv) {
                    QuickRegisterDialog.show(activity);
                    LoadingUtils.dismissLoading();
                    SecVerify.finishOAuthPage();
                } else if (view == registerIv || view == registerTv) {
                    RegisterPhoneDialog.show(activity);
                    LoadingUtils.dismissLoading();
                    SecVerify.finishOAuthPage();
                } else if (view == smsLoginIv || view == smsLoginTv) {
                    SmsLoginDialog.show(activity);
                    LoadingUtils.dismissLoading();
                    SecVerify.finishOAuthPage();
                }

            }
        });

        // Same portrait values as showOneKeyPage, except the login button sits at offset 140
        // instead of 120, below the guest-register text, and no setFullScreen call is made.
        UiSettings.Builder uiSetBuilder = new UiSettings.Builder()
                .setDialogMaskBackgroundClickClose(false)
                .setLogoHidden(true)
                .setNavCloseImgHidden(true)
                .setDialogTheme(true)
                .setDialogAlignBottom(false)
                .setLoginBtnTextId("本机号码一键登录")
                .setLoginBtnOffsetY(140)
                .setLoginBtnHeight(40)
                .setLoginBtnWidth(220)
                .setLoginBtnImgId(ResUtils.getDrawableId(activity, "dy_sdk_blue_c_22_bg"))
                .setNumberSizeId(30)
                .setNumberColorId(ResUtils.getColorId(activity, "dy_theme_blue"))
                .setNumberOffsetY(30)
                .setSloganOffsetY(75)
                .setSloganTextSize(14)
                .setSloganTextColor(ResUtils.getColorId(activity, "dy_theme_grey_light"))
                .setSwitchAccHidden(true)
                .setDialogWidth(280)
                .setDialogHeight(300)

                .setFinishActivityTransitionAnim(0, 0)
                .setTranslateAnim(false)
                .setAgreementBaseTextColorId(ResUtils.getColorId(activity, "dy_theme_grey_light"))
                .setAgreementColorId(ResUtils.getColorId(activity, "dy_theme_grey_dark"))
                .setCusAgreementNameId1("多游用户服务协议")
                .setCusAgreementUrl1(AppConfig.getInstance().getUserAgreementUrl())
                .setAgreementGravityLeft(true)
                .setCheckboxImgId(ResUtils.getDrawableId(activity, "dy_protocol_checkbox"))
                .setBackgroundImgId(ResUtils.getDrawableId(activity, "dy_white_c_6_bg"))
                .setAgreementTextSize(11)
                .setAgreementOffsetY(180);

        if (SdkManager.getInstance().isShowAgreement()) {
            uiSetBuilder.setAgreementHidden(false);
            uiSetBuilder.setCheckboxDefaultState(false);
        } else {
            uiSetBuilder.setAgreementHidden(true);
            uiSetBuilder.setCheckboxDefaultState(true);
        }


        // Landscape also moves the button to 140 and keeps setFullScreen(true), which the portrait
        // builder above omits; as in showOneKeyPage, the number uses a horizontal offset of 55.
        LandUiSettings.Builder landUiSetBuilder = new LandUiSettings.Builder()
                .setDialogMaskBackgroundClickClose(false)
                .setLogoHidden(true)
                .setNavCloseImgHidden(true)
                .setDialogTheme(true)
                .setDialogAlignBottom(false)
                .setFullScreen(true)

                .setLoginBtnTextId("本机号码一键登录")
                .setLoginBtnOffsetY(140)
                .setLoginBtnHeight(40)
                .setLoginBtnWidth(220)
                .setLoginBtnImgId(ResUtils.getDrawableId(activity, "dy_sdk_blue_c_22_bg"))
                .setNumberSizeId(30)
                .setNumberColorId(ResUtils.getColorId(activity, "dy_theme_blue"))
                .setNumberOffsetX(55)
                .setSloganOffsetY(75)
                .setSloganTextSize(14)
                .setSloganTextColor(ResUtils.getColorId(activity, "dy_theme_grey_light"))
                .setSwitchAccHidden(true)
                .setDialogWidth(280)
                .setDialogHeight(300)
                .setFinishActivityTransitionAnim(0, 0)
                .setAgreementTextSize(11)
                .setAgreementOffsetY(180)
                .setTranslateAnim(false)
                .setAgreementBaseTextColorId(ResUtils.getColorId(activity, "dy_theme_grey_light"))
                .setAgreementColorId(ResUtils.getColorId(activity, "dy_theme_grey_dark"))
                .setCusAgreementNameId1("多游用户服务协议")
                .setCusAgreementUrl1(AppConfig.getInstance().getUserAgreementUrl())
                .setAgreementGravityLeft(true)
                .setCheckboxImgId(ResUtils.getDrawableId(activity, "dy_protocol_checkbox"))
                .setBackgroundImgId(ResUtils.getDrawableId(activity, "dy_white_c_6_bg"))
                .setAgreementTextSize(11)
                .setAgreementOffsetY(180);
        if (SdkManager.getInstance().isShowAgreement()) {
            landUiSetBuilder.setAgreementHidden(false);
            landUiSetBuilder.setCheckboxDefaultState(false);
        } else {
            landUiSetBuilder.setAgreementHidden(true);
            landUiSetBuilder.setCheckboxDefaultState(true);

        }
        // Overwrites any settings stored by an earlier showOneKeyPage call, since both methods
        // write the same SecVerify state.
        SecVerify.setUiSettings(uiSetBuilder.build());
        SecVerify.setLandUiSettings(landUiSetBuilder.build());
        SecVerify.otherLoginAutoFinishOAuthPage(true);
        SecVerify.closeOrientationDetector(true);
        LoadingUtils.showLoadingWithMessage(activity,"正在识别手机号中...");
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                LoadingUtils.dismissLoading();
                //用户在授权页面选择其他方式登录时的回调
            }

            @Override
            public void onUserCanceled() {
                //用户关闭授权页面时的回调
                LoadingUtils.dismissLoading();
                // Cancelling here returns to LoginDialog without the cancellation toast that
                // showOneKeyPage shows.
                LoginDialog.show(activity);
            }

            @Override
            public void onComplete(VerifyResult data) {
                //获取授权成功后的回调
                LoadingUtils.showLoadingWithMessage(activity,"正在登陆");
                DyMobVerifyResult tokenResult = new DyMobVerifyResult();
                tokenResult.setOperator(data.getOperator());
                tokenResult.setOpToken(data.getOpToken());
                tokenResult.setToken(data.getToken());
                // Logs the carrier operator under the "json" tag, the same tag used for the key
                // log in initMobSdk.
                Log.i("json","operator = "+data.getOperator());
                DyMobApi.getPhoneNum(activity,tokenResult, new OnPhoneCallback() {
                    @Override
                    public void onFailure(int code, String error) {
                        ToastUtils.showErrorToast(code,error);
                        LoadingUtils.dismissLoading();
                        // Unlike showOneKeyPage, which offers AuthFallbackDialog, a failed phone
                        // lookup here opens the SMS dialog as a fallback.
                        SmsLoginDialog.show(activity);
                    }

                    @Override
                    public void onSuccess(String phone) {
                        // Same hand-off as showOneKeyPage: the number from getPhoneNum goes
                        // unchanged to loginWithMobileAuth, and loading is left showing for that
                        // request.
                        RegisterResultListener listener = new RegisterResultListener(activity, "", "3", null);
                        new MemberApi().loginWithMobileAuth(phone, "1", listener);
                    }
                });

            }

            @Override
            public void onFailure(VerifyException e) {
                //获取授权失败后的回调
                LoadingUtils.dismissLoading();
                // Unlike showOneKeyPage, a failed authorization shows no toast and opens the SMS
                // dialog instead of AuthFallbackDialog. The code, message and cause are only
                // logged.
                SmsLoginDialog.show(activity);
                Log.i("json","mob message = "+e.getCode()+e.getMessage()+e.getCause());
            }
        });
    }


    /**
     * 获取mobAppKey
     */
    public static String getAppKey(Context context) {
        // Reads the application meta-data entry that initMobSdk checks before calling MobSDK.init.
        return ApkUtils.getMetaData(context,"Mob-AppKey");
    }
    /**
     * 获取mobAppSecret
     */
    public static String getAppSecret(Context context) {
        // Reads its meta-data entry through ApkUtils in the same way as getAppKey.
        return ApkUtils.getMetaData(context,"Mob-AppSecret");
    }

    public static boolean isVerifySupported(){
        try {
            // Any Exception from the support check is printed and turned into false, so callers
            // cannot tell "unsupported" from "check failed". Errors that are not Exceptions still
            // propagate.
            return SecVerify.isVerifySupport();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
