/*
 * Wraps a list of dialogue entries in a single result field.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class ChatMessageDialogueListBean {

    public List<ChatMessageDialogueBean> result;
}
