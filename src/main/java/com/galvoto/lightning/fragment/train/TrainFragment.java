/*
 * Shows a plan card or an empty view on a profile's training tab, from values the host screen
 * pushes in. setNickName, setPlanId and setPlan each store their value and call refresh. refresh
 * does nothing until onCreateView has found the views; onCreateView then calls it once, so values
 * set earlier still show. The card is visible only when planId is not 0, and tapping it opens
 * MyPlanActivity with planId and nickName. Subclasses feed it either a profile's nickname or the
 * locally kept plan id.
 */
package com.galvoto.lightning.fragment.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.MyPlanActivity;
import com.galvoto.lightning.fragment.BaseTabFragment;
import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;

/**
 * Training tab of a profile: the plan the user is following, as the screen learns it from the
 * profile summary (its id, or the whole plan), with the user's nickname. The card opens the plan;
 * without a plan the empty view shows.
 */
public class TrainFragment extends BaseTabFragment {
    private View scrollView;
    private View planCard;
    private View emptyView;
    private SimpleDraweeView planImage;
    private TextView planTitle;
    private TextView nickText;
    private String nickName;
    /**
     * 0 means no plan, which shows the empty view instead of the card.
     */
    private int planId;
    /**
     * May stay null while planId is set through setPlanId; then the card shows without a title or
     * image from here.
     */
    private ResUserTrainingPlanBean plan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_tab, container, false);
        scrollView = view.findViewById(R.id.sv_train);
        planCard = view.findViewById(R.id.rl_plan);
        emptyView = view.findViewById(R.id.rl_nullview);
        planImage = view.findViewById(R.id.iv_plan_image);
        planTitle = view.findViewById(R.id.tv_plan_title);
        nickText = view.findViewById(R.id.tv_plan_nick);
        planCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // planId and nickName are read at tap time, so the latest values set are the ones
                // passed on.
                Intent intent = new Intent(getActivity(), MyPlanActivity.class);
                intent.putExtra("planId", planId);
                intent.putExtra("nickName", nickName);
                startActivity(intent);
            }
        });
        refresh();
        return view;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        refresh();
    }

    public void setPlanId(int planId) {
        this.planId = planId;
        refresh();
    }

    public void setPlan(ResUserTrainingPlanBean plan) {
        this.plan = plan;
        // Keeps planId in step with the plan; a null plan gives 0 and so the empty view.
        this.planId = plan == null ? 0 : plan.getId();
        refresh();
    }

    /**
     * Shows what the screen has handed over so far.
     */
    public void refresh() {
        // planCard is null until onCreateView, so calls before then only keep their values.
        if (planCard == null) {
            return;
        }
        // The card and the empty view depend only on planId, not on whether a full plan was given.
        planCard.setVisibility(planId != 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(planId != 0 ? View.GONE : View.VISIBLE);
        nickText.setText(nickName == null ? "" : nickName);
        // The title and image come only from a full plan set through setPlan.
        if (plan != null) {
            planTitle.setText(plan.getTitle());
            if (plan.getImageUrl() != null) {
                planImage.setImageURI(plan.getImageUrl());
            }
        }
    }

    @Override
    public void startRefresh() {
        // Repaints from the stored values; nothing is loaded here.
        refresh();
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }
}
