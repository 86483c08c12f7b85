/*
 * Collects a feedback report made of a contact string, a message and up to four pictures, then
 * uploads the pictures and posts the report. Text watchers copy the trimmed box contents into
 * fields. Each of the four image slots either opens a picture picker through a permission request
 * or, if it is already filled, offers to delete its picture. Picked pictures come back in
 * onActivityResult and are kept in parallel bitmap and uuid lists. On submit each bitmap is
 * uploaded as PNG under its uuid; once every upload succeeds, or at once when there are no
 * pictures, initRequestData builds the JSON body and sends it, closing the screen on success.
 */
package com.galvoto.lightning.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.e_2;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.http.OSSClients;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDescriptionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_break;
    private RelativeLayout rl_submit;
    private EditText et_phonenumber;
    private EditText et_message;
    private ImageView iv_image1;
    private ImageView iv_image2;
    private ImageView iv_image3;
    private ImageView iv_image4;
    /**
     * address and message hold the trimmed contents of the contact and message boxes and are
     * refreshed by isCanSubmit on every text change; each stays null until its box is first
     * edited, which the submit check tests for.
     */
    private String address;
    private String message;
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    private Bitmap bitmap4;
    private Intent intent;
    /**
     * imageList and uuidList are parallel: index i of each belongs to the same picked picture.
     * Both are appended in onActivityResult and removed together in alert, so their sizes match.
     */
    private List<Bitmap> imageList;
    private String uuid1;
    private String uuid2;
    private String uuid3;
    private String uuid4;
    private List<String> uuidList;
    /**
     * URLs gathered for the current submit attempt; a failed upload replaces it with a new list,
     * which marks the callbacks of the older attempt as stale.
     */
    private List<String> urlList;
    /**
     * Blocks a second submit while uploads or the feedback request are pending; it is set in the
     * submit branch and cleared on every failure path, while success finishes the activity
     * instead.
     */
    private boolean isSubmitting;
    private static final String TAG = "FeedbackDescriptionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackdescription);
        initView();
        initListener();
        imageList = new ArrayList<>();
        uuidList = new ArrayList<>();
        initFinishReceiver(2);

    }

    private void initListener() {
        tv_break.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_submit.setOnClickListener(this);
        iv_image1.setOnClickListener(this);
        iv_image2.setOnClickListener(this);
        iv_image3.setOnClickListener(this);
        iv_image4.setOnClickListener(this);
    }

    /**
     * Builds the feedback body from the current address, message and urlList and posts it through
     * getFeedback; it is called once every picked image has uploaded, or right away when none were
     * picked.
     */
    private void initRequestData() {
        try {
            JSONObject json = new JSONObject();
            json.put("Type", "");
            json.put("Address", address);
            json.put("Message", message);
            // Fills ImageUrl1..n from urlList and passes null for the rest; with org.json, putting
            // null removes the key, so two uploaded URLs yield ImageUrl1 and ImageUrl2 and leave
            // ImageUrl3 and ImageUrl4 out of the body.
            switch (urlList.size()){
                case 0:
                    json.put("ImageUrl1", null);
                    json.put("ImageUrl2", null);
                    json.put("ImageUrl3", null);
                    json.put("ImageUrl4", null);
                    break;
                case 1:
                    json.put("ImageUrl1", urlList.get(0));
                    json.put("ImageUrl2", null);
                    json.put("ImageUrl3", null);
                    json.put("ImageUrl4", null);
                    break;
                case 2:
                    json.put("ImageUrl1", urlList.get(0));
                    json.put("ImageUrl2", urlList.get(1));
                    json.put("ImageUrl3", null);
                    json.put("ImageUrl4", null);
                    break;
                case 3:
                    json.put("ImageUrl1", urlList.get(0));
                    json.put("ImageUrl2", urlList.get(1));
                    json.put("ImageUrl3", urlList.get(2));
                    json.put("ImageUrl4", null);
                    break;
                case 4:
                    json.put("ImageUrl1", urlList.get(0));
                    json.put("ImageUrl2", urlList.get(1));
                    json.put("ImageUrl3", urlList.get(2));
                    json.put("ImageUrl4", urlList.get(3));
                    break;
            }
            // On errID 0 a toast is shown and the screen closes; any other errID only clears
            // isSubmitting, so the user can press submit again.
            RetrofitHelper.getInstance().getFeedback(true, json, new RetrofitHelper.OnCompletedListener() {
                @Override
                public void onComplete(ResultBean result, int errID, String msg) {
                    if (errID == 0) {
                        Toast.makeText(FeedbackDescriptionActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        isSubmitting = false;
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON failure also re-enables submit.
            isSubmitting = false;
            e.printStackTrace();
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_break = (TextView) findViewById(R.id.tv_break);
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        et_message = (EditText) findViewById(R.id.et_message);
        iv_image1 = (ImageView) findViewById(R.id.iv_image1);
        iv_image2 = (ImageView) findViewById(R.id.iv_image2);
        iv_image3 = (ImageView) findViewById(R.id.iv_image3);
        iv_image4 = (ImageView) findViewById(R.id.iv_image4);
        // Both watchers call isCanSubmit on each change, so address and message always mirror the
        // boxes.
        et_phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isCanSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isCanSubmit();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    //读取输入的联系方式和反馈内容
    private void isCanSubmit() {
        // Trimming makes whitespace-only input count as empty, so it cannot pass the length checks
        // in onClick.
        address = et_phonenumber.getText().toString().trim();
        message = et_message.getText().toString().trim();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_break:
                // MyFeedbackActivity.instant may be null, so it is checked before it is finished
                // along with this screen.
                if (MyFeedbackActivity.instant != null) {
                    MyFeedbackActivity.instant.finish();
                }
                finish();
                break;
            case R.id.iv_image1:
                Log.i(TAG, "image1");
                // A slot whose number is at most the count of picked images already shows a
                // picture, so tapping it offers deletion; otherwise it is the add slot and opens
                // the picker. E.g. with 2 images, slot 2 asks to delete and slot 3 opens the
                // picker.
                if (imageList.size() >= 1) {
                    alert(1);

                } else {
                    // The picker opens only from successful(), after PermissionUtils grants the
                    // request; the request code equals the slot number and selects the branch in
                    // onActivityResult.
                    PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void successful() {
                            intent = new Intent(getApplication(), SelectPictureActivity2.class);
                            intent.putExtra("NoWatermark", true);
                            startActivityForResult(intent, 1);

                        }
                    }, e_2.a.b);
                }

                break;
            // Slots 2 to 4 repeat the slot 1 logic, with their own number serving as both the
            // delete threshold and the request code.
            case R.id.iv_image2:
                Log.i(TAG, "image2");
                if (imageList.size() >= 2) {
                    alert(2);
                } else {
                    PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void successful() {
                            intent = new Intent(getApplication(), SelectPictureActivity2.class);
                            intent.putExtra("NoWatermark", true);
                            startActivityForResult(intent, 2);
                        }
                    }, e_2.a.b);
                }

                break;
            case R.id.iv_image3:
                Log.i(TAG, "image3");
                if (imageList.size() >= 3) {
                    alert(3);
                } else {
                    PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void successful() {
                            intent = new Intent(getApplication(), SelectPictureActivity2.class);
                            intent.putExtra("NoWatermark", true);
                            startActivityForResult(intent, 3);
                        }
                    }, e_2.a.b);
                }
                break;
            case R.id.iv_image4:
                Log.i(TAG, "image4");
                if (imageList.size() >= 4) {
                    alert(4);
                } else {
                    PermissionUtils.getInstant().requestPermission(this, new PermissionUtils.OnPermissionListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void successful() {
                            intent = new Intent(getApplication(), SelectPictureActivity2.class);
                            intent.putExtra("NoWatermark", true);
                            startActivityForResult(intent, 4);
                        }
                    }, e_2.a.b);
                }
                break;
            case R.id.rl_submit:
                // Submit runs only when no attempt is pending, the trimmed contact has at least 10
                // characters and the trimmed message at least 5; e.g. a 9-character contact makes
                // the tap do nothing.
                if (!isSubmitting && address != null && message != null && address.length() >= 10 && message.length() >= 5) {
                    isSubmitting = true;
                    Log.i(TAG, "address_" + address);
                    Log.i(TAG, "message_" + message);
                    OSSClients client = new OSSClients(this);
                    // A fresh list is made for each attempt; the callbacks capture it as urls and
                    // compare it with urlList by identity, so results from an abandoned attempt
                    // are dropped.
                    final List<String> urls = new ArrayList<>();
                    urlList = urls;
                    for (int i = 0; i < imageList.size(); i++) {
                        Log.i(TAG, "uuid" + uuidList.get(i));
                        String uuid = uuidList.get(i);
                        // Each picture is encoded to PNG and uploaded under its own uuid, and its
                        // URL is appended in the order the Success callbacks arrive.
                        client.uploadFiles(Bitmap2Bytes(imageList.get(i)), UUID.fromString(uuid), new OSSClients.OnUpLoadComplete() {
                            @Override
                            public void Success() {
                                if (urls != urlList) {
                                    return;
                                }
                                // The stored URL is the server base from
                                // JsonObjectRequestWithSession plus the uuid, so it is built
                                // without any data from the upload response.
                                String url = JsonObjectRequestWithSession.serverUrl + uuid;
                                urls.add(url);
                                //全部图片上传完成后再提交
                                if (urlList.size() == imageList.size()) {
                                    initRequestData();
                                }
                            }

                            @Override
                            public void Erro(String Result) {
                                if (urls != urlList) {
                                    return;
                                }
                                // Replacing urlList makes the identity check fail for the
                                // remaining callbacks of this attempt, so later successes neither
                                // add URLs nor submit, and later errors show no further toast.
                                urlList = new ArrayList<>();
                                isSubmitting = false;
                                Toast.makeText(FeedbackDescriptionActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                    //没有图片时直接提交
                    if (imageList.isEmpty()) {
                        initRequestData();
                    }

                }
                break;
        }
    }

    //删除图片
    private void alert(final int position) {
        // Offers delete or cancel for the picture in the given slot; item 0 deletes and the cancel
        // item does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] stringArray = {getResources().getString(R.string.deleted), getResources().getString(R.string.setting_sign_out_cancel)};
        builder.setItems(stringArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    // Removing index position-1 from both lists shifts the later pictures forward,
                    // so the slots are redrawn from the new size. Filled slots show their bitmaps,
                    // the next slot shows the add icon and the rest are hidden. E.g. deleting slot
                    // 2 of 3 leaves slots 1 and 2 filled, slot 3 as the add slot and slot 4
                    // hidden.
                    imageList.remove(position - 1);
                    uuidList.remove(position - 1);
                    Log.i(TAG, "删除了索引" + (position - 1));
                    switch (imageList.size()) {
                        case 0:
                            iv_image1.setImageResource(R.mipmap.ic_add_newrelease2);
                            iv_image2.setVisibility(View.GONE);
                            iv_image3.setVisibility(View.GONE);
                            iv_image4.setVisibility(View.GONE);
                            break;
                        case 1:
                            iv_image1.setImageBitmap(imageList.get(0));
                            iv_image2.setImageResource(R.mipmap.ic_add_newrelease2);
                            iv_image3.setVisibility(View.GONE);
                            iv_image4.setVisibility(View.GONE);
                            break;
                        case 2:
                            iv_image1.setImageBitmap(imageList.get(0));
                            iv_image2.setImageBitmap(imageList.get(1));
                            iv_image3.setImageResource(R.mipmap.ic_add_newrelease2);
                            iv_image4.setVisibility(View.GONE);
                            break;
                        case 3:
                            iv_image1.setImageBitmap(imageList.get(0));
                            iv_image2.setImageBitmap(imageList.get(1));
                            iv_image3.setImageBitmap(imageList.get(2));
                            iv_image4.setImageResource(R.mipmap.ic_add_newrelease2);
                            break;
                    }
                }
            }
        });
        builder.show();

    }

    //图片选择完成
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A picker that returns no intent leaves the lists and slots unchanged.
        if (intent != null) {
            String path = intent.getStringExtra("path");
            String name = intent.getStringExtra("name");
            String uuid = intent.getStringExtra("uuid");
            // The picture is decoded from path plus name at half size and appended, so its list
            // index is the current count rather than the request code. The tapped slot shows it,
            // and the slot after it becomes visible as the next add button.
            switch (requestCode) {
                case 1:
                    bitmap1 = BitmapFactory.decodeFile(path + name, getBitmapOption(2));
                    imageList.add(bitmap1);
                    uuidList.add(uuid);
                    iv_image1.setImageBitmap(bitmap1);
                    iv_image2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    bitmap2 = BitmapFactory.decodeFile(path + name, getBitmapOption(2));
                    imageList.add(bitmap2);
                    uuidList.add(uuid);
                    iv_image2.setImageBitmap(bitmap2);
                    iv_image2.setVisibility(View.VISIBLE);
                    iv_image3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    bitmap3 = BitmapFactory.decodeFile(path + name, getBitmapOption(2));
                    imageList.add(bitmap3);
                    uuidList.add(uuid);
                    iv_image3.setImageBitmap(bitmap3);
                    iv_image2.setVisibility(View.VISIBLE);
                    iv_image3.setVisibility(View.VISIBLE);
                    iv_image4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    bitmap4 = BitmapFactory.decodeFile(path + name, getBitmapOption(2));
                    imageList.add(bitmap4);
                    uuidList.add(uuid);
                    iv_image4.setImageBitmap(bitmap4);
                    iv_image2.setVisibility(View.VISIBLE);
                    iv_image3.setVisibility(View.VISIBLE);
                    iv_image4.setVisibility(View.VISIBLE);
                    break;
            }

        }

    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // Asks for a garbage collection before each decode and returns options that subsample by
        // the given factor; with 2, a 4000x3000 file decodes to 2000x1500, a quarter of the
        // pixels.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    //bitmap转byte
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the uploaded bytes copy the already
        // halved bitmap exactly.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    protected void onDestroy() {
        // mFinishReceiver comes from BaseActivity and is unregistered before the base teardown.
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page-session call, paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
