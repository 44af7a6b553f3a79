/*
 * Abstract contract for a progress indicator that carries a tip text and can be shown, dismissed
 * and queried.
 */
package com.qualanex.yuecaishiguang.views;

/**
 * 对话框加载
 */
public abstract class BaseProgress {
    public abstract void setProgressTip(String progressTip);

    public abstract void show();

    public abstract void dismiss();

    public abstract boolean isShown();
}
