// Stand-in for Mob's SMSSDK, which no registry serves: sending a verification code. The code is sent
// through the server stand-in: POST <lightning.server>SendSmsCode with the JSON body
// {"zone":"86","phone":"13800000000"}; the server keeps the code (a test reads it there) and checks it
// when the app logs in or registers with it. The answer reaches the registered handlers on a worker
// thread, as the SDK's does: EVENT_GET_VERIFICATION_CODE with RESULT_COMPLETE, or RESULT_ERROR with a
// Throwable whose text is "java.lang.Throwable:" and {"status":<the server's Err>,"detail":<ErrMsg>}.
package cn.smssdk;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public static void getVerificationCode(String country, String phone) {
        getVerificationCode(country, phone, null);
    }

    public static void getVerificationCode(final String country, final String phone, final OnSendMessageHandler onSend) {
        if (onSend != null && onSend.onSendMessage(country, phone)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object data;
                int result;
                try {
                    JSONObject body = new JSONObject();
                    body.put("zone", country);
                    body.put("phone", phone);
                    JSONObject answer = post("SendSmsCode", body);
                    if (answer.optInt("Err", -1) == 0) {
                        result = RESULT_COMPLETE;
                        data = Boolean.FALSE;
                    } else {
                        JSONObject detail = new JSONObject();
                        detail.put("status", answer.optInt("Err", -1));
                        detail.put("detail", answer.optString("ErrMsg"));
                        result = RESULT_ERROR;
                        data = new SmsError(detail.toString());
                    }
                } catch (Exception e) {
                    result = RESULT_ERROR;
                    data = e;
                }
                List<EventHandler> copy;
                synchronized (handlers) {
                    copy = new ArrayList<EventHandler>(handlers);
                }
                for (EventHandler h : copy) h.afterEvent(EVENT_GET_VERIFICATION_CODE, result, data);
            }
        }, "SMSSDK").start();
    }

    private static JSONObject post(String call, JSONObject body) throws Exception {
        String base = System.getProperty("lightning.server", "http://127.0.0.1:8080/");
        if (!base.endsWith("/")) base += "/";
        HttpURLConnection c = (HttpURLConnection) new URL(base + call).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return new JSONObject(buf.toString("UTF-8"));
        } finally {
            c.disconnect();
        }
    }

    /** The SDK's error: its text is "java.lang.Throwable:" followed by the JSON detail. */
    private static class SmsError extends Throwable {
        SmsError(String detail) {
            super(detail);
        }

        @Override
        public String toString() {
            return "java.lang.Throwable:" + getMessage();
        }
    }
}
