/*
 * Renders training-group cards in a RecyclerView in one of two layouts fixed at construction: a
 * horizontal strip of 300dp cards capped at ten entries, or full-width vertical cards. Callers
 * fill the list returned by getItems and then notify the adapter. Binding reads each bean, sizes
 * the card and cover for the layout, and loads the cover image, or a fixed resource when the group
 * is blocked. It also decodes the bean's items JSON to show counts. The context captured while
 * creating holders is reused during binding, so a holder must be created before any bind. Taps on
 * the cover report the adapter position to the registered listener.
 */
package com.galvoto.lightning.fragment.find.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.TrainItemBean;
import com.galvoto.lightning.mychange.fun.TrainItemSetHelper;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TrainAdapter extends RecyclerView.Adapter {

    /**
     * Optional styling passed through setOptions; when it is absent, the drawee hierarchy from the
     * layout is left untouched.
     */
    public static class DisplayOptions {
        private boolean rounded;

        /**
         * Returns this so calls can be chained; rounded starts false, so a fresh instance without
         * setRounded(true) gives square-cornered covers in bindItem.
         */
        public DisplayOptions setRounded(boolean rounded) {
            this.rounded = rounded;
            return this;
        }
    }

    /**
     * Chooses the card geometry in bindItem and whether getItemCount caps the list; the label
     * given to each constant is only printed when the enum is initialised.
     */
    public enum Target {
        Horizontal_300("横向滑动,宽度300"),
        Vertical_full("竖向滑动,满屏");

        Target(String value) {
            System.out.println(value);
        }
    }

    /**
     * Taken from the parent in createTrainViewHolder and used for resources and dp conversion
     * during binding; null until the first holder is created.
     */
    private Context context;
    /**
     * Backing list handed out by getItems; the adapter keeps no copy, so edits made through that
     * reference change what is bound.
     */
    private List<ResUserTrainingGroupBean> items = new ArrayList<>();
    private TrainAdapter.OnItemClickListener listener;
    /**
     * Fixed at construction; there is no setter.
     */
    private Target target;
    private DisplayOptions options;

    public TrainAdapter(Target target) {
        this.target = target;
    }

    public List<ResUserTrainingGroupBean> getItems() {
        return items;
    }

    public void setOptions(DisplayOptions options) {
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrainViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TrainViewHolder) holder, position);
    }

    /**
     * Public so other code can build holders directly; viewType is ignored because there is only
     * one layout.
     */
    public TrainViewHolder createTrainViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_adapter_find_train, parent, false);
        return new TrainViewHolder(view);
    }

    public void bindItem(TrainViewHolder holder, int position) {

        // Both casts assume the item view carries margin params and the cover sits in a
        // RelativeLayout; the params are changed in place and not set back, so the new sizes take
        // effect at the next layout pass.
        ViewGroup.MarginLayoutParams llParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        RelativeLayout.LayoutParams parmas = (RelativeLayout.LayoutParams) holder.picture.getLayoutParams();

        ResUserTrainingGroupBean bean = items.get(position);

        // Only an options object with rounded false resets the hierarchy to a zero corner radius;
        // null options or rounded true keep the layout's hierarchy.
        if (options != null && !options.rounded) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadius(0);
            GenericDraweeHierarchyBuilder hierarchyBuilder = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                    .setRoundingParams(roundingParams);
            GenericDraweeHierarchy hierarchy = hierarchyBuilder.build();
            holder.picture.setHierarchy(hierarchy);
        }

        switch (target) {
            case Horizontal_300:
                llParams.leftMargin = DensityUtils.dp2px(context, 15f);
                // Only the last visible card gets a trailing 15dp margin; with 12 items
                // getItemCount returns 10, so position 9 gets it and positions 0 to 8 get 0.
                llParams.rightMargin = position == getItemCount() - 1 ? DensityUtils.dp2px(context, 15f) : 0;
                llParams.width = DensityUtils.dp2px(context, 300f);

                parmas.width = DensityUtils.dp2px(context, 300f);
                parmas.height = DensityUtils.dp2px(context, 165f);

                // A blocked group shows a fixed local resource instead of its own image URL,
                // loaded at the same size.
                if (bean.getIsBlocked() == 1) {
                    Uri myUri = Uri.parse("res:///2131559353");
                    ImageLoader2.loadUri(holder.picture, parmas.width, parmas.height, myUri);
                } else {
                    ImageLoader2.loadUrl(holder.picture, parmas.width, parmas.height, bean.getImageUrl());
                }

                break;
            case Vertical_full:
                // The last card gets 30dp of bottom spacing and every other one 5dp; with 4 items,
                // position 3 gets 30dp.
                llParams.bottomMargin = position == getItemCount() - 1 ? DensityUtils.dp2px(context, 30f) : DensityUtils.dp2px(context, 5f);
                llParams.width = DensityUtils.getScreenWidth(context);

                parmas.width = DensityUtils.getScreenWidth(context);
                parmas.height = DensityUtils.dp2px(context, 183f);

                if (bean.getIsBlocked() == 1) {
                    Uri myUri = Uri.parse("res:///2131559353");
                    ImageLoader2.loadUri(holder.picture, parmas.width, parmas.height, myUri);
                } else {
                    ImageLoader2.loadUrl(holder.picture, parmas.width, parmas.height, bean.getImageUrl());
                }


                break;
        }


        // The bean carries its items as a JSON string, decoded here into a list for the counts
        // below.
        Gson gson = new Gson();
        List<TrainItemBean> trainItems = gson.fromJson(bean.getItems(), new TypeToken<List<TrainItemBean>>() {
        }.getType());

        holder.trainTime.setText(TimeFormatter.formatDuration(bean.getTrainingTime()));
        // The number shown before the tv_group suffix is the group's count times the number of
        // decoded items; count 3 with 4 items gives 12.
        holder.trainGroup.setText((bean.getCount() * trainItems.size()) + context.getResources().getString(R.string.tv_group));
        // The action count is the size of the set TrainItemSetHelper builds from the items, so it
        // can be lower than the number of items.
        Set actionSet = TrainItemSetHelper.getActionSet(trainItems);
        holder.trainAction.setText(actionSet.size() + context.getResources().getString(R.string.tv_action));

        holder.title.setText(bean.getTitle());

        // The income row and the energy-bar icon appear only for positive values.
        holder.distributionLayout.setVisibility(bean.getDistribution() > 0 ? View.VISIBLE : View.GONE);
        holder.distributionIncome.setText(bean.getDistribution() + "");
        holder.barIcon.setVisibility(bean.getEnergyBar() > 0 ? View.VISIBLE : View.GONE);
        // A positive energy bar is shown as its number; zero or less shows the free_course_train
        // text instead.
        holder.energyBar.setText(bean.getEnergyBar() > 0 ? bean.getEnergyBar() + "" : context.getResources().getString(R.string.free_course_train));
        holder.joinCount.setText(bean.getUsed() + context.getResources().getString(R.string.tv_personal_join_train));

        ImageLoader2.loadUrl(holder.photo, DensityUtils.dp2px(context, 30), DensityUtils.dp2px(context, 30), bean.getPhotoUrl());

        // The four flags are handed to the marker view, which picks the badge itself.
        holder.headMarker.setBadge(bean.getIsCertified(), bean.getIsTalent(), bean.getIsPersonalTrainer(), bean.getIsSuperStar());

        // Only an exact value of 1 shows the customize icon; any other value hides it, so a
        // recycled holder never keeps a stale icon.
        if (bean.getIsCustomize() == 1) {
            holder.customizeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.customizeIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Non-static so onClick can read the adapter's listener field; it holds every view that
     * bindItem writes to.
     */
    public class TrainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;

        private SimpleDraweeView picture;

        private TextView energyBar;

        private TextView joinCount;

        private SimpleDraweeView photo;

        private TextView distributionIncome;

        private ImageView barIcon;

        private LinearLayout distributionLayout;

        private CertificationMarkView headMarker;

        private TextView trainTime;

        private TextView trainGroup;

        private TextView trainAction;

        private ImageView customizeIcon;

        TrainViewHolder(View itemView) {
            super(itemView);
            barIcon = itemView.findViewById(R.id.barIcon);
            picture = itemView.findViewById(R.id.picture);
            title = itemView.findViewById(R.id.title);
            energyBar = itemView.findViewById(R.id.energyBar);
            joinCount = itemView.findViewById(R.id.join);
            photo = itemView.findViewById(R.id.photo);
            headMarker = itemView.findViewById(R.id.headMarker);
            distributionLayout = itemView.findViewById(R.id.distributionLay);
            distributionIncome = itemView.findViewById(R.id.distributionIncome);
            customizeIcon = itemView.findViewById(R.id.iv_plan_customize);
            trainTime = itemView.findViewById(R.id.trainTime);
            trainGroup = itemView.findViewById(R.id.trainGroup);
            trainAction = itemView.findViewById(R.id.trainAction);

            // Only the cover image is clickable; taps elsewhere on the card report nothing.
            picture.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while an item is being
                // removed or not yet laid out, and the listener receives that value unchanged.
                listener.onItemClick(getAdapterPosition());
            }
        }

    }


    @Override
    public int getItemCount() {
        switch (target) {
            case Horizontal_300:
                // The horizontal strip shows at most ten cards: 15 items yield 10, and 7 items
                // yield 7.
                return items.size() <= 10 ? items.size() : 10;
            case Vertical_full:
            default:
                return items.size();
        }
    }

    /**
     * Passing null stops click reporting, since onClick checks for it.
     */
    public void setOnItemClickListener(TrainAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped card, which is also its index in getItems.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

}
