package com.galvoto.lightning.evenbus;

/**
 * Posted by JWebSocketClientService when a chat message (type 5, or type 6 with msgType 4) arrived; carries the raw message JSON.
 */
public class ChatDialogueEvent {

    private String message;

    public ChatDialogueEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
