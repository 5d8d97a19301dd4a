/*
 * Static, stateless accessors for agreement and service-notice display strings; each returns a
 * constant except the agreement URL, which is assembled on each call.
 */
package com.melvilia.gamesdk.pro.auth;

import cn.com.chinatelecom.account.api.b_2;

public class AgreementText {

    /**
     * 获取天翼账号协议标题
     */
    public static String getAccountAgreementTitle() {
        return "《天翼账号服务与隐私协议》";
    }

    /**
     * 获取天翼账号协议URL
     */
    public static String getAgreementUrl() {
        // Built by appending the result of b_2.b() unchanged as the appKey query value, so the URL
        // is only as complete as that value.
        return "https://e.189.cn/sdk/agreement/detail.do?hidetop=true&appKey=" + b_2.b();
    }

    /**
     * 获取天翼账号认证服务文本
     */
    public static String getAccountServiceTitle() {
        return "天翼账号提供认证服务";
    }

    /**
     * 获取移动认证服务文本
     */
    public static String getMobileServiceNotice() {
        return "移动认证服务由中国移动提供";
    }

    /**
     * 获取联通认证服务文本
     */
    public static String getUnicomServiceNotice() {
        return "手机认证服务由中国联通提供";
    }
}
