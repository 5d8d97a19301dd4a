package com.melvilia.gamesdk.pro.authpage;

/**
 * 认证页面监听，由宿主传入并保存在 AuthManager 中
 */
public interface AuthPageListener {
}
