/*
 * Opens the text-info page with intent extras and checks its two modes. Given a "pList" extra, the
 * page lists one row per permission, each with a title text and a description text. Given only a
 * "desc" extra, it shows that text and adds no rows. In both modes the back button finishes the
 * page.
 */
package com.elvazo.ltsdk.core.by.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.core.model.LTAdDownloadInfModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TextInfActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static LTAdDownloadInfModel.DownloadPermissionModel permission(String title, String desc) {
        LTAdDownloadInfModel.DownloadPermissionModel p = new LTAdDownloadInfModel.DownloadPermissionModel();
        p.title = title;
        p.desc = desc;
        return p;
    }

    private TextInfActivity start(Intent intent) {
        // setClass points the caller's intent at TextInfActivity, and setup runs create, start and
        // resume so the views are filled in.
        return Robolectric.buildActivity(TextInfActivity.class, intent.setClass(app, TextInfActivity.class)).setup().get();
    }

    @Test
    public void permissionListShowsEachPermissionAndBackCloses() {
        ArrayList<LTAdDownloadInfModel.DownloadPermissionModel> list = new ArrayList<>();
        list.add(permission("相机", "拍摄照片和视频"));
        list.add(permission("存储", "读写存储卡"));
        // The extra keys must match what the activity reads: pList for the entries, title and
        // titleSecond for the two headings.
        TextInfActivity activity = start(new Intent().putExtra("pList", list)
                .putExtra("title", "示例应用").putExtra("titleSecond", "权限列表"));
        LinearLayout root = activity.findViewById(R.id.ll_ati_root);
        // One child per permission entry, in list order; inside each row, child 0 holds the title
        // and child 1 the description.
        assertEquals(2, root.getChildCount());
        LinearLayout second = (LinearLayout) root.getChildAt(1);
        assertEquals("存储", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("读写存储卡", ((TextView) second.getChildAt(1)).getText().toString());
        assertEquals("示例应用", activity.titleView.getText().toString());
        assertEquals("权限列表", activity.subtitleView.getText().toString());
        // This page shows only the back button, and the close button stays hidden.
        assertEquals(View.GONE, activity.closeButton.getVisibility());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void functionIntroShowsTheDescriptionAndBackCloses() {
        TextInfActivity activity = start(new Intent().putExtra("title", "示例应用")
                .putExtra("titleSecond", "功能介绍").putExtra("desc", "一款示例应用"));
        assertEquals(View.VISIBLE, activity.descView.getVisibility());
        assertEquals("一款示例应用", activity.descView.getText().toString());
        // Without pList the row container stays empty and the description view is shown instead.
        assertEquals(0, activity.rootLayout.getChildCount());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
