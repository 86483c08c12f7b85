/*
 * Keeps a chat WebSocket alive and turns incoming frames into local records and EventBus events.
 * onCreate takes a wake lock and starts a heartbeat that, every ten seconds, pings an open socket
 * or drops the client and reconnects on a new thread. getClient builds the client lazily; on open,
 * the client fetches the user's profile, sends an authentication frame and asks for the unread
 * count. Incoming binary frames are decoded as UTF-8 JSON, routed by type, stored through
 * LocalDataStore and posted on EventBus, with the profileId from onOpen tagging every stored row.
 */
package com.galvoto.lightning.im;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.google.gson.Gson;
import com.galvoto.lightning.bean.ChatMessageBean;
import com.galvoto.lightning.bean.ChatMessageDialogueBean;
import com.galvoto.lightning.bean.ChatMessageDialogueListBean;
import com.galvoto.lightning.bean.ChatMessageResponseBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.evenbus.ChatDialogueEvent;
import com.galvoto.lightning.evenbus.ChatDialogueMessageEvent;
import com.galvoto.lightning.evenbus.ChatDialogueRecordEvent;
import com.galvoto.lightning.evenbus.ChatDialogueResponeEvent;
import com.galvoto.lightning.evenbus.MessageEvent;
import com.galvoto.lightning.evenbus.NewMessageEvent;
import com.galvoto.lightning.evenbus.ValueEvent;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SimpleProfileBean;
import com.galvoto.lightning.utils.PrefUtils;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClientService extends Service {

    /**
     * Public and reassigned from getClient, the heartbeat and closeConnect; sendMsg copies it into
     * a local so a concurrent reset cannot swap it between the open check and the send.
     */
    public JWebSocketClient client;
    /**
     * Returned to every binding component so it can call getService and reach sendMsg and
     * getState.
     */
    private final JWebSocketClientBinder mBinder = new JWebSocketClientBinder();

    /**
     * Held from onCreate until onDestroy; it is acquired without a timeout, so only the release in
     * onDestroy ends it.
     */
    PowerManager.WakeLock wakeLock;

    //获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
    private void acquireWakeLock() {
        // The null check turns repeat calls into no-ops, so the lock is acquired at most once per
        // service instance.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();
        // Posting the heartbeat at once makes its first run open the connection, because no client
        // exists yet and getState returns false.
        mHandler.post(heartBeatRunnable);
    }

    @Override
    public void onDestroy() {
        // Closing first stops the heartbeat, so no reconnect is scheduled after the wake lock is
        // released.
        closeConnect();
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    /**
     * Signed-in profile id loaded in onOpen and appended to stored keys; it stays 0 until the
     * first open.
     */
    private int profileId;


    /**
     * Double-checked creation so concurrent callers share one client; the client is only built
     * here, and connect opens it.
     */
    private JWebSocketClient getClient() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    URI uri = URI.create(HttpConfig.WEBSOCKET_URL);
                    // The anonymous subclass adds the binary-frame handler and the authentication
                    // step; text frames still reach the base class and are only logged.
                    client = new JWebSocketClient(uri) {

                        @Override
                        public void onMessage(ByteBuffer bytes) {

                            // The server's payload arrives as binary frames of UTF-8 JSON with a
                            // numeric type and a value field.
                            String message = getString(bytes);
                            Gson gson = new Gson();
                            MessageEvent messageEvent = gson.fromJson(message, MessageEvent.class);
                            Log.e("JWebSocketClientService", "收到的消息：" + message);

                            // Type 5 is a direct chat message, stored and broadcast. Type 6 nests
                            // a JSON string in value whose msgType picks the handler: 4 is stored
                            // and broadcast like type 5, 10 and 5 are only broadcast, and 9 saves
                            // the dialogue list. Other types and msgTypes are ignored.
                            if (messageEvent.type == 5) {
                                setRecordData(message, messageEvent.type);
                                EventBus.getDefault().post(new ChatDialogueEvent(message));
                            } else if (messageEvent.type == 6) {
                                ValueEvent valueEvent = gson.fromJson(messageEvent.value, ValueEvent.class);
                                if (valueEvent.msgType == 4) {
                                    setRecordData(message, messageEvent.type);
                                    EventBus.getDefault().post(new ChatDialogueEvent(message));
                                } else if (valueEvent.msgType == 10) {
                                    EventBus.getDefault().post(new ChatDialogueResponeEvent(message));
                                } else if (valueEvent.msgType == 5) {
                                    EventBus.getDefault().post(new ChatDialogueRecordEvent(message));
                                } else if (valueEvent.msgType == 9) {
                                    setChatDialogue(message);
                                    EventBus.getDefault().post(new ChatDialogueMessageEvent(message));
                                }
                            }

                        }

                        @Override
                        public void onOpen(ServerHandshake handshakedata) {

                            // Calls the base handler so the open is still logged.
                            super.onOpen(handshakedata);

                            // Falls back to an empty string when no token is stored, and that
                            // value is sent as is.
                            String deviceToken = (String) PrefUtils.get(getApplicationContext(), "deviceToken", "");

                            LocalDataStore mLocalDataStore = new LocalDataStore(getApplicationContext(), "Profile");
                            // Assigned before the profile request, so every record stored after
                            // this open carries the current account's id.
                            profileId = mLocalDataStore.getInt("Id");

                            Log.e("JWebSocketClientService", "websocket连接成功----profileId:" + profileId);

                            // The authentication frame is sent only once the profile reply
                            // arrives.
                            ApiClient.getInstance().getSimpleProfile(false, String.valueOf(profileId), new ApiClient.ApiCallback() {

                                @Override
                                public void onComplete(ResultBean res, int code, String message, int tag) {

                                    Gson gson = new Gson();
                                    SimpleProfileBean simpleProfileBean = (SimpleProfileBean) res.getResult();

                                    HashMap<String, Object> authDataMap = new HashMap<>();
                                    authDataMap.put("avatar", simpleProfileBean.getPhotoUrl());
                                    authDataMap.put("nick_name", simpleProfileBean.getNickName());
                                    authDataMap.put("device_token", deviceToken);
                                    authDataMap.put("profile_id", profileId);

                                    // The first positive flag wins, in this order: super star
                                    // gives 2, personal trainer 3, talent 1, otherwise 0. A
                                    // profile with both the super star and talent flags gets 2.
                                    if (simpleProfileBean.getIsSuperStar() > 0) {
                                        authDataMap.put("user_type", 2);
                                    } else if (simpleProfileBean.getIsPersonalTrainer() > 0) {
                                        authDataMap.put("user_type", 3);
                                    } else if (simpleProfileBean.getIsTalent() > 0) {
                                        authDataMap.put("user_type", 1);
                                    } else {
                                        authDataMap.put("user_type", 0);
                                    }

                                    // The auth fields are serialised first and placed as a string
                                    // in value, so the outer frame has the shape
                                    // {"type":2,"value":"{...}"}.
                                    String param = gson.toJson(authDataMap);

                                    HashMap<String, Object> requestData = new HashMap<>();
                                    requestData.put("type", 2);
                                    requestData.put("value", param);

                                    String request = gson.toJson(requestData);

                                    sendMsg(request);
                                    // Sent straight after authenticating so the unread count is
                                    // requested as soon as the session is known.
                                    checkNoRead();

                                }

                            });
                        }
                    };

                }
            }
        }
        return client;
    }

    //将消息添加到数据库
    private void setRecordData(String message, int type) {
        Gson gson = new Gson();

        // The message is parsed again because the caller passes only the raw text and the type.
        MessageEvent messageEvent = gson.fromJson(message, MessageEvent.class);
        ChatMessageBean msgBean = null;
        if (type == 5) {
            msgBean = gson.fromJson(messageEvent.value, ChatMessageBean.class);
        } else if (type == 6) {
            // For type 6, value holds a response wrapper and the chat message is its result field.
            msgBean = gson.fromJson(messageEvent.value, ChatMessageResponseBean.class).result;
        }


        // A type other than 5 or 6, or a value with no message, stores nothing and skips the
        // unread request.
        if (msgBean == null)
            return;

        LocalDataStore mLocalDataStore2 = new LocalDataStore(this, "ref_chat_dialogue_record");
        ContentValues values = new ContentValues();
        // The profile suffix keeps the same message distinct per account; guid g1 under profile 42
        // is stored as g1:42.
        values.put("guid", msgBean.guid + ":" + profileId);
        values.put("ID", msgBean.ID);
        values.put("fromId", msgBean.from);
        values.put("toId", msgBean.to);

        values.put("FromUser_ProfileId", msgBean.from_user.ProfileId);
        values.put("FromUser_nick_name", msgBean.from_user.nick_name);
        values.put("FromUser_avatar", msgBean.from_user.avatar);
        values.put("FromUser_user_type", msgBean.from_user.user_type);

        // Recipient columns are written only when to_user is present.
        if (msgBean.to_user != null) {
            values.put("ToUser_ProfileId", msgBean.to_user.ProfileId);
            values.put("ToUser_nick_name", msgBean.to_user.nick_name);
            values.put("ToUser_avatar", msgBean.to_user.avatar);
            values.put("ToUser_user_type", msgBean.to_user.user_type);

        }

        values.put("type", msgBean.type);
        values.put("body", msgBean.body);
        values.put("is_read", msgBean.is_read);
        // Messages of type 4 are always stored as deleted, whatever is_delete the server sends.
        if (msgBean.type == 4) {
            values.put("is_delete", 1);
        } else {
            values.put("is_delete", msgBean.is_delete);
        }

        values.put("message_state", msgBean.message_state);
        values.put("attribution_ProfileId", profileId);
        values.put("created_at", msgBean.created_at);

        // After each save the unread count is requested again, so counters follow new messages.
        mLocalDataStore2.save(values);
        //更新数据总条数
        checkNoRead();

    }

    //需要查询总条数
    private void checkNoRead() {

        Gson gson = new Gson();

        // Type 9 with an empty value is the unread-count query frame.
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("type", 9);
        requestData.put("value", "");
        String message = gson.toJson(requestData);


        sendMsg(message);

    }

    //保存聊天列表
    private void setChatDialogue(String message) {
        Gson gson = new Gson();
        MessageEvent messageEvent = gson.fromJson(message, MessageEvent.class);
        ChatMessageDialogueListBean chatListBean = gson.fromJson(messageEvent.value, ChatMessageDialogueListBean.class);
        int total = 0;
        // A null or empty result stores nothing, but a total of 0 is still written and posted
        // below.
        if (chatListBean.result != null && chatListBean.result.size() > 0) {
            for (ChatMessageDialogueBean chatBean : chatListBean.result) {
                LocalDataStore mLocalDataStore = new LocalDataStore(this, "ref_chat_dialogue");
                ContentValues values = new ContentValues();
                // Row key built from the message's from and to values, with the account id
                // appended after a colon.
                values.put("uid", chatBean.msg.from + chatBean.msg.to + ":" + profileId);
                values.put("guid", chatBean.msg.guid);
                values.put("ID", chatBean.msg.ID);
                values.put("fromId", chatBean.msg.from);
                values.put("toId", chatBean.msg.to);

                values.put("FromUser_ProfileId", chatBean.from_user.ProfileId);
                values.put("FromUser_nick_name", chatBean.from_user.nick_name);
                values.put("FromUser_avatar", chatBean.from_user.avatar);
                values.put("FromUser_user_type", chatBean.from_user.user_type);

                if (chatBean.to_user != null) {
                    values.put("ToUser_ProfileId", chatBean.to_user.ProfileId);
                    values.put("ToUser_nick_name", chatBean.to_user.nick_name);
                    values.put("ToUser_avatar", chatBean.to_user.avatar);
                    values.put("ToUser_user_type", chatBean.to_user.user_type);

                }

                values.put("type", chatBean.msg.type);
                values.put("body", chatBean.msg.body);
                values.put("is_read", chatBean.msg.is_read);
                // Same type 4 rule as in setRecordData.
                if (chatBean.msg.type == 4) {
                    values.put("is_delete", 1);
                } else {
                    values.put("is_delete", chatBean.msg.is_delete);
                }
                // The total is the sum of new_msg_count over all entries; entries with 2 and 3
                // give 5.
                total += chatBean.new_msg_count;
                values.put("new_msg_count", chatBean.new_msg_count);
                values.put("attribution_ProfileId", profileId);
                values.put("created_at", chatBean.msg.created_at);

                mLocalDataStore.save(values);
            }

        }

        // The total is both persisted and broadcast, so screens created later can read it from
        // preferences.
        PrefUtils.put(getApplicationContext(), "new_msg_count", total);
        EventBus.getDefault().post(new NewMessageEvent(total));

    }

    /**
     * Decodes a read-only view so the frame buffer's own position is not advanced; any decoding
     * error, such as malformed UTF-8, is printed and an empty string is returned.
     */
    public static String getString(ByteBuffer buffer) {
        String data = "";
        CharsetDecoder decoder = null;
        CharBuffer charBuffer = null;
        try {
            Charset charset2 = Charset.forName("UTF-8");
            decoder = charset2.newDecoder();
            charBuffer = decoder.decode(buffer.asReadOnlyBuffer());
            data = charBuffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

    private void connect() {
        // The blocking connect runs on a fresh thread rather than the handler's thread, and each
        // call starts a new thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
                    getClient().connectBlocking();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    //发送消息
    public void sendMsg(String msg) {
        // Frames are dropped silently when there is no client or it is not open, and a send that
        // races with a disconnect is swallowed.
        JWebSocketClient current = client;
        if (current != null && current.isOpen()) {
            Log.e("JWebSocketClientService", "发送的消息：" + msg);
            try {
                // getBytes uses the platform default charset, and send with a byte array transmits
                // a binary frame, the same kind the server sends back.
                byte[] encode = msg.getBytes();
                current.send(encode);
            } catch (WebsocketNotConnectedException e) {

            }
        }

    }

    //初始化websocket连接
    //如果已经连接，发送心跳

    /**
     * 心跳检测时间
     */
    private static final long HEART_BEAT_RATE = 10 * 1000;//每隔10秒进行一次对长连接的心跳检测
    //Handler提交一个当前线程的Runnable对象给主线程，该对象运行在主线程；心跳Runnable
    private Handler mHandler = new Handler();
    /**
     * Runs on the thread whose looper backs mHandler and reschedules itself, so it keeps running
     * until closeConnect removes it.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // An open socket gets a type 7 frame as the keep-alive ping.
            if (JWebSocketClientService.this.getState()) {
                try {
                    HashMap<String, Object> requestData = new HashMap<>();
                    requestData.put("type", 7);
                    requestData.put("value", "");
                    String message = new Gson().toJson(requestData);
                    sendMsg(message);
                } catch (Exception ex) {
                    // Any exception while pinging discards the reference, so connect builds a new
                    // client through getClient.
                    client = null;
                    JWebSocketClientService.this.connect();
                }
            } else {
                // When not connected, the old client is closed and the field cleared first,
                // because getClient only creates a client when the field is null.
                JWebSocketClient old = client;
                client = null;
                if (old != null) {
                    old.close();
                }
                JWebSocketClientService.this.connect();
            }
            //每隔一定的时间，对长链接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    //判断websocket链接状态
    public boolean getState() {
        // Having no client counts as disconnected.
        if (client == null) {
            return false;
        } else {
            return client.isOpen();
        }
    }

    /**
     * 断开连接
     */
    private void closeConnect() {
        // Removing all callbacks stops the heartbeat; the handler is then nulled, so this must
        // only run at teardown, since a later heartbeat run would have no handler to reschedule
        // on.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Cleared even if close throws, so getState reports disconnected afterwards.
            client = null;
        }
    }

}
