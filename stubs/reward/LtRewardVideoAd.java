package reward;

import android.view.View;

import java.util.Collections;
import java.util.UUID;

import core.LtBaseAd;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a reward video ad. It shows over the
 * activity as every ad of the stand-in does (see LtBaseAd), carries a transaction id, and reports
 * its reward, verified, when it is closed.
 */
public class LtRewardVideoAd extends LtBaseAd {

    private final String transId = UUID.randomUUID().toString();

    public String getTransId() {
        return transId;
    }

    @Override
    protected void close(View view) {
        if (listener instanceof RewardVideoInteractionListener) {
            ((RewardVideoInteractionListener) listener).onRewardVerify(true, Collections.singletonMap("trans_id", transId));
        }
        super.close(view);
    }
}
