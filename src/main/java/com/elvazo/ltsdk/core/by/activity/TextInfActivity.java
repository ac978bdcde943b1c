/*
 * Shows an information page whose content comes entirely from intent extras: a title ("title"), a
 * subtitle ("titleSecond"), and either a description text ("desc") or a list of permission entries
 * ("pList"). onCreate binds the layout views, fills the header, then picks one mode. In list mode,
 * showPermissions turns each entry into a small vertical block from createPermissionView and
 * appends it to rootLayout. Every stage catches Throwable and only prints it, so bad input leaves
 * a partly filled page instead of closing the activity.
 */
package com.elvazo.ltsdk.core.by.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.basic.device.BYDisplay;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.core.model.LTAdDownloadInfModel;
import com.elvazo.ltsdk.core.by.util.AdLog;

import java.util.ArrayList;

/**
 * 应用信息展示
 */
public class TextInfActivity extends Activity {
    /**
     * These view fields are bound with findViewById in onCreate after setContentView and are null
     * before that; descView is shown and filled only in description mode.
     */
    ImageView backButton;
    ImageView closeButton;
    TextView titleView;
    TextView subtitleView;
    TextView descView;
    LinearLayout topStatusLayout;
    // 权限列表布局
    LinearLayout rootLayout;

    /**
     * 创建权限功能view
     */
    private View createPermissionView(LTAdDownloadInfModel.DownloadPermissionModel downloadPermissionModel) {
        // A null entry yields a null view, which showPermissions then fails to add, so that entry
        // is skipped.
        if (downloadPermissionModel == null) {
            return null;
        }
        // Declared outside the try so that a failure part way through returns the partly built
        // block, or null if the LinearLayout itself failed, instead of throwing.
        LinearLayout linearLayout = null;
        try {
            linearLayout = new LinearLayout(this);
            TextView titleV = new TextView(TextInfActivity.this);
            titleV.setTextSize(16);
            titleV.getPaint().setFakeBoldText(true);
            titleV.setTextColor(ContextCompat.getColor(TextInfActivity.this, R.color.ltmb_ad_by_black));
            titleV.setText(downloadPermissionModel.title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title gets 5dp left, 11dp top and 5dp right margins; the description under it is
            // indented further with a 13dp left margin and sits 3dp below.
            layoutParams.setMargins(BYDisplay.dp2px(5), BYDisplay.dp2px(11), BYDisplay.dp2px(5), 0);
            TextView descV = new TextView(TextInfActivity.this);
            descV.setTextSize(13);
            descV.setTextColor(ContextCompat.getColor(TextInfActivity.this, R.color.ltmb_ad_by_text_black));
            descV.setText(downloadPermissionModel.desc);
            LinearLayout.LayoutParams descParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descParam.setMargins(BYDisplay.dp2px(13), BYDisplay.dp2px(3), BYDisplay.dp2px(5), 0);

            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(titleV, layoutParams);
            linearLayout.addView(descV, descParam);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return linearLayout;
    }

    /**
     * 显示权限功能列表
     */
    public void showPermissions(ArrayList permissions) {
        try {
            // A missing extra (null) and an empty list both end here with a warning, leaving
            // rootLayout with no entries.
            if (permissions == null || permissions.size() == 0) {
                AdLog.w("权限列表信息为空");
                return;
            }

            for (Object o : permissions) {
                // Each element must be a DownloadPermissionModel. The cast is outside the inner
                // try, so a cast failure falls to the outer catch and stops the remaining entries,
                // while a failure building or adding one entry skips only that entry.
                LTAdDownloadInfModel.DownloadPermissionModel p = (LTAdDownloadInfModel.DownloadPermissionModel) o;
                try {
                    View view = createPermissionView(p);
                    rootLayout.addView(view);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.ltmb_ad_by_activity_text_inf);

            ArrayList permissions;
            try {
                // A missing extra gives null here; only a thrown exception, such as a value that
                // is not an ArrayList, falls back to an empty list, and either way showPermissions
                // just logs a warning.
                permissions = (ArrayList) getIntent().getSerializableExtra("pList");
            } catch (Throwable t) {
                t.printStackTrace();
                permissions = new ArrayList();
            }
            String title = getIntent().getStringExtra("title");
            String subTitle = getIntent().getStringExtra("titleSecond");
            String desc = getIntent().getStringExtra("desc");
            topStatusLayout = (LinearLayout) findViewById(R.id.ll_top_status);
            backButton = (ImageView) findViewById(R.id.iv_mit_back);
            closeButton = (ImageView) findViewById(R.id.iv_mit_close);
            titleView = (TextView) findViewById(R.id.tv_mit_title);
            subtitleView = (TextView) findViewById(R.id.tv_mati_title);
            rootLayout = (LinearLayout) findViewById(R.id.ll_ati_root);
            descView = (TextView) findViewById(R.id.tv_mati_desc);

            // This page always shows the top bar with only the back arrow; the close icon is
            // hidden.
            topStatusLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            titleView.setText(title);
            subtitleView.setText(subTitle);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextInfActivity.this.finish();
                }
            });
            // Description mode needs the subtitle to be exactly "功能介绍" and a non-empty desc.
            // Otherwise the permission list is shown.
            if ("功能介绍".equals(subTitle) && !BYStringUtil.isEmpty(desc)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
            } else {
                // 权限列表
                showPermissions(permissions);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
