/*
 * Receives the WeChat payment callback intent and turns the SDK response into a PaymentResult for
 * the listener held by PaymentManager. onCreate, and onNewIntent when the activity is reused, hand
 * the intent to the IWXAPI, which calls back onResp; onResp passes the response on to
 * verifyPaymentResult. A successful pay-type response goes to WechatPayHandler, while cancel and
 * error responses notify the listener and then close the page with onBackPressed. The API is
 * created only when PaymentManager has a WeChat app id, so without one no intent is processed.
 */
package com.obmebex.lib.payment.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obmebex.babyutil.activity.BaseActivity;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.handler.wechat.WechatPayHandler;
import com.obmebex.lib.payment.model.PaymentResult;

/**
 * 微信支付结果回调页面基础类
 */
public class BaseWXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "BaseWXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getWechatAppId is checked here; if it is null, api stays null and onNewIntent skips
        // handling as well.
        if (PaymentManager.getInstance().getWechatAppId() != null) {
            api = WXAPIFactory.createWXAPI(this, PaymentManager.getInstance().getWechatAppId());
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback intent before that intent is
        // handled.
        setIntent(intent);
        if (api != null) api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses lead to a payment result.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp wechatPaymentResponse) {
        verifyPaymentResult(wechatPaymentResponse);
    }

    public void verifyPaymentResult(BaseResp wechatResponse) {
        // 类型 5 为支付响应
        if ((wechatResponse.errCode == BaseResp.ErrCode.ERR_OK) && wechatResponse.getType() == 5) {
            // Success needs both ERR_OK and type 5, so an ERR_OK response of any other type falls
            // through to the error path and is reported with the default code 3.
            WechatPayHandler.getInstance(this).onPaySuccess((Activity) this);
        } else {
            // Cancel is handled before the error mapping and reports PaymentResult(1, 5) without
            // the SDK error string, then returns so the listener is called only once.
            if (wechatResponse.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                if (PaymentManager.getInstance().getPaymentListener() != null) {
                    PaymentManager.getInstance().getPaymentListener().onPaymentResult(new PaymentResult(1, 5));
                }
                onBackPressed();
                return;
            }

            // Error codes not listed below keep 3; for example ERR_BAN becomes 8 and
            // ERR_SENT_FAILED becomes 1.
            int errorCode = 3;
            switch (wechatResponse.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:   //认证未被通过
                    errorCode = 6;
                    break;
                case BaseResp.ErrCode.ERR_BAN:   //被封禁
                    errorCode = 8;
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:   //发送失败
                    errorCode = 1;
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:   //不支持
                    errorCode = 7;
                    break;
                default:
                    break;
            }

            // The listener is optional; when none is set the page still closes.
            if (PaymentManager.getInstance().getPaymentListener() != null) {
                PaymentManager.getInstance().getPaymentListener().onPaymentResult(new PaymentResult(1, errorCode, wechatResponse.errStr));
            }

            onBackPressed();
        }
    }
}
