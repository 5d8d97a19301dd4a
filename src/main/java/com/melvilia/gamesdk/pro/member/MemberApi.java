/*
 * Builds request parameters for account operations and hands each map to HttpHelper with a
 * relative endpoint path. These operations cover login, registration, password reset, verification
 * codes, real-name certification, phone and social-account binding, role upload, and member and
 * game queries. Every method creates a fresh HashMap, so calls share no state in this class.
 * Session values such as the user key, game id and access token are read from the LoginConfig
 * singleton at call time, so those requests carry whatever it holds then. Results go to the
 * caller's HttpCallback, except in uploadRoleInfo, which only logs. loginWithPassword and
 * fetchMemberInfo also return the request's Cancelable.
 */
package com.melvilia.gamesdk.pro.member;

import android.text.TextUtils;
import android.util.Log;

import com.melvilia.gamesdk.c.http.xutils.common.Callback;
import com.melvilia.gamesdk.c.utils.AppUtils;
import com.melvilia.gamesdk.pro.http.HttpCallback;
import com.melvilia.gamesdk.pro.http.HttpHelper;
import com.melvilia.gamesdk.pro.login.LoginConfig;
import com.melvilia.gamesdk.pro.wechat.WechatUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>ClassName:MemberApi</p>
 * <p>Description: 网络请求接口</p>
 */
public final class MemberApi {


    /**
     * 手机号找回密码
     */
    public void resetPassword(String mobile, String verifyCode, String passwd,
                              HttpCallback callback) {
        // Arguments are put as given; HashMap accepts null values, so nothing is checked before
        // posting.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode);
        map.put("passwd", passwd);
        HttpHelper.post(map, "member/retriepasswd", callback);
    }

    /**
     * 账号密码登录
     */
    public Callback.Cancelable loginWithPassword(String username, String passwd,
                                                 HttpCallback callback) {
        // Shares the member/login endpoint with the SMS and mob logins; the action value (account,
        // mobile or mob) is what tells the three apart. The returned Cancelable lets the caller
        // abort the login.
        Map<String, String> map = new HashMap<>();
        map.put("action", "account");
        map.put("username", username);
        map.put("passwd", passwd);
        return HttpHelper.post(map, "member/login", callback);
    }

