/*
 * Runs the app under Robolectric to the lesson screen, then hands WeChat replies to
 * WXPayEntryActivity and checks what the game shows afterwards. sentByWechat captures the intent
 * instead of launching it, so each test builds the activity itself, from that intent or from none.
 * Three of the tests also expect the activity to be finishing once the reply is handled.
 */
package com.obmebex.lib.payment;

import static com.obmebex.lms.course.ui.dialog.payment.UiDialogPaymentTest.shownPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.lib.gdx.core.Texts;
import com.obmebex.lms.course.ui.dialog.DialogDriver;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.english.android.AppRunner;
import com.obmebex.lms.english.android.wxapi.WXPayEntryActivity;
import com.obmebex.stubs.PaymentServer;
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


@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private AppRunner app;

    /**
     * Stops the app after each test; app stays null only if AppRunner.start() never returned.
     */
    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /**
     * Every test starts here, so the lesson screen is up before any payment reply arrives or any
     * game state is read.
     */
    private void start() {
        app = AppRunner.start();
        app.waitForScreen(UiLessonGame.getInstance());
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
        // Robolectric records the started activity instead of running it, so this returns the
        // intent the test builds the activity from.
        return shadowOf(app.activity()).getNextStartedActivity();
    }

    private static PayResp pay(int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        return resp;
    }

    @Test
    public void aPaymentWechatReportsPaidUnlocksWhatTheBillingHolds() {
        start();
        // The stub server reports product a as bought for course english, yet lesson a2 must still
        // show unpaid until the WeChat reply is handled.
        PaymentServer.setPurchased("english", "a");
        assertFalse(app.onGame(() -> shownPaid("a2")));
        Intent intent = sentByWechat(pay(BaseResp.ErrCode.ERR_OK, null));
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());

        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();

        // The unlock shows up only after setup, so the test waits for a2, then expects a6 too: one
        // bought product unlocks more than one lesson.
        app.waitUntil(() -> shownPaid("a2"));
        assertTrue(app.onGame(() -> shownPaid("a6")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledPaymentKeepsTheLessonsLockedAndSaysSo() {
        start();
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                sentByWechat(pay(BaseResp.ErrCode.ERR_USER_CANCEL, null))).setup().get();

        // A cancelled reply raises the same Texts.loadFailed toast as a failed payment, and a2
        // stays locked.
        assertEquals(Texts.loadFailed, app.onGame(DialogDriver::toast));
        assertFalse(app.onGame(() -> shownPaid("a2")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachWechatErrorSaysThePaymentFailed() {
        start();
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        SendAuth.Resp otherReply = new SendAuth.Resp();
        otherReply.errStr = "not a payment";
        // Five PayResp error codes plus a SendAuth reply, which is not a payment reply at all;
        // each must raise the failure toast.
        for (BaseResp reply : new BaseResp[]{pay(BaseResp.ErrCode.ERR_AUTH_DENIED, "denied"), pay(BaseResp.ErrCode.ERR_BAN, "banned"),
                pay(BaseResp.ErrCode.ERR_SENT_FAILED, "not sent"), pay(BaseResp.ErrCode.ERR_UNSUPPORT, "unsupported"),
                pay(BaseResp.ErrCode.ERR_COMM, "error"), otherReply}) {
            // Hiding the toast first means each assertion sees the toast raised by this reply, not
            // one left by the previous reply.
            ToastManager.getInstance().hide();
            activity.verifyPaymentResult(reply);
            assertEquals(Texts.loadFailed, app.onGame(DialogDriver::toast));
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewIntentWithoutWechatSetUpIsIgnored() {
        start();
        Intent intent = sentByWechat(pay(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        // The intent is captured before the WeChat app id is cleared, so delivering it afterwards
        // exercises the path where WeChat is not set up.
        PaymentManager.getInstance().setWechatAppId(null);
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        controller.newIntent(intent);

        assertNull(app.onGame(DialogDriver::toast));
        assertEquals(intent, controller.get().getIntent());
    }
}
