/*
 * Holds one ChatMessageBean in a public field named result.
 */
package com.galvoto.lightning.bean;

/**
 * 聊天响应实体
 */
public class ChatMessageResponseBean {

    public ChatMessageBean result;
}
