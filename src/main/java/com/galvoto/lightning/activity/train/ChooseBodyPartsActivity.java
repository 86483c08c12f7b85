/*
 * Lets the user pick body parts on a zoomable ImageScaleView and sends the picks back to the
 * caller. onCreate reads the mode and any earlier selection from the intent, binds the views, then
 * builds the default part list from BodyPartsHelper. It overwrites each entry whose type differs
 * from the one passed in, then hands the list to the view. The two tabs switch the view between
 * types 1 and 2. The confirm button turns the view's current parts into BodyPartsBitmapIdBean
 * entries and returns them with result code 201, and onDestroy recycles the frame bitmaps and
 * every part bitmap.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BodyPartsBean;
import com.galvoto.lightning.bean.BodyPartsBitmapIdBean;
import com.galvoto.lightning.bean.BodyPartsIdBean;
import com.galvoto.lightning.utils.BodyPartsHelper;
import com.galvoto.lightning.view.ImageScaleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择身体部位
 */

public class ChooseBodyPartsActivity extends BaseActivity implements View.OnClickListener {

    private ImageScaleView scaleView;
    private TextView tv_mainTab;//主部位
    private TextView tv_secondaryTab;//次部位
    private ImageView iv_back;//返回键
    private TextView tv_sure;//确定按钮

    /**
     * 边框bitmap
     */
    private Bitmap frontFrameBitmap;
    private Bitmap backFrameBitmap;

    /**
     * Read from the "mainCode" extra (0 when it is absent) and passed straight to
     * scaleView.setType.
     */
    private int mainCode;//1主部位  2次部位
    /**
     * Selection received under the "list" extra, or null when the caller sent none; the confirm
     * button reuses it to build the list it returns.
     */
    private List<BodyPartsBitmapIdBean> bitmapIdList;
    /**
     * Parts shown in the view; this activity recycles their bitmaps in onDestroy.
     */
    private List<BodyPartsBean> bodyParts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_body_parts);
        // readIntent must run first and bindViews second, because initData reads mainCode and
        // bitmapIdList and configures scaleView.
        readIntent();
        bindViews();
        initData();
    }

    @SuppressWarnings("unchecked")
    private void readIntent() {
        mainCode = getIntent().getIntExtra("mainCode", 0);
        // Unchecked cast of the serialized extra; the field stays null when no list was sent.
        bitmapIdList = (List<BodyPartsBitmapIdBean>) getIntent().getSerializableExtra("list");
    }


    private void bindViews() {
        scaleView = (ImageScaleView) findViewById(R.id.mImg);
        tv_mainTab = (TextView) findViewById(R.id.tv_main);
        tv_secondaryTab = (TextView) findViewById(R.id.tv_secondary);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_sure = (TextView) findViewById(R.id.tv_released);


        tv_mainTab.setOnClickListener(this);
        tv_secondaryTab.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

    }

    private void initData() {

        frontFrameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.kuang_qian);
        backFrameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.kuang_hou);

        scaleView.setMinScale(1.0f);
        scaleView.setMaxScale(3.0f);
        scaleView.setNotClick(false);
        scaleView.setScaleOnNextDraw(true, 0.9f);
        scaleView.setBitmaps(frontFrameBitmap, backFrameBitmap);
        scaleView.setType(mainCode);

        List<BodyPartsIdBean> idBeans = BodyPartsHelper.getInstance().getBodyPartIds();
        bodyParts = BodyPartsHelper.getInstance().getBodyParts(this, idBeans);


        //用传入的类型替换默认类型
        if (bitmapIdList != null && bodyParts != null && bodyParts.size() > 0) {
            // Entries are paired by position, so bitmapIdList and idBeans must each hold at least
            // as many entries as bodyParts, in the same order.
            for (int i = 0; i < bodyParts.size(); i++) {
                int type = bitmapIdList.get(i).getBitmapType();
                if (bodyParts.get(i).getType() != type) {
                    // The rebuilt bean keeps width, height and muscle id but takes the id for the
                    // new type. For example, if entry 3 defaults to type 1 and the passed list
                    // says 2, entry 3 becomes a bean with idBeans.get(3).getId(2).
                    bodyParts.set(i, new BodyPartsBean(this, bodyParts.get(i).getWidth(),
                            bodyParts.get(i).getHeight(), type,
                            idBeans.get(i).getId(type),
                            bodyParts.get(i).getMuscleId()));
                }
            }
        }

        scaleView.setBodyParts(bodyParts, idBeans);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_main://主部位
                scaleView.setType(1);
                break;
            case R.id.tv_secondary://次部位
                scaleView.setType(2);
                break;
            case R.id.tv_released:

                // The list is emptied or created here so the result holds only what the view shows
                // now, not the selection that came in.
                if (bitmapIdList == null) {
                    bitmapIdList = new ArrayList<>();
                } else {
                    bitmapIdList.clear();
                }
                List<BodyPartsBean> listbn = scaleView.getBodyData();

                for (BodyPartsBean bean : listbn) {
                    bitmapIdList.add(new BodyPartsBitmapIdBean(bean.getId(), bean.getMuscleId(), bean.getType()));
                }

                Intent intent = new Intent(this, CreateActionActivity.class);
                intent.putExtra("list", (Serializable) bitmapIdList);
                // The list goes under "list", the same key readIntent reads, so passing it back in
                // on the next launch restores this selection.
                setResult(201,intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swaps in an empty layout so the ImageScaleView that holds these bitmaps is no longer the
        // content view when they are recycled below.
        setContentView(R.layout.view_null);
        if (bitmapIdList != null) {
            bitmapIdList.clear();
            bitmapIdList = null;
        }
        if (frontFrameBitmap != null) {
            frontFrameBitmap.recycle();
            frontFrameBitmap = null;
        }
        if (backFrameBitmap != null) {
            backFrameBitmap.recycle();
            backFrameBitmap = null;
        }

        if (bodyParts != null) {
            for (BodyPartsBean partsBean : bodyParts) {
                // This covers the beans from BodyPartsHelper and any rebuilt in initData, since
                // both are in bodyParts.
                partsBean.getBitmap().recycle();
            }
            bodyParts.clear();
            bodyParts = null;
        }
        System.gc();
    }
}
