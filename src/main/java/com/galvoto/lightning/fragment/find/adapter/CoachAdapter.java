/*
 * RecyclerView adapter for coach cards in two layouts: horizontal 220dp cards capped at ten, or
 * vertical cards whose width comes from the dp_158 dimension resource. createHolder records the
 * context and reloads a language code and the sticky-example list from LocalDataStore, and
 * bindCoach uses these to choose the placeholder and to turn expertise IDs into tag names. Each
 * bind sizes the card, picks the identity icon, loads the first background URL from a JSON array,
 * sets the nickname and refills the holder's tag list. Each holder builds its own TagFlowLayout
 * adapter over that list, and a picture tap reads the coach at the holder's current adapter
 * position and opens that user's profile.
 */
package com.galvoto.lightning.fragment.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.CoachBean;
import com.galvoto.lightning.bean.IdentityBean;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.UserProfileNavigator;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CoachAdapter extends RecyclerView.Adapter<CoachAdapter.CoachViewHolder> {

    /**定义列表目标类型*/
    public enum Target{
        /**
         * 横向滑动,宽度220
         */
        Horizontal_220("横向滑动,宽度220"),

        /**
         * 竖向滑动,宽度158
         */
        Vertical_158("竖向滑动,宽度158");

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
     * Live list handed out by getCoaches; the click listeners index into it by adapter position.
     */
    private List<CoachBean> coaches = new ArrayList<>();
    /**
     * Reloaded on every createHolder call; bindCoach matches expertise IDs against it.
     */
    private List<StickyExampleBean> stickyExamples;
    private Target layoutType;
    /**
     * Never null after createHolder, because a missing stored value falls back to an empty string.
     */
    private String languageCode;

    public CoachAdapter(Target target) {
        this.layoutType = target;
    }

    @Override
    public CoachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CoachViewHolder holder, int position) {
        bindCoach(holder, position);
    }

    public List<CoachBean> getCoaches() {
        return coaches;
    }

    public CoachViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Both stores are created fresh for each holder, so stored values are reread every time a
        // holder is made.
        LocalDataStore stickyExampleHelper = new LocalDataStore(context, "");
        LocalDataStore userInfoHelper = new LocalDataStore(context, "");
        languageCode = userInfoHelper.getString("LanguageCode");
        if (languageCode == null) languageCode = ""; // no code stored: as TrainDetailActivity and MyPlanActivity read it
        stickyExamples = stickyExampleHelper.getStickyExamples(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_find_coach, parent, false);
        CoachViewHolder holder;
        holder = new CoachViewHolder(view,layoutType);
        return holder;
    }

    public void bindCoach(CoachViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Assumes the picture container is a child of a LinearLayout; otherwise the cast throws
        // ClassCastException.
        LinearLayout.LayoutParams pictureLp = (LinearLayout.LayoutParams) holder.pictureContainer.getLayoutParams();
        GenericDraweeHierarchy hierarchy = holder.picture.getHierarchy();
        if(languageCode.startsWith("")){
            hierarchy.setPlaceholderImage(R.mipmap.def_find_list_coach_big);
        }else{
            hierarchy.setPlaceholderImage(R.mipmap.def_find_list_coach_big_english);
        }


        CoachBean coach = coaches.get(position);

        switch (layoutType) {
            case Horizontal_220:
                lp.leftMargin = DensityUtils.dpToPx(context, 15);
                // Trailing 15dp margin only on the last visible card. With 15 coaches the count is
                // capped at 10, so index 9 gets it.
                lp.rightMargin = position == getItemCount() - 1 ? DensityUtils.dpToPx(context, 15) : 0;
                lp.width = DensityUtils.dpToPx(context, 220);
                pictureLp.width = DensityUtils.dpToPx(context, 220);
                pictureLp.height =  DensityUtils.dpToPx(context, 220);
                break;
            case Vertical_158:
                lp.leftMargin = DensityUtils.dpToPx(context, 8);
                lp.rightMargin = DensityUtils.dpToPx(context, 8);
                lp.bottomMargin = position == getItemCount() - 1 ? DensityUtils.dpToPx(context, 30) : 0;
                // The width comes from a dimension resource in pixels and is used for the card and
                // for a square picture.
                int width = context.getResources().getDimensionPixelSize(R.dimen.dp_158);
                lp.width = width;
                pictureLp.width = width;
                pictureLp.height = width;
                break;
        }

        // The container params are applied explicitly after sizing, and the card's own params are
        // applied further down once the icon is set.
        holder.pictureContainer.setLayoutParams(pictureLp);

        // Super star takes precedence: a coach with both flags at 1 gets the super icon. With
        // neither flag the icon is hidden, which also clears it on recycled holders.
        if(coach.IsSuperStar == 1) {
            holder.identityIcon.setVisibility(View.VISIBLE);
            holder.identityIcon.setImageResource(R.mipmap.img_find_super);
        } else if(coach.IsPersonalTrainer == 1) {
            holder.identityIcon.setVisibility(View.VISIBLE);
            holder.identityIcon.setImageResource(R.mipmap.img_find_coach);
        }else{
            holder.identityIcon.setVisibility(View.GONE);
        }

        holder.itemView.setLayoutParams(lp);

        // BackgroundUrl is parsed as a JSON array of strings and only the first entry is used.
        // Null, an empty array or a null parse result pass an empty URL instead. Malformed JSON
        // makes Gson throw during binding.
        if(coach.BackgroundUrl!=null){
            Gson gson = new Gson();
            List<String> urls = gson.fromJson(coach.BackgroundUrl,new TypeToken<List<String>>(){}.getType());
            if(urls!=null&&urls.size()>0){
                ImageLoader2.loadUrl(holder.picture, pictureLp.width, pictureLp.height, urls.get(0));
            }else{
                ImageLoader2.loadUrl(holder.picture, pictureLp.width, pictureLp.height,"");
            }
        }else{
            ImageLoader2.loadUrl(holder.picture, pictureLp.width, pictureLp.height,"");
        }
        holder.name.setText(coach.NickName);

        // Cleared on every bind so a recycled holder does not show the previous coach's tags.
        holder.tags.clear();
        // Super stars get one identity tag: IdentityType 0 selects the type_1 string and any other
        // value selects type_2.
        if(coach.IsSuperStar == 1) {
            String identityType;
            if (coach.IdentityType == 0) {
                identityType = context.getResources().getString(R.string.activity_auth_shot_id_type_1);
            } else {
                identityType = context.getResources().getString(R.string.activity_auth_shot_id_type_2);
            }
            holder.tags.add(identityType);
        } else if(coach.IsPersonalTrainer == 1){
            // AreaOfExperties is a JSON array of integer IDs, and each ID is matched against every
            // sticky example. For example, "[3,7]" gives the names for 3 and then 7; an ID with no
            // match adds nothing, and an ID matching two examples adds both names.
            if(coach.AreaOfExperties!=null) {
                Gson gson = new Gson();
                List<Integer> expertiseTags = gson.fromJson(coach.AreaOfExperties, new TypeToken<List<Integer>>() {
                }.getType());
                if (expertiseTags != null && expertiseTags.size() > 0) {
                    List<String> names = new ArrayList<>();
                    for (int expertiseTag : expertiseTags) {
                        for (StickyExampleBean bean : stickyExamples) {
                            if (bean.getId() == (expertiseTag))
                                names.add(bean.getName());
                        }
                    }
                    holder.tags.addAll(names);
                }
            }
        }
        holder.tagAdapter.c();
    }

    @Override
    public int getItemCount() {
        // The horizontal layout shows at most ten coaches, while the vertical one shows them all.
        switch (layoutType) {
            case Horizontal_220:
                return coaches.size() <= 10 ? coaches.size() : 10;
            default:
                return coaches.size();
        }
    }

    /**
     * Non-static so that the click listener can read the adapter's coaches list.
     */
    public class CoachViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView picture;
        private RelativeLayout pictureContainer;
        private ImageView identityIcon;
        private TextView name;
        private TagFlowLayout tagFlow;
        private TagAdapter tagAdapter;
        private List<String> tags;
        /**
         * The holder's own context, used to inflate tag views and for the profile click.
         */
        private Context context;

        CoachViewHolder(View itemView, Target layoutType) {
            super(itemView);
            tags = new ArrayList<>();
            context = itemView.getContext();
            picture = (SimpleDraweeView) itemView.findViewById(R.id.picture);
            pictureContainer = (RelativeLayout) itemView.findViewById(R.id.pictureContainer);
            identityIcon = (ImageView) itemView.findViewById(R.id.identityIcon);
            name = (TextView) itemView.findViewById(R.id.name);
            tagFlow = (TagFlowLayout) itemView.findViewById(R.id.tagFlow);
            ViewGroup.MarginLayoutParams tagFlowLp = (ViewGroup.MarginLayoutParams) tagFlow.getLayoutParams();

            // The horizontal layout fixes the tag area at 55dp high, and the vertical layout adds
            // a 20dp bottom margin instead.
            switch (layoutType) {
                case Horizontal_220:
                    tagFlowLp.height = DensityUtils.dpToPx(context, 55);
                    break;
                case Vertical_158:
                    tagFlowLp.bottomMargin = DensityUtils.dpToPx(context, 20);
                    break;
            }

            // The TagAdapter wraps the holder's tags list, and bindCoach mutates that same list
            // rather than replacing it.
            tagAdapter = new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String tagName) {
                    TextView tag = (TextView) LayoutInflater
                            .from(context)
                            .inflate(R.layout.tag_flow_text, tagFlow, false);
                    // Tag text is capped at 210dp in the horizontal layout and 150dp in the
                    // vertical one, 10dp and 8dp narrower than the card widths.
                    switch (layoutType) {
                        case Horizontal_220:
                            tag.setMaxWidth(DensityUtils.dpToPx(context, 210));
                            break;
                        case Vertical_158:
                            tag.setMaxWidth(DensityUtils.dpToPx(context, 150));
                            break;
                    }
                    tag.setText(tagName);
                    return tag;
                }
            };
            tagFlow.setAdapter(tagAdapter);
            // Set once per holder, and the position is resolved at tap time, so the tap follows
            // whichever coach the holder currently shows.
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String languageCode = new LocalDataStore(context, "").getString("");
                    int position = getAdapterPosition();
                    String userId = String.valueOf(coaches.get(position).Id);
                    // The identity flags are passed in the order certified, talent, personal
                    // trainer, super star.
                    IdentityBean identityBean = new IdentityBean(
                            coaches.get(position).IsCertified,
                            coaches.get(position).IsTalent,
                            coaches.get(position).IsPersonalTrainer,
                            coaches.get(position).IsSuperStar);

                    UserProfileNavigator.openUserProfile(context, languageCode, userId,identityBean);
                }
            });
        }
    }
}
