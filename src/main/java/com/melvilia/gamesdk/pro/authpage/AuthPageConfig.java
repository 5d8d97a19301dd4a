/*
 * Plain holder for the enter and exit animations used when a page opens and when it closes, each
 * pair with its own enabled flag. It only stores values through getters and setters, checks
 * nothing, and starts at 0 and false until set.
 */
package com.melvilia.gamesdk.pro.authpage;

/**
 * 认证页面配置：打开和关闭页面时的进出动画及其开关
 */
public class AuthPageConfig {
    /**
     * Opening transition: the enter and exit animation values, plus the flag saying whether to use
     * them.
     */
    private int startEnterAnim;
    private int startExitAnim;
    private boolean startAnimEnabled;
    /**
     * Closing transition: the same three values, used when the page finishes.
     */
    private int finishEnterAnim;
    private int finishExitAnim;
    private boolean finishAnimEnabled;

    public int getStartEnterAnim() {
        return startEnterAnim;
    }

    public void setStartEnterAnim(int startEnterAnim) {
        this.startEnterAnim = startEnterAnim;
    }

    public int getStartExitAnim() {
        return startExitAnim;
    }

    public void setStartExitAnim(int startExitAnim) {
        this.startExitAnim = startExitAnim;
    }

    public boolean isStartAnimEnabled() {
        return startAnimEnabled;
    }

    public void setStartAnimEnabled(boolean startAnimEnabled) {
        this.startAnimEnabled = startAnimEnabled;
    }

    public int getFinishEnterAnim() {
        return finishEnterAnim;
    }

    public void setFinishEnterAnim(int finishEnterAnim) {
        this.finishEnterAnim = finishEnterAnim;
    }

    public int getFinishExitAnim() {
        return finishExitAnim;
    }

    public void setFinishExitAnim(int finishExitAnim) {
        this.finishExitAnim = finishExitAnim;
    }

    public boolean isFinishAnimEnabled() {
        return finishAnimEnabled;
    }

    public void setFinishAnimEnabled(boolean finishAnimEnabled) {
        this.finishAnimEnabled = finishAnimEnabled;
    }
}
