package com.obmebex.lib.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.obmebex.lib.payment.model.PaymentResult;
import com.obmebex.lms.english.android.AppRunner;
import com.obmebex.lms.english.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private AppRunner app;
    private final List<String> results = new ArrayList<>();

    @After
    public void stopApp() {
        PaymentManager.getInstance().setPaymentListener(null);
        if (app != null) {
            app.stop();
        }
    }

    private void start() {
        app = AppRunner.start();
        PaymentManager.getInstance().setPaymentListener(
                (PaymentResult r) -> results.add(r.getType() + "/" + r.getCode() + "/" + r.getMessage()));
    }

    /** What WeChat sends back after a payment, through the SDK's message channel, to the manifest's result screen. */
    private Intent sentByWechat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.activity().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app.activity(), args));
        return shadowOf(app.activity()).getNextStartedActivity();
    }

    private static PayResp pay(int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        return resp;
    }

    @Test
    public void aPaymentWechatReportsPaidGoesToTheWechatHandler() {
        start();
        Intent intent = sentByWechat(pay(BaseResp.ErrCode.ERR_OK, null));
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());

        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();

        assertEquals(List.of("1/0/null"), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachWechatErrorReportsItsResultCode() {
        start();
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        SendAuth.Resp otherReply = new SendAuth.Resp();
        otherReply.errStr = "not a payment";

        activity.verifyPaymentResult(pay(BaseResp.ErrCode.ERR_USER_CANCEL, "cancelled"));
        activity.verifyPaymentResult(pay(BaseResp.ErrCode.ERR_AUTH_DENIED, "denied"));
        activity.verifyPaymentResult(pay(BaseResp.ErrCode.ERR_BAN, "banned"));
        activity.verifyPaymentResult(pay(BaseResp.ErrCode.ERR_SENT_FAILED, "not sent"));
        activity.verifyPaymentResult(pay(BaseResp.ErrCode.ERR_UNSUPPORT, "unsupported"));
        activity.verifyPaymentResult(pay(BaseResp.ErrCode.ERR_COMM, "error"));
        activity.verifyPaymentResult(otherReply);

        assertEquals(List.of("1/5/null", "1/6/denied", "1/8/banned", "1/1/not sent", "1/7/unsupported", "1/3/error",
                "1/3/not a payment"), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewIntentWithoutWechatSetUpIsIgnored() {
        start();
        Intent intent = sentByWechat(pay(BaseResp.ErrCode.ERR_OK, null));
        PaymentManager.getInstance().setWechatAppId(null);
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class).setup();

        controller.newIntent(intent);

        assertTrue(results.isEmpty());
        assertEquals(intent, controller.get().getIntent());
    }
}
