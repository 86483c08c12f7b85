// Stand-in for Mob's SMSSDK, which no registry serves: asked before a code is sent; true stops the sending.
package cn.smssdk;

public interface OnSendMessageHandler {
    boolean onSendMessage(String country, String phone);
}
