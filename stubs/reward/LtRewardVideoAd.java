package reward;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.UUID;

import core.LtBaseAd;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a reward video ad. It shows over the
 * activity as every ad of the stand-in does (see LtBaseAd), carries a transaction id, and reports
 * its reward, verified, when it is closed. Its "跳过" button takes it away and reports a skip, with
 * no reward; shown in a finishing activity it fails to render.
 */
public class LtRewardVideoAd extends LtBaseAd {

    public static final int ERROR_RENDER = 5002;

    private final String transId = UUID.randomUUID().toString();

    public String getTransId() {
        return transId;
    }

    @Override
    public void showAd(Activity activity) {
        RewardVideoInteractionListener rewardListener = listener instanceof RewardVideoInteractionListener
                ? (RewardVideoInteractionListener) listener : null;
        if (activity.isFinishing()) {
            if (rewardListener != null) {
                rewardListener.onAdRenderFail(ERROR_RENDER, "activity is finishing");
            }
            return;
        }
        super.showAd(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup view = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setOnClickListener(v -> {
            content.removeView(view);
            if (rewardListener != null) {
                rewardListener.onSkip();
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    @Override
    protected void close(View view) {
        if (listener instanceof RewardVideoInteractionListener) {
            ((RewardVideoInteractionListener) listener).onRewardVerify(true, Collections.singletonMap("trans_id", transId));
        }
        super.close(view);
    }
}
