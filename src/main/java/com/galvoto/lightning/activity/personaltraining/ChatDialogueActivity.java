/*
 * Runs a one-to-one chat screen that combines a local message store, a bound WebSocket service and
 * EventBus events. onCreate reads ids and cached profile data, builds the adapter over the shared
 * messages list, fetches the partner profile, wires the listeners and then binds the service.
 * Service replies arrive as events that drive history paging, incoming messages and send
 * acknowledgements. Outgoing text, image and questionnaire messages are stored and shown locally
 * first, then sent as nested JSON envelopes; the server's copy later replaces the local one by
 * guid.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.chat.ChatMessageAdapter;
import com.galvoto.lightning.activity.CustomCameraActivity;
import com.galvoto.lightning.activity.SelectPictureActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ChatMessageBean;
import com.galvoto.lightning.bean.ChatMessageRecordBean;
import com.galvoto.lightning.bean.ChatMessageResponseBean;
import com.galvoto.lightning.bean.QuestionnaireBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.dialog.ChoiceDialog;
import com.galvoto.lightning.evenbus.ChatDialogueEvent;
import com.galvoto.lightning.evenbus.ChatDialogueRecordEvent;
import com.galvoto.lightning.evenbus.ChatDialogueResponeEvent;
import com.galvoto.lightning.evenbus.MessageEvent;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.im.JWebSocketClientService;
import com.galvoto.lightning.model.ChatImageBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.SimpleProfileBean;
import com.galvoto.lightning.mychange.fun.ImageUploader;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.permission.PermissionChecker;
import com.galvoto.lightning.permission.PermissionGroups;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.popupwindow.ChatPopupMenu;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.SpacingItemDecoration2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.widget.ChatDialogView;
import com.galvoto.lightning.widget.KeyboardWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener itself, so the back, send, more and photo buttons all go through
 * onClick and are told apart by view id.
 */
