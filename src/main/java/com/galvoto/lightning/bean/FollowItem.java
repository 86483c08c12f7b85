/*
 * Wraps one inflated View and exposes its child widgets. The text view is looked up from the base
 * view by R.id.text on every getItem_text call, while the icon and the button are only whatever
 * callers set. The class also carries two flag-and-count pairs, zanFocus/zanNum and
 * shoucanFocus/shoucanNum, as plain fields.
 */
package com.galvoto.lightning.bean;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class FollowItem {
    private View baseview;
    private TextView item_text;
    private ImageView item_icon;
    private Button item_but;


    public boolean isZanFocus() {
        return zanFocus;
    }

    public void setZanFocus(boolean zanFocus) {
        this.zanFocus = zanFocus;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    private boolean zanFocus;
    private int zanNum;
    private boolean shoucanFocus;
    private int shoucanNum;

    public void setShoucanNum(int shoucanNum) {
        this.shoucanNum = shoucanNum;
    }

    public void setShoucanFocus(boolean shoucanFocus) {
        this.shoucanFocus = shoucanFocus;
    }

    /**
     * baseview must be non-null before getItem_text runs, because that getter calls findViewById
     * on it.
     */
    public FollowItem(View baseview){
        this.baseview=baseview;
    }

    /**
     * The lookup overwrites any TextView passed to setItem_text, so a value set that way is
     * replaced on the next call to this getter.
     */
    public TextView getItem_text() {
        item_text=(TextView)baseview.findViewById(R.id.text);
        return item_text;
    }

    public void setItem_text(TextView item_text) {
        this.item_text = item_text;
    }

    /**
     * Returns null unless setItem_icon has been called; nothing here looks the icon up from
     * baseview.
     */
    public ImageView getItem_icon() {
        return item_icon;
    }

    public void setItem_icon(ImageView item_icon) {
        this.item_icon = item_icon;
    }

    public Button getItem_but() {
        return item_but;
    }

    public void setItem_but(Button item_but) {
        this.item_but = item_but;
    }
}
