/*
 * RecyclerView adapter that shows training-action cards in one of two layouts chosen at
 * construction: a horizontal strip of 300dp cards capped at ten items, or a vertical list of
 * full-screen-width cards. Callers fill the list returned by getItems and may set a filter; the
 * adapter itself never signals data changes. createHolder records the context and builds the two
 * LocalDataStore lookups on first use, and bindItem then uses them to turn part and project IDs
 * into names. Each bind sizes the card, loads a local resource image for blocked actions or the
 * action's image URL otherwise, fills text, badges and the customize icon, and opens
 * ActionDetailsActivity when the picture is tapped.
 */
package com.galvoto.lightning.fragment.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.train.ActionDetailsActivity;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.widget.CertificationMarkView;

import java.util.ArrayList;
import java.util.List;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> {

    /**定义列表目标类型*/
    public enum Target{
        /**
         * 横向滑动,宽度300
         */
        Horizontal_300("横向滑动,宽度300"),

        /**
         * 竖向滑动,满屏
         */
        Vertical_full("竖向滑动,满屏");

        /**
         * The label is printed to standard output once per constant when the enum class
         * initializes, and the enum keeps no field for it.
         */
        Target(String s){
            System.out.println(s);
        }
    }

    private Context context;
    /**
     * Live list handed out by getItems, so whatever callers add here is what gets counted and
     * bound.
     */
    private List<ResUserTrainingActionBean> items = new ArrayList<>();
    private Target target;
    /**
     * Optional; when it is set and not blocked, bindItem gives the picture square corners.
     */
    private ActionFilter filter;

    /**
     * Null until the first createHolder call; bindItem dereferences both, and RecyclerView creates
     * a holder before it binds one.
     */
    private LocalDataStore partHelper;
    private LocalDataStore projectHelper;

    public ActionAdapter(Target target) {
        this.target = target;
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public List<ResUserTrainingActionBean> getItems() {
        return items;
    }

    public void setFilter(ActionFilter filter) {
        this.filter = filter;
    }

    public ActionViewHolder createHolder(ViewGroup parent, int viewType) {
        // Overwritten on every holder creation; bindItem and the tap listeners use whatever
        // context was stored last.
        context = parent.getContext();
        // The lookups are built once and then shared by every holder this adapter creates.
        if(partHelper==null||projectHelper==null){
            partHelper = new LocalDataStore(context, "");
            projectHelper = new LocalDataStore(context, "");
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_find_action, parent, false);
        ActionViewHolder holder;
        holder = new ActionViewHolder(view);
        return holder;
    }

    public void bindItem(ActionViewHolder holder, int position) {
        // Both layout params are edited in place, which assumes the parent supplies
        // MarginLayoutParams and the picture sits in a RelativeLayout; any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        RelativeLayout.LayoutParams pictureLp = (RelativeLayout.LayoutParams) holder.picture.getLayoutParams();

        ResUserTrainingActionBean action = items.get(position);
        // With a null filter or a blocked one the hierarchy is left as it is, so a recycled holder
        // keeps square corners once it has been given them.
        if(filter!=null&&!filter.blocked){
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadius(0);
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources()).setRoundingParams(roundingParams).build();
            holder.picture.setHierarchy(hierarchy);
        }
        switch (target) {
            case Horizontal_300:
                lp.leftMargin = DensityUtils.dpToPx(context, 15);
                // Only the last visible card gets a 15dp trailing margin. With 12 items
                // getItemCount returns 10, so position 9 gets it.
                lp.rightMargin = position == getItemCount() - 1 ? DensityUtils.dpToPx(context, 15) : 0;
                lp.width = DensityUtils.dpToPx(context, 300);
                pictureLp.width = DensityUtils.dpToPx(context, 300);
                pictureLp.height =  DensityUtils.dpToPx(context, 165);
                // An isBlocked value of exactly 1 swaps in the local resource image; any other
                // value loads the action's image URL at the card's pixel size.
                if(action.getIsBlocked()==1){
                    // 被屏蔽时显示本地资源图
                    Uri uri = Uri.parse("res:///2131559353");
                    ImageLoader2.loadUri(holder.picture,pictureLp.width,pictureLp.height,uri);
                }else{
                    ImageLoader2.loadUrl(holder.picture, pictureLp.width, pictureLp.height, action.getImageUrl());
                }
                break;
            case Vertical_full:
                // The last card gets a 30dp bottom margin and the others 5dp. With 3 items,
                // positions 0 and 1 get 5dp and position 2 gets 30dp.
                lp.bottomMargin = position == getItemCount() - 1 ? DensityUtils.dpToPx(context, 30) : DensityUtils.dpToPx(context, 5);
                lp.width = DensityUtils.getScreenWidth(context);
                pictureLp.width = DensityUtils.getScreenWidth(context);
                pictureLp.height = DensityUtils.dpToPx(context, 183);
                if(action.getIsBlocked()==1){
                    Uri uri = Uri.parse("res:///2131559353");
                    ImageLoader2.loadUri(holder.picture,pictureLp.width,pictureLp.height,uri);
                }else{
                    ImageLoader2.loadUrl(holder.picture, pictureLp.width, pictureLp.height, action.getImageUrl());
                }
                break;
        }
        holder.title.setText(action.getTitle());
        // Names are looked up by ID through LocalDataStore on every bind, not cached per item.
        holder.partName.setText(partHelper.getPartName(context,action.getPartId()));
        holder.projectName.setText(projectHelper.getProjectName(context,action.getProjectId()));
        ImageLoader2.loadUrl(holder.photo, DensityUtils.dpToPx(context, 30), DensityUtils.dpToPx(context, 30), action.getPhotoUrl());
        holder.headMarker.setBadge(action.getIsCertified(),action.getIsTalent(),action.getIsPersonalTrainer(),action.getIsSuperStar());
        // A new listener is installed on every bind and captures this position's action, so a tap
        // opens the item that was bound last. It sends actionId and a hiddenCode of 0.
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActionDetailsActivity.class);
                intent.putExtra("actionId", action.getId());
                intent.putExtra("hiddenCode", 0);
                context.startActivity(intent);
            }
        });
        //plan_customize_icon
        if(action.getIsCustomize()==1)
            {        holder.customizeIcon.setVisibility(View.VISIBLE);
}else
{        holder.customizeIcon.setVisibility(View.GONE);}
    }

    @Override
    public int getItemCount() {
        // The horizontal strip shows at most ten cards: 25 items give 10, 4 items give 4. Every
        // other target shows the whole list.
        switch (target) {
            case Horizontal_300:
                // -- 只显示10条.
                return items.size() <= 10 ? items.size() : 10;
            default:
                return items.size();
        }
    }

    /**
     * Looks up the card's child views once per holder so that binding does not repeat
     * findViewById.
     */
    static class ActionViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView picture;
        private TextView partName;
        private TextView projectName;
        private TextView title;
        private SimpleDraweeView photo;
        private CertificationMarkView headMarker;
        private ImageView customizeIcon;
        ActionViewHolder(View itemView) {
            super(itemView);
            picture = (SimpleDraweeView) itemView.findViewById(R.id.picture);
            title = (TextView) itemView.findViewById(R.id.title);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
            headMarker = (CertificationMarkView) itemView.findViewById(R.id.headMarker);
            partName = (TextView) itemView.findViewById(R.id.partName);
            projectName = (TextView) itemView.findViewById(R.id.projectName);
            customizeIcon = (ImageView)itemView.findViewById(R.id.iv_plan_customize);
        }
    }

    /**
     * Fluent setter that returns this so calls can be chained. blocked defaults to false, so a new
     * filter that is never changed already squares the corners.
     */
    public static class ActionFilter{
        private boolean blocked;
        public ActionFilter setBlocked(boolean blocked) {
            this.blocked = blocked;
            return this;
        }
    }
}
