/*
 * Shows an activation code, lets the user copy it, and polls the code service until the code is
 * redeemed. init reads the code and a bundle id from the game arguments and builds the panel. It
 * also keeps the completion animation and the confirm button hidden. enter slides the panel in and
 * makes one status query. If that query returns error code 0, a repeating poll starts and keeps
 * querying. The poll reveals the completion animation and then stops once the service reports -2,
 * or once a query fails.
 */
package com.obmebex.lms.course.ui.dialog.cdkey;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.object.IapSyncEvent;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.schedule.ScheduledTask;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.tween.slide.base.SlideTimeline;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.ws.payment.api.client.ResponseCallback;
import com.obmebex.ws.payment.api.client.cdkey.CdkeyService;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class UiDialogCdkeyWorld extends DialogWorld {
    private static final float SLIDE_IN_DURATION = 0.75f;

    private EntitySet entities;
    /**
     * Code shown, copied to the clipboard and sent with every status query; it is argument 0 of
     * the game.
     */
    private String cdKey;

    /**
     * Set only when the first query returns code 0; both poll callbacks read it to stop the
     * polling.
     */
    private ScheduledTask pollTimer;
    private SpineAnimationEntity finishDialog;
    private SpriteEntity confirmEntity;
    /**
     * Argument 1 of the game; it decides which content texture is shown.
     */
    private String bundleId;

    public UiDialogCdkeyWorld(JadeAsset jadeAsset) {
        super(jadeAsset, GdxConfig.width, GdxConfig.height);
    }

    @Override
    public void init() {
        super.init();
        cdKey = game.getArguments()[0];
        bundleId = game.getArguments()[1];

        entities = new EntitySet();

        //框
        SpriteEntity frame = (SpriteEntity) findEntity("frame");
        entities.add(frame);


        //激活码
        SpriteEntity title = (SpriteEntity) findEntity("cdkey_title");
        //活动结束后隐藏活动标题
        final Calendar promotionEnd = new GregorianCalendar(2020, Calendar.MARCH, 11, 23, 59, 59);
        Calendar currentDate = new GregorianCalendar();
        // Compared once, against the device clock at init time; the title does not change while
        // the dialog stays open.
        if (currentDate.after(promotionEnd)){
            title.setVisibility(1);
        }
        entities.add(title);

        //内容
        SpriteEntity content = (SpriteEntity) findEntity("cdkey_content");
        // A null bundle id, or one without the given prefix, swaps in the alternative content
        // texture.
        if (bundleId==null||!bundleId.startsWith("zhcourse_bundle")){
            content.setTextureRegion(asset.getTextureRegion("cdkey_content2"));
        }
        entities.add(content);

        // Renders the code at size 40 in black, at the position of the layout's "cdkey_key"
        // marker.
        TextEntity key = new TextEntity(cdKey, 40, Color.BLACK, Fonts.main);
        key.setPosition(findEntity("cdkey_key").getPosition());
        addEntity(key);
        entities.add(key);

        SpriteEntity copy = (SpriteEntity) findEntity("cdkey_copy");
        copy.addTouchListener(new ScaleTouchEffect(copy, 0.8f, 0.2f).setInterval(0.2f));
        copy.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                Gdx.app
                        .getClipboard()
                        .setContents(cdKey);

                GameManagers
                        .toastManager
                        .show("已复制到粘贴板");

            }
        });
        entities.add(copy);


        //按钮
        SpriteEntity cancel = (SpriteEntity) findEntity("cancel");
        cancel.addTouchListener(new ScaleTouchEffect(cancel, 0.8f, 0.2f).setInterval(0.5f));
        cancel.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                game.close();
            }
        });
        entities.add(cancel);


        //完成对话框
        finishDialog = (SpineAnimationEntity) findEntity("finish_dialog");
        // Both stay hidden (visibility 1) until showFinishDialog reveals them. Z-order 1 is set
        // here, before they appear.
        finishDialog.setVisibility(1);
        finishDialog.setZOrder(1);

        confirmEntity = (SpriteEntity) findEntity("confirm");
        confirmEntity.setVisibility(1);
        confirmEntity.setZOrder(1);
    }

    @Override
    public void enter() {
        super.enter();
        SlideTimeline slideButtons = (SlideTimeline) new SlideTimeline(entities)
                .from(entities.getX(), -entities.getHeight())
                .to(entities.getX(), entities.getY())
                .duration(SLIDE_IN_DURATION);
        slideButtons.start();
        queryCdKey();
    }

    /**
     * The first response with a non-zero code, or a failed first query, starts no polling, and the
     * dialog just stays open. The repeating task is scheduled with 30 and 5 as its timing
     * arguments. Each run sends one more status query.
     */
    private void queryCdKey(){
        final CdkeyService cdkey = GameManagers.services.get(CdkeyService.class);
        cdkey.queryStatus(cdKey, new ResponseCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse stringResponse) {
                if (stringResponse.errorCode==0){
                    //轮询服务器，就不停轮询呗
                    pollTimer = scheduleRepeating(new Runnable() {
                        @Override
                        public void run() {
                            cdkey.queryStatus(cdKey, new ResponseCallback<StringResponse>() {
                                @Override
                                public void onSuccess(StringResponse stringResponse) {
                                    if (stringResponse.errorCode==-2){
                                        //已兑换成功
                                        showFinishDialog();
                                        // The code's product is now the user's: screens refresh what is unlocked.
                                        GameManagers.eventBus.post(new IapSyncEvent());
                                        // Checks isScheduled before cancelling, which keeps a
                                        // repeated cancel harmless when more than one response
                                        // arrives.
                                        if (pollTimer.isScheduled()){
                                            pollTimer.cancel();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    if (pollTimer.isScheduled()){
                                        pollTimer.cancel();
                                    }
                                }
                            });
                        }
                    }, 30, 5);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * 显示完成对话框
     */
    private void showFinishDialog() {
        // Disables cancel, so once the code is redeemed the dialog can only be left through the
        // confirm button.
        findEntity("cancel").setTouchable(false);

        finishDialog.setVisibility(0);
        finishDialog.setAnimation("effect");
        // Plays "effect" once, then stops and switches to a looping "idle" animation.
        finishDialog.setAnimationListener(new AnimationListener() {

            @Override
            public void onComplete(AnimationEntity entity) {
                finishDialog.stop();//第一个动画结束
                finishDialog.setAnimation("idle", true);//进入idle动画循环
                finishDialog.play();//准备播放循环动画
            }
        });
        finishDialog.play();



        // Delayed until 0.5 before the end of the effect animation. For example, a duration of 2.0
        // starts this 0.2 tween at 1.5.
        Tween.to(confirmEntity, 8, 0.2f)
                .target(1)
                .delay(finishDialog.getDuration()-0.5f)
                .ease(Back.OUT)
                .start(getTweenManager());

        // Shown here with alpha 0 set below; what appears after that depends on the delayed tween
        // started above.
        confirmEntity.setVisibility(0);
        confirmEntity.addTouchListener(new ScaleTouchEffect(confirmEntity, 0.8f, 0.2f).setInterval(0.2f));
        confirmEntity.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                game.close();

            }
        });
        confirmEntity.setAlpha(0);
    }

}
