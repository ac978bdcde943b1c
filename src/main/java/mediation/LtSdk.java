/*
 * TopOn's init entry for the Ltmb SDK: reads app_id from the server extras, initialises the SDK,
 * and remembers a success so later calls answer at once.
 */
package mediation;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.util.Map;

import adinit.InitCallback;
import adsdk.AdSdkManager;

/**
 * Ltmb SDK init manager for TopOn: initialises the SDK once, with the app_id server extra
 */
public class LtSdk extends ATInitMediation {
	private static final LtSdk INSTANCE = new LtSdk();
	/**
	 * Volatile because the SDK's callback may set it on a different thread from the one that reads
	 * it.
	 */
	private volatile boolean initSuccess;

	protected LtSdk() {
	}

	public static LtSdk getInstance() {
		return INSTANCE;
	}

	@Override
	public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
		// After the first success every call succeeds at once without calling the SDK again.
		if (initSuccess) {
			callback.onSuccess();
			return;
		}
		String appId = getStringFromMap(serverExtra, "app_id");
		// A missing or empty app_id fails at once and never reaches the SDK.
		if (TextUtils.isEmpty(appId)) {
			callback.onFail(getNetworkName() + " app_id is empty.");
			return;
		}
		AdSdkManager.getInstance().init(context, appId, "", null, new InitCallback() {
			@Override
			public void onSdkInitSuccess() {
				// Set only on success, so after a failure the next initSDK tries the SDK again.
				initSuccess = true;
				callback.onSuccess();
			}

			@Override
			public void onSdkInitFailed(int code, String msg) {
				// The SDK's code and message are joined as code: msg for TopOn.
				callback.onFail(code + ": " + msg);
			}
		});
	}

	public String getNetworkName() {
		return "Ltmb";
	}

	public String getNetworkVersion() {
		return "3.4.4";
	}
}
