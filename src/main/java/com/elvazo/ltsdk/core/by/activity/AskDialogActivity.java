/*
 * Shows a confirm dialog as soon as the activity is created and calls the static confirmCallBack
 * only when the positive button is pressed. Every way the dialog closes, whether confirm, cancel
 * or back, finishes the activity through the dismiss listener.
 */
package com.elvazo.ltsdk.core.by.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;

/**
 * 下载前询问用户，确定后回调confirmCallBack
 */
public class AskDialogActivity extends Activity {
    public static BYBaseCallBack confirmCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定下载该应用吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no callback set, confirming only closes the dialog, and the
                        // activity still finishes.
                        if (confirmCallBack != null) {
                            confirmCallBack.call();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal comes after any button click, so the callback has already run
                        // when the activity finishes.
                        finish();
                    }
                })
                .show();
    }
}
