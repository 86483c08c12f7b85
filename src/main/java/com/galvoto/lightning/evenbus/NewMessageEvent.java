package com.galvoto.lightning.evenbus;

/**
 * Posted by JWebSocketClientService with the number of unread chat messages over all dialogues.
 */
public class NewMessageEvent {

    private int count;

    public NewMessageEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
