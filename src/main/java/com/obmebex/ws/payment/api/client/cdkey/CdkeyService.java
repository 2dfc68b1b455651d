package com.obmebex.ws.payment.api.client.cdkey;

import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.ws.payment.api.client.ResponseCallback;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.List;

/**
 * Activation-code (cdkey) web service.
 */
public interface CdkeyService {

    /**
     * Asks for the state of an activation code. The response's {@code errorCode} is 0 when the code
     * exists and is not yet redeemed, -2 when it has been redeemed.
     */
    void queryStatus(String cdkey, ResponseCallback<StringResponse> callback);

    /** Lists the user's activation codes. */
    void listCdkeys(ResponseCallback<List<CdkeyInfo>> callback);
}
