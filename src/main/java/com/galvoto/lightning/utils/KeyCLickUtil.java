/*
 * Turns post text into a SpannableString in which @names, #topics# and http links become tappable
 * spans; taps on names and topics ask the server and open the matching screen. The three
 * getWeiBoContent overloads share one regex scan and differ by target view: the TextView one also
 * installs LinkMovementMethod, and the ExpandableTextView one adds a span over the text up to the
 * first colon. Each overload stores its context in mContext, which initRequestData reads when a
 * tap starts an activity. Taps on spans from an earlier call therefore use the context of the
 * latest call. Emoji matches get no span, and link spans only do nothing or log.
 */
package com.galvoto.lightning.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.activity.TopicDetailActivity2;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.JumpNickNameBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.ExClickTextView;
import com.galvoto.lightning.view.ExpandableTextView;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyCLickUtil {
    //话题正则 #
    private static final String TOPIC = "#[^#]+#";
    //表情正则 [
    private static final String EMOJI = "\\[[一-龥\\w]+\\]";

    private static final String AT = "@[一-龥\\w]+";

    private static final String URL = "http://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";

    private static final String REGEX = "(" + AT + ")|(" + TOPIC + ")|(" + EMOJI + ")|(" + URL + ")";
    /**
     * Written by every getWeiBoContent call and read in initRequestData's callbacks to start the
     * next activity.
     */
    private Context mContext;
    private Activity activity;

    public KeyCLickUtil(Activity activity) {
        this.activity = activity;
    }

    public KeyCLickUtil(){}

    public SpannableString getWeiBoContent(Context context, String str, TextView textview) {
        SpannableString spannableString = new SpannableString(str);
        mContext = context;
        Pattern pattern = Pattern.compile(REGEX);
        final Matcher matcher = pattern.matcher(spannableString);
        // The movement method, which routes taps to ClickableSpans, is set only when there is at
        // least one match. reset then returns the matcher to the start so the loop also sees that
        // first match.
        if (matcher.find()) {
            textview.setMovementMethod(LinkMovementMethod.getInstance());
            matcher.reset();
        }
        while (matcher.find()) {
            final String at;
            final String topic = matcher.group(2);
            String emoji = matcher.group(3);
            final String url = matcher.group(4);
            if ((at = matcher.group(1)) != null) {
                int start = matcher.start(1);
                // Adding the matched length to start gives the same value as matcher.end(1).
                int end = start + at.length();
                spannableString.setSpan(new MyClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The @ is stripped and the result trimmed before the nickname lookup, so
                        // "@bob" queries "bob".
                        String name = at.replace("@", "").trim();
                        try {
                            initRequestData(1, name.toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (topic != null) {
                int start = matcher.start(2);
                int end = start + topic.length();
                spannableString.setSpan(new MyClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Taps inside an EditText are ignored. Elsewhere the whole match, '#'
                        // marks included, goes to the keyword lookup.
                        if (widget instanceof EditText) {
                            return;
                        } else {
                            try {
                                initRequestData(0, topic);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (url != null) {
                int start = matcher.start(4);
                int end = start + url.length();

                spannableString.setSpan(new MyClickableSpan() {

                    @Override
                    public void onClick(View v) {
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Unlike the TextView overload, this one installs no movement method on the view.
     */
    public SpannableString getWeiBoContent(Context context, String str, ExpandableTextView textview) {
        mContext = context;
        SpannableString spannableString = new SpannableString(str);

        // 冒号前的部分单独设为可点击
        String[] strs = str.split(":");
        // Everything up to and including the first ':' becomes one span. If str has no ':', the
        // whole text becomes the span.
        spannableString.setSpan(new MyClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        }, 0, str.indexOf(':') < 0 ? str.length() : str.indexOf(':') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Spans found inside the colon prefix overlap it. For "@bob: hi", the prefix span covers 0
        // to 5 and the name span covers 0 to 4.
        Pattern pattern = Pattern.compile(REGEX);
        final Matcher matcher = pattern.matcher(spannableString);

        if (matcher.find()) {
            // Here find followed by reset leaves the matcher where it began, and the loop below
            // does all the scanning.
            matcher.reset();
        }
        while (matcher.find()) {
            final String at;
            final String topic = matcher.group(2);
            String emoji = matcher.group(3);
            final String url = matcher.group(4);
            if ((at = matcher.group(1)) != null) {
                int start = matcher.start(1);
                int end = start + at.length();
                spannableString.setSpan(new MyClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String name = at.replace("@", "").trim();
                        try {
                            initRequestData(1, name.toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (topic != null) {
                int start = matcher.start(2);
                int end = start + topic.length();
                spannableString.setSpan(new MyClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (widget instanceof EditText) {
                            return;
                        } else {
                            try {
                                initRequestData(0, topic);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (url != null) {
                int start = matcher.start(4);
                int end = start + url.length();
                spannableString.setSpan(new MyClickableSpan() {

                    @Override
                    public void onClick(View v) {
                        Log.i("", "==================hhhha3333");
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Written by the nickname callback and read straight after, to get the id of the looked-up
     * user.
     */
    private JumpNickNameBean map;


    /**
     * num 0 looks key up as a topic keyword; any other value looks it up as a nickname. Both
     * answers arrive in a RetrofitHelper callback, and no screen opens unless the code is 0.
     */
    private void initRequestData(int num, String key) throws UnsupportedEncodingException {
        final RetrofitHelper mRetrofitHelper = RetrofitHelper.getInstance();
        if (num == 0) {
            mRetrofitHelper.getJumpKeyWord(key.toString(), new RetrofitHelper.OnCompletedListener() {
                @Override
                public void onComplete(ResultBean resultBean, int code, String msg) {
                    // The keyword branch also needs a non-null result, and it passes the key on
                    // under "Keyword".
                    if (code == 0 && resultBean != null) {//拿到这个回调里面的数据
                        Intent intent = new Intent(mContext, TopicDetailActivity2.class);
                        intent.putExtra("Keyword", key);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            mRetrofitHelper.getJumpNickName(key.toString(), new RetrofitHelper.OnCompletedListener() {
                @Override
                public void onComplete(ResultBean resultBean, int code, String msg) {
                    if (code == 0) {//拿到这个回调里面的数据
                        // The result is cast to JumpNickNameBean, and its id is compared as a
                        // string with the "Id" value stored in the "Profile" UserDB.
                        map = (JumpNickNameBean) resultBean.getResult();
                        String idStr = String.valueOf(map.getId());


                        UserDB userDB = new UserDB(mContext, "Profile");
                        String idStr2 = userDB.find("Id").toString();

                        if (idStr2.equals(idStr)) {//如果请求的id和本地的一样  就去"我"
                            Intent intent = new Intent(mContext, MyActivity.class);
                            mContext.startActivity(intent);
                        } else {//跳转到"他"
                            // The intent is built against the application context but started from
                            // mContext, and it carries the looked-up id under "Id".
                            Intent intent = new Intent(MyApp.getAppContext(), HisActivity3.class);
                            intent.putExtra("Id", idStr);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }

    }


    public SpannableString getWeiBoContent(Context context, String str, ExClickTextView textview) {
        // Uses the same scan and spans as the TextView overload, but installs no movement method
        // on the view.
        SpannableString spannableString = new SpannableString(str);
        mContext = context;
        Pattern pattern = Pattern.compile(REGEX);
        final Matcher matcher = pattern.matcher(spannableString);

        if (matcher.find()) {
            matcher.reset();
        }
        while (matcher.find()) {
            final String at;
            final String topic = matcher.group(2);
            String emoji = matcher.group(3);
            final String url = matcher.group(4);
            if ((at = matcher.group(1)) != null) {
                int start = matcher.start(1);
                int end = start + at.length();
                spannableString.setSpan(new MyClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String name = at.replace("@", "").trim();
                        try {
                            initRequestData(1, name.toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (topic != null) {
                int start = matcher.start(2);
                int end = start + topic.length();
                spannableString.setSpan(new MyClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (widget instanceof EditText) {
                            return;
                        } else {
                            try {
                                initRequestData(0, topic);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (url != null) {
                int start = matcher.start(4);
                int end = start + url.length();
                spannableString.setSpan(new MyClickableSpan() {
                    @Override
                    public void onClick(View v) {
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

}
