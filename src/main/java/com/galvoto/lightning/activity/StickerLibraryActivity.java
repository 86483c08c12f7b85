/*
 * Lists sticker categories and lets the user add a category to, or remove it from, a personal
 * library stored in SQLite. initDb loads the categories and the current profile id; initData then
 * marks the categories this profile already has, attaches the adapter and handles its load and
 * close callbacks. Each callback writes or deletes library rows, swaps the list entry for a copy
 * whose last constructor argument is true or false, and refreshes the list. Leaving by the back
 * icon or the back key returns result code 200.
 */
package com.galvoto.lightning.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.LvStickerLibraryAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.StickerLibraryBean;
import com.galvoto.lightning.db.dao.UserDB;

import java.util.ArrayList;
import java.util.List;

public class StickerLibraryActivity extends BaseActivity {

    /**
     * Id of the Profile row; library rows are written and looked up with it.
     */
    private int ProfileId;
    private ListView lv_sticker_library;
    private ImageView iv_back;
    private List<StickerLibraryBean> listSticker;
    private LvStickerLibraryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_library);
        initView();
        // initDb must run before initData, which needs listSticker and ProfileId.
        initDb();
        initData();
    }

    private void initView(){
        lv_sticker_library=(ListView) findViewById(R.id.lv_sticker_library);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),StickerLibraryActivity.class);
                setResult(200,intent);
                finish();
            }
        });
    }
    private void initDb(){
        // Categories come from ref_water_mark_category; the profile Id is read as text and parsed
        // to an int.
        listSticker= new UserDB(this,"ref_water_mark_category").findStickerLibrary("ref_water_mark_category");
        //ProfileId
        ProfileId=Integer.parseInt(new UserDB(this,"Profile").find("Id").toString());
    }
    private void initData(){
        //设置初始值
        setLoad();
        // setLoad runs before the adapter is built, so the first display already shows the saved
        // library state.
        adapter=new LvStickerLibraryAdapter(this,listSticker);
        lv_sticker_library.setAdapter(adapter);
        adapter.setOnLoadStickerLibraryListener(new LvStickerLibraryAdapter.OnLoadStickerLibraryListener() {
            @Override
            public  void OnLoadClickListener(int position) {
                // Collects every image_url of the chosen category; Gson turns the list into a JSON
                // array such as ["a.png","b.png"], which is stored in nodes_sticker_picture.
                List<String> list_url = new UserDB(StickerLibraryActivity.this, "ref_water_mark_item").findListValue("select image_url from ref_water_mark_item where category_id='" + listSticker.get(position).getId() + "'", 0);
                List<String> list_url_new=new ArrayList<>();
                Gson gson=new Gson();
                for (String ss:list_url){
                    list_url_new.add(ss);
                }
                String nodes_sticker_picture=gson.toJson(list_url_new);
                UserDB userDB=new UserDB(StickerLibraryActivity.this,"ref_water_mark_category_library");
                ContentValues values=new ContentValues();
                values.put("category_id",listSticker.get(position).getId());
                values.put("profileId",ProfileId);
                values.put("language_code",listSticker.get(position).getLanguage_code());
                values.put("title",listSticker.get(position).getTitle());
                values.put("nodes_sticker_picture",nodes_sticker_picture);
                // One row per added category, tagged with this profile's id so that setLoad can
                // find it on the next visit.
                userDB.addToRepeat(values);

                //更新
                listSticker.set(position,new StickerLibraryBean(listSticker.get(position).getId(),listSticker.get(position).getSort(),listSticker.get(position).getTitle(),listSticker.get(position).getDescription(),listSticker.get(position).getLanguage_code(),listSticker.get(position).getState(),
                        listSticker.get(position).getDate(),true));
                // The entry is replaced by a copy with every field unchanged except the last
                // argument, now true; notifyDataSetChanged then redraws the list.
                adapter.notifyDataSetChanged();
            }

            // Removes library rows whose category_id matches, with no profile condition, and
            // resets the entry's last argument to false.
            @Override
            public void OnCloseClickListener(int position) {
                //删除本地数据库里面的值
                new UserDB(StickerLibraryActivity.this,"ref_water_mark_category_library").delete("delete from ref_water_mark_category_library where category_id = '"+listSticker.get(position).getId()+"'");
                //更新
                listSticker.set(position,new StickerLibraryBean(listSticker.get(position).getId(),listSticker.get(position).getSort(),listSticker.get(position).getTitle(),listSticker.get(position).getDescription(),listSticker.get(position).getLanguage_code(),listSticker.get(position).getState(),
                        listSticker.get(position).getDate(),false));
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * For each category, a non-empty title lookup for this profile and category means it is
     * already in the library, so the entry is copied with the last argument true; a null or empty
     * result leaves it as loaded from the category table.
     */
    private void setLoad(){
        UserDB userDB=new UserDB(this,"ref_water_mark_category_library");
        for (int i = 0; i <listSticker.size() ; i++) {
            List<String> list=userDB.findListValue("select title from ref_water_mark_category_library where category_id='"+listSticker.get(i).getId()+"' and profileId='"+ProfileId+"'",0);
            if (list==null||list.size()<=0){
                continue;
            }
            listSticker.set(i,new StickerLibraryBean(listSticker.get(i).getId(),listSticker.get(i).getSort(),listSticker.get(i).getTitle(),listSticker.get(i).getDescription(),listSticker.get(i).getLanguage_code(),listSticker.get(i).getState(),
                    listSticker.get(i).getDate(),true));
        }
    }

    @Override
    public void onBackPressed() {
        // Both exits set result 200 before finishing, so the caller gets the same code whether the
        // back icon or the back key was used.
        Intent intent=new Intent(this,StickerLibraryActivity.class);
        setResult(200,intent);
        super.onBackPressed();
    }
}
