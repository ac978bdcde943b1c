/*
 * Receives the results that the WeChat SDK sends back to the app, forwards them to WXSdkManager,
 * and then closes itself. onCreate and onNewIntent both pass the intent to the shared IWXAPI,
 * which calls onReq or onResp on this activity. Login codes, open-business-view extras and share
 * outcomes each go to their own WXSdkManager method, and other responses are dropped.
 */
package com.privebex.zc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.game.WXSdkManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the shared API in case nothing has done so yet. If mWxApi is still null
        // afterwards, the call below throws and the catch closes the activity.
        if (WXSdkManager.mWxApi ==null){
            WXSdkManager.initWXSdk();
        }
        api = WXSdkManager.mWxApi;
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            handleAuthResponse((SendAuth.Resp) baseResp);
        }else if(baseResp.getType()== ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW){ // open business view response
            WXOpenBusinessView.Resp response = (WXOpenBusinessView.Resp) baseResp;
            String ext = response.extMsg;
            WXSdkManager.onCommandOpenBusinessView(ext);
        }else if (baseResp.getType()==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){ // share message response
            // The share outcome is reduced to one of three Chinese text labels, for success,
            // cancel and failure, before it is passed on.
            String result = "";
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = "分享成功";
            }else if(baseResp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
                result = "分享取消";
            }else {
                result = "分享失败";
            }
            WXSdkManager.onShareResultHandle(result);
        }
        // Every response, whether handled or not, closes the activity.
        finish();
    }

    private void handleAuthResponse(SendAuth.Resp resp) {
        // Only a successful login forwards the authorization code; any other result sends nothing
        // and just closes the activity.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WXSdkManager.OnLoginSuccess(resp.code);
        }
        finish();
    }
}
