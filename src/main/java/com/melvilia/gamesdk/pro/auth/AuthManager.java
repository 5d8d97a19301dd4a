/*
 * Launches and closes two authentication screens, a full one and a mini one, and holds the page
 * config and listener that those screens and callers read. All of this state lives in static
 * fields shared by the single lazily created instance. The setters, getters and reset all lock on
 * the class object. The launch and finish methods instead read the config once into a local
 * without locking. A config must be set before launching for start animations to apply, and before
 * finishing for finish animations.
 */
package com.melvilia.gamesdk.pro.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.chinatelecom.account.api.b_2;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;
import cn.com.chinatelecom.account.sdk.ui.MiniAuthActivity;

import com.melvilia.gamesdk.pro.authpage.AuthPageConfig;
import com.melvilia.gamesdk.pro.authpage.AuthPageListener;

public class AuthManager {
    /**
     * Null until setConfig is called or after reset; while it is null, every launch and finish
     * method skips its transition animation.
     */
    private static AuthPageConfig config = null;
    private static AuthPageListener listener = null;
    /**
     * volatile so a thread that skips the lock in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile AuthManager instance = null;

    
    public static AuthManager getInstance() {
        if (instance == null) {
            //双重校验，同一时间只能有一个线程进入到第二个if中进行实例化，提高效率。
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    
    /**
     * A static synchronized method locks AuthManager.class, the same monitor the setters and
     * getters use, so clearing cannot interleave with them; the singleton instance itself is kept.
     */
    public static synchronized void reset() {
        AuthManager.config = null;
        AuthManager.listener = null;
    }

    /**
     * 拉起认证页面
     */
    public void startAuthActivity(Context context) {
        // Nothing is launched when b_2.a(context) returns true. The activity is resolved by class
        // name inside the host app's own package.
        if (!b_2.a(context)) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "cn.com.chinatelecom.account.sdk.ui.AuthActivity");
            context.startActivity(intent);

            // Reading the static field once means both the flag check and the animation ids come
            // from the same config even if setConfig runs meanwhile.
            AuthPageConfig config = AuthManager.config;
            if (config == null) {
                return;
            }
            // overridePendingTransition exists only on Activity, so a non-Activity context
            // launches with no custom animation.
            if (config.isStartAnimEnabled() && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(config.getStartEnterAnim(), config.getStartExitAnim());
            }
        }
    }

    /**
     * 拉起迷你认证页面
     */
    public void startMiniAuthActivity(Context context) {
        // Same flow as startAuthActivity, targeting the mini activity.
        if (!b_2.a(context)) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "cn.com.chinatelecom.account.sdk.ui.MiniAuthActivity");
            context.startActivity(intent);

            AuthPageConfig config = AuthManager.config;
            if (config == null) {
                return;
            }
            if (config.isStartAnimEnabled() && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(config.getStartEnterAnim(), config.getStartExitAnim());
            }
        }
    }

    /**
     * 参数保存
     */
    public void setConfig(AuthPageConfig config) {
        synchronized (AuthManager.class) {
            AuthManager.config = config;
        }
    }

    /**
     * 参数保存
     */
    public void setListener(AuthPageListener listener) {
        synchronized (AuthManager.class) {
            AuthManager.listener = listener;
        }
    }

    /**
     * 参数返回
     */
    public AuthPageConfig getConfig() {
        synchronized (AuthManager.class) {
            return config;
        }
    }

    /**
     * listener返回
     */
    public AuthPageListener getListener() {
        synchronized (AuthManager.class) {
            return listener;
        }
    }

    /**
     * 关闭授权页面
     */
    public void finishAuthActivity() {
        // A null return means there is no screen to act on, so neither d() nor any animation runs.
        AuthActivity instance = AuthActivity.p();
        if (instance != null) {
            instance.d();

            AuthPageConfig config = AuthManager.config;
            // The finish animation needs both a non-null config and its finish flag; otherwise
            // only d() runs.
            if (config != null && config.isFinishAnimEnabled()) {
                instance.overridePendingTransition(config.getFinishEnterAnim(), config.getFinishExitAnim());
            }
        }
    }

    /**
     * 关闭迷你授权页面
     */
    public void finishMiniAuthActivity() {
        // Mirrors finishAuthActivity for the mini activity.
        MiniAuthActivity instance = MiniAuthActivity.p();
        if (instance != null) {
            instance.d();

            AuthPageConfig config = AuthManager.config;
            if (config != null && config.isFinishAnimEnabled()) {
                instance.overridePendingTransition(config.getFinishEnterAnim(), config.getFinishExitAnim());
            }
        }
    }

}
