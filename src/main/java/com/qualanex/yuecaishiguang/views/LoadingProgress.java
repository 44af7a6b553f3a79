/*
 * Shows a loading dialog built from an inflated layout with a tip label, implementing
 * BaseProgress. The view and Dialog are created once in the constructor and reused on every show.
 * show attaches the view, applies the cancelable flag and then dims the window behind to 0.3. A
 * setCancelable call takes effect only on the next show.
 */
package com.qualanex.yuecaishiguang.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualanex.yuecaishiguang.R;

/**
 * 对话框加载器
 */
public class LoadingProgress extends BaseProgress {
    private Dialog dialog;
    private Context context;
    private TextView tv_progressTip;
    private View view;
    /**
     * False by default, so the back key does not close the dialog unless this is set before show.
     */
    private boolean cancelable = false;

    public LoadingProgress(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.loading_progress_dialog, null);
        tv_progressTip = view.findViewById(R.id.tv_progressTip);
        dialog = new Dialog(context, R.style.Loading_Progress);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void setProgressTip(String progressTip) {
        tv_progressTip.setText(progressTip);
    }

    @Override
    public void show() {
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
        // Window attributes are changed after show(), which keeps the 0.3 dim from being
        // overwritten.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShown() {
        // Delegates to isShowing, which returns false when there is no dialog.
        return isShowing();
    }

    public boolean isShowing() {
        if (dialog != null)
            return dialog.isShowing();
        else
            return false;
    }
}
