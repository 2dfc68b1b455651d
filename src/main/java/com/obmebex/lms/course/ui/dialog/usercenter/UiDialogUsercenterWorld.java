/*
 * Builds the user-center dialog from named scene entities and wires its buttons: a login/logout
 * toggle, account deletion, privacy and terms links, an optional redeem-code button and a close
 * button. init gathers the movable entities into one set, which enter slides up from below the
 * screen while fading in the overlay. Most button clicks play a sound and run their action 0.4
 * seconds later. An event handler registered in init keeps the user icon in step with login and
 * logout events, and dispose unregisters it.
 */
package com.obmebex.lms.course.ui.dialog.usercenter;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.tween.slide.base.SlideTimeline;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.handler.EventHandler;
import com.obmebex.gdx.event.object.LogoutEvent;
import com.obmebex.gdx.event.object.SyncEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.manager.AccountManager;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.manager.ModuleListDialog;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.gdx.store.ModuleInfo;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.touch.effect.SoundTouchEffect;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;
import com.obmebex.lib.gdx.core.ui.dialog.deleteaccount.UiDialogDeleteaccountGame;
import com.obmebex.lms.course.ui.dialog.listcdkey.UiDialogListcdkeyGame;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class UiDialogUsercenterWorld extends DialogWorld {
    public static final String TAG = "UiDialogUsercenterWorld";

    // 缩放占比
    public static final float BUTTON_PRESSED_SCALE = 0.8f;
    public static final float SLIDE_IN_DURATION = 0.75f;

    public static final float DURATION_SHORT = 0.25f;

    // 背景颜色
    public static final Color OVERLAY_COLOR = new Color(0x4A0000FF);

    // app
    private UiDialogUsercenterGame game;

    // 框
    private SpriteEntity frameEntity;
    // 用户
    private SpriteEntity userEntity;

    // 登入登出Icon
    private TextureRegion logoutIcon;
    private TextureRegion loginIcon;

    // 按钮
    private EntitySet buttons;

    //事件监听
    private EventHandler eventHandler;

    /**
     * The base class supplies game; the cast assumes this world is only ever created by
     * UiDialogUsercenterGame.createWorld.
     */
    public UiDialogUsercenterWorld(DialogAsset asset) {
        super(asset, GdxConfig.width, GdxConfig.height);
        this.game = (UiDialogUsercenterGame) super.game;
    }

    /**
     * Order matters here: buttons must exist before the setup methods add to it, and both icons
     * must be loaded before setupUserButton calls refreshLoginIcon.
     */
    @Override
    public void init() {
        super.init();

        buttons = new EntitySet();

        frameEntity = (SpriteEntity) findEntity("frame");

        logoutIcon = asset.getTextureRegion("logout");
        loginIcon = asset.getTextureRegion("login");

        setupUserButton();
        setupDeleteAccountButton();
        setupProtocolButtons();
        // The redeem-code button is only wired when a user is logged in at init and the first game
        // argument is "cdkey"; the length check avoids an index error when the dialog is opened
        // with no arguments.
        if (GameManagers.account.isLoggedIn() && game.getArguments().length > 0 && game.getArguments()[0].equals(UiDialogUsercenterGame.CDKEY_MODULE)) {
            setupCouponButton();
        }
        setupCancelButton();

        // Frame, cancel and title join the set so the whole dialog slides in as one block in
        // enter.
        buttons.addAll(frameEntity, findEntity("cancel"), findEntity("title"));

        // 登录事件
        eventHandler = new EventHandler() {
            @Override
            public void onEvent(UserLoginEvent event) {
                refreshLoginIcon();
            }

            @Override
            public void onEvent(LogoutEvent event) {
                refreshLoginIcon();
            }

            // Sync events are received but deliberately change nothing here.
            @Override
            public void onEvent(SyncEvent event) {
            }
        };
        // Registration lasts until dispose; without the unregister there the handler would keep
        // calling refreshLoginIcon on this world after it is gone.
        GameManagers.eventBus.register(eventHandler);
    }

    /**
     * The overlay starts fully transparent so the tween in the last step can fade it in while the
     * buttons slide up from below the screen's bottom edge.
     */
    @Override
    public void enter() {
        super.enter();
        setOverlayAlpha(0);

        // 从屏幕下方滑入
        ((SlideTimeline) new SlideTimeline(buttons).from(buttons.getX(), -buttons.getTop()).to(buttons.getX(), buttons.getY()).duration(SLIDE_IN_DURATION)).start();
        // Uses SLIDE_IN_DURATION (0.75) as the duration and BUTTON_PRESSED_SCALE (0.8) as the end
        // value. Editing either constant also changes this overlay animation.
        Tween.to(overlay, 1, SLIDE_IN_DURATION).target(UiDialogUsercenterWorld.BUTTON_PRESSED_SCALE).start(getTweenManager());
    }

    /**
     * Closing happens straight away on click, with no sound delay, unlike the other buttons.
     */
    public void setupCancelButton() {
        // 取消按钮
        SpriteEntity btnCancel = (SpriteEntity) findEntity("cancel");
        // Each button gets a press-scale effect to BUTTON_PRESSED_SCALE; the 0.5 interval is
        // applied to the effect itself.
        btnCancel.addTouchListener(new ScaleTouchEffect(btnCancel, BUTTON_PRESSED_SCALE, 0.2f).setInterval(0.5f));
        btnCancel.addTouchListener(new SoundTouchEffect(null, asset.getSound("click_1")));
        btnCancel.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                game.close();
            }
        });
    }

    /**
     * 登出登入按钮
     */
    private void setupUserButton() {
        // The user entity both shows the current login state and acts on it: logged-in users are
        // asked to confirm a logout, others are sent to the module list to sign in.
        userEntity = (SpriteEntity) findEntity("user");
        buttons.add(userEntity);
        refreshLoginIcon();
        userEntity.addTouchListener(new ScaleTouchEffect(userEntity, BUTTON_PRESSED_SCALE, 0.2f).setInterval(0.5f));
        userEntity.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                // The 0.4 second delay lets the click sound and scale effect play before a dialog
                // replaces this one.
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        // 无网络
                        if (!GameManagers.network.isConnected()) {
                            GameManagers.network.showDisconnectedTip();
                        } else {
                            if (GameManagers.account.isLoggedIn()) {
                                // The logout only starts from the confirm callback; this dialog is
                                // closed first, and on success the icon is switched to the login
                                // texture directly.
                                UiDialogConfirmGame.getInstance().showConfirm("您正在登出账号，登出后将不能查看已购买课程", false, new Runnable() {
                                    @Override
                                    public void run() {
                                        game.close();
                                        GameManagers.account.logout(new AccountManager.AccountCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // 登出成功
                                                ToastManager.getInstance().show("登出成功");
                                                userEntity.setTextureRegion(loginIcon);
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                // 登出失败
                                                ToastManager.getInstance().show("登出失败");
                                            }
                                        });
                                    }
                                });
                            } else {
                                // 调起登录界面
                                game.close();
                                // Collects the app name of every known module and hands the array
                                // to the module list dialog shown through ToastManager.
                                List<String> modules = new ArrayList<String>();
                                for (ModuleInfo module : GameManagers.moduleManager.getModules()) {
                                    modules.add(module.getAppName());
                                }
                                ToastManager.getInstance(ModuleListDialog.class).show(modules.toArray(new String[0]));
                            }
                        }
                    }
                }, 0.4f);
            }
        }.setInterval(0.5f));
    }

    /**
     * Requires userEntity and both icons to be set; logged-in users see the logout icon, everyone
     * else the login icon.
     */
    private void refreshLoginIcon() {
        if (GameManagers.account.isLoggedIn()) {
            // 已经登录
            userEntity.setTextureRegion(logoutIcon);
        } else {
            // 未登录
            userEntity.setTextureRegion(loginIcon);
        }
    }

    /**
     * 注销按钮
     */
    private void setupDeleteAccountButton() {
        // Opens the account-deletion dialog 0.4 seconds after the click, without checking login or
        // network state.
        SpriteEntity deleteAccount = (SpriteEntity) findEntity("delete_account");
        buttons.add(deleteAccount);
        deleteAccount.addTouchListener(new ScaleTouchEffect(deleteAccount, BUTTON_PRESSED_SCALE, 0.2f).setInterval(0.5f));
        deleteAccount.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        UiDialogDeleteaccountGame.getInstance().show();
                    }
                }, 0.4f);
            }
        }.setInterval(0.5f));
    }

    /**
     * 兑换码按钮
     */
    private void setupCouponButton() {
        // Login is checked again at click time because the user may have logged out since init
        // decided to show this button.
        SpriteEntity coupon = (SpriteEntity) findEntity("coupon");
        buttons.add(coupon);
        coupon.addTouchListener(new ScaleTouchEffect(coupon, BUTTON_PRESSED_SCALE, 0.2f).setInterval(.5f));
        coupon.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        // 已经登入
                        if (GameManagers.account.isLoggedIn()) {
                            // 显示兑换码
                            UiDialogListcdkeyGame.getInstance().show();
                        } else {
                            GameManagers.alert.show("需要登录后才能查看兑换码");
                        }
                    }
                }, 0.4f);
            }
        }.setInterval(0.5f));
    }

    /**
     * 隐私协议
     */
    private void setupProtocolButtons() {
        // The protocol text gets no listener; it is found only so it slides in with the privacy
        // and terms links.
        SpriteEntity textProtocol = (SpriteEntity) findEntity("text_protocol");

        SpriteEntity privacy = (SpriteEntity) findEntity("privacy");
        privacy.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                GameManagers.documents.showPrivacyPolicy();
            }
        }.setInterval(0.5f));

        SpriteEntity terms = (SpriteEntity) findEntity("terms");
        terms.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                GameManagers.documents.showTermsOfService();
            }
        }.setInterval(0.5f));

        buttons.addAll(textProtocol, privacy, terms);
    }

    /**
     * The null check covers a world disposed before init registered the handler.
     */
    @Override
    public void dispose() {
        super.dispose();

        if (eventHandler != null) {
            GameManagers.eventBus.unregister(eventHandler);
        }
    }
}
