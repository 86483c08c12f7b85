/*
 * WebSocket client fixed to the RFC 6455 protocol draft whose callbacks only log connection events
 * and text messages; subclasses add behaviour, as the chat service does for open and binary
 * frames.
 */
package com.galvoto.lightning.im;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClient", "onOpen()");
    }

    /**
     * Binary frames go to the ByteBuffer overload, which this class leaves to the library.
     */
    @Override
    public void onMessage(String message) {
        Log.e("JWebSocketClient", "onMessage()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClient", "onClose():" + code + "---" + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError():" + ex.getMessage());
    }

}
