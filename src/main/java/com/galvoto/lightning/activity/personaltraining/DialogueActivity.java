/*
 * Lists chat dialogues kept in a local store and asks a bound JWebSocketClientService to refresh
 * them. As soon as the service binds, a type 9 message is sent, and pull-to-refresh and onRestart
 * send the same message again. The visible list is rebuilt only when a ChatDialogueMessageEvent
 * arrives on the main thread, by reading the dialogues for userId from LocalDataStore. Deleting a
 * row sends a type 11 message for its target, removes the row by position and deletes the matching
 * records from two local tables.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.recycler.DialogueAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.ChatMessageBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.evenbus.ChatDialogueMessageEvent;
import com.galvoto.lightning.im.JWebSocketClientService;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName DialogueActivity
 * @Description 对话界面
 */
public class DialogueActivity extends BaseActivity {
    private SpringView springView;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private RelativeLayout addButton;
    private LinearLayout searchLayout;
    private RelativeLayout emptyLayout;
    
    /**
     * Shared with DialogueAdapter; replaced as a whole on each event and shortened by deletions.
     */
    private List<ChatMessageBean> messages = new ArrayList<>();
    private DialogueAdapter adapter;

    /**
     * Used for reading dialogues and in both delete statements; initRecycler reads its own local
     * copy for the adapter.
     */
    private int userId;
    /**
     * Null until onServiceConnected runs; requestDialogueList and sendDeleteDialogue call it
     * directly, so they need the binding to have completed.
     */
    private JWebSocketClientService webSocketService;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue);
        // Registered in onCreate so ChatMessageEvent can receive events for the whole life of the
        // screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initViews();
        initSpringView();
        initRecycler();
        initClickListeners();
        bindChatService();
    }
    
    private void initViews() {
        springView = findViewById(R.id.sv_dialogue);
        recyclerView = findViewById(R.id.rv_dialogue);
        backButton = findViewById(R.id.iv_back);
        addButton = findViewById(R.id.rl_add);
        searchLayout = findViewById(R.id.ll_search);
        emptyLayout = findViewById(R.id.rl_empty);
    }
    
    private void initSpringView() {
        userId = new LocalDataStore(this, "").getInt("");
        springView.setHeader(new SpringHeader(this));
        springView.setListener(new SpringView.SpringListener() {
            @Override
            public void onRefresh() {
                requestDialogueList();
                springView.finishRefreshDelayed(300);
            }
            
            @Override
            public void onLoadMore() {
                // No paging here: load-more only closes the indicator.
                springView.finishRefreshDelayed(300);
            }
        });
    }
    
    /**
     * Sends a type 9 message with an empty value; the list changes later through ChatMessageEvent,
     * not from this call.
     */
    private void requestDialogueList() {
        Gson gson = new Gson();
        Map<String, Object> msgMap = new HashMap<>();
        msgMap.put("type", 9);
        msgMap.put("value", "");
        String msgJson = gson.toJson(msgMap);
        webSocketService.sendMsg(msgJson);
    }
    
    private void sendDeleteDialogue(int targetId) {
        Gson gson = new Gson();
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("target", targetId);
        gson.toJson(jsonMap);
        Map<String, Object> msgMap = new HashMap<>();
        msgMap.put("type", 11);
        // jsonMap is nested as the value, so the sent text is one JSON object, e.g. target 42
        // gives {"type":11,"value":{"target":42}} with key order left to the map.
        msgMap.put("value", jsonMap);
        String msgJson = gson.toJson(msgMap);
        webSocketService.sendMsg(msgJson);
    }
    
    private void initRecycler() {
        int userId = new LocalDataStore(DialogueActivity.this, "").getInt("");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        SwipeItemLayout.SwipeTouchListener swipeTouchListener = new SwipeItemLayout.SwipeTouchListener(DialogueActivity.this);
        recyclerView.addOnItemTouchListener(swipeTouchListener);
        recyclerView.setLayoutManager(manager);
        adapter = new DialogueAdapter(this, messages, userId);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new DialogueAdapter.DialogueListener() {
            @Override
            public void onItemClick(int targetId) {
                startActivity(new Intent(DialogueActivity.this, ChatDialogueActivity.class)
                        .putExtra("", targetId)
                );
            }
            
            @Override
            public void onDeleteClick(int position, int targetId) {
                sendDeleteDialogue(targetId);
                messages.remove(position);
                adapter.notifyDataSetChanged();
                deleteDialogueRecord(targetId);
            }
        });
    }
    
    /**
     * Deletes the records exchanged in either direction between userId and targetId, then the
     * dialogue entry whose uid is the sum of both ids, a colon and userId; e.g. userId 10 and
     * targetId 25 give '35:10'.
     */
    private void deleteDialogueRecord(int targetId) {
        LocalDataStore store1 = new LocalDataStore(DialogueActivity.this, "");
        String sql = "delete from ref_chat_dialogue_record where (toId = " + targetId + " and fromId = " + userId + ") or " + "(toId = " + userId + " and fromId = " + targetId + ")";
        store1.execSql(sql);
        LocalDataStore store2 = new LocalDataStore(DialogueActivity.this, "");
        String sql2 = "uid" + "=" + "'" + (userId + targetId) + ":" + userId + "'";
        store2.execSql("delete from ref_chat_dialogue where " + sql2);
    }
    
    private void onBackClick(View view) {
        finish();
    }
    
    private void initClickListeners() {
        backButton.setOnClickListener(v -> onBackClick(v));
        addButton.setOnClickListener(v -> onAddClick(v));
        searchLayout.setOnClickListener(v -> onSearchClick(v));
    }
    
    private void onAddClick(View view) {
        startActivity(new Intent(DialogueActivity.this, MyStudentAndCoachActivity.class));
    }
    
    private void onSearchClick(View view) {
        startActivity(new Intent(DialogueActivity.this, DialogueSearchActivity.class));
    }
    
    private void bindChatService() {
        Intent bindIntent = new Intent(this, JWebSocketClientService.class);
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    // ServiceConnection
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Disconnection only logs; webSocketService keeps its last value.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("MainActivity", "服务与活动成功断开");
        }
        
        // Keeps the service taken from the binder and sends the same type 9 request as
        // requestDialogueList right away, so the first list request waits for the binding.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("MainActivity", "服务与活动成功绑定");
            JWebSocketClientService.JWebSocketClientBinder binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            webSocketService = binder.getService();
            
            Gson gson = new Gson();
            Map<String, Object> msgMap = new HashMap<>();
            msgMap.put("type", 9);
            msgMap.put("value", "");
            String msgJson = gson.toJson(msgMap);
            webSocketService.sendMsg(msgJson);
        }
    };


    //响应ChatDialogueMessageEvent事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChatMessageEvent(ChatDialogueMessageEvent event) {
        // Every event reloads all dialogues for userId from the local store instead of using the
        // event's contents, and shows the empty layout when none remain.
        List<ChatMessageBean> sessions = new LocalDataStore(this, "").getDialogues(userId);
        messages.clear();
        messages.addAll(sessions);
        adapter.notifyDataSetChanged();
        if (messages.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        Log.i("JWebSocketClientService", "ChatDialogueMessageEvent: " + sessions.toString());
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen asks for the list again; results arrive through
        // ChatMessageEvent.
        requestDialogueList();
    }
    
    @Override
    protected void onDestroy() {
        // Unbinds and unregisters, matching the bind and register done in onCreate.
        super.onDestroy();
        //解除服务绑定
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }
}
