/*
 * Collects a body questionnaire and submits it through a chain of server calls: measurement rows
 * in a list adapter, short-term goals, eating preferences, a frequency text and a three-column
 * grid of body photos. initData prefills these from answers the local store kept after an earlier
 * successful submission. Every edit path (row callback, text watcher, picker results, image
 * changes) calls isSureSubmit, which reruns canSubmit and toggles the submit button. Submitting
 * checks value ranges, uploads the images, and, when code is 200, first asks through an action
 * sheet. It then runs uploadReport, uploadBodyHistory and uploadHeightWeight, each starting only
 * after the previous callback returns 0.
 */
package com.galvoto.lightning.activity.personaltraining;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.training.QuestionnaireAdapter;
import com.galvoto.lightning.adapter.training.ImageGridAdapter;
import com.galvoto.lightning.activity.PhotoEditingActivity;
import com.galvoto.lightning.activity.SelectPictureActivity;
import com.galvoto.lightning.activity.ShowBannerImageActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.AddBodyBean;
import com.galvoto.lightning.bean.PhysicalReportBean;
import com.galvoto.lightning.bean.SideQuestionBean;
import com.galvoto.lightning.dialog.ChoiceDialog;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.dialog.CancelableDialog;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.permission.PermissionChecker;
import com.galvoto.lightning.permission.PermissionConstants;
import com.galvoto.lightning.permission.PermissionManager;
import com.galvoto.lightning.model.BodyBean;
import com.galvoto.lightning.model.EatingPreferencesBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.fun.ImageUploader;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.utils.EatingPreferencesRepository;
import com.galvoto.lightning.utils.FileUtils;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.data.local.LocalDataStore;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷确认页面
 */
