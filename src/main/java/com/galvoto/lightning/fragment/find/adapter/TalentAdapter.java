/*
 * RecyclerView adapter for talent cards, sized like the coach cards: horizontal 220dp cards capped
 * at ten, or vertical cards from the dp_158 dimension resource. createHolder records the context
 * and reads the stored language code, which bindTalent uses to choose the placeholder image. Each
 * bind sizes the card, loads the first background URL from a JSON array, sets the nickname and
 * installs a click listener that opens the talent's profile with their identity flags.
 */
package com.galvoto.lightning.fragment.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.IdentityBean;
import com.galvoto.lightning.bean.TalentBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.ImageLoader2;
import com.galvoto.lightning.utils.UserProfileNavigator;

import java.util.ArrayList;
import java.util.List;

public class TalentAdapter extends RecyclerView.Adapter<TalentAdapter.TalentViewHolder> {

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
     * Live list handed out by getTalents; callers fill it and bindTalent reads it by position.
     */
    private List<TalentBean> talents = new ArrayList<>();
    private Target layoutType;
    /**
     * Never null after createHolder, because a missing stored value falls back to an empty string.
     */
    private String languageCode;

    public TalentAdapter(Target target) {
        this.layoutType = target;
    }

    @Override
    public TalentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TalentViewHolder holder, int position) {
        bindTalent(holder, position);
    }

    public List<TalentBean> getTalents() {
        return talents;
    }

    public TalentViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LocalDataStore userInfoHelper = new LocalDataStore(context, "");
        // Reread from a new store on every holder creation.
        languageCode = userInfoHelper.getString("LanguageCode");
        if (languageCode == null) languageCode = ""; // no code stored: as CoachAdapter reads it
        View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_find_talent, parent, false);
        TalentViewHolder holder;
        holder = new TalentViewHolder(view);
        return holder;
    }

    public void bindTalent(TalentViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Assumes the picture is a direct child of a LinearLayout; otherwise the cast throws
        // ClassCastException.
        LinearLayout.LayoutParams pictureLp = (LinearLayout.LayoutParams) holder.picture.getLayoutParams();
        GenericDraweeHierarchy hierarchy = holder.picture.getHierarchy();
        if(languageCode.startsWith("")){
            hierarchy.setPlaceholderImage(R.mipmap.def_find_list_talent_big);
        }else{
            hierarchy.setPlaceholderImage(R.mipmap.def_find_list_talent_big_english);
        }
        TalentBean talent = talents.get(position);

        switch (layoutType) {
            case Horizontal_220:
                lp.leftMargin = DensityUtils.dpToPx(context, 15);
                // Trailing 15dp margin only on the last visible card, for example index 9 when
                // there are 10 or more talents.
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

        // BackgroundUrl is parsed as a JSON array of strings and only its first entry is used.
        // Null, an empty array or a null parse result pass an empty URL, and malformed JSON makes
        // Gson throw.
        if(talent.BackgroundUrl!=null){
            Gson gson = new Gson();
            List<String> urls = gson.fromJson(talent.BackgroundUrl,new TypeToken<List<String>>(){}.getType());
            if(urls!=null&&urls.size()>0){
                ImageLoader2.loadUrl(holder.picture, pictureLp.width, pictureLp.height, urls.get(0));
            }else{
                ImageLoader2.loadUrl(holder.picture, pictureLp.width, pictureLp.height,"");
            }
        }else{
            ImageLoader2.loadUrl(holder.picture, pictureLp.width, pictureLp.height,"");
        }
        holder.name.setText(talent.NickName);

        // A new listener is installed on every bind and captures this talent directly, unlike the
        // coach list, which resolves the position when tapped.
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String languageCode = new LocalDataStore(context, "").getString("");
                String userId = String.valueOf(talent.Id);
                IdentityBean identityBean = new IdentityBean(
                        talent.IsCertified,
                        talent.IsTalent,
                        talent.IsPersonalTrainer,
                        talent.IsSuperStar);

                UserProfileNavigator.openUserProfile(context, languageCode, userId,identityBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The horizontal layout shows at most ten talents, while the vertical one shows them all.
        switch (layoutType) {
            case Horizontal_220:
                return talents.size() <= 10 ? talents.size() : 10;
            default:
                return talents.size();
        }
    }

    /**
     * Caches the picture and name views once per holder.
     */
    static class TalentViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView picture;
        private TextView name;

        TalentViewHolder(View itemView) {
            super(itemView);
            picture = (SimpleDraweeView) itemView.findViewById(R.id.picture);
            name = (TextView) itemView.findViewById(R.id.name);
        }

    }
}
