package com.galvoto.lightning.evenbus;

/**
 * Posted by JWebSocketClientService when the chat server sent a record update (type 6, msgType 5); carries the raw message JSON.
 */
public class ChatDialogueRecordEvent {

    private String message;

    public ChatDialogueRecordEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
