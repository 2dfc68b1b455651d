/*
 * Wires the delete-account dialog: ok closes the dialog and asks the account manager to delete the
 * account, reporting the outcome in a toast, while cancel only closes the dialog.
 */
package com.obmebex.lib.gdx.core.ui.dialog.deleteaccount;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.manager.AccountManager;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

/**
 * The notice ({@code frame}) with a delete ({@code ok}) and a cancel ({@code cancel}) button;
 * deleting deletes the user's account, which logs the user out.
 */
public class UiDialogDeleteaccountWorld extends DialogWorld {

    public UiDialogDeleteaccountWorld(JadeAsset asset) {
        super(asset, GdxConfig.width, GdxConfig.height);
    }

    @Override
    public void init() {
        super.init();
        findEntity("ok").addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                // The dialog is closed before the request starts, so the toast from either
                // callback shows after the dialog is gone.
                game.close();
                // The outcome arrives through the callback rather than as a return value;
                // onSuccess and onFailure each show their own toast.
                GameManagers.account.deleteAccount(new AccountManager.AccountCallback() {
                    @Override
                    public void onSuccess() {
                        ToastManager.getInstance().show("注销成功");
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Every failure gets the same toast; the throwable is neither shown nor
                        // logged here.
                        ToastManager.getInstance().show("注销失败");
                    }
                });
            }
        });
        findEntity("cancel").addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                game.close();
            }
        });
    }
}
