package com.galvoto.lightning.evenbus;

/**
 * Posted by JWebSocketClientService when the dialogue list changed (type 6, msgType 9); carries the raw message JSON.
 */
public class ChatDialogueMessageEvent {

    private String message;

    public ChatDialogueMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