public class ChatDialogueActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChatDialogueActivity";
    /**
     * Set once in initViews; every socket payload, local query and conversation key in this class
     * is built from it.
     */
    private int targetId; //好友的id
    private int myId; //自己的Id
    private String myPhotoUrl; //自己头像
    private String friendPhotoUrl; //好友头像

    private String myNickName; //自己的昵称
    private String friendNickName; //好友的昵称

    private ImageView moreButton, sendButton, photoButton;
    private ImageView backButton;
    private EditText inputEdit;
    private SpringView springView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter is built over this same list instance, so each add, set or clear here needs a
     * matching notify call before the screen follows.
     */
    private List<ChatMessageBean> messages = new ArrayList<ChatMessageBean>();
    private ChatMessageAdapter chatAdapter;

    /**
     * Offset sent with each history request; it starts at 0 and grows by 20 per pull-down, so the
     * third pull asks for offset 60.
     */
    private int pageOffset = 0;
    /**
     * Upper bound for the local history query; it starts at the current time and moves to the
     * created_at of the top item after each loaded batch, so each query reaches further back.
     */
    private String lastCreatedAt;
    /**
     * True until the first non-empty batch is shown; only that batch sets the adapter's user info
     * and scrolls without the visible-row offset.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_dialogue);
        // initViews must run first because it reads targetId, which initData and loadProfile use;
        // initListeners comes after initData because it attaches a listener to the chatAdapter
        // created there.
        initViews();
        initData();
        loadProfile();
        initListeners();

        // Binding and registering come last; loading only starts once onServiceConnected has run
        // and the service has begun posting events.
        bindChatService();
        // Paired with the unregister call in onDestroy; without registration none of the three
        // ChatMessageEvent handlers receive anything.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        targetId = getIntent().getIntExtra("", 0);
        backButton = (ImageView) findViewById(R.id.iv_back);
        sendButton = (ImageView) findViewById(R.id.iv_send);
        photoButton = (ImageView) findViewById(R.id.iv_photo);
        inputEdit = (EditText) findViewById(R.id.edt_input);
        springView = (SpringView) findViewById(R.id.sv_chat);
        recyclerView = (RecyclerView) findViewById(R.id.rv_chat);
        moreButton = (ImageView) findViewById(R.id.iv_more);
    }

    /**
     * Role fields hold the codes returned by computeUserRole; the flags below are copied from the
     * partner's profile and count as set when greater than zero.
     */
    private int myRole;
    private int friendRole;
    private int isPersonalTrainer;
    private int isSuperStar;
    private int isMyTrainer;
    private int isMyStudent;


    /**
     * Asks the API for the partner's short profile and, on completion, caches their name, avatar,
     * role and relationship flags. It is called again when an incoming message of type 3 arrives,
     * so the send button and canChat follow later profile changes.
     */
    private void loadProfile() {
        ApiClient.getInstance().getSimpleProfile(false, String.valueOf(targetId), new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean data, int action, String msg, int type) {
                SimpleProfileBean bean = (SimpleProfileBean) data.getResult();
                friendNickName = bean.getNickName();
                friendPhotoUrl = bean.getPhotoUrl();
                friendRole = computeUserRole(bean.getIsTalent(),
                        bean.getIsPersonalTrainer(),
                        bean.getIsSuperStar());
                isPersonalTrainer = bean.getIsPersonalTrainer();
                isSuperStar = bean.getIsSuperStar();
                isMyTrainer = bean.getIsMyTrainer();
                isMyStudent = bean.getIsMyStudent();
                // refreshSendButton must run after the flags are stored, since it reads the fields
                // rather than the bean.
                refreshSendButton();
            }
        });
    }

    /**
     * Stays null until onServiceConnected; requestMessages, sendMessage, the recall action and
     * onBackPressed all call it directly.
     */
    private JWebSocketClientService chatService;

    /**
     * Live messages and acknowledgements from the service arrive here on the main thread and are
     * passed on as raw JSON to handleSocketMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChatMessageEvent(ChatDialogueEvent message) {
        // 业务逻辑，在这里处理。
        Log.e(TAG, "" + message.getMessage());
        Log.i(TAG, "JWebSocketClientService: " + message.getMessage());
        handleSocketMessage(message.getMessage());
    }

    /**
     * Handles a page of history. The server list is reversed, and each entry is written to the
     * local store, with type 4 entries passed insertRecord's deleted flag. The store is then
     * queried for this conversation before lastCreatedAt, and the result is shown above the
     * current list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChatMessageEvent(ChatDialogueRecordEvent message) {
        // 业务逻辑，在这里处理。
        Log.i(TAG, "JWebSocketClientService: " + message.getMessage());
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        Gson gson = new Gson();
        MessageEvent messageEvent = gson.fromJson(message.getMessage(), MessageEvent.class);
        ChatMessageRecordBean chatMessageRecordBean = gson.fromJson(messageEvent.value, ChatMessageRecordBean.class);
        List<ChatMessageBean> results = chatMessageRecordBean.result;
        if (results != null) {
            // Reversing in place changes the list held by chatMessageRecordBean, so the loop below
            // walks chatMessageRecordBean.result in the reversed order.
            Collections.reverse(results);
        }
        if (chatMessageRecordBean.result != null && results.size() > 0) {
            for (ChatMessageBean chatMessageBean : chatMessageRecordBean.result) {
                if (chatMessageBean.type == 4) {
                    insertRecord(localDataStore, chatMessageBean, 1);
                } else {
                    insertRecord(localDataStore, chatMessageBean, 0);
                }
            }
        }
        //取出数据
        List<ChatMessageBean> messageBeans = localDataStore.queryMessages(targetId, myId, lastCreatedAt, myId);
        // An empty query leaves lastCreatedAt and firstLoad unchanged, so the next query uses the
        // same upper bound.
        if (messageBeans.size() > 0) {
            // The reversed list is what prependMessages inserts at index 0, and its first element
            // supplies the next lastCreatedAt.
            Collections.reverse(messageBeans);
            prependMessages(messageBeans, firstLoad);
            lastCreatedAt = messageBeans.get(0).created_at;
            firstLoad = false;
        }
    }

    /**
     * Starts history loading: it requests a page at the current pageOffset, which is 0 unless
     * pulls have already happened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChatMessageEvent(ChatDialogueResponeEvent message) {
        // 业务逻辑，在这里处理。
        Log.i(TAG, "JWebSocketClientService: " + message.getMessage());
        requestMessages(pageOffset);
    }

    /**
     * Builds a two-level message: the inner map with offset and target is serialized to a string
     * and placed under value in an outer map of type 5. The value field therefore carries JSON
     * text, not a nested object; for offset 20 and target 7 it holds a string with "offset":20 and
     * "target":7, in HashMap order.
     */
    private void requestMessages(int pagerOffset) {
        Gson gson2 = new Gson();
        Map<String, Object> map4 = new HashMap<>();
        map4.put("offset", pagerOffset);
        map4.put("target", targetId);
        String value = gson2.toJson(map4);
        Map<String, Object> message4 = new HashMap<>();
        message4.put("type", 5);
        message4.put("value", value);
        String jsonStr = gson2.toJson(message4);
        chatService.sendMsg(jsonStr);
    }

    private JWebSocketClientService.JWebSocketClientBinder binder;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            Log.e("MainActivity", "服务与活动成功绑定");
            // The cast relies on the service handing back its own JWebSocketClientBinder from
            // onBind, which gives direct access to the service instance.
            binder = (JWebSocketClientService.JWebSocketClientBinder) arg1;
            chatService = binder.getService();

            // Announces the conversation partner with a type 10 envelope as soon as the service is
            // available; history loading itself starts from the ChatDialogueResponeEvent handler,
            // not here.
            Gson gson2 = new Gson();
            Map<String, Object> map4 = new HashMap<>();
            map4.put("target", targetId);
            String value = gson2.toJson(map4);
            Map<String, Object> message4 = new HashMap<>();
            message4.put("type", 10);
            message4.put("value", value);
            String jsonStr = gson2.toJson(message4);
            chatService.sendMsg(jsonStr);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };

    private void bindChatService() {
        // 绑定服务
        Intent bindIntent = new Intent(ChatDialogueActivity.this,
                JWebSocketClientService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the binding is released in
        // onDestroy.
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE); // 绑定服务
    }

    private void initData() {
        // Using the current time as the first upper bound lets the first local query cover
        // everything stored so far.
        lastCreatedAt = TimeFormatter.getCurrentTime();
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        myId = localDataStore.getInt("");
        myPhotoUrl = localDataStore.getString("PhotoUrl");
        myNickName = localDataStore.getString("NickName");
        // The user's own role uses the same flag precedence as the partner's.
        myRole = computeUserRole(localDataStore.getInt("IsTalent"),
                localDataStore.getInt("IsPersonalTrainer"),
                localDataStore.getInt("IsSuperStar"));

        // Resets the unread counter on this conversation's summary row. The key adds the two ids
        // as integers before appending text: myId 12 and targetId 30 give "42:12". saveMessage
        // builds the same key from from + to for messages in either direction.
        LocalDataStore dbHelper = new LocalDataStore(this, "");
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("new_msg_count", 0);
        dbHelper.update(contentValues2, "uid", myId + targetId + ":" + myId);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Adds dp_15 of spacing between chat items.
        recyclerView.addItemDecoration(new SpacingItemDecoration2(getResources().getDimensionPixelSize(R.dimen.dp_15)));
        chatAdapter = new ChatMessageAdapter(this, messages, myId);
        recyclerView.setAdapter(chatAdapter);
    }

    private void initListeners() {
        springView.setHeader(new SpringHeader(this));
        // Pulling down the spring header pages older history through PagingListener.
        springView.setListener(new PagingListener());
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action with non-empty text sends. sendMessage reads inputEdit
                // for type 0, so the field must be cleared after that call, not before it.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (inputEdit.getText().toString().length() > 0) {
                        if (canChat()) {
                            sendMessage(0, null);
                            inputEdit.setText("");
                        } else {
                            ToastUtil.show(getResources().getString(R.string.activity_tip_other_remove_Relationship));
                        }
                    }
                }


                // Returning true consumes every editor action, including ones other than send.
                return true;
            }
        });


        KeyboardWatcher.with(this).setListener(new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // Keeps the newest message in view when the soft keyboard shrinks the list.
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            }

            @Override
            public void onKeyboardHidden() {

            }
        });

        //触摸列表时隐藏键盘
        recyclerView.setOnTouchListener((v, event) -> onViewTouch(v, event));
        //点击事件
        {
            chatAdapter.setOnItemActionListener(new ChatMessageAdapter.OnItemActionListener() {
                @Override
                public void onItemLongClick(RelativeLayout rtlPop, int position, ChatMessageBean chatMessageBean) {
                    final ChatPopupMenu menu;
                    List<String> menuList = new ArrayList<>();
                    if (position == 1 && chatMessageBean.type == 0) {
                        menuList.add(getResources().getString(R.string.activity_information_my_apply_item1));
                    } else if (position == 2 && chatMessageBean.type == 0) {
                        menuList.add(getResources().getString(R.string.activity_information_my_apply_item1));
                        if (TimeFormatter.canRecall(chatMessageBean.created_at)) {
                            menuList.add(getResources().getString(R.string.activity_chat_dialogue2));
                        }
                    } else if (position == 2 && (chatMessageBean.type == 1 || chatMessageBean.type == 2) &&
                            TimeFormatter.canRecall(chatMessageBean.created_at)) {
                        menuList.add(getResources().getString(R.string.activity_chat_dialogue2));
                    } else {
                        return;
                    }


                    menu = new ChatPopupMenu(ChatDialogueActivity.this, rtlPop,
                            position, menuList);
                    menu.setOnMenuItemClickListener(new ChatDialogView.ChatItemClickListener() {
                        @Override
                        public void onItemClick(int menuPosition, String menuContent) {
                            // Items are matched by their displayed string, so these labels must
                            // equal the ones added to menuList above.
                            if (menuContent.equals(getResources().getString(R.string.activity_information_my_apply_item1))) {
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("text", chatMessageBean.body);
                                cm.setPrimaryClip(clipData);
                                ToastUtil.show(getResources().getString(R.string.copy));
                                menu.dismiss();
                            } else if (menuContent.equals(getResources().getString(R.string.activity_chat_dialogue2))) {
                                // Recall sends a type 4 chat payload carrying the original guid
                                // inside a type 4 envelope. The local list is untouched here and
                                // only changes when a response with that guid reaches
                                // handleSocketMessage.
                                Gson gson2 = new Gson();
                                Map<String, Object> map4 = new HashMap<>();
                                map4.put("body", getResources().getString(R.string.activity_chat_dialogue2));
                                map4.put("guid", chatMessageBean.guid);
                                map4.put("", targetId);
                                map4.put("type", 4);
                                String value = gson2.toJson(map4);
                                Map<String, Object> message4 = new HashMap<>();
                                message4.put("type", 4);
                                message4.put("value", value);
                                String jsonStr = gson2.toJson(message4);
                                chatService.sendMsg(jsonStr);
                                menu.dismiss();
                            }
                        }
                    });


                }

                @Override
                public void onQuestionnaireClick(QuestionnaireBean questionnaireBean) {
                    Intent intent = new Intent(ChatDialogueActivity.this, ShowSideQuestionnaireActivity.class);
                    intent.putExtra("Questionnaire", questionnaireBean);
                    startActivity(intent);
                }
            });
        }
    }

    private boolean onViewTouch(View v, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    /**
     * peekDecorView can return null before the window is set up; then there is no token to hide
     * the keyboard against, and nothing happens.
     */
    protected void hideKeyboard() {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            in.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Enables the send icon, which sends the questionnaire through onSendClicked, only when the
     * partner is a personal trainer or superstar and isMyTrainer is set. Every other combination
     * shows coach_bt_text2 and disables clicks; for example, isSuperStar 1 with isMyTrainer 0
     * leaves it disabled.
     */
    private void refreshSendButton() {
        if (isPersonalTrainer > 0 || isSuperStar > 0) {
            if (isMyTrainer > 0) {
                sendButton.setImageResource(R.mipmap.coach_bt_text);
                sendButton.setClickable(true);
            } else {
                sendButton.setImageResource(R.mipmap.coach_bt_text2);
                sendButton.setClickable(false);
            }

        } else {
            sendButton.setImageResource(R.mipmap.coach_bt_text2);
            sendButton.setClickable(false);
        }
    }

    /**
     * Builds, stores, shows and sends one outgoing message. Type 0 takes the input text, 1 the
     * uploaded image serialized to JSON and 2 the questionnaire JSON; any other type leaves body
     * null. A fresh UUID guid ties the local copy to the server's response.
     */
    private void sendMessage(int messageType, ChatImageBean message) {
        String body = null;
        switch (messageType) {
            case 0:
                body = inputEdit.getText().toString();
                break;
            case 1:
                body = new Gson().toJson(message);
                break;
            case 2:
                body = buildQuestionnaireJson();
                break;
        }

        String guid = UUID.randomUUID().toString();
        Gson gson2 = new Gson();
        // Status 1 or 2 records whether the service reported a connection at the moment of
        // sending.
        int status = chatService.getState() ? 1 : 2;
        ChatMessageBean messageBean = new ChatMessageBean("", guid, myId, targetId,
                new ChatMessageBean.FromUser(myId, myNickName, myPhotoUrl, myRole),
                new ChatMessageBean.ToUser(targetId, friendNickName, friendPhotoUrl, friendRole),
                0,
                messageType,
                body,
                0, 0,
                status,
                TimeFormatter.getCurrentTime());
        // The local row and list entry are written before sending, so the message appears at once;
        // handleSocketMessage later swaps in the server copy with the same guid.
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        insertRecord(localDataStore, messageBean, 0);
        messages.add(messageBean);
        // updateFriendInfo also runs on the user's own message; because from_user is myId, it
        // takes the to_user side as the partner.
        updateFriendInfo(messageBean);
        chatAdapter.notifyDataSetChanged();

        // Uses the same two-level layout as requestMessages: this map is serialized to a string
        // and nested under value in a type 4 envelope.
        Map<String, Object> message2 = new HashMap<>();
        message2.put("body", body);
        message2.put("guid", guid);
        message2.put("", targetId);
        message2.put("type", messageType);
        String message3 = gson2.toJson(message2);

        Map<String, Object> message4 = new HashMap<>();
        message4.put("type", 4);
        message4.put("value", message3);
        String jsonStr = gson2.toJson(message4);
        chatService.sendMsg(jsonStr);
    }

    /**
     * Collects stored body data into a QuestionnaireBean and returns it as JSON. Each measurement
     * string goes through Float.parseFloat, which throws on null or non-numeric text. The third
     * argument is weight divided by height in metres squared, with height taken as centimetres:
     * height 170 and weight 65 give 65 / (1.7 × 1.7) ≈ 22.5.
     */
    private String buildQuestionnaireJson() {
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        float height = Float.parseFloat(localDataStore.queryValue("Height", "", "1"));
        float weight = Float.parseFloat(localDataStore.queryValue("Weight", "", "1"));
        float waist = Float.parseFloat(localDataStore.queryValue("", "", "1"));
        float thigh = Float.parseFloat(localDataStore.queryValue("Thigh", "", "1"));

        String recentProject = localDataStore.queryValue("RecentProject", "", "1");
        String dietPreference = localDataStore.queryValue("DietPreference", "", "1");
        String fitnessFrequency = localDataStore.queryValue("FitnessFrequency", "", "1");
        String bodyImages = localDataStore.queryValue("BodyImages", "", "1");

        LocalDataStore localDataStore2 = new LocalDataStore(this, "");
        // Bust, hand and hip come from queryBody at indexes 2, 3 and 4 rather than from
        // queryValue.
        float bust = Float.parseFloat(localDataStore2.queryBody(2, "").getValue());
        float hand = Float.parseFloat(localDataStore2.queryBody(3, "").getValue());
        float hip = Float.parseFloat(localDataStore2.queryBody(4, "").getValue());
        QuestionnaireBean bean = new QuestionnaireBean(
                height,
                weight,
                weight / ((float) (height * 0.01) * (float) (height * 0.01)),
                bust,
                hand,
                hip,
                waist,
                thigh,
                recentProject,
                dietPreference,
                fitnessFrequency,
                bodyImages);
        Gson gson = new Gson();
        return gson.toJson(bean);
    }


    /**
     * Writes one message row owned by the current account. The guid gets ":" plus myId appended,
     * so the stored guid differs per signed-in account. A type argument of 1 forces is_delete to 1
     * whatever the bean holds, and to_user columns are skipped when to_user is null.
     */
    private void insertRecord(LocalDataStore localDataStore, ChatMessageBean bean, int type) {
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("guid", bean.guid + ":" + myId);
        contentValues1.put("", bean.ID);
        contentValues1.put("fromId", bean.from);
        contentValues1.put("", bean.to);
        contentValues1.put("FromUser_ProfileId", bean.from_user.ProfileId);
        contentValues1.put("FromUser_nick_name", bean.from_user.nick_name);
        contentValues1.put("FromUser_avatar", bean.from_user.avatar);
        contentValues1.put("FromUser_user_type", bean.from_user.user_type);
        if (bean.to_user != null) {
            contentValues1.put("ToUser_ProfileId", bean.to_user.ProfileId);
            contentValues1.put("ToUser_nick_name", bean.to_user.nick_name);
            contentValues1.put("ToUser_avatar", bean.to_user.avatar);
            contentValues1.put("ToUser_user_type", bean.to_user.user_type);
        }
        contentValues1.put("type", bean.type);
        contentValues1.put("body", bean.body);
        contentValues1.put("is_read", bean.is_read);
        if (type == 1) {
            contentValues1.put("is_delete", 1);
        } else {
            contentValues1.put("is_delete", bean.is_delete);
        }
        contentValues1.put("message_state", bean.message_state);
        // Records which account the row belongs to; the history query also receives myId.
        contentValues1.put("attribution_ProfileId", myId);
        contentValues1.put("created_at", bean.created_at);
        localDataStore.save(contentValues1);
    }

    /**
     * Inserts an older batch at the top of the list. On the first batch only, the last element's
     * sender and receiver supply the adapter's user info, with the current user first as in
     * updateFriendInfo. Because the batch was inserted at index 0, messages.get(list.size() - 1)
     * is that same last element.
     */
    private void prependMessages(List<ChatMessageBean> list, boolean isFirstLoad) {
        messages.addAll(0, list);
        if (isFirstLoad) {
            String photoUrl = list.get(list.size() - 1).from_user.avatar;
            String friendNickName = list.get(list.size() - 1).from_user.nick_name;
            int friendRole = list.get(list.size() - 1).from_user.user_type;
            String myPhotoUrl = list.get(list.size() - 1).to_user.avatar;
            String myNickName = list.get(list.size() - 1).to_user.nick_name;
            int myRole = list.get(list.size() - 1).to_user.user_type;
            if (myId == messages.get(list.size() - 1).from_user.ProfileId) {
                chatAdapter.setUserInfo(photoUrl, myPhotoUrl, friendNickName, myNickName, friendRole, myRole);
            } else {
                chatAdapter.setUserInfo(myPhotoUrl, photoUrl, myNickName, friendNickName, myRole, friendRole);
            }
        }
        chatAdapter.notifyDataSetChanged();
        // Targets the last item of the new batch, which is the boundary with the rows shown
        // before.
        scrollToIndex(list.size() - 1, isFirstLoad);
    }

    /**
     * On first load, scrolls straight to index. Later it adds the distance between the last and
     * first visible positions: for a batch of 20 with rows 0 to 8 visible, it scrolls to 19 + 8 =
     * 27.
     */
    public void scrollToIndex(int index, boolean isFirst) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();


        if (isFirst) {
            recyclerView.scrollToPosition(index);
        } else {
            recyclerView.scrollToPosition(index + (lastPosition - firstPosition));
        }
    }


    private class PagingListener implements SpringView.SpringListener {
        @Override
        public void onRefresh() {
            // Each pull adds 20 before requesting, so the first pull asks for offset 20, the
            // initial page having used 0.
            pageOffset += 20;
            requestMessages(pageOffset);
            // Releases the header after 300 ms whether or not a reply has come in; results arrive
            // later through the record event.
            springView.finishRefreshDelayed(300);
        }

        /**
         * Pulling up at the bottom loads nothing.
         */
        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Routes one socket message. Envelope type 5 is a message pushed by the partner: if it comes
     * from targetId, chat type 4 flags the matching item as deleted, and any other type is
     * appended and stored. Every other envelope type is read as the response to the user's own
     * send: the item with the same guid is replaced by the server copy, or flagged deleted for
     * type 4, and saved. In the response branch, a guid not in the list changes nothing.
     */
    private void handleSocketMessage(String msg) {
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        Gson gson = new Gson();
        MessageEvent messageEvent = gson.fromJson(msg, MessageEvent.class);
        if (messageEvent.type == 5) {
            ChatMessageBean chatMessageBean = gson.fromJson(messageEvent.value, ChatMessageBean.class);
            if (chatMessageBean.from == targetId) {
                //插入数据库数据
                if (chatMessageBean.type == 4) {
                    String guid = chatMessageBean.guid;
                    // Searches from the end, where the newest messages sit; if a guid repeats, the
                    // match nearest the bottom wins.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        if (guid.equals(messages.get(i).guid)) {
                            ChatMessageBean chatMessageBean2 = messages.get(i);
                            chatMessageBean2.is_delete = 1;
                            messages.set(i, chatMessageBean2);
                            chatAdapter.notifyItemChanged(i, 10086);
                            // Returning here skips the full refresh, scroll and saveMessage below
                            // for a recall that matched a shown message.
                            return;
                        }
                    }
                } else {
                    if (chatMessageBean.type == 3) {
                        // A type 3 message reloads the partner profile, which updates the send
                        // button and the flags that canChat reads.
                        loadProfile();//刷新界面
                    }
                    messages.add(chatMessageBean);
                    saveMessage(chatMessageBean);
                }
                updateFriendInfo(chatMessageBean);
                chatAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                saveMessage(chatMessageBean);
                return;
            }

        } else {
            ChatMessageResponseBean messageResponseBean = gson.fromJson(messageEvent.value, ChatMessageResponseBean.class);
            ChatMessageBean chatMessageBean = messageResponseBean.result;
            String guid = chatMessageBean.guid;
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (guid.equals(messages.get(i).guid)) {
                    if (chatMessageBean.type == 4) {
                        ChatMessageBean chatMessageBean2 = messages.get(i);
                        chatMessageBean2.is_delete = 1;
                        // The recalled item is written back with insertRecord's type 1, which
                        // forces is_delete to 1 in the stored row.
                        insertRecord(localDataStore, chatMessageBean2, 1);
                        messages.set(i, chatMessageBean2);
                    } else {
                        insertRecord(localDataStore, chatMessageBean, 0);
                        messages.set(i, chatMessageBean);
                    }
                    chatAdapter.notifyItemChanged(i, 10086);
                    recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    saveMessage(chatMessageBean);
                    return;
                }
            }
        }
    }

    /**
     * Writes a row keyed by uid, the conversation key built as in initData, with the guid as
     * received, and sets new_msg_count to 0 because the conversation is open. Type 4 rows are
     * always stored with is_delete 1.
     */
    public void saveMessage(ChatMessageBean bean) {
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("uid", bean.from + bean.to + ":" + myId);
        contentValues1.put("guid", bean.guid);
        contentValues1.put("", bean.ID);
        contentValues1.put("fromId", bean.from);
        contentValues1.put("", bean.to);

        contentValues1.put("FromUser_ProfileId", bean.from_user.ProfileId);
        contentValues1.put("FromUser_nick_name", bean.from_user.nick_name);
        contentValues1.put("FromUser_avatar", bean.from_user.avatar);
        contentValues1.put("FromUser_user_type", bean.from_user.user_type);
        if (bean.to_user != null) {
            contentValues1.put("ToUser_ProfileId", bean.to_user.ProfileId);
            contentValues1.put("ToUser_nick_name", bean.to_user.nick_name);
            contentValues1.put("ToUser_avatar", bean.to_user.avatar);
            contentValues1.put("ToUser_user_type", bean.to_user.user_type);
        }

        contentValues1.put("type", bean.type);
        contentValues1.put("body", bean.body);
        contentValues1.put("is_read", bean.is_read);
        if (bean.type == 4) {
            contentValues1.put("is_delete", 1);
        } else {
            contentValues1.put("is_delete", bean.is_delete);
        }
        contentValues1.put("new_msg_count", 0);
        contentValues1.put("attribution_ProfileId", myId);
        contentValues1.put("created_at", bean.created_at);
        localDataStore.save(contentValues1);
    }


    /**
     * Reads both parties from the message and decides which side is the current user by comparing
     * from_user.ProfileId with myId. In both branches the adapter gets the user's own avatar,
     * nickname and role first and the partner's second. friendPhotoUrl is set to the partner's
     * avatar, which the next ToUser in sendMessage uses.
     */
    private void updateFriendInfo(ChatMessageBean bean) {
        String photoUrl = bean.from_user.avatar;
        String friendNickName = bean.from_user.nick_name;
        int friendRole = bean.from_user.user_type;
        String myPhotoUrl = bean.to_user.avatar;
        String myNickName = bean.to_user.nick_name;
        int myRole = bean.to_user.user_type;
        if (myId == bean.from_user.ProfileId) {
            friendPhotoUrl = myPhotoUrl;
            chatAdapter.setUserInfo(photoUrl, myPhotoUrl, friendNickName, myNickName, friendRole, myRole);
        } else {
            friendPhotoUrl = photoUrl;
            chatAdapter.setUserInfo(myPhotoUrl, photoUrl, myNickName, friendNickName, myRole, friendRole);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            case R.id.iv_send: {
                onSendClicked();
                break;
            }
            case R.id.iv_more: {
                showMoreMenu();
                break;
            }
            case R.id.iv_photo: {
                // The photo button does nothing unless canChat allows it.
                if (!canChat()) {
                    return;
                }
                showPhotoMenu();
                break;
            }
        }
    }


    private void showPhotoMenu() {
        String[] dialogArray = new String[]{
                getResources().getString(R.string.tv_camera),
                getResources().getString(R.string.tv_choose_photo),
        };
        // The two labels map to positions 0 and 1, which onPhotoMenuSelected receives.
        new ChoiceDialog.ActionSheetBuilder().setItems(dialogArray).setOnItemSelectedListener(position -> onPhotoMenuSelected(position)).setCancelable(true).build(this).show();
    }

    /**
     * Index 0 requests the picture permission group and then opens SelectPictureActivity; index 1
     * requests the camera group and then opens CustomCameraActivity. Each action runs only from
     * onGranted.
     */
    private void onPhotoMenuSelected(int selection) {
        switch (selection) {
            case 0: {
                String[] needAcquirePermissions = PermissionGroups.Media.PICTURE_PERMISSIONS;
                PermissionManager
                        .getInstance()
                        .request(new PermissionManager.PermissionRequest()
                                .permissions(needAcquirePermissions)
                                .onGranted(() -> openPicker())
                                .checker(new PermissionChecker(ChatDialogueActivity.this, needAcquirePermissions)));
                break;
            }
            case 1: {
                String[] needAcquirePermissions = PermissionGroups.Media.CAMERA_PERMISSIONS;
                PermissionManager
                        .getInstance()
                        .request(new PermissionManager.PermissionRequest()
                                .permissions(needAcquirePermissions)
                                .onGranted(() -> openCamera())
                                .checker(new PermissionChecker(ChatDialogueActivity.this, needAcquirePermissions)));
                break;
            }
        }
    }


    private void openPicker() {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        intent.putExtra("NoWatermark", true);
        // Request code 400 is matched in onActivityResult, where the path and name extras are
        // joined into one file path.
        startActivityForResult(intent, 400);
    }

    private void openCamera() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("isEdit", 1);
        intent.putExtra("type", 4);

        // Request code 500 with result code 4 returns a list of image paths under bitmapFilterUrl.
        startActivityForResult(intent, 500);
    }

    /**
     * Chat is allowed when either relationship flag from the profile is positive; until
     * loadProfile completes both are 0, so this returns false.
     */
    public boolean canChat() {
        if (isMyTrainer > 0 || isMyStudent > 0) {
            return true;
        }
        return false;
    }

    /**
     * With no stored RecentProject (null or empty), the questionnaire screen opens first, and its
     * 201 result later sends the questionnaire; otherwise the questionnaire goes out at once as
     * message type 2.
     */
    private void onSendClicked() {
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        String recentProject = localDataStore.queryValue("RecentProject", "", "1");
        if (TextUtils.isEmpty(recentProject)) {
            Intent intent = new Intent(ChatDialogueActivity.this, SideQuestionnaireActivity.class);
            intent.putExtra("code", 200);
            startActivityForResult(intent, 200);
        } else {
            sendMessage(2, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends a type 1 envelope to the service before leaving, which depends on chatService
        // already being bound.
        Gson gson2 = new Gson();
        Map<String, Object> map4 = new HashMap<>();
        map4.put("type", 1);
        String jsonStr = gson2.toJson(map4);
        chatService.sendMsg(jsonStr);

        super.onBackPressed();
    }

    private void showMoreMenu() {
        // A one-item sheet with the item text in color_e60012; choosing it clears the history.
        String[] dialogArray = new String[]{getResources().getString(R.string.activity_chat_dialogue4),};
        new ChoiceDialog.ActionSheetBuilder().setItems(dialogArray)
                .setOnItemSelectedListener(position -> clearChatHistory(position)).setItemTextColor(R.color.color_e60012).build(this).show();
    }

    /**
     * Deletes this conversation's stored rows, empties the on-screen list and blanks the body of
     * the summary row keyed as in initData. selectPosition is not read, since the sheet has only
     * one item.
     */
    private void clearChatHistory(int selectPosition) {
        LocalDataStore localDataStore = new LocalDataStore(this, "");
        localDataStore.execSql("delete from ref_chat_dialogue_record where (toId = " + targetId + " and fromId = " + myId + ""
                + myId + " and fromId = " + targetId + ")");
        messages.clear();
        chatAdapter.notifyDataSetChanged();

        LocalDataStore dbHelper = new LocalDataStore(this, "");
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("body", "");
        dbHelper.update(contentValues2, "uid", myId + targetId + ":" + myId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles three results independently: 500/4 camera images, only if canChat allows;
        // 200/201 a completed questionnaire, which is then sent; and 400/4 a picked image. For the
        // picked image, path and name are concatenated with no separator added.
        if (requestCode == 500 && resultCode == 4) {
            if (!canChat()) {
                return;
            }
            final List<String> imagesPath = (List<String>) data.getSerializableExtra("bitmapFilterUrl");
            handleSelectedImages(imagesPath);
        }
        if (requestCode == 200 && resultCode == 201) {
            sendMessage(2, null);
        }
        if (requestCode == 400 && resultCode == 4) {
            String filePath = data.getStringExtra("path");
            String fileName = data.getStringExtra("name");
            String image = filePath + fileName;
            ArrayList<String> images = new ArrayList<>();
            images.add(image);
            handleSelectedImages(images);
        }
    }

    /**
     * Uploads the local files and shows a loading state meanwhile. On success, each uploaded image
     * becomes its own type 1 message, in the order returned; on failure only the loading state
     * ends and nothing is sent.
     */
    private void handleSelectedImages(List<String> imagesPath) {
        ImageUploader pickerUploader = new ImageUploader();
        pickerUploader.setCallback(new ImageUploader.ImagePickerCallback() {
            @Override
            public void onStart() {
                loading(true);
            }

            @Override
            public void onSuccess(ArrayList<ChatImageBean> uploadPaths) {
                endLoading(true);
                for (ChatImageBean path : uploadPaths) {
                    sendMessage(1, path);
                }
            }

            @Override
            public void onFailure() {
                endLoading(true);
            }
        });
        pickerUploader.upload((ArrayList<String>) imagesPath);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and unbinds the service, mirroring onCreate; after this, no
        // socket events reach the activity.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        unbindService(serviceConnection);
    }

    /**
     * Maps three flags to one role code with fixed precedence: superstar gives 2, then personal
     * trainer 3, then talent 1, else 0. For example, talent 1 with trainer 1 gives 3, and all
     * three set gives 2.
     */
    private int computeUserRole(int isTalent, int isPersonalTrainer, int isSuperStar) {
        if (isSuperStar > 0) {
            return 2;
        } else if (isPersonalTrainer > 0) {
            return 3;
        } else if (isTalent > 0) {
            return 1;
        }
        return 0;
    }

}
