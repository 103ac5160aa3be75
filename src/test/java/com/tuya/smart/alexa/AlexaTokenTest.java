/*
 * Tests the Alexa token service: a token saved for a device is served back until that device signs
 * out, and a token saved with no lifetime is refused. Both services are found through
 * MicroContext, and the shared callBack writes the access token on success or the failure message
 * on failure into answer. answer is asserted straight after each call, so the lookups are expected
 * to report synchronously.
 */
package com.tuya.smart.alexa;

import com.tuya.smart.alexa.authorize.api.AvsTokenService;
import com.tuya.smart.alexa.authorize.api.bean.TokenResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.speechpush.api.AlexaSystemService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlexaTokenTest {

    private String answer;

    /**
     * On success answer gets the access token, on failure the message, so one field shows which
     * path ran.
     */
    private final AvsTokenService.AuthorizationCallBack callBack = new AvsTokenService.AuthorizationCallBack() {
        @Override
        public void onSuccess(String devId, TokenResponse response) {
            answer = response.access_token;
        }

        @Override
        public void onFailure(String devId, String message) {
            answer = message;
        }
    };

    @Test
    public void savedTokenServesUntilTheDeviceSignsOut() {
        AvsTokenService service = MicroContext.findServiceByInterface(AvsTokenService.class.getName());
        TokenResponse token = new TokenResponse();
        token.access_token = "access-1";
        // A lifetime of 3600 keeps the token valid for the lookup that follows.
        token.expires_in = 3600;
        service.saveTokens("speaker-1", token);
        service.getAuthInfoWithDevId("speaker-1", callBack);
        assertEquals("access-1", answer);

        AlexaSystemService system = MicroContext.findServiceByInterface(AlexaSystemService.class.getName());
        // Signing out is expected to drop the saved token, so the next lookup fails with "no
        // token"; the sign-out callbacks are ignored.
        system.signOut("speaker-1", new AlexaSystemService.SignOutCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
        service.getAuthInfoWithDevId("speaker-1", callBack);
        assertEquals("no token", answer);
    }

    @Test
    public void expiredTokenIsRefused() {
        AvsTokenService service = MicroContext.findServiceByInterface(AvsTokenService.class.getName());
        TokenResponse token = new TokenResponse();
        token.access_token = "access-2";
        // expires_in of 0 makes the token already expired when it is saved, so the lookup reports
        // "token expired".
        token.expires_in = 0;
        service.saveTokens("speaker-2", token);
        service.getAuthInfoWithDevId("speaker-2", callBack);
        assertEquals("token expired", answer);
    }
}
