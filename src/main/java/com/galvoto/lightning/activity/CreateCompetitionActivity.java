/*
 * Runs the screen where a user either auto-joins a race that matches a chosen distance or time
 * (type 0) or creates a new race with a title and a member count or invited friends (type 1).
 * onCreate reads the guide flags and the mode, binds the views, fills the picker lists and
 * animates in a run-type chooser that is shown first. Picker dialogs and the friend-invite screen
 * set the shared state: MatchType, memberCount, listInvite and sortModelList. After input changes,
 * isJump enables the join button only when the fields the mode needs are set. Tapping it sends the
 * request through RetrofitHelper and, on success, opens WarmUpActivity and finishes this screen.
 */
package com.galvoto.lightning.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.InvitationFriendsGvAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.bean.SortModel;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.CreateCompetitionDialog;
import com.galvoto.lightning.dialog.ExitDialog;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.AutoEnterCompetitionBean;
import com.galvoto.lightning.model.CreateCompetitionBean;
import com.galvoto.lightning.model.EnterCompetitionBean;
import com.galvoto.lightning.model.MatchBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.AnimationUiUtils;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.GuideUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every bound view uses this activity as its click listener, so the single onClick switches on the
 * view id.
 */
public class CreateCompetitionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CreateCompetitionActivity.class.getSimpleName();
    private LinearLayout ll_create_competition_ui;
    private ImageView iv_back;
    private GridView gv_invitation_friends;
    private LinearLayout ll_call_friends;
    private ImageView iv_competition_logo;
    private EditText et_title;
    private TextView tv_or;
    private CustomFontTextView tv_time;
    private CustomFontTextView tv_distance;
    private CustomFontTextView tv_people_count;
    private CustomFontTextView tv_distance_or_time;
    private RelativeLayout rl_distance_or_time;
    private RelativeLayout rl_people_count;
    private TextView tv_or_call;
    private ImageView iv_call;
    private LinearLayout ll_people_count;
    private CustomFontTextView tv_type;
    private TextView tv_join_competition;
    private InvitationFriendsGvAdapter adapter;
    /**
     * Picker entries are built once in initData: distances 1 to 100 km, times 5 to 900 minutes and
     * people 2 to 12. Each entry carries its localized unit suffix, which later code strips by
     * length.
     */
    private List<String> listDistance = new ArrayList<String>();
    private List<String> listTime = new ArrayList<String>();
    private List<String> listPeople = new ArrayList<String>();
    /**
     * Grid contents after friends are picked: the user's own profile at index 0, then the chosen
     * friends, then an id-0 placeholder while there are fewer than 12 entries. listInvite holds
     * the ids of every entry except the placeholder.
     */
    private List<SortModel> sortModelList = new ArrayList<SortModel>();
    private List<Integer> listInvite = new ArrayList<Integer>();
    /**
     * Number of racers sent with a created race. It comes from the people-count picker or from the
     * invited list size including the user, and is 0 when neither is chosen.
     */
    private int memberCount;
    private LinearLayout ll_run_type;
    private ImageView iv_indoor_run;
    private ImageView iv_outdoor_run;
    private ImageView iv_run_type_back;
    /**
     * Mode from the "Type" extra: 0 for auto-join and 1, the default, for create. createGameDialog
     * can switch 0 to 1 at runtime.
     */
    private int type;
    private TextView tv_title_message;
    private View view_line;
    private ImageView iv_game_help;
    /**
     * Guide flags are read once in onCreate and decide which GuideUtils guide appears after the
     * run type is chosen.
     */
    private boolean isAutoJoinMatch;
    private boolean isCreateJoinMatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_competition);
        initGuide();
        // Order matters: type must be read before initData, because setAutoAndCreate shows or
        // hides fields by it. The views must be bound before initData and initAnim use them.
        initIntent();
        initView();
        initData();
        initAnim();
    }

    private void initGuide() {
        isAutoJoinMatch = GuideBean.getInstant().isAutoJoinMatch();
        isCreateJoinMatch = GuideBean.getInstant().isCreateJoinMatch();
    }

    private void initIntent() {
        Intent intent = getIntent();
        type = intent.getIntExtra("Type", 1);
    }

    private void initView() {
        ll_create_competition_ui = (LinearLayout) findViewById(R.id.ll_create_competition_ui);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        gv_invitation_friends = (GridView) findViewById(R.id.gv_invitation_friends);
        ll_call_friends = (LinearLayout) findViewById(R.id.ll_call_friends);
        iv_competition_logo = (ImageView) findViewById(R.id.iv_competition_logo);
        et_title = (EditText) findViewById(R.id.et_title);
        tv_or = (TextView) findViewById(R.id.tv_or);
        tv_time = (CustomFontTextView) findViewById(R.id.tv_time);
        tv_distance = (CustomFontTextView) findViewById(R.id.tv_distance);
        tv_people_count = (CustomFontTextView) findViewById(R.id.tv_people_count);
        tv_distance_or_time = (CustomFontTextView) findViewById(R.id.tv_distance_or_time);
        tv_type = (CustomFontTextView) findViewById(R.id.tv_type);
        rl_distance_or_time = (RelativeLayout) findViewById(R.id.rl_distance_and_time);
        rl_people_count = (RelativeLayout) findViewById(R.id.rl_people_count);
        tv_or_call = (TextView) findViewById(R.id.tv_or_call);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        ll_people_count = (LinearLayout) findViewById(R.id.ll_people_count);
        tv_join_competition = (TextView) findViewById(R.id.tv_join_competition);
        ll_run_type = (LinearLayout) findViewById(R.id.ll_run_type);
        // The run-type chooser is visible from the start. It is hidden only after indoor or
        // outdoor is tapped, in the callback passed to the animation in endAnima.
        ll_run_type.setVisibility(View.VISIBLE);
        iv_indoor_run = (ImageView) ll_run_type.findViewById(R.id.iv_indoor_run);
        iv_outdoor_run = (ImageView) ll_run_type.findViewById(R.id.iv_outdoor_run);
        iv_run_type_back = (ImageView) ll_run_type.findViewById(R.id.iv_run_type_back);
        tv_title_message = (TextView) findViewById(R.id.tv_title_message);
        view_line = findViewById(R.id.view_line);
        iv_game_help = (ImageView) findViewById(R.id.iv_game_help);
        ll_create_competition_ui.setOnClickListener(this);
        iv_indoor_run.setOnClickListener(this);
        iv_outdoor_run.setOnClickListener(this);
        iv_run_type_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_distance.setOnClickListener(this);
        rl_people_count.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        tv_join_competition.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call has to come after it for the
        // join button to start disabled until isJump enables it.
        tv_join_competition.setClickable(false);
        // titleListener is a field initializer, so it already exists when onCreate runs. Each
        // title edit, including programmatic ones, reruns isJump.
        et_title.addTextChangedListener(titleListener);
        iv_game_help.setOnClickListener(this);
    }

    private void initData() {
        // setDistance, setTime and setPeopleCount only fill lists that the pickers read later, so
        // their order among themselves does not matter.
        setInvitationFriends();
        setAutoAndCreate();
        setDistance();
        setTime();
        setPeopleCount();
    }


    private void setInvitationFriends() {
        adapter = new InvitationFriendsGvAdapter(this, sortModelList);
        gv_invitation_friends.setAdapter(adapter);
        gv_invitation_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry with id 0 is the "add more friends" placeholder
                if (sortModelList.get(position).getId() == 0) {
                    int size = sortModelList.size();
                    List<SortModel> newList = new ArrayList<>();
                    // Skip the own profile at index 0 and the trailing placeholder, if present
                    if (size < 12) {
                        for (int i = 1; i < size - 1; i++) {
                            newList.add(sortModelList.get(i));
                        }
                    } else {
                        // Example: with 3 friends the list is own, 3 friends, placeholder (size
                        // 5), so indices 1 to 3 are copied. With 10 friends it is own, 10 friends,
                        // placeholder (size 12); the size test fails but the last id is 0, so
                        // indices 1 to 10 are copied.
                        if (sortModelList.get(size - 1).getId() == 0) {
                            for (int i = 1; i < size - 1; i++) {
                                newList.add(sortModelList.get(i));
                            }
                        } else {
                            for (int i = 1; i < size; i++) {
                                newList.add(sortModelList.get(i));
                            }
                        }
                    }

                    Intent intent = new Intent(CreateCompetitionActivity.this, InvitationFriendsActivity.class);
                    intent.putExtra("user", (Serializable) newList);
                    // Request code 6 ties the result to onActivityResult, which handles it only
                    // when the result code is 3.
                    startActivityForResult(intent, 6);
                }
            }
        });
    }

    private void setAutoAndCreate() {
        // Type 0 hides the title, people-count and call-friends controls with INVISIBLE, so they
        // keep their space in the layout. Any other type shows them.
        if (type == 0) {
            tv_title_message.setVisibility(View.INVISIBLE);
            view_line.setVisibility(View.INVISIBLE);
            et_title.setVisibility(View.INVISIBLE);
            rl_people_count.setVisibility(View.INVISIBLE);
            tv_or_call.setVisibility(View.INVISIBLE);
            iv_call.setVisibility(View.INVISIBLE);
        } else {
            tv_title_message.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            et_title.setVisibility(View.VISIBLE);
            rl_people_count.setVisibility(View.VISIBLE);
            tv_or_call.setVisibility(View.VISIBLE);
            iv_call.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Indoor sets action to 1 and outdoor to 0. Both swap the logo and start the exit
            // animation. action is later passed to WarmUpActivity.
            case R.id.iv_indoor_run: {
                endAnima();
                iv_competition_logo.setImageResource(R.mipmap.ic_indoor_running_black);
                action = 1;
                break;
            }

            case R.id.iv_outdoor_run: {
                endAnima();
                iv_competition_logo.setImageResource(R.mipmap.ic_running);
                action = 0;
                break;
            }

            // Both back buttons finish without setting a result.
            case R.id.iv_run_type_back:
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_distance: {
                // A second tap while a distance is shown acts as a clear. It empties the value and
                // the title, which may hold the default title the picker filled in, brings back
                // the time choice and resets MatchType to -1. Otherwise the tap opens the distance
                // picker.
                if (tv_distance_or_time.getText().length() > 0) {
                    tv_distance_or_time.setText("");
                    et_title.setText("");
                    rl_distance_or_time.setVisibility(View.GONE);
                    tv_distance.setBackgroundResource(R.mipmap.bt_distance_1);
                    tv_time.setVisibility(View.VISIBLE);
                    tv_or.setVisibility(View.VISIBLE);
                    MatchType = -1;
                    isJump();
                } else {
                    showCheckPopwindow(listDistance, 0);
                    tv_distance.setBackgroundResource(R.mipmap.bt_distance_1);
                    tv_time.setBackgroundResource(R.mipmap.bt_time_0);
                }
                // Called after both branches, so the people-count and call controls drop their
                // highlight when nothing has been chosen for them.
                reseCountUI();
                break;
            }
            case R.id.tv_time: {
                // Mirror of the distance case: a tap with a value shown clears it and brings back
                // the distance choice; otherwise it opens the minute picker.
                if (tv_distance_or_time.getText().length() > 0) {
                    tv_distance_or_time.setText("");
                    et_title.setText("");
                    rl_distance_or_time.setVisibility(View.GONE);
                    tv_time.setBackgroundResource(R.mipmap.bt_time_1);
                    tv_distance.setVisibility(View.VISIBLE);
                    tv_or.setVisibility(View.VISIBLE);
                    MatchType = -1;
                    isJump();
                } else {
                    showCheckPopwindow(listTime, 1);
                    tv_distance.setBackgroundResource(R.mipmap.bt_distance_0);
                    tv_time.setBackgroundResource(R.mipmap.bt_time_1);
                }
                reseCountUI();
                break;
            }
            case R.id.rl_people_count: {
                // Same toggle for the people count: a tap with a count shown resets memberCount to
                // 0 and brings back the call-friends choice. Otherwise it opens the 2 to 12
                // picker.
                if (tv_people_count.getText().length() > 0) {
                    tv_people_count.setText("");
                    memberCount = 0;
                    rl_people_count.setBackgroundResource(R.mipmap.bt_people_number_1);
                    ll_people_count.setVisibility(View.GONE);
                    tv_or_call.setVisibility(View.VISIBLE);
                    iv_call.setVisibility(View.VISIBLE);
                    isJump();
                } else {
                    showCheckPopwindow(listPeople, 2);
                    iv_call.setImageResource(R.mipmap.bt_call_myfriends_0);
                    rl_people_count.setBackgroundResource(R.mipmap.bt_people_number_1);
                }
                // With no distance or time chosen, both of those buttons return to their
                // unselected images, so only the people-count control looks active.
                if (MatchType == -1) {
                    tv_time.setBackgroundResource(R.mipmap.bt_time_0);
                    tv_distance.setBackgroundResource(R.mipmap.bt_distance_0);
                }
                break;
            }
            case R.id.iv_call: {
                // The call icon switches to its selected image here and stays that way until
                // onRestart resets it after the friend picker closes. The current list is passed
                // as it stands.
                iv_call.setImageResource(R.mipmap.bt_call_myfriends_1);
                rl_people_count.setBackgroundResource(R.mipmap.bt_people_number_0);
                Intent intent1 = new Intent(CreateCompetitionActivity.this, InvitationFriendsActivity.class);
                intent1.putExtra("user", (Serializable) sortModelList);
                startActivityForResult(intent1, 6);
                if (MatchType == -1) {
                    tv_time.setBackgroundResource(R.mipmap.bt_time_0);
                    tv_distance.setBackgroundResource(R.mipmap.bt_distance_0);
                }
                break;
            }
            case R.id.tv_join_competition: {
                // The button stays unclickable until isJump enables it. The mode decides which
                // request is sent.
                if (type == 0) {
                    autoGame();
                } else {
                    createGame();
                }
                break;
            }
            case R.id.ll_create_competition_ui: {
                // Tapping the background hides the keyboard opened for the title.
                if (isSoftInputShow(this)) {
                    closeKeybord(et_title, this);
                }
                break;
            }
            case R.id.iv_game_help: {
                // Help first clears the values entered for the current mode, then replays that
                // mode's guide. A type other than 0 or 1 does nothing.
                switch (type) {
                    case 0:
                        resetAllUI(0);
                        showGuideViewAuto();
                        break;
                    case 1:
                        resetAllUI(1);
                        showGuideViewCreate();
                        break;
                }
                break;
            }

        }
    }

    /**
     * After a distance or time tap, returns the people-count and call controls to their unselected
     * images if neither friends nor a count has been chosen.
     */
    private void reseCountUI() {
        if (sortModelList.size() == 0 && memberCount == 0) {
            rl_people_count.setBackgroundResource(R.mipmap.bt_people_number_0);
            iv_call.setImageResource(R.mipmap.bt_call_myfriends_0);
        }
    }

    /**
     * Hides the soft keyboard through the given field's window token. Flag 0 passes no extra hide
     * options.
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Returns false before the decor view exists. Otherwise it counts the keyboard as shown when
     * the input method manager is active and the window has a focused view.
     */
    public static boolean isSoftInputShow(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputmanger.isActive() && activity.getWindow().getCurrentFocus() != null;
        }
        return false;
    }

    /**
     * Clears the distance or time choice and the title in both modes. With type 1 it also clears
     * the people count, the invited friends and their ids, and shows the call-friends row in place
     * of the grid. The parameter shadows the type field.
     */
    private void resetAllUI(int type) {
        tv_distance_or_time.setText("");
        et_title.setText("");
        rl_distance_or_time.setVisibility(View.GONE);
        tv_distance.setBackgroundResource(R.mipmap.bt_distance_0);
        tv_time.setBackgroundResource(R.mipmap.bt_time_0);
        tv_time.setVisibility(View.VISIBLE);
        tv_or.setVisibility(View.VISIBLE);
        tv_distance.setVisibility(View.VISIBLE);
        MatchType = -1;
        if (type == 1) {
            tv_people_count.setText("");
            memberCount = 0;
            rl_people_count.setBackgroundResource(R.mipmap.bt_people_number_0);
            ll_people_count.setVisibility(View.GONE);
            tv_or_call.setVisibility(View.VISIBLE);
            iv_call.setVisibility(View.VISIBLE);
            iv_call.setImageResource(R.mipmap.bt_call_myfriends_0);
            sortModelList.clear();
            listInvite.clear();
            gv_invitation_friends.setVisibility(View.GONE);
            ll_call_friends.setVisibility(View.VISIBLE);
        }
        isJump();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 for request 6 is handled. The "user" extra then replaces the whole
        // list.
        if (requestCode == 6 && resultCode == 3) {
            sortModelList.clear();
            sortModelList.addAll((Collection<? extends SortModel>) data.getSerializableExtra("user"));
            // An empty selection resets the count and the ids and brings back the call-friends row
            // in place of the grid.
            if (sortModelList.size() == 0) {
                memberCount = 0;
                listInvite.clear();
                if (iv_call.getVisibility() != View.GONE) {
                    iv_call.setImageResource(R.mipmap.bt_call_myfriends_0);
                }
                adapter.notifyDataSetChanged();
                gv_invitation_friends.setVisibility(View.GONE);
                ll_call_friends.setVisibility(View.VISIBLE);
                isJump();
            } else {
                // Put the own profile first, then append the placeholder while there is room
                UserDB userDB = new UserDB(this, "Profile");
                // The user's own entry is built from the stored profile, and the stored Id must
                // parse as an int.
                String PhotoUrl = userDB.find("PhotoUrl");
                int id = Integer.parseInt(userDB.find("Id"));
                String NickName = userDB.find("NickName");
                sortModelList.add(0, new SortModel(id, NickName, "", false, PhotoUrl));
                // listInvite is rebuilt before the placeholder is added, so it holds the user and
                // every friend. For example, 3 friends give four ids and memberCount 4.
                listInvite.clear();
                for (SortModel sortModel1 : sortModelList) {
                    listInvite.add(sortModel1.getId());
                }
                memberCount = listInvite.size();
                int size = sortModelList.size();
                // The grid holds at most 12 people. With own plus 10 friends (11 entries) the
                // placeholder is still added; with own plus 11 it is not.
                if (size < 12) {
                    sortModelList.add(size, new SortModel(0, "", "", false, ""));
                }
                adapter.notifyDataSetChanged();
                gv_invitation_friends.setVisibility(View.VISIBLE);
                ll_call_friends.setVisibility(View.GONE);
                isJump();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when coming back from another activity. It undoes the selected call image that
        // iv_call's click set before launching the friend picker.
        if (iv_call.getVisibility() != View.GONE) {
            iv_call.setImageResource(R.mipmap.bt_call_myfriends_0);
        }
    }

    /**
     * -1 means no distance or time has been chosen. 0 is distance and 1 is time; the picker
     * callback sets it and it is sent as MatchType.
     */
    private int MatchType = -1;

    /**
     * Sends the auto-join request only when a distance or time is chosen. The value is read back
     * from the text shown.
     */
    private void autoGame() {
        if (MatchType != -1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("MatchType", MatchType);
                // Distance is sent in metres: a shown 10 becomes 10000, and the two marathon
                // labels set by setTextSize become 42195 or 21097. Time is sent as the minute
                // count shown.
                if (MatchType == 0) {
                    String str = tv_distance_or_time.getText().toString();
                    int matchValue;
                    if (str.equals("全马") || str.equals("FM")) {
                        matchValue = 42195;
                    } else if (str.equals("半马") || str.equals("HM")) {
                        matchValue = 21097;
                    } else {
                        matchValue = Integer.parseInt(str) * 1000;
                    }
                    jsonObject.put("MatchValue", matchValue);
                } else {
                    jsonObject.put("MatchValue", Integer.parseInt(tv_distance_or_time.getText().toString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RetrofitHelper.getInstance().autoCompetition(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                @Override
                public void onComplete(ResultBean resultBean, int error, String errorMessage) {
                    // On success the reply holds the room and the member entry, and setStartTime
                    // is called on the room before the hand-off. Error 88 offers to create a race
                    // instead. Other errors are not handled here.
                    if (error == 0) {
                        AutoEnterCompetitionBean mAutoEnterCompetitionBean = (AutoEnterCompetitionBean) resultBean.getResult();
                        CreateCompetitionBean mCreateCompetitionBean = mAutoEnterCompetitionBean.getRoom();
                        mCreateCompetitionBean.setStartTime();
                        joinWarmUp(mAutoEnterCompetitionBean.getMember(), mCreateCompetitionBean);
                    } else if (error == 88) {
                        createGameDialog();
                    }
                }
            });
        }
    }

    /**
     * Hands off to the warm-up screen with the member info, the run type in action and the room.
     * It then finishes this screen so back does not return here.
     */
    private void joinWarmUp(EnterCompetitionBean mEnterCompetitionBean, CreateCompetitionBean mCreateCompetitionBean) {
        Intent intent = new Intent(CreateCompetitionActivity.this, WarmUpActivity.class);
        intent.putExtra("RoomInfo", mEnterCompetitionBean);
        intent.putExtra("action", action);
        intent.putExtra("CreateRoomInfo", mCreateCompetitionBean);
        startActivity(intent);
        finish();
    }

    /**
     * Confirming switches this screen to create mode in place. It shows the title and member
     * controls and reruns isJump, which now also needs a title and a member count. If its flag is
     * set, it shows the edit guide.
     */
    private void createGameDialog() {
        final ExitDialog exitDialog = new ExitDialog(CreateCompetitionActivity.this, R.style.ActionSheetDialogStyle);
        exitDialog.initData(getResources().getString(R.string.tv_there_is_no_such_track)+"\n"+getResources().getString(R.string.tv_create_one),
                getResources().getString(R.string.setting_sign_out_cancel), getResources().getString(R.string.tv_create));
        exitDialog.setOnExitListener(new ExitDialog.OnExitListener() {
            @Override
            public void onCancel() {
                exitDialog.dismiss();
            }

            @Override
            public void onSure() {
                type = 1;
                setAutoAndCreate();
                isJump();
                exitDialog.dismiss();
                if (isCreateJoinMatch) {
                    showGuideViewEdit();
                }
            }
        });
        exitDialog.show();
    }

    /**
     * Creation takes two calls: createCompetition with the MatchBean serialized by Gson, then
     * enterCompetition with the new room id. The warm-up screen opens only after both succeed.
     */
    private void createGame() {
        if (MatchType != -1) {
            MatchBean bean;
            if (MatchType == 0) {
                String str = tv_distance_or_time.getText().toString();
                String t1;
                int km;
                // The substring spans the whole text, so it is unchanged; a shown 5 becomes 5000
                // metres. Text that does not parse lands in the catch, where the full-marathon
                // labels give 42195 and anything else gives 21097.
                try {
                    t1 = str.substring(0, str.length());
                    km = Integer.parseInt(t1) * 1000;
                } catch (Exception e) {
                    if (str.equals("全马") || str.equals("FM")) {
                        km = 42195;
                    } else {
                        km = 21097;
                    }
                }
                // The title is trimmed, matching the blank check in judgeCreateJump.
                bean = new MatchBean(et_title.getText().toString().trim(), memberCount, listInvite, MatchType, km);
            } else {
                // For time, the minute count shown is parsed directly; setTextSize leaves only the
                // bare number in this view.
                String s = tv_distance_or_time.getText().toString();
                String substring = s.substring(0, s.length());
                int i = Integer.parseInt(substring);
                bean = new MatchBean(et_title.getText().toString().trim(), memberCount, listInvite, MatchType, i);
            }
            Gson gson = new Gson();
            String json = gson.toJson(bean);
            RetrofitHelper.getInstance().createCompetition(true, json, new RetrofitHelper.OnCompletedListener() {
                @Override
                public void onComplete(ResultBean resultBean, int error, String errorMessage) {
                    if (error == 0) {
                        CreateCompetitionBean mCreateCompetitionBean = (CreateCompetitionBean) resultBean.getResult();
                        mCreateCompetitionBean.setStartTime();
                        requestJoinCompetition(mCreateCompetitionBean);
                    }
                }
            });
        }
    }

    /**
     * Joins the room just created, by its id, and passes both replies to joinWarmUp. On an error
     * the user stays on this screen.
     */
    private void requestJoinCompetition(final CreateCompetitionBean mCreateCompetitionBean) {
        JSONObject object = new JSONObject();
        try {
            object.put("Id", mCreateCompetitionBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitHelper.getInstance().enterCompetition(true, object, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int error, String errorMessage) {
                if (error == 0) {
                    EnterCompetitionBean mEnterCompetitionBean = (EnterCompetitionBean) resultBean.getResult();
                    joinWarmUp(mEnterCompetitionBean, mCreateCompetitionBean);
                }
            }
        });
    }

    /**
     * Routes to the enabling rule for the current mode. A type other than 0 or 1 leaves the button
     * as it is.
     */
    private void isJump() {
        switch (type) {
            case 0:
                judgeAutoJump();
                break;

            case 1:
                judgeCreateJump();
                break;
        }
    }

    /**
     * Auto-join needs only a distance or time value. The button is then enabled with a black
     * background and white text; otherwise it is disabled and greyed.
     */
    private void judgeAutoJump() {
        if (tv_distance_or_time.getText().toString().length() > 0) {
            tv_join_competition.setClickable(true);
            tv_join_competition.setBackgroundResource(R.mipmap.bt_bg_black);
            tv_join_competition.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_join_competition.setClickable(false);
            tv_join_competition.setBackgroundResource(R.mipmap.bt_bg_gary);
            tv_join_competition.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Create mode also needs memberCount above 0, from the count picker or the invited friends,
     * and a title that is not blank after trimming.
     */
    private void judgeCreateJump() {
        if (tv_distance_or_time.getText().toString().length() > 0 && memberCount > 0 && et_title.getText().toString().trim().length() > 0) {
            tv_join_competition.setClickable(true);
            tv_join_competition.setBackgroundResource(R.mipmap.bt_bg_black);
            tv_join_competition.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_join_competition.setClickable(false);
            tv_join_competition.setBackgroundResource(R.mipmap.bt_bg_gary);
            tv_join_competition.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void setTime() {
        // Builds 896 entries, 5 to 900 minutes, each number followed by the localized minute
        // suffix.
        for (int i = 5; i < 901; i++) {
            listTime.add(i + getResources().getString(R.string.activity_minute));
        }
    }

    private void setPeopleCount() {
        // Builds 11 entries for 2 to 12 people. The picker callback strips this same suffix by its
        // length to get the number back.
        for (int i = 2; i < 13; i++) {
            listPeople.add(i + getResources().getString(R.string.tv_person));
        }
    }

    private void setDistance() {
        // Builds 100 entries for 1 to 100 km, with 21 and 42 replaced by the half and full
        // marathon labels. setTextSize compares the choice against these same strings.
        for (int i = 1; i < 101; i++) {
            if (i == 21) {
                listDistance.add(getResources().getString(R.string.activity_distance_half_marathon));
            } else if (i == 42) {
                listDistance.add(getResources().getString(R.string.activity_distance_all_marathon));
            } else {
                listDistance.add(i + getResources().getString(R.string.activity_km));
            }
        }
    }

    /**
     * Opens CreateCompetitionDialog sized to the whole display with the given list. code says
     * which field receives the choice: 0 for distance, 1 for time, 2 for the people count.
     */
    private void showCheckPopwindow(List<String> list, final int code) {

        final Dialog dialog = new CreateCompetitionDialog(this, R.style.ActionSheetDialogStyle, list);
        Display display = getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialog.getWindow().setAttributes(lp);
        ((CreateCompetitionDialog) dialog).setOnClickSureListener(new CreateCompetitionDialog.OnClickSureListener() {
            @Override
            public void onComplete(String selectStr, int position) {
                switch (code) {
                    // Distance hides the time choice, shows the value and fills the default
                    // distance title only when the title is empty. It then sets MatchType to 0
                    // before isJump.
                    case 0: {
                        tv_or.setVisibility(View.GONE);
                        tv_time.setVisibility(View.GONE);
                        tv_distance.setBackgroundResource(R.drawable.bg_black_round);
                        rl_distance_or_time.setVisibility(View.VISIBLE);
                        setTextSize(selectStr, 3);
                        if (et_title.getText().length() == 0) {
                            content = getResources().getString(R.string.tv_brave_world) + getResources().getString(R.string.tv_distance_race);
                            setCompetitionTitle(content);
                        }
                        MatchType = 0;
                        isJump();
                        break;
                    }
                    // Time mirrors the distance case, hiding the distance choice and setting
                    // MatchType to 1.
                    case 1: {
                        tv_or.setVisibility(View.GONE);
                        tv_distance.setVisibility(View.GONE);
                        tv_time.setBackgroundResource(R.drawable.bg_black_round);
                        rl_distance_or_time.setVisibility(View.VISIBLE);
                        setTextSize(selectStr, 4);
                        if (et_title.getText().length() == 0) {
                            content = getResources().getString(R.string.tv_brave_world) + getResources().getString(R.string.tv_time_race);
                            setCompetitionTitle(content);
                        }
                        MatchType = 1;
                        isJump();
                        break;
                    }
                    case 2: {
                        tv_or_call.setVisibility(View.GONE);
                        iv_call.setVisibility(View.GONE);
                        rl_people_count.setBackgroundResource(R.drawable.bg_black_round);
                        ll_people_count.setVisibility(View.VISIBLE);
                        // Each people entry is a number plus the tv_person suffix, so removing the
                        // suffix's length leaves the number. The entry built for 5 gives
                        // memberCount 5.
                        int len = getResources().getText(R.string.tv_person).length();
                        String string = selectStr.substring(0, selectStr.length() - len);
                        tv_people_count.setText(string);
                        memberCount = Integer.parseInt(tv_people_count.getText().toString());
                        AnimationUiUtils.setTranslateAnimation(tv_people_count, 0x1e, 0, 0, 0, 500);
                        isJump();
                        break;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Setting the text fires titleListener, so isJump runs. The cursor is then moved to the end.
     */
    private void setCompetitionTitle(String s) {
        et_title.setText(s);
        et_title.setSelection(s.length());
    }

    // length is the size of the unit suffix: 3 for " km", 4 for " min"
    private void setTextSize(String selectStr, int length) {
        String string = null;
        // Example: the minute entry for 30 becomes "30 min" and the km entry for 10 becomes "10
        // km". The marathon choices use the tv_hm or tv_fm text instead.
        switch (length) {
            case 4: {
                int len = getResources().getText(R.string.activity_minute).length();
                string = selectStr.substring(0, selectStr.length() - len) + " min";
                break;
            }
            case 3: {
                if (selectStr.equals(getResources().getString(R.string.activity_distance_half_marathon))) {
                    string = (String) getResources().getText(R.string.tv_hm);
                } else if (selectStr.equals(getResources().getString(R.string.activity_distance_all_marathon))) {
                    string = (String) getResources().getText(R.string.tv_fm);
                } else {
                    int len = getResources().getText(R.string.activity_km).length();
                    string = selectStr.substring(0, selectStr.length() - len) + " km";
                }
                break;
            }
        }

        // Strings under 3 characters are shown whole in style2 with the unit view hidden. Longer
        // ones are split by the suffix size: "10 km" gives "10" and " km", and "120 min" gives
        // "120" and " min". That leaves only the number for autoGame and createGame to parse.
        if (string.length() < 3) {
            SpannableString msp = new SpannableString(string);
            tv_type.setVisibility(View.GONE);
            msp.setSpan(new TextAppearanceSpan(MyApp.getAppContext(), R.style.style2), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_distance_or_time.setText(msp, TextView.BufferType.SPANNABLE);
            AnimationUiUtils.setTranslateAnimation(tv_distance_or_time, 0x1e, 0, 0, 0, 500);
        } else {
            int stringLen = string.length();
            tv_type.setVisibility(View.VISIBLE);
            String numberStr = string.substring(0, stringLen - length);
            String typeStr = string.substring(stringLen - length, stringLen);
            tv_distance_or_time.setText(numberStr);
            AnimationUiUtils.setTranslateAnimation(tv_distance_or_time, 0x1e, 0, 0, 0, 500);
            tv_type.setText(typeStr);
        }
    }

    /**
     * Starts the entry animation for the two run-type buttons, with mirrored first offsets.
     */
    private void initAnim() {
        AnimationUiUtils.setTranslateAnimation(iv_indoor_run, 0x4e, 0, 0, 0, 600);
        AnimationUiUtils.setTranslateAnimation(iv_outdoor_run, -0x4e, 0, 0, 0, 600);
    }

    /**
     * Plays the exit animation for both buttons. When it ends, the chooser is hidden and the
     * mode's guide is shown if its flag allows. In create mode the full create guide needs both
     * flags, and the create flag alone gives the edit guide.
     */
    private void endAnima() {
        AnimationUiUtils.setTranslateAnimation(iv_indoor_run, 0, 0x4e, 0, 0, 400, new AnimationUiUtils.OnEndAnimaListener() {
            @Override
            public void onListener() {
                ll_run_type.setVisibility(View.GONE);
                switch (type){
                    case 0:
                        if (isAutoJoinMatch) {
                            showGuideViewAuto();
                        }
                        break;

                    case 1:
                        if (isAutoJoinMatch && isCreateJoinMatch) {
                            showGuideViewCreate();
                        } else if (isCreateJoinMatch) {
                            showGuideViewEdit();
                        }
                        break;
                }
            }
        });
        AnimationUiUtils.setTranslateAnimation(iv_outdoor_run, 0, -0x4e, 0, 0, 400);
    }

    public void showGuideViewCreate() {
        // Posting to the view's queue runs the guide after the pending layout pass, so the four
        // anchor views already have their sizes.
        tv_distance.post(new Runnable() {
            @Override
            public void run() {
                int guideViewType = 0x0A;
                GuideUtils.showCreateGuideView(guideViewType, CreateCompetitionActivity.this, tv_distance, tv_time, rl_people_count, iv_call);
            }
        });
    }

    public void showGuideViewAuto() {
        // Same deferred guide call as showGuideViewCreate, with a different guideViewType value.
        tv_distance.post(new Runnable() {
            @Override
            public void run() {
                int guideViewType = 0x14;
                GuideUtils.showCreateGuideView(guideViewType, CreateCompetitionActivity.this, tv_distance, tv_time, rl_people_count, iv_call);
            }
        });
    }

    public void showGuideViewEdit() {
        // This guide covers only the people-count and call controls. It follows the switch to
        // create mode or the run-type choice when only the create flag is set.
        rl_people_count.post(new Runnable() {
            @Override
            public void run() {
                GuideUtils.showCreateGuideView3(CreateCompetitionActivity.this, rl_people_count, iv_call);
            }
        });
    }

    /**
     * Only onTextChanged does work: each title edit reruns isJump, so the join button follows the
     * title in create mode.
     */
    private TextWatcher titleListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isJump();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Run type sent to WarmUpActivity: 0 for outdoor, the default, or 1 for indoor.
     */
    private int action = 0;
    /**
     * Holds the last default title built by the picker callback.
     */
    private String content;
}
