/*
 * Wraps a list of chat messages in a single result field.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class ChatMessageRecordBean {
    public List<ChatMessageBean> result;
}
