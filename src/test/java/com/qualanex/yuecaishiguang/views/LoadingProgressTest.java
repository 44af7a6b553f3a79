/*
 * Robolectric test of LoadingProgress through its BaseProgress side: tip text, dim amount and how
 * a cancelable setting reaches the dialog. The dialog is found through ShadowDialog as the latest
 * one shown.
 */
package com.qualanex.yuecaishiguang.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.qualanex.yuecaishiguang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingProgressTest {

    @Test
    public void showsTheTipDimmedAndIsCancelableOnlyFromTheNextShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingProgress loading = new LoadingProgress(activity);
        BaseProgress progress = loading;
        assertFalse(progress.isShown());
        assertFalse(loading.isShowing());
        // Dismissing before any show must not throw.
        progress.dismiss();

        progress.setProgressTip("loading");
        progress.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShown());
        assertEquals("loading", ((TextView) dialog.findViewById(R.id.tv_progressTip)).getText().toString());
        // The dialog window dims what lies behind it to 0.3.
        assertEquals(0.3f, dialog.getWindow().getAttributes().dimAmount, 0f);

        // Set while the dialog is up, cancelable has no effect yet, so a back press leaves it
        // showing.
        loading.setCancelable(true);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        progress.dismiss();
        assertFalse(dialog.isShowing());

        // The next show applies the setting, and a back press now closes it.
        progress.show();
        assertTrue(progress.isShown());
        dialog.onBackPressed();
        assertFalse(progress.isShown());
    }
}