    /**
     * login by sms
     *
     */
    public void loginWithSmsCode(String mobile, String verifyCode,
                                 HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "mobile");
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode);
        HttpHelper.post(map, "member/login", callback);
    }

    /**
     * 移动认证登录
     */
    public void loginWithMobileAuth(String mobile, String
            mobType, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("action", "mob");
        // TextUtils.isEmpty is true for null or zero length, so mob_type is sent only when it has
        // content; a null mobType yields just mobile and action.
        if (!TextUtils.isEmpty(mobType)) {
            map.put("mob_type", mobType);
        }
        HttpHelper.post(map, "member/login", callback);
    }

    /**
     * 发送验证码
     *
     */
    public void sendVerifyCode(String scene, String mobile, HttpCallback callback) {
        // scene is passed through unchanged; no allowed values are checked here.
        Map<String, String> map = new HashMap<>();
        map.put("scene", scene);
        map.put("mobile", mobile);
        HttpHelper.post(map, "member/sendcode", callback);
    }

    /**
     * register by username || account
     */
    public void register(String username, String passwd, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("passwd", passwd);
        HttpHelper.post(map, "member/reg", callback);
    }

    /**
     * certify real name
     */
    public void certifyRealName(String name, String authCode,
                                HttpCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        // The user key is read from LoginConfig rather than passed in, so the request sends
        // whatever key is stored at the moment of the call.
        map.put("userKey", LoginConfig.getInstance().getUserKey());
        map.put("name", name);
        map.put("authCode", authCode);
        HttpHelper.post(map, "member/certif", callback);
    }

    /**
     * fetch popup recommendation detail
     */
    public void fetchPopupRecommend(HttpCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", LoginConfig.getInstance().getGameId());
        // Sent with GET, like fetchRealNameInfo and fetchMemberInfo; every other request here is a
        // POST.
        HttpHelper.get(map, "games/popup_recommend", callback);
    }

    /**
     * bind phone
     */
    public void bindPhone(String mobile, String verifyCode,
                          HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userKey", LoginConfig.getInstance().getUserKey());
        map.put("verifyCode", verifyCode);
        map.put("mobile", mobile);
        HttpHelper.post(map, "member/bindphone", callback);
    }

    /**
     * register by mobile
     */
    public void registerWithMobile(String mobile, String verifyCode,
                                   String passwd, HttpCallback callback) {
        // Takes the same three fields as resetPassword, but posts them to the registration
        // endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode);
        map.put("passwd", passwd);
        HttpHelper.post(map, "member/mobilereg", callback);
    }

    /**
     * fetch real name info
     */
    public void fetchRealNameInfo(HttpCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        // Identifies the user by the stored access token plus AppUtils.getAppId(), rather than by
        // a user key.
        map.put("access_token", LoginConfig.getInstance().getAccessToken());
        map.put("app_id", AppUtils.getAppId());
        HttpHelper.get(map, "member/real_info", callback);
    }

    /**
     * init member
     */
    public void initSession(HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Sends both the user key and the game id, each taken from LoginConfig at call time.
        map.put("userKey", LoginConfig.getInstance().getUserKey());
        map.put("game_id", LoginConfig.getInstance().getGameId());
        HttpHelper.post(map, "member/init", callback);
    }

    /**
     * upload role info
     */
    public void uploadRoleInfo(Map<String, String> params) {
        // A null map sends nothing. Otherwise the caller's map itself is posted with no fields
        // added.
        if (params == null) {
            return;
        }
        // The inline callback only logs the outcome under tag dysdk, so the caller learns nothing
        // about success or failure.
        HttpHelper.post(params, "member/gamehandle", new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Guards the log line against a null throwable.
                if (ex != null) {
                    Log.i( "dysdk"
                            , "upload role =" + ex.getMessage());
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i( "dysdk", "upload role =" + result);
            }
        });

    }

    /**
     * register wechat user
     */
    public void registerWechatUser(WechatUserInfo userInfo
            , HttpCallback<String> callback) {
        // userInfo's getters are called directly, so a null userInfo throws NullPointerException
        // before any request is made.
        Map<String, String> map = new HashMap<>();
        map.put("openid", userInfo.getOpenId());
        map.put("nickname", userInfo.getNickname());
        map.put("sex", userInfo.getSex());
        map.put("language", userInfo.getLanguage());
        map.put("city", userInfo.getCity());
        map.put("province", userInfo.getProvince());
        map.put("country", userInfo.getCountry());
        map.put("avatar", userInfo.getAvatar());
        map.put("unionid", userInfo.getUnionId());
        // Besides the nine profile fields shared with bindWechat, only the fixed wx_source value 1
        // is added here, whereas bindWechat adds userKey instead.
        map.put("wx_source", "1");
        HttpHelper.post(map, "member/wxreg", callback);
    }

    /**
     * fetch member info
     */
    public Callback.Cancelable fetchMemberInfo(String access_token,
                                               HttpCallback<String> callback) {
        // The token is passed in, unlike in fetchRealNameInfo, which reads it from LoginConfig.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("app_id", AppUtils.getAppId());
        return HttpHelper.get(map, "member/info", callback);
    }

    /**
     * wechat wx_bind
     */
    public void bindWechat(WechatUserInfo userInfo, HttpCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", userInfo.getOpenId());
        map.put("nickname", userInfo.getNickname());
        map.put("sex", userInfo.getSex());
        map.put("language", userInfo.getLanguage());
        map.put("city", userInfo.getCity());
        map.put("province", userInfo.getProvince());
        map.put("country", userInfo.getCountry());
        map.put("avatar", userInfo.getAvatar());
        map.put("unionid", userInfo.getUnionId());
        map.put("userKey", LoginConfig.getInstance().getUserKey());
        HttpHelper.post(map, "member/wx_bind", callback);
    }

    /**
     * check wechat bind
     */
    public void checkWechatBind(HttpCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        // Only the user key is sent; the answer arrives as a String in the callback, as in
        // fetchVerifyInfo.
        map.put("userKey", LoginConfig.getInstance().getUserKey());
        HttpHelper.post(map, "member/is_wx_bind", callback);
    }

    /**
     * fetch verify info
     */
    public void fetchVerifyInfo(HttpCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userKey", LoginConfig.getInstance().getUserKey());
        HttpHelper.post(map, "member/verify_info", callback);
    }
}
