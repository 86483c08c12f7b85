/*
 * Tests the coach and student chat screens together with the app's JWebSocketClientService and the
 * chat part of StandInServer. A Device acts as the other person's phone. It is a java-websocket
 * client that signs in with a type-2 frame, sends type-4 messages and records every frame it gets.
 * Each test builds accounts with the CoachingTest helpers and has the Device send messages, then
 * waits until Chat holds them. After that it signs in through the UI, starts the chat service and
 * checks what the screens send, show and store. The service and other fields keep both connections
 * open until close() ends them after each test.
 */
package com.galvoto.lightning.coach;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.texts;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static com.galvoto.lightning.coach.CoachingTest.id;
import static com.galvoto.lightning.coach.CoachingTest.signIn;
import static com.galvoto.lightning.coach.CoachingTest.trainerAndStudent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.personaltraining.ChatDialogueActivity;
import com.galvoto.lightning.activity.personaltraining.ChatDialogueSettingActivity;
import com.galvoto.lightning.activity.personaltraining.DialogueActivity;
import com.galvoto.lightning.activity.personaltraining.DialogueSearchActivity;
import com.galvoto.lightning.activity.personaltraining.MyPersonalTrainingActivity;
import com.galvoto.lightning.activity.personaltraining.MyStudentActivity;
import com.galvoto.lightning.im.JWebSocketClientService;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.server.Chat;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.utils.PrefUtils;
import com.google.gson.JsonObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Set by startChatService; it stays null in tests that never start the service.
     */
    private ServiceController<JWebSocketClientService> service;
    /**
     * The last Device made by said; null when a test sends no messages from the other side.
     */
    private Device other;

    /**
     * The null checks let tests such as searchHistoryAsTyped, which open neither connection,
     * finish cleanly; closeBlocking waits until the socket is closed.
     */
    @After
    public void close() throws Exception {
        if (service != null) service.destroy();
        if (other != null) other.closeBlocking();
    }

    /** The other user's phone: a chat client signed in as them, keeping the frames it receives. */
    static class Device extends WebSocketClient {
        /**
         * java-websocket calls onMessage on its own thread while the test thread streams this
         * list, hence a copy-on-write list.
         */
        final List<String> received = new CopyOnWriteArrayList<>();

        /**
         * The server address comes from the "lightning.websocket" system property. connectBlocking
         * returns only after the handshake, so the type-2 sign-in frame with the profile id and
         * user_type 3 goes out on an open connection.
         */
        Device(int profileId) throws Exception {
            super(new URI(System.getProperty("lightning.websocket")));
            connectBlocking();
            send(2, new JSONObject().put("profile_id", profileId).put("nick_name", "").put("avatar", "").put("user_type", 3));
        }

        /**
         * Wraps the payload as a JSON string inside an envelope and sends it as a UTF-8 binary
         * frame; for example type 4 with {"body":"hi"} goes out as
         * {"type":4,"value":"{\"body\":\"hi\"}"}.
         */
        void send(int type, JSONObject value) throws Exception {
            send(new JSONObject().put("type", type).put("value", value.toString()).toString().getBytes(StandardCharsets.UTF_8));
        }

        /**
         * A type-4 frame of message type 0: the body doubles as its guid, and the recipient's
         * profile id sits under the empty key.
         */
        void say(int to, String body) throws Exception {
            send(4, new JSONObject().put("body", body).put("guid", body).put("", to).put("type", 0));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            // Text frames are kept as they arrive.
            received.add(message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Binary frames are decoded as UTF-8, so tests can search both kinds of frame with
            // String.contains.
            received.add(StandardCharsets.UTF_8.decode(bytes).toString());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /** The app's chat service, started as the app's screens bind it, signed in to the chat server. */
    void startChatService(int me) {
        // Creates the service the same way Android would, without anything binding to it yet.
        service = Robolectric.buildService(JWebSocketClientService.class).create();
        // Registers the service's binder for its component, so a bindService call from a screen
        // gets this instance instead of nothing.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class), service.get().onBind(new Intent()));
        // the server sees the connection before the app's side of it is open; frames sent before that are dropped
        waitUntil(() -> Chat.online(me) && service.get().getState());
    }

    /** The other device, signed in as from, says the words to to; answers once the chat server holds them. */
    private void said(int from, int to, String... words) throws Exception {
        // Each call makes a new Device and replaces other, so only the latest device is closed
        // after the test.
        other = new Device(from);
        waitUntil(() -> Chat.online(from));
        for (String body : words) other.say(to, body);
        // Waits until the server holds exactly as many messages between the pair as were sent, for
        // example 2 for two words; the pair must have had no earlier messages.
        waitUntil(() -> Chat.between(from, to).size() == words.length);
    }

    /** Student and trainer chat: the screen sends what is typed, shows what comes in, asks for the history and opens a questionnaire that comes in, whose Back closes it. */
    @Test
    public void studentChatsWithTrainer() throws Exception {
        StandInServer.shared();
        trainerAndStudent("13900005211", "13900005212");
        int trainer = id("13900005211");
        int student = id("13900005212");
        // The trainer's welcome is on the server before the student signs in, so the chat screen
        // has to load it as history.
        said(trainer, student, "Welcome aboard");

        signIn("13900005212");
        startChatService(student);
        Activity mine = launch(MyPersonalTrainingActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_my_personal_training);
        // "coach5211" is the trainer's nickname built by trainerAndStudent from
        // "13900005211".substring(7).
        waitUntil(() -> list.getChildCount() > 0 && texts(mine).contains("coach5211"));
        tap(list.getChildAt(0).findViewById(R.id.tv_chat));
        Activity chat = next();
        // Opening the chat must mark the trainer's first message as read (is_read 1) on the
        // server.
        waitUntil(() -> Chat.between(trainer, student).get(0).get("is_read").getAsInt() == 1);
        // the screen sends only once the partner's profile is in (it tells that they may chat)
        waitUntil(() -> ((ChatDialogueActivity) chat).canChat());

        EditText input = chat.findViewById(R.id.edt_input);
        type(chat, R.id.edt_input, "Can we start on Monday?");
        // IME_ACTION_SEND acts like the keyboard's send key on the input field.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The student's message is the second one between the pair, after the welcome, so it is
        // read at index 1.
        waitUntil(() -> Chat.between(trainer, student).size() == 2);
        JsonObject sent = Chat.between(trainer, student).get(1);
        assertEquals("Can we start on Monday?", sent.get("body").getAsString());
        assertEquals(student, sent.get("from").getAsInt());
        // The message has to reach the other device too, not only the server's store.
        waitUntil(() -> other.received.stream().anyMatch(f -> f.contains("Can we start on Monday?")));
        assertTrue(texts(chat).contains("Can we start on Monday?"));
        // The input is cleared once the message is sent.
        assertEquals("", input.getText().toString());

        other.say(student, "Monday at eight");
        waitUntil(() -> texts(chat).contains("Monday at eight"));

        // a questionnaire in the chat opens with its eating preferences (Light and Meat), not its goals' ids
        other.send(4, new JSONObject().put("body", new JSONObject().put("RecentProject", "[1,2]").put("DietPreference", "[0,2]").put("BodyImages", "[]").toString())
                .put("guid", "q5212").put("", student).put("type", 2));
        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        // The questionnaire row is the last child of the chat list; its link becomes visible once
        // the message is drawn.
        waitUntil(() -> rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_questionnaire).isShown());
        tap(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_questionnaire));
        Activity shown = next();
        assertTrue(texts(shown).contains("Light,Meat"));
        tap(shown, R.id.back); // Back of the show screen lies in the window and closes it
        assertTrue(shown.isFinishing());
    }

    /** The trainer opens a student from My students: the chat is with that student, shows what they wrote and sends to them. */
    @Test
    public void trainerChatsFromStudentList() throws Exception {
        StandInServer.shared();
        // The student's nickname comes out as "pupil4002", from "13900094002".substring(7).
        trainerAndStudent("13900094001", "13900094002");
        int trainer = id("13900094001");
        int student = id("13900094002");
        said(student, trainer, "Left knee hurts");

        signIn("13900094001");
        startChatService(trainer);
        Activity students = launch(MyStudentActivity.class);
        RecyclerView list = students.findViewById(R.id.rv_my_student);
        waitUntil(() -> list.getChildCount() > 0 && texts(students).contains("pupil4002"));
        // Here the row itself is tapped rather than a chat button, which is how My students opens
        // a chat.
        tap(list.getChildAt(0));
        Activity chat = next();
        waitUntil(() -> Chat.between(trainer, student).get(0).get("is_read").getAsInt() == 1);
        waitUntil(() -> ((ChatDialogueActivity) chat).canChat());

        type(chat, R.id.edt_input, "Rest it this week");
        ((EditText) chat.findViewById(R.id.edt_input)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> other.received.stream().anyMatch(f -> f.contains("Rest it this week")));
        assertTrue(texts(chat).contains("Rest it this week"));
        other.say(trainer, "after squats");
        waitUntil(() -> texts(chat).contains("after squats"));
    }

    /** The student's first send opens the side questionnaire: its photo grid shows and Send scrolls into view. */
    @Test
    public void sideQuestionnaireReachesSend() throws Exception {
        StandInServer.shared();
        trainerAndStudent("13900005231", "13900005232");
        signIn("13900005232");
        startChatService(id("13900005232"));
        Activity mine = launch(MyPersonalTrainingActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_my_personal_training);
        waitUntil(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0).findViewById(R.id.tv_chat));
        Activity chat = next();
        waitUntil(() -> ((ChatDialogueActivity) chat).canChat()); // the partner's profile is in
        // With no messages yet, the send button opens the side questionnaire form instead of
        // sending text.
        tap(chat, R.id.iv_send);
        Activity form = next();
        RecyclerView photos = form.findViewById(R.id.rv_image);
        // A first photo cell with a height above zero shows the grid was actually laid out, not
        // just filled.
        assertTrue(photos.getChildCount() > 0 && photos.getChildAt(0).getHeight() > 0);
        View send = form.findViewById(R.id.tv_ture);
        assertTrue(send.getHeight() > 0 && Screens.scrolledIn(send));
    }

    /** The dialogue list counts the unread messages; search finds the partner and the message; clearing the record runs. */
    @Test
    public void dialoguesSearchAndSettings() throws Exception {
        StandInServer.shared();
        trainerAndStudent("13900005221", "13900005222");
        int trainer = id("13900005221");
        int student = id("13900005222");
        // Two messages from the student to the trainer, both still unread when the trainer signs
        // in.
        said(student, trainer, "Left knee hurts", "after squats");

        signIn("13900005221");
        startChatService(trainer);
        Activity dialogues = launch(DialogueActivity.class);
        // The unread count the screen keeps in preferences must reach 2, one for each message.
        waitUntil(() -> ((Number) PrefUtils.get(dialogues, "new_msg_count", 0)).intValue() == 2);
        waitUntil(() -> dialogues.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        tap(dialogues, R.id.ll_search);
        Activity search = next();
        type(search, R.id.edt_search, "pupil");
        waitUntil(() -> texts(search).contains("pupil5222"));

        // Opens the search screen directly with code 1, the message-search mode, which shows the
        // delete label on tv_delete.
        Activity messages = Screens.next(new Intent(RuntimeEnvironment.getApplication(), DialogueSearchActivity.class).putExtra("code", 1));
        assertTrue(MainScreen.shows(messages.findViewById(R.id.tv_delete), messages.getString(R.string.label_deleteTag)));
        type(messages, R.id.edt_search, "knee");
        waitUntil(() -> texts(messages).contains("Left knee hurts"));
        // "knee" appears only in the first message, so the second must be left out of the results.
        assertFalse(texts(messages).contains("after squats"));

        Activity settings = launch(ChatDialogueSettingActivity.class);
        tap(settings, R.id.rl_clear);
        // Tapping clear keeps the settings screen open.
        assertFalse(settings.isFinishing());
    }

    /** Searches of the chat records with a space and with a comma come back in the history as typed. */
    @Test
    public void searchHistoryAsTyped() throws Exception {
        // Only an account is needed here, with no trainer and no chat service.
        CoachingTest.account("13900005241", "runner5241");
        signIn("13900005241");
        Activity search = launch(DialogueSearchActivity.class);
        EditText field = search.findViewById(R.id.edt_search);
        for (String key : new String[] {"left knee", "hips,knees"}) {
            type(search, R.id.edt_search, key);
            // Gives the field focus as typing would, before the search action fires.
            shadowOf(search).setCurrentFocus(field);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // A new instance of the screen must read the history back from where the first one stored
        // it.
        Activity again = launch(DialogueSearchActivity.class);
        // The newest search comes first, and neither key is split at its space or comma.
        assertEquals(Arrays.asList("hips,knees", "left knee"), texts(again.findViewById(R.id.tlv_tag)));
    }
}
