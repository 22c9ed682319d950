package com.fenravan.jjystore.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ILS_IntentServiceTest {

    @Test
    public void appStartHandsThePushClientIdToTheService() {
        String clientId = PushManager.getInstance().getClientid(JJYStoreApp.getInstance());
        assertNotNull(clientId);
        assertEquals(clientId, JJYStoreApp.token);
    }

    @Test
    public void pushedPayloadIsParsedAndAcknowledged() {
        PushManager.getInstance().deliverPayload("{\"action\":\"ConfirmReceivingInfo_send\"}".getBytes(StandardCharsets.UTF_8));

        assertTrue(ShadowLog.getLogsForTag("JJYStore").stream()
                .anyMatch(log -> log.msg.equals("-----action-----ConfirmReceivingInfo_send")));
        assertTrue(ShadowLog.getLogsForTag("GTIntentService").stream()
                .anyMatch(log -> log.msg.equals("call sendFeedbackMessage = success")));
    }
}
