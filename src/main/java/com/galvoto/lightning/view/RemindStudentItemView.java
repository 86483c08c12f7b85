/*
 * Shows one student's header row and, under it, a list of that student's training plans with a
 * reminder action. The constructor builds the header, the list and a divider in code, then
 * attaches an adapter that reads the shared trainList field. Callers fill the header through
 * setHead, setNickName and setCertificationBadge, and supply rows through setTrainDetail. They
 * should call setStudentId and setNowDay before rows bind, because the remind request and the
 * remind-button rule read those fields. Header taps go to an OnChatDialogueListener, and a
 * successful remind request stamps the row's last notice time and refreshes only that row's button
 * through a payload.
 */
package com.galvoto.lightning.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.TrainDetailActivity;
import com.galvoto.lightning.bean.RemindTrainBean;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.TrainItemBean;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemindStudentItemView extends LinearLayout {

    private RecyclerView trainListView;
    private RelativeLayout headerLayout;
    private StudentAdapter trainAdapter;
    private OnChatDialogueListener chatDialogueListener;
    /**
     * Backing list owned by this view and read directly by the adapter; setTrainDetail refills it
     * in place, so the adapter keeps the same reference for its whole life.
     */
    private List<RemindTrainBean> trainList = new ArrayList<>();
    private SimpleDraweeView avatarView;
    private TextView nickNameView;
    private CertificationMarkView certificationMarkView;
    private Context context;
    private int screenWidth;
    private int avatarDpSize;
    /**
     * Pixel size of a 52dp square, sent as the size parameter when each row's cover picture is
     * loaded; the header avatar uses avatarDpSize instead.
     */
    private final int avatarPixelSize = getResources().getDimensionPixelSize(R.dimen.dp_52);
    //提醒状态更新的Payload
    private int remindUpdatePayload = 1000;
    /**
     * Sent with every remind request, so it must be set before the user can tap a remind button.
     */
    private int studentId;
    /**
     * Read only when a row binds, so changing it takes effect at the next bind and does not
     * refresh rows already shown.
     */
    private boolean nowDay;


    public RemindStudentItemView(Context context) {
        this(context, null);
    }

    public RemindStudentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemindStudentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Every child below is sized to the full screen width, not to this view's own measured
        // width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initViews();
        initAdapter();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        headerLayout = new RelativeLayout(this.context);
        // Children stack vertically in the order they are added: header, training list, then the
        // 1px divider added further down.
        addView(headerLayout);
        trainListView = new RecyclerView(this.context);
        addView(trainListView);
        // Taps on the header background report onHeaderClick; the avatar and the talk icon set
        // their own listeners, so taps on them are handled there instead.
        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chatDialogueListener != null){
                    chatDialogueListener.onHeaderClick();
                }
            }
        });

        View lineView = new View(context);
        lineView.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
        addView(lineView);

        /**
         * 添加布局
         */
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(screenWidth, getResources().getDimensionPixelOffset(R.dimen.dp_80));
        headerLayout.setLayoutParams(headerLayoutParams);

        LinearLayout.LayoutParams trainListLayoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        trainListView.setLayoutParams(trainListLayoutParams);

        LinearLayout.LayoutParams lineViewLayoutParams = new LinearLayout.LayoutParams(screenWidth, 1);
        lineView.setLayoutParams(lineViewLayoutParams);

        // The avatar and its container share this 36dp square, so the certification mark aligned
        // to the container's bottom end sits on the avatar's corner.
        avatarDpSize = getResources().getDimensionPixelSize(R.dimen.dp_36);
        RelativeLayout avatarRoot = new RelativeLayout(context);
        headerLayout.addView(avatarRoot);
        RelativeLayout.LayoutParams avatarRootLp = new RelativeLayout.LayoutParams(avatarDpSize, avatarDpSize);
        avatarRootLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_13);
        avatarRootLp.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarRoot.setLayoutParams(avatarRootLp);
        avatarView = new SimpleDraweeView(context);
        avatarRoot.addView(avatarView);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chatDialogueListener != null){
                    chatDialogueListener.onAvatarClick();
                }
            }
        });
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(avatarDpSize, avatarDpSize);
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarView.setLayoutParams(avatarParams);

        // Until an image loads, the head icon placeholder shows, center-cropped; circle rounding
        // is then applied to this hierarchy, so the avatar is drawn as a circle.
        GenericDraweeHierarchy roomHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(R.mipmap.iv_headicon)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        roomHierarchy.setRoundingParams(roundingParams);
        avatarView.setHierarchy(roomHierarchy);

        certificationMarkView = new CertificationMarkView(context);
        avatarRoot.addView(certificationMarkView);
        RelativeLayout.LayoutParams markViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        markViewLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        markViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        certificationMarkView.setLayoutParams(markViewLp);
        certificationMarkView.setSize(context.getResources().getDimensionPixelSize(R.dimen.dp_12));

        nickNameView = new TextView(context);
        nickNameView.setTextColor(getResources().getColor(R.color.color_242424));
        nickNameView.setTextSize(15);
        nickNameView.setSingleLine();
        headerLayout.addView(nickNameView);
        // The nickname is given the screen width, but the 57dp left margin clears the avatar (13dp
        // margin plus 36dp size is 49dp) and the 63dp right margin keeps it off the talk icon;
        // single-line text is cut at that width.
        RelativeLayout.LayoutParams nickLayoutParams = new RelativeLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        nickLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_57);
        nickLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_63);
        nickLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nickNameView.setLayoutParams(nickLayoutParams);

        ImageView detailView = new ImageView(context);
        detailView.setImageResource(R.mipmap.me_bt_talk);
        headerLayout.addView(detailView);
        RelativeLayout.LayoutParams detailLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        detailLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
        detailLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        detailLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        detailView.setLayoutParams(detailLayoutParams);
        detailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chatDialogueListener != null){
                    chatDialogueListener.onTalkClick();
                }
            }
        });
    }


    private void initAdapter() {
        LinearLayoutManager trainLayoutManager = new LinearLayoutManager(context);
        trainListView.setLayoutManager(trainLayoutManager);
        trainAdapter = new StudentAdapter();
        trainListView.setAdapter(trainAdapter);
        trainListView.setFocusable(false);
    }


    public void setHead(String head){
        // Passes the 36dp avatar pixel size as both width and height to the loader.
        ImageLoader2.loadResizedImage(avatarView, avatarDpSize, avatarDpSize, head);
    }

    public void setNickName(String nickName){
        nickNameView.setText(nickName);
    }

    public void setCertificationBadge(int truth, int expert, int coach, int check){
        certificationMarkView.setBadge(truth, expert, coach, check);
    }

    public void setOnChatDialogueListener(OnChatDialogueListener l){
        this.chatDialogueListener = l;
    }

    /**
     * 设置训练信息
     * @param trainbean
     */
    public void setTrainDetail(List<RemindTrainBean> trainbean){
        // Copies into the owned list instead of keeping the caller's reference, so later changes
        // to the caller's list do not reach the adapter; trainbean must not be null, because
        // addAll throws on null. The full refresh rebinds every row with an empty payload list.
        trainList.clear();
        trainList.addAll(trainbean);
        trainAdapter.notifyDataSetChanged();
    }

    /**
     * 是否显示训练信息
     * @param show true为显示
     */
    public void setDetailShow(boolean show){
        // GONE removes the list from layout, so the header sits directly above the divider.
        if(show){
            trainListView.setVisibility(VISIBLE);
        }else{
            trainListView.setVisibility(GONE);
        }
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setNowDay(boolean nowDay) {
        this.nowDay = nowDay;
    }

    /**
     * Adapter over the outer trainList; every row is a RemindViewHolder inflated from
     * view_remind_student, so the casts in the bind methods always hold.
     */
    private  class StudentAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Row content is filled in bindItemWithPayload; RecyclerView calls the three-argument
            // overload, which this class overrides to go there directly.
            bindItem((RemindViewHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            // An empty payload list means a full bind, and a list led by remindUpdatePayload
            // refreshes only the remind button.
            bindItemWithPayload((RemindViewHolder) holder, position, payloads);
        }

        public RemindViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_remind_student, null);
            return new RemindViewHolder(view);
        }


        public void bindItemWithPayload(RemindViewHolder holder, final int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                holder.titleView.setText(trainList.get(position).Title);
                //训练动作列表以JSON保存
                List<TrainItemBean> trainItems = new Gson().fromJson(trainList.get(position).Items, new TypeToken<List<TrainItemBean>>(){}.getType());
                Set<Integer> actionIds = collectActionIds(trainItems);
                holder.trainTimeView.setText(TimeFormatter.formatTrainingTime(trainList.get(position).TrainingTime));
                // Groups shown are rounds times items: Count 3 with four items gives 12 followed
                // by the group label.
                holder.trainCountView.setText(trainList.get(position).Count * trainItems.size() + context.getResources().getString(R.string.tv_group));
                // Actions count distinct action ids, so four items with ids 7, 7, 9 and 12 show 3
                // followed by the action label.
                holder.trainActionView.setText(actionIds.size()+ context.getResources().getString(R.string.tv_action));
                if(trainList.get(position).IsBlocked == 1){
                    ImageLoader2.loadImage(holder.imageView, "res:///"+ R.mipmap.iv_me_error_cover);
                    holder.errorIconView.setVisibility(VISIBLE);
                }else {
                    holder.errorIconView.setVisibility(GONE);
                    ImageLoader2.loadImage(holder.imageView, trainList.get(position).ImageUrl + HttpConfig.getImageSizeParam(avatarPixelSize, avatarPixelSize));
                }
                // The button state is recomputed on every full bind, so a recycled holder never
                // keeps another row's visibility.
                updateRemindButton(holder, position);
            } else {
                // Only the first payload is checked; any other payload leaves the row as it was.
                if (payloads.size() > 0 && payloads.get(0) instanceof Integer) {
                    if((int)payloads.get(0) == remindUpdatePayload){
                        updateRemindButton(holder, position);
                    }
                }
            }
        }

        /**
         * The button shows only when all of these hold: nowDay is true, the plan is not complete,
         * the row is last in the list, and LastNotiTime is empty or reported expired. With three
         * rows on the current day, only row 2 can show it, and rows 0 and 1 always hide it. Each
         * branch sets visibility explicitly, because holders are reused.
         */
        private void updateRemindButton(RemindViewHolder holder, int position){
            //如果不是当天就不显示提醒按钮
            if(!nowDay){
                holder.remindButton.setVisibility(GONE);
                //如果训练完成就不显示提醒按钮
            }else if(trainList.get(position).IsComplete == 1){
                holder.remindButton.setVisibility(GONE);
                //如果是最后一条数据就要做处理
            }else if(position == trainList.size() - 1){
                //没有提醒记录或上次提醒时间满足条件时显示
                if(TextUtils.isEmpty(trainList.get(position).LastNotiTime) || TimeFormatter.isNotiTimeExpired(trainList.get(position).LastNotiTime)){
                    holder.remindButton.setVisibility(VISIBLE);
                }else
                {
                    holder.remindButton.setVisibility(GONE);
                }
            }else
            {
                holder.remindButton.setVisibility(GONE);
            }
        }

        /**
         * The HashSet drops repeated ids, so its size is the number of different actions; an empty
         * list gives an empty set.
         */
        private Set<Integer> collectActionIds(List<TrainItemBean> trainItems) {
            Set<Integer> ids = new HashSet<>();
            for (TrainItemBean i : trainItems) {
                ids.add(i.getActionId());
            }
            return ids;
        }


        public void bindItem(RemindViewHolder holder, int position) {

        }



        @Override
        public int getItemCount() {
            // Sized from the shared list, so any change to trainList must be followed by a notify
            // call before the next layout.
            return trainList.size();
        }


        /**
         * ViewHolder
         */
        public class RemindViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
            private TextView titleView;
            private TextView trainTimeView;
            private TextView trainCountView;
            private TextView trainActionView;
            private SimpleDraweeView imageView;
            private LinearLayout detailLayout;
            private TextView remindButton;
            private ImageView errorIconView;

            public RemindViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tv_title);
                trainTimeView = view.findViewById(R.id.tv_train_time);
                trainCountView = view.findViewById(R.id.tv_train_count);
                trainActionView = view.findViewById(R.id.tv_train_action);
                imageView = view.findViewById(R.id.sdv_image);
                detailLayout = view.findViewById(R.id.ll_train_detail);
                remindButton = view.findViewById(R.id.tv_remind_train);
                errorIconView = view.findViewById(R.id.iv_train_error);

                detailLayout.setOnClickListener(this);
                remindButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.ll_train_detail:
                        // getContext here is the outer view's method, since a ViewHolder is not a
                        // View; the row's Id is passed as trainId, and hiddenCode is fixed at 13.
                        Intent toDetailIntent = new Intent(getContext(), TrainDetailActivity.class);
                        toDetailIntent.putExtra("trainId",trainList.get(getAdapterPosition()).Id);
                        toDetailIntent.putExtra("hiddenCode", 13);
                        getContext().startActivity(toDetailIntent);
                        break;
                    case R.id.tv_remind_train:
                        // The bean is kept so the callback finds its current row after the
                        // request returns.
                        final int position = getAdapterPosition();
                        final RemindTrainBean remindBean = trainList.get(position);
                        int remindId = remindBean.Id;
                        // Sends a remind for this student and this plan; the callback does not
                        // trust the old position and looks the bean up again once the request
                        // returns.
                        ApiClient.getInstance().remindTrain(true, studentId, remindId, new ApiClient.ApiCallback() {
                            @Override
                            public void onComplete(ResultBean response, int errorCode, String errorMes, int tag) {
                                // indexOf gives -1 when the bean is no longer in trainList, for
                                // example after setTrainDetail replaced the rows, and the check
                                // below then skips the update.
                                int current = trainList.indexOf(remindBean);
                                if(errorCode == 0 && current >= 0){
                                    RemindTrainBean update = trainList.get(current);
                                    // Stamping the current time makes LastNotiTime non-empty, so
                                    // updateRemindButton hides the button unless isNotiTimeExpired
                                    // reports this new time as expired.
                                    update.LastNotiTime = TimeFormatter.getCurrentTime();
                                    trainList.set(current, update);
                                    // Passing the payload makes bindItemWithPayload redraw only
                                    // the remind button instead of reloading the title, the counts
                                    // and the image.
                                    StudentAdapter.this.notifyItemChanged(current, remindUpdatePayload);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

        }

    }

    /**
     * Receives the three header taps: talk icon, header background and avatar; every click site
     * checks for null, so setting a listener is optional.
     */
    public interface OnChatDialogueListener{
        void onTalkClick();
        void onHeaderClick();
        void onAvatarClick();
    }
}
