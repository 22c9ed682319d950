/*
 * Stand-in for the Getui push SDK's entry point (com.igexin.sdk), a push service that no registry
 * serves. initialize makes this device's client id once (random, kept in the "igexin"
 * preferences under "clientid") and registerPushIntentService creates the app's GTIntentService;
 * once both are done the service hears its process id, the client id and that it is online.
 * deliverPayload is the push channel: a payload handed to it reaches the service's
 * onReceiveMessageData as a GTTransmitMessage. sendFeedbackMessage accepts feedback (action ids
 * 90001 to 90999) on a delivered message and reports it back as command result 10006.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;
    private String clientId;
    private GTIntentService service;
    /** "taskId/messageId" of each message delivered. */
    private final Set<String> delivered = new HashSet<>();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
        clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        start();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + serviceClass, e);
        }
        service.attach(context.getApplicationContext());
        service.onCreate();
        start();
    }

    private void start() {
        if (clientId != null && service != null) {
            service.onReceiveServicePid(context, Process.myPid());
            service.onReceiveClientId(context, clientId);
            service.onReceiveOnlineState(context, true);
        }
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public void deliverPayload(byte[] payload) {
        String taskId = UUID.randomUUID().toString().replace("-", "");
        String messageId = UUID.randomUUID().toString().replace("-", "");
        delivered.add(taskId + "/" + messageId);
        service.onReceiveMessageData(context, new GTTransmitMessage(context.getPackageName(), taskId, messageId, payload,
                context.getPackageName(), clientId));
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (actionId < 90001 || actionId > 90999 || !delivered.contains(taskId + "/" + messageId)) {
            return false;
        }
        service.onReceiveCommandResult(context, new FeedbackCmdMessage(context.getPackageName(), taskId, String.valueOf(actionId),
                "0", System.currentTimeMillis(), clientId));
        return true;
    }
}