public class SideQuestionnaireActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 列表
     */
    private RecyclerView mRv;
    /**
     * Photo grid whose slots receive camera or gallery results; selPos says which slot a pending
     * result belongs to.
     */
    private RecyclerView mRvImage;
    /**
     * 问卷适配器
     */
    private QuestionnaireAdapter mQuestionnaireAdapter;
    /**
     * Its data list is what gets uploaded and must contain no empty entry for canSubmit to pass.
     */
    private ImageGridAdapter mImageGridAdapter;
    /**
     * 短期目标
     */
    private TextView mTvShortTermGoals;
    /**
     * 饮食偏好
     */
    private TextView mTvEatingPreferences;
    /**
     * 锻炼频率
     */
    private EditText mEdtFrequency;
    /**
     * 同步数据
     */
    private TextView mTvSyncData;
    /**
     * 确认提交
     */
    private TextView mTvSubmit;
    /**
     * 已选项序号的 JSON
     */
    private String mShortTermGoalsId, mEatingPreferencesId;
    /**
     * Read from the "code" extra; only the value 200 makes confirmAndUpload show the action sheet
     * before sending.
     */
    private int code;
    /**
     * Questionnaire rows as last fetched from the adapter by setSynchronousData or canSubmit; the
     * upload steps read them by fixed index, with rows 0 and 1 sent as Height and Weight, rows 3
     * to 5 as body types 2 to 4, and rows 6 and 7 in the report.
     */
    private List<SideQuestionBean> data;
    /**
     * Set in onAddClick and read later in onActivityResult, because the picked image arrives only
     * after the camera or gallery screen returns.
     */
    private int selPos;//选择的图片位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must find the widgets before initData fills them, and
        // initListener calls canSubmit, which needs the adapters created in initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_questionnaire);
        initIntent();
        initView();
        initData();
        initListener();
    }

    /**
     * @For 传值
     */
    private void initIntent() {
        // A missing extra yields 0, so confirmAndUpload then goes straight to uploadReport.
        code = getIntent().getIntExtra("code",0);
    }

    /**
     * @For 查找控件
     */
    private void initView() {
        mRv = findViewById(R.id.rv_side_questionnaire);
        mRvImage = findViewById(R.id.rv_image);
        mTvShortTermGoals = findViewById(R.id.tv_short_term_goals);
        mTvEatingPreferences = findViewById(R.id.tv_eating_preferences);
        mEdtFrequency = findViewById(R.id.edt_frequency);
        mTvSyncData = findViewById(R.id.tv_synchronous_data);
        mTvSubmit = findViewById(R.id.tv_ture);
    }

    /**
     * @For 设置数据
     */
    private void initData() {
        // Both adapters must exist before the prefill below writes into the image grid's list.
        initQuestionnaire();
        initGridImage();

        LocalDataStore localDataStore = new LocalDataStore(this, "");


        String RecentProjectStr = localDataStore.queryValue("RecentProject", "", "1");
        // An empty RecentProject value means no earlier submission was saved, and the whole
        // prefill, including the grid and button refresh, is skipped.
        if (!TextUtils.isEmpty(RecentProjectStr)) {
            // Passing 1 also fills rows 6 and 7 from the values saved after the last successful
            // report.
            setSynchronousData(1);

            String DietPreferenceStr = localDataStore.queryValue("DietPreference", "", "1");
            String FitnessFrequncyStr = localDataStore.queryValue("FitnessFrequency", "", "1");
            String BodyImagesStr = localDataStore.queryValue("BodyImages", "", "1");
            // The saved goals are a JSON array of integer indexes, for example "[1,3]".
            List<Integer> RecentProjectlist = new Gson().fromJson(RecentProjectStr, new TypeToken<List<Integer>>() {
            }.getType());

            String RecentProject = "";
            // Walks the repository's goal list in its own order and appends the value of each bean
            // whose index appears in the saved list; with beans 1 "A" and 3 "B" and saved [3,1]
            // the text is "A,B", so display order follows the repository, not the saved list.
            for (EatingPreferencesBean bean : EatingPreferencesRepository.getInstance().getShortTermGoals(this, 0)) {
                for (int i : RecentProjectlist) {
                    if (i == bean.index) {
                        if (!RecentProject.equals("")) {
                            RecentProject = RecentProject + ",";
                        }
                        RecentProject = RecentProject + bean.value;
                    }
                }
            }
            mTvShortTermGoals.setText(RecentProject);

            // Diet preferences are matched to display text the same way, against the
            // eating-preference list.
            List<Integer> DietPreferencelist = new Gson().fromJson(DietPreferenceStr, new TypeToken<List<Integer>>() {
            }.getType());
            String DietPreference = "";
            for (EatingPreferencesBean bean : EatingPreferencesRepository.getInstance().getEatingPreferences(this, 0)) {
                for (int i : DietPreferencelist) {
                    if (i == bean.index) {
                        if (!DietPreference.equals("")) {
                            DietPreference = DietPreference + ",";
                        }
                        DietPreference = DietPreference + bean.value;
                    }
                }
            }
            // The raw JSON strings are kept as the selection ids; the pickers receive them back in
            // onClick and canSubmit checks their length.
            mShortTermGoalsId = RecentProjectStr;
            mEatingPreferencesId = DietPreferenceStr;
            mTvEatingPreferences.setText(DietPreference);

            mEdtFrequency.setText(FitnessFrequncyStr);
            List<String> BodyImagesList = new Gson().fromJson(BodyImagesStr, new TypeToken<List<String>>() {
            }.getType());
            // Replaces the grid contents in place with the saved BodyImages list, which
            // uploadReport wrote from the uploader's returned ids.
            List<String> imageList = mImageGridAdapter.getData();
            imageList.clear();
            imageList.addAll(BodyImagesList);
            mImageGridAdapter.notifyDataSetChanged();
            // Refreshes clickability and background now that the fields may be complete.
            isSureSubmit();
        }
    }


    /**
     * Sets up the vertical list of measurement rows; any value change in a row rechecks whether
     * submission is allowed.
     */
    private void initQuestionnaire() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(manager);
        mQuestionnaireAdapter = new QuestionnaireAdapter(this);
        mRv.setAdapter(mQuestionnaireAdapter);
        mRv.setFocusable(false);
        mQuestionnaireAdapter.setListener(new QuestionnaireAdapter.QuestionnaireListener() {
            @Override
            public void onValueChanged() {
                isSureSubmit();
            }
        });
    }

    /**
     * Sets up the three-column photo grid; add taps open a camera-or-gallery choice, image taps
     * open a preview, and changes recheck the submit state.
     */
    private void initGridImage() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRvImage.setLayoutManager(manager);
        mImageGridAdapter = new ImageGridAdapter(this);
        mRvImage.setAdapter(mImageGridAdapter);
        mRvImage.setFocusable(false);
        mImageGridAdapter.setListener(new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onAddClick(int position) {
                // Stored before any dialog so the later onActivityResult knows which slot to fill.
                selPos = position;
                // Item 0 starts the camera flow and any other item the gallery flow, each only
                // once PermissionManager reports the permission group granted.
                new ChoiceDialog.ActionSheetBuilder()
                        .setItems(new String[]{
                                getResources().getString(R.string.tv_camera),
                                getResources().getString(R.string.tv_choose_photo)
                        })
                        .setOnItemClickListener(item -> {
                            if (item == 0) {
                                String[] perms = PermissionConstants.PermissionGroups.CAMERA;
                                PermissionManager.getInstance().request(
                                        new PermissionManager.PermissionRequest()
                                                .setPermissions(perms)
                                                .setOnGrantedListener(() -> openCamera())
                                                .setChecker(new PermissionChecker(SideQuestionnaireActivity.this, perms)));
                            } else {
                                String[] perms = PermissionConstants.PermissionGroups.STORAGE;
                                PermissionManager.getInstance().request(
                                        new PermissionManager.PermissionRequest()
                                                .setPermissions(perms)
                                                .setOnGrantedListener(() -> openGallery())
                                                .setChecker(new PermissionChecker(SideQuestionnaireActivity.this, perms)));
                            }
                        })
                        .build(SideQuestionnaireActivity.this)
                        .show();
            }

            /**
             * @For 调用相机
             */
            private void openCamera() {
                // The camera goes through SelectPictureActivity with request 400; onActivityResult
                // accepts only result code 4 there and joins the path and name extras.
                Intent intent = new Intent(SideQuestionnaireActivity.this, SelectPictureActivity.class);
                intent.putExtra("NoWatermark", true);
                startActivityForResult(intent, 400);
            }

            /**
             * @For 打开相册
             */
            private void openGallery() {
                // The gallery pick uses request 500; its result is sent to PhotoEditingActivity as
                // request 2 before reaching the grid.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 500);
            }

            @Override
            public void onImageClick(int position) {
                // Previews the image stored at the tapped slot.
                previewImage(mImageGridAdapter.getData().get(position));
            }

            @Override
            public void onImageChanged(int position) {
                isSureSubmit();
            }
        });
    }

    /**
     * 单个图片预览
     */
    private void previewImage(String v) {
        // The single image is wrapped in a list because ShowBannerImageActivity receives
        // "imageUrl" as a Serializable list.
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(v);
        if (imageUrls.size() <= 0) {
            return;
        }

        Intent intent = new Intent(this, ShowBannerImageActivity.class);
        intent.putExtra("imageUrl", (Serializable) imageUrls);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * @For 返回键
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * @For 控件点击事件
     */
    private void initListener() {
        // Back closes the screen without saving anything.
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        mTvShortTermGoals.setOnClickListener(this);
        mTvEatingPreferences.setOnClickListener(this);
        mTvSyncData.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        // Initial clickability comes from canSubmit; the button background is only changed later
        // by isSureSubmit.
        mTvSubmit.setClickable(canSubmit());
        // Clears the text when a touch lands over the right-hand drawable or within 15dp to its
        // left; with a 300px field, a 40px drawable and 15dp as 45px, any x above 215 clears.
        mEdtFrequency.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a right drawable there is no clear area, so the touch is left to the
                // field.
                if (mEdtFrequency.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getX() > mEdtFrequency.getWidth()
                        - mEdtFrequency.getCompoundDrawables()[2].getBounds().width()
                        - DensityUtils.dp2px(SideQuestionnaireActivity.this, 15.0F)) {
                    mEdtFrequency.setText("");
                }
                // Returns false even after clearing so the field still gets the touch and handles
                // focus and cursor itself.
                return false;
            }
        });
        mEdtFrequency.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rechecks the submit state, since an empty frequency blocks
                // submission.
                isSureSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_short_term_goals://短期目标
                // Opens the picker in goals mode (code 0) seeded with the current id JSON; only
                // result code 201 from request 200 is applied.
                Intent intent = new Intent(this, EatingPreferencesActivity.class).putExtra("code", 0).putExtra("shortTermGoals", mShortTermGoalsId);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_eating_preferences://饮食偏好
                // Same picker in preference mode (code 1), returning under request 300.
                Intent intent2 = new Intent(this, EatingPreferencesActivity.class).putExtra("code", 1).putExtra("eatingPreferences", mEatingPreferencesId);
                startActivityForResult(intent2, 300);
                break;
            case R.id.tv_synchronous_data://同步数据
                // Passes 0 so a manual sync refreshes height, weight and body records but leaves
                // rows 6 and 7 as typed.
                setSynchronousData(0);
                break;
            case R.id.tv_ture://发送
                boolean checkTrue = true;
                mQuestionnaireAdapter.notifyDataSetChanged();
                // Range check by row index, bounds inclusive: row 0 must be 100 to 250, row 1 10
                // to 200, rows 3 and above 10 to 300; row 2 matches no branch. For example, 260 in
                // row 0 fails.
                for (int i = 0; i < mQuestionnaireAdapter.getData().size(); i++) {
                    SideQuestionBean bean = mQuestionnaireAdapter.getData().get(i);
                    double value = Double.parseDouble(bean.value);
                    if (i <= 0) {
                        if (100f > value || value > 250) {
                            checkTrue = false;
                        }
                    } else if (i <= 1) {
                        if (10f > value || value > 200) {
                            checkTrue = false;
                        }
                    } else if (i > 2) {
                        if (10f > value || value > 300) {
                            checkTrue = false;
                        }
                    }
                }
                // On success the images are uploaded first and the report is sent from the upload
                // callback; any failing row only shows a toast.
                if (checkTrue) {//校验通过后把数据传给后台
                    showUploadOptions();
                } else {
                    ToastUtil.show(getResources().getString(R.string.tv_fill_wrong_data));
                }
                break;
        }
    }

    /** @For 同步身体数据
     * @param t  为 1 时同时同步本地保存的头部和大腿数据
     */
    private void setSynchronousData(int t) {
        // Pulls profile height and weight and the latest body records into the rows; a stored
        // height or weight of 0 counts as absent and leaves that row unchanged.
        data = mQuestionnaireAdapter.getData();
        LocalDataStore localDataStore1 = new LocalDataStore(this, "");
        String Height = localDataStore1.getString("Height");
        String Weight = localDataStore1.getString("Weight");

        double myHeight = Double.parseDouble(Height);
        double myWeight = Double.parseDouble(Weight);
        // Rows 6 and 7 are read under the same keys that uploadReport saves them to; an empty
        // stored string keeps the current row value.
        if(t == 1){
            String HeadString = localDataStore1.getString("");
            String ThighString = localDataStore1.getString("Thigh");

            if (!TextUtils.isEmpty(HeadString)) {
                SideQuestionBean sideQuestionBean2 = data.get(6);
                sideQuestionBean2.value = HeadString;
                data.set(6, sideQuestionBean2);
            }
            if (!TextUtils.isEmpty(ThighString)) {
                SideQuestionBean sideQuestionBean2 = data.get(7);
                sideQuestionBean2.value = ThighString;
                data.set(7, sideQuestionBean2);
            }
        }

        LocalDataStore localDataStore2 = new LocalDataStore(this, "");
        // Body record types 2, 3 and 4 fill rows 3, 4 and 5, the same pairing uploadBodyHistory
        // uses when sending; a null record leaves its row alone.
        BodyBean bean2 = localDataStore2.queryBody(2, "");
        BodyBean bean3 = localDataStore2.queryBody(3, "");
        BodyBean bean4 = localDataStore2.queryBody(4, "");



        if (myHeight != 0) {
            SideQuestionBean sideQuestionBean2 = data.get(0);
            sideQuestionBean2.value = String.valueOf(myHeight);
            data.set(0, sideQuestionBean2);
        }
        if (myWeight != 0) {
            SideQuestionBean sideQuestionBean2 = data.get(1);
            sideQuestionBean2.value = String.valueOf(myWeight);
            data.set(1, sideQuestionBean2);
        }
        if (bean2 != null) {
            SideQuestionBean sideQuestionBean2 = data.get(3);
            sideQuestionBean2.value = bean2.getValue();
            data.set(3, sideQuestionBean2);

        }
        if (bean3 != null) {
            SideQuestionBean sideQuestionBean2 = data.get(4);
            sideQuestionBean2.value = bean3.getValue();
            data.set(4, sideQuestionBean2);

        }
        if (bean4 != null) {
            SideQuestionBean sideQuestionBean2 = data.get(5);
            sideQuestionBean2.value = bean4.getValue();
            data.set(5, sideQuestionBean2);
        }


        // Redraws the list once after all row values have been replaced.
        mQuestionnaireAdapter.notifyDataSetChanged();
        // The no-data dialog appears only when height, weight and all three body records are
        // missing; rows 6 and 7 play no part in this test.
        if (myHeight == 0 && myWeight == 0 && bean2 == null && bean3 == null && bean4 == null) {
            showNoDataDialog();
        }
    }


    private void showNoDataDialog() {
        // Shows a dismissible notice telling the user there was nothing to sync.
        CancelableDialog cancelableDialog = new CancelableDialog(this, R.style.ActionSheetDialogStyle);
        cancelableDialog.setDismissible(true);
        cancelableDialog.show();
    }

    /**
     * 上传图片，完成后提交数据
     */
    private void showUploadOptions() {
        // Shows loading while the grid's images upload and hides it on success or failure; only
        // success continues, passing the uploader's returned id list on.
        ImageUploader imageUploader = new ImageUploader();
        imageUploader.setListener(new ImageUploader.ImageUploadListener() {
            @Override
            public void onStart() {
                loading(true);
            }

            @Override
            public void onSuccess(ArrayList<String> uploadedImageIds) {
                endLoading(true);
                confirmAndUpload(uploadedImageIds);
            }

            @Override
            public void onFailure() {
                endLoading(true);
            }
        });

        imageUploader.upload((ArrayList<String>) mImageGridAdapter.getData());
    }

    /**
     * @For 提交
     */
    private void confirmAndUpload(ArrayList<String> uploadedImageIds) {
        // With code 200 an action sheet offers two ways to submit: the first item just submits,
        // the second also sets shouldReturnResult so the final step returns result 201. Any other
        // code submits directly.
        if (code == 200) {
            ActionSheetDialog2 actionSheetDialog2 = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
            actionSheetDialog2.setItems(getResources().getString(R.string.activity_questionnaire_item1),
                    getResources().getString(R.string.activity_questionnaire_item2),
                    getResources().getString(R.string.activity_detail_send));
            actionSheetDialog2.setTitleText("");
            //item 的事件处理
            actionSheetDialog2.setListener(new ActionSheetDialog2.ActionSheetListener() {
                @Override
                public void onFirstItemClick() {
                    actionSheetDialog2.dismiss();
                    uploadReport(uploadedImageIds);
                }

                @Override
                public void onSecondItemClick() {
                    actionSheetDialog2.dismiss();
                    shouldReturnResult = 1;
                    uploadReport(uploadedImageIds);
                }
            });
            actionSheetDialog2.show();
        } else {
            uploadReport(uploadedImageIds);
        }
    }

    /**
     * Stays 0 unless the second action-sheet item was chosen; uploadHeightWeight sets result 201
     * only when it is 1.
     */
    private int shouldReturnResult = 0;

    /**
     * @For 上传体测报告，成功后保存到本地并上传身体数据
     */
    private void uploadReport(ArrayList<String> uploadedImageIds) {

        // The JSON of uploaded ids is sent in the report and, after success, saved as BodyImages
        // for initData to reload.
        String result2 = new Gson().toJson(uploadedImageIds);

        // Rows 6 and 7 are parsed as floats and sent with the raw goal and preference id JSON, the
        // frequency text and the image id JSON.
        PhysicalReportBean physicalReportBean = new PhysicalReportBean(Float.parseFloat(data.get(6).value),
                Float.parseFloat(data.get(7).value),
                mShortTermGoalsId, mEatingPreferencesId, mEdtFrequency.getText().toString(), result2);
        String json = new Gson().toJson(physicalReportBean);
        ApiClient.getInstance().uploadPhysicalReport(true, json, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean bean, int i, String s, int j) {
                // A nonzero status ends the chain here: nothing is saved locally and the screen
                // stays open.
                if (i != 0) {
                    return;
                }
                LocalDataStore localDataStore = new LocalDataStore(SideQuestionnaireActivity.this, "");

                // Saves exactly the answers that initData and setSynchronousData(1) read back next
                // time, then starts the body history upload.
                localDataStore.save("", data.get(6).value, "", "1");
                localDataStore.save("Thigh", data.get(7).value, "", "1");
                localDataStore.save("RecentProject", mShortTermGoalsId, "", "1");
                localDataStore.save("DietPreference", mEatingPreferencesId, "", "1");
                localDataStore.save("FitnessFrequency", mEdtFrequency.getText().toString(), "", "1");
                localDataStore.save("BodyImages", result2, "", "1");
                uploadBodyHistory();

            }
        });
    }

    /**
     * @For 上传身体数据，成功后保存到本地并上传身高体重
     */
    private void uploadBodyHistory() {


        // Pairs type codes with rows: type 0 takes row 1, and types 2, 3 and 4 take rows 3, 4 and
        // 5; row 0 is sent separately by uploadHeightWeight.
        List<AddBodyBean.HistoryBean> histories = new ArrayList<>();
        histories.add(new AddBodyBean.HistoryBean(0, Float.parseFloat(data.get(1).value)));
        histories.add(new AddBodyBean.HistoryBean(2, Float.parseFloat(data.get(3).value)));
        histories.add(new AddBodyBean.HistoryBean(3, Float.parseFloat(data.get(4).value)));
        histories.add(new AddBodyBean.HistoryBean(4, Float.parseFloat(data.get(5).value)));


        Date dt = new Date();
        // The records are dated today in "yyyy-MM-dd" form, using the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(dt);
        AddBodyBean bean = new AddBodyBean(date, histories);
        String json = new Gson().toJson(bean);
        ApiClient.getInstance().addBody(true, json, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean bean, int i, String s, int j) {
                if (i != 0) {
                    return;
                }

                // The result is cast to a list of BodyBean; each returned record is stored locally
                // before the height and weight step runs.
                List<BodyBean> l = (List<BodyBean>) bean.getResult();
                Log.i("SideQuestionnaireActivity", "onComplete: " + l);
                for (BodyBean b : l)
                    saveBodyRecord(b);


                uploadHeightWeight();
            }
        });
    }

    /**
     * @For 保存身体数据到本地数据库
     */
    private void saveBodyRecord(BodyBean b) {
        // Converts one returned record into a row of the local body table, with id, profile id and
        // type parsed as integers and value as a double; a non-numeric field throws here.
        LocalDataStore store = new LocalDataStore(this, "");
        ContentValues values = new ContentValues();
        values.put("", Integer.parseInt(b.getId()));
        values.put("ProfileId", Integer.parseInt(b.getProfileId().toString()));
        values.put("Type", Integer.parseInt(b.getType()));
        values.put("Date", b.getDate());
        values.put("Value", Double.parseDouble(b.getValue()));
        store.insert(values);
    }

    /**
     * @For 上传身高体重
     */
    private void uploadHeightWeight() {
        // A JSONException is only logged, and the request below is sent either way.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Height", data.get(0).value);
            jsonObject.put("Weight", data.get(1).value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On success, stores Height and Weight, which setSynchronousData reads on later syncs,
        // optionally sets result 201, shows a toast and closes the screen; a nonzero status leaves
        // the screen open.
        ApiClient.getInstance().updateBodyInfo(true, jsonObject, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean bean, int i, String s, int j) {
                if (i != 0) {
                    return;
                }
                LocalDataStore localDataStore = new LocalDataStore(SideQuestionnaireActivity.this, "");

                localDataStore.save("Height", data.get(0).value, "", "1");
                localDataStore.save("Weight", data.get(1).value, "", "1");

                if(shouldReturnResult == 1)
                    setResult(201);

                ToastUtil.show(getResources().getString(R.string.save_success));
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A goal list comes back as "EatingPreferences"; it is turned into comma-joined display
        // text and a JSON index list, for example beans (2,"A") and (5,"B") give "A,B" and
        // "[2,5]". An empty list gives "" and "[]", which canSubmit rejects.
        if (requestCode == 200 && resultCode == 201) {
            List<EatingPreferencesBean> list = (List<EatingPreferencesBean>) data.getSerializableExtra("EatingPreferences");
            List<Integer> idList = new ArrayList<>();
            String value = "";
            for (int i = 0; i < list.size(); i++) {
                EatingPreferencesBean bean = list.get(i);
                if (i == 0) {
                    value = value + bean.value;
                } else {
                    value = value + "," + bean.value;
                }
                idList.add(list.get(i).index);
            }
            Gson gson = new Gson();
            mShortTermGoalsId = gson.toJson(idList);
            mTvShortTermGoals.setText(value);
            isSureSubmit();
        }
        // Preferences are processed in the same way as goals, but stored in the eating-preference
        // fields.
        if (requestCode == 300 && resultCode == 201) {
            List<EatingPreferencesBean> list = (List<EatingPreferencesBean>) data.getSerializableExtra("EatingPreferences");
            List<Integer> idList = new ArrayList<>();
            String value = "";
            for (int i = 0; i < list.size(); i++) {
                EatingPreferencesBean bean = list.get(i);
                if (i == 0) {
                    value = value + bean.value;
                } else {
                    value = value + "," + bean.value;
                }
                idList.add(list.get(i).index);
            }
            Gson gson = new Gson();
            mEatingPreferencesId = gson.toJson(idList);
            mTvEatingPreferences.setText(value);
            isSureSubmit();
        }


        // Image results are only handled when not cancelled; request 2 from the editor needs
        // result 2 and request 400 from the camera needs result 4, and both place path plus name
        // into the slot saved in selPos.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 2:
                    if (resultCode == 2) {
                        String path = data.getStringExtra("path") + data.getStringExtra("name");
                        mImageGridAdapter.setImage(selPos, path);
                        isSureSubmit();
                    }
                    break;
                case 400:
                    if (resultCode == 4) {
                        String path = data.getStringExtra("path") + data.getStringExtra("name");
                        mImageGridAdapter.setImage(selPos, path);
                        isSureSubmit();
                    }
                    break;
                case 500:// 图库图片 返回结果
                    //打开图片编辑
                    String imagePath = FileUtils.getPath(this, data.getData());

                    Intent intent = new Intent(this, PhotoEditingActivity.class);
                    intent.putExtra("NoWatermark", true);
                    intent.setData(android.net.Uri.fromFile(new java.io.File(imagePath)));
                    startActivityForResult(intent, 2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 是否可以提交
     */
    private void isSureSubmit() {
        // The two background drawables show enabled and disabled looks to match clickability, so
        // the button looks the way it responds.
        if (canSubmit()) {
            mTvSubmit.setClickable(true);
            mTvSubmit.setBackgroundResource(R.drawable.radius_3_12bcb5);
        } else {
            mTvSubmit.setClickable(false);
            mTvSubmit.setBackgroundResource(R.drawable.radius_3_b3b3b3);
        }
    }

    /**
     * @For 检查输入情况
     */
    public boolean canSubmit() {
        // Returns false if any row is "" or "--", if either id JSON is null or at most 2
        // characters (such as "[]"), if the frequency is empty, or if any image slot is empty; it
        // also refreshes the data field.
        data = mQuestionnaireAdapter.getData();
        for (SideQuestionBean o : data) {
            if (o.value.equals("") || o.value.equals("--")) {
                return false;
            }
        }

        if (mShortTermGoalsId == null || mShortTermGoalsId.length() <= 2) {
            return false;
        }
        if (mEatingPreferencesId == null || mEatingPreferencesId.length() <= 2) {
            return false;
        }
        if (mEdtFrequency.getText().toString().length() <= 0) {
            return false;
        }
        for (String imageUrl : mImageGridAdapter.getData()) {
            if (TextUtils.isEmpty(imageUrl)) {
                return false;
            }
        }

        return true;
    }
}
