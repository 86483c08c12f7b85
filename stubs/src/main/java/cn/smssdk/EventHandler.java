// Stand-in for Mob's SMSSDK, which no registry serves: the callback of an SMS-code request.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
