package com.galvoto.lightning.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvoto.lightning.Screens;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.server.Training;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the training library on the server stand-in (the screens' job tests wait on LocalDataStore). */
@RunWith(RobolectricTestRunner.class)
public class TrainingLibraryTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** A session of a user, made through the server's own sign-up and sign-in. */
    private static String[] other(String phone) throws Exception {
        Screens.phoneAccount(phone, "pass1234");
        // Screens.call fills this one-slot array with the session, and passing the same array to
        // later calls sends those calls as this user.
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "pass1234"), cookie);
        return cookie;
    }

    private static int createTraining(String[] cookie, String title, int level) throws Exception {
        // Posts a public training (IsShow 1) with an empty item list, then reads the new group's
        // Id from Result.Group. If the answer has no Result.Group, getJSONObject throws
        // JSONException and the test fails there.
        JSONObject answer = Screens.call("/v2/Training/Group/Create", new JSONObject().put("Title", title)
                .put("Level", level).put("IsShow", 1).put("Items", "[]"), cookie);
        return answer.getJSONObject("Result").getJSONObject("Group").getInt("Id");
    }

    /** Rules: a training without a title is refused; liking an unknown training is an error; likes count once. */
    @Test
    public void trainingRules() throws Exception {
        String[] me = other("13900004801");
        assertEquals(2, Screens.call("/v2/Training/Group/Create", new JSONObject().put("Title", " "), me).getInt("Err"));
        // Id 999999 was never created, so this like is refused with Err 4.
        assertEquals(4, Screens.call("/v2/Training/Like/Add", new JSONObject().put("Id", 999999), me).getInt("Err"));
        int id = createTraining(me, "Stretch", 0);
        Screens.call("/v2/Training/Like/Add", new JSONObject().put("Id", id), me);
        // This is the same user's second like, and LikeCount must still read 1 after it.
        Screens.call("/v2/Training/Like/Add", new JSONObject().put("Id", id), me);
        assertEquals(1, Training.group(id).get("LikeCount").getAsInt());
        assertEquals(1, Screens.call("/v2/Training/Like/Add", new JSONObject().put("Id", id), null).getInt("Err"));
        // Liking a training does not put it in the library that inLibrary checks.
        assertFalse(Training.inLibrary(0, id));
        // The only training made here has level 0, so a Level 3 filter must return an empty list.
        assertTrue(Screens.call("/v2/Training/Group/Sort", new JSONObject().put("Filters", new JSONObject().put("Level", 3)), me)
                .getJSONObject("Result").getJSONArray("Result").length() == 0);
    }

    /** Rules: one plan is done at a time and stops; an action's comment needs text and counts once posted. */
    @Test
    public void planAndActionCommentRules() throws Exception {
        String[] me = other("13900004802");
        // A plan is accepted with only a title. Its Id sits directly under Result, not under
        // Result.Group as for trainings.
        int plan = Screens.call("/v2/Training/Plan/Create", new JSONObject().put("Title", "Four weeks"), me)
                .getJSONObject("Result").getInt("Id");
        // Starting a plan id that does not exist gives Err 4, and no plan becomes active.
        assertEquals(4, Screens.call("/v2/Training/Plan/Start", new JSONObject().put("Id", 999999), me).getInt("Err"));
        Screens.call("/v2/Training/Plan/Start", new JSONObject().put("Id", plan), me);
        // activePlan is keyed by the profile id, not by the session.
        int profile = com.galvoto.lightning.server.Accounts.account("13900004802").profileId;
        assertEquals(Integer.valueOf(plan), Training.activePlan(profile));
        // Stop takes no id and clears whichever plan is active, so activePlan returns null
        // afterwards.
        Screens.call("/v2/Training/Plan/Stop", new JSONObject(), me);
        assertEquals(null, Training.activePlan(profile));

        int action = Train.action(me, "Push-up");
        // An empty comment gives Err 2.
        assertEquals(2, Screens.call("/v2/Training/Action/Comment/Add", new JSONObject().put("ActionId", action).put("Comment", ""), me).getInt("Err"));
        Screens.call("/v2/Training/Action/Comment/Add", new JSONObject().put("ActionId", action).put("Comment", "Elbows in"), me);
        // The count reads 1, so only the accepted comment counted and the refused empty one did
        // not.
        assertEquals(1, Screens.call("/v2/Training/Action/Comment/Count?ActionId=" + action, new JSONObject(), me).getInt("Result"));
    }
}
