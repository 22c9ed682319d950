/*
 * Receives callbacks from the push SDK's intent service: it stores the client id, logs command
 * results and online state, and for each pushed message sends a feedback receipt and parses the
 * payload. The client id goes into the static JJYStoreApp.token field, so other code can read it
 * after registration. Payload bytes are decoded into a string and parsed by Gson into PushPayload,
 * whose action is logged.
 */
package com.fenravan.jjystore.mobile.service;

import android.content.Context;
import android.util.Log;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

public class ILS_IntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientId);
        // Overwrites the shared token each time a client id arrives, so the field holds only the
        // latest value.
        JJYStoreApp.token = clientId;
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GTIntentService", "onReceiveCommandResult -> " + cmdMessage);

        // The action code picks which message subtype the object is cast to and which logging
        // helper runs; other codes are ignored.
        int cmd = cmdMessage.getAction();
        if (cmd == 10009) {
            logSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((cmd == 10006)) {
            logFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }

    }

    private void logSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
        Log.d("GTIntentService", "settag result sn = " + sn + ", code = " + code + ", text = ");

    }

    private void logFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        String timestamp = feedbackCmdMsg.getTimeStamp() + "";
        String cid = feedbackCmdMsg.getClientId();

        Log.d("GTIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The receipt result only feeds this log line; a failed receipt does not stop the payload
        // from being processed.
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);
        LogUtil.log("onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // new String decodes the bytes with the platform default charset.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
            Gson gson = new Gson();
            // Gson fills PushPayload's private action field by name from the JSON object, so a
            // payload without an action key gives a null action.
            PushPayload p = gson.fromJson(data, PushPayload.class);
            String action = p.getAction();
            LogUtil.log("-----action-----" + action);
            "ConfirmReceivingInfo_send".equals(action);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GTIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GTIntentService", "onReceiveServicePid -> " + pid);
    }
}
