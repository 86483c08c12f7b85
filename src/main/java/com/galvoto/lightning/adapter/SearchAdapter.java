/*
 * Backs an expandable list of search results with three fixed groups: users at group 0, subjects
 * at 1 and content at 2. Group labels come from search and child counts come from
 * child_text_array. Row contents come from the three bean lists, so the array lengths decide how
 * many child rows each group asks for. A group whose list is empty shows the nulls layout in place
 * of its header. Each group's child slot at index list.size() becomes a see-more footer when that
 * list has three or more entries.
 */
package com.galvoto.lightning.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.model.SearchBean;

import java.util.List;
import java.util.Map;

/**
 * 搜索适配器
 * */
public class SearchAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "SearchAdapter";
    private Context context;
    private String[] search;
    /**
     * Only the row lengths are used for child counts, and the strings only for getChild; the
     * visible child text comes from the bean lists.
     */
    private String[][] child_text_array;
    private List<SearchBean.UserBean> userList;
    private List<SearchBean.ContentBean> contentList;
    private List<SearchBean.SubjectBean> subjectList;
    private Map<String, Object> map;
    private final int VIEW_TYPE = 3;
    /**
     * Child layout types, one per group, chosen by getItemViewType from the group position.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    private final int TYPE_3 = 2;

    public SearchAdapter(Context context, String[] search, String[][] child_text_array, List<SearchBean.UserBean> userList, List<SearchBean.ContentBean> contentList, List<SearchBean.SubjectBean> subjectList) {
        this.context = context;
        this.search = search;
        this.child_text_array = child_text_array;
        this.userList = userList;
        this.contentList = contentList;
        this.subjectList = subjectList;
    }

    @Override
    public int getGroupCount() {
        return search.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return child_text_array[groupPosition].length;
    }
    @Override
    public Object getGroup(int groupPosition) {
        return search[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Logs each looked-up child string under the adapter tag before returning it.
        Log.i(TAG, "getChild: " + child_text_array[groupPosition][childPosition]);
        return child_text_array[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they stay stable only while the arrays and lists keep their
        // order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                    // Each group header checks its own list: users for 0, subjects for 1, content
                    // for 2; any other group position returns convertView untouched.
                    if(groupPosition == 0){
                        convertView = setView(userList.size(),groupPosition,convertView);
                    }else if (groupPosition == 1){
                        convertView = setView(subjectList.size(),groupPosition,convertView);
                    }else if (groupPosition == 2){
                        convertView = setView(contentList.size(),groupPosition,convertView);
                    }
        return convertView;
    }

    private View setView(int size,int groupPosition,View convertView) {
        GroupHolder groupHolder;
        // An empty list replaces the title row with the nulls layout, which carries no tag.
        if(size > 0){
            // The tag check keeps a recycled nulls view, whose tag is null, from being cast to
            // GroupHolder; such a view is replaced by a freshly inflated title row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LinearLayout.inflate(context, R.layout.item_searchtitle_layout, null);
                groupHolder = new GroupHolder();
                groupHolder.group_title = (TextView) convertView.findViewById(R.id.group_title);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.group_title.setText(search[groupPosition]);
        }else {
            convertView = LinearLayout.inflate(context, R.layout.nulls, null);
        }
        return convertView;
    }

    /**
     * Any position other than 0, 1 or 2 falls back to TYPE_1, the user layout.
     */
    public int getItemViewType(int position) {
        int type = 0;
        if(position == 0){
            type = TYPE_1;
        }else if(position == 1){
            type = TYPE_2;
        }else if(position == 2){
            type = TYPE_3;
        }
        return type;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
              // 子项视图不复用，每次重新创建
              convertView = null;
              switch (getItemViewType(groupPosition)){
                  case TYPE_1:
                      ViewHolderOne holderOne = null;
                      if(convertView == null){
                          holderOne = new ViewHolderOne();
                          // A childPosition equal to the list size is the footer slot: see-more
                          // with three or more users, otherwise the nulls layout; break leaves the
                          // switch so nothing is bound to it.
                          if(childPosition == userList.size()) {
                              if(userList.size() >= 3) {
                                  convertView = LinearLayout.inflate(context, R.layout.seemore, null);
                              }else{
                                  convertView = LinearLayout.inflate(context, R.layout.nulls, null);
                              }
                              break;
                          }else{
                              // A normal user row: item1 holds the avatar and nickname that the
                              // try block below fills.
                              convertView = LinearLayout.inflate(context, R.layout.item1, null);
                              holderOne.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                              holderOne.iv_userimage = (SimpleDraweeView) convertView.findViewById(R.id.iv_userimage);
                              convertView.setTag(holderOne);
                          }
                      }else{
                          holderOne = (ViewHolderOne) convertView.getTag();
                      }
                      // A childPosition past the footer slot makes get throw
                      // IndexOutOfBoundsException, which is swallowed and leaves the inflated
                      // item1 row unbound.
                      try {
                          holderOne.iv_userimage.setImageURI(userList.get(childPosition).getPhotoUrl());
                          holderOne.tv_nickname.setText(userList.get(childPosition).getNickName().toString());
                      }catch (IndexOutOfBoundsException e){

                      }
                      break;
                  case TYPE_2:
                      ViewHolderTwo holderTwo = null;
                      if(convertView == null){
                          holderTwo = new ViewHolderTwo();
                          if(childPosition == subjectList.size()) {
                              if(subjectList.size() >= 3) {
                                  convertView = LinearLayout.inflate(context, R.layout.seemore, null);
                              }else{
                                  convertView = LinearLayout.inflate(context, R.layout.nulls, null);
                              }
                              break;
                          }else{
                              convertView = LinearLayout.inflate(context, R.layout.item2, null);
                              holderTwo.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
                              convertView.setTag(holderTwo);
                          }
                      }else{
                          holderTwo = (ViewHolderTwo) convertView.getTag();
                      }
                      try {
                          // Only the keyword is shown for a subject; an index past the list is
                          // swallowed as in the user group.
                          holderTwo.tv_subject.setText(subjectList.get(childPosition).getKeyword().toString());
                      }catch (IndexOutOfBoundsException e){

                      }
                      break;
                  case TYPE_3:
                      ViewHolderThree holderThree = null;
                      if(convertView == null){
                          holderThree = new ViewHolderThree();
                          if(childPosition == contentList.size()) {
                              if(contentList.size() >= 3) {
                                  convertView = LinearLayout.inflate(context, R.layout.seemore, null);
                                  // The content footer hides the v_line divider that the see-more
                                  // footers of the other two groups keep visible.
                                  convertView.findViewById(R.id.v_line).setVisibility(View.GONE);
                              }else{
                                  convertView = LinearLayout.inflate(context, R.layout.nulls, null);
                              }
                              break;
                          }else{
                              convertView = LinearLayout.inflate(context, R.layout.item3, null);
                              holderThree.tv_body = (TextView) convertView.findViewById(R.id.tv_body);
                              holderThree.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                              holderThree.iv_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
                              convertView.setTag(holderThree);
                          }
                      }else{
                          holderThree = (ViewHolderThree) convertView.getTag();
                      }
                      try {
                          holderThree.iv_image.setImageURI(contentList.get(childPosition).getImageUrl());
                          holderThree.tv_body.setText(contentList.get(childPosition).getBody());
                          holderThree.tv_title.setText(contentList.get(childPosition).getTitle());
                          // The title view is hidden when the title is empty, so a content row
                          // without a title shows just the image and body.
                          if (!contentList.get(childPosition).getTitle().toString().isEmpty()) {
                              holderThree.tv_title.setVisibility(View.VISIBLE);
                          } else {
                              holderThree.tv_title.setVisibility(View.GONE);
                          }
                      }catch (IndexOutOfBoundsException e){

                      }
                      break;
              }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, including footer and nulls rows, so clicks on
        // them reach the list's child click listener too.
        return true;
    }

    /*父节点*/
    class GroupHolder {
        public TextView group_title;
    }

    /*用户*/
    private class ViewHolderOne {
        public TextView tv_nickname;
        public SimpleDraweeView iv_userimage;
    }

    /*标签*/
    private class ViewHolderTwo {
        public TextView tv_subject;
    }

    /*内容*/
    private class ViewHolderThree {
        public TextView tv_body;
        public SimpleDraweeView iv_image;
        public TextView tv_title;
    }
}
