package com.galvoto.lightning.evenbus;

/**
 * Posted by JWebSocketClientService when the chat server answered a sent message (type 6, msgType 10); carries the raw message JSON.
 */
public class ChatDialogueResponeEvent {

    private String message;

    public ChatDialogueResponeEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
