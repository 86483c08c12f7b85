package com.galvoto.lightning.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;

/**
 * Preview of the picture PhotoEditingActivity has just cropped and saved ("path" + "name").
 * Use answers result code 4, so the editor hands the picture to its caller; cancel answers 3,
 * which closes the editor as well. Back returns to the editor to crop again.
 */
public class ShowImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_show_image;
    private TextView tv_cancel;
    private TextView tv_use;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        iv_show_image = (ImageView) findViewById(R.id.iv_show_image);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_cancel.setOnClickListener(this);
        tv_use.setOnClickListener(this);

        String path = getIntent().getStringExtra("path");
        String name = getIntent().getStringExtra("name");
        if (path != null && name != null) {
            iv_show_image.setImageBitmap(BitmapFactory.decodeFile(path + name));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                setResult(3);
                finish();
                break;
            case R.id.tv_use:
                setResult(4);
                finish();
                break;
        }
    }
}
