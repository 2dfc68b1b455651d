/*
 * Keeps the activation codes from the last successful fetch; refresh replaces the list and
 * getCdkeys hands it out.
 */
package com.obmebex.gdx.manager.cdkey;

import com.obmebex.gdx.callback.Callback;
import com.obmebex.gdx.manager.Services;
import com.obmebex.ws.payment.api.client.ResponseCallback;
import com.obmebex.ws.payment.api.client.cdkey.CdkeyService;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's activation codes, as last fetched from the activation-code service.
 */
public class CdkeyManager {

    private final Services services;
    /**
     * Starts empty rather than null, so getCdkeys can be used before any refresh.
     */
    private List<CdkeyInfo> cdkeys = new ArrayList<>();

    public CdkeyManager(Services services) {
        this.services = services;
    }

    /** Fetches the codes again; the callback, if any, hears the outcome. */
    public void refresh(final Callback callback) {
        CdkeyService service = services.get(CdkeyService.class);
        // Without a service the previous list stays as it was, and only the callback hears of it.
        if (service == null) {
            if (callback != null) {
                callback.onFailure(new IllegalStateException("no activation-code service"));
            }
            return;
        }
        service.listCdkeys(new ResponseCallback<List<CdkeyInfo>>() {
            @Override
            public void onSuccess(List<CdkeyInfo> result) {
                // The manager stores its own copy of the result and swaps it in whole; a failed
                // fetch never reaches here, so the old codes stay.
                cdkeys = new ArrayList<>(result);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    callback.onFailure(t);
                }
            }
        });
    }

    /** The codes of the last refresh. */
    public List<CdkeyInfo> getCdkeys() {
        return cdkeys;
    }
}
