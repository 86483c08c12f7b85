/*
 * Runs the form for applying for, or modifying, a personal trainer certification. Data loaded
 * through the presenter fills a shared PTCertBean one field at a time, and the submit button turns
 * on only when six flags are all true: phone, name, nationality, qualification, expertise and
 * images. Each setter writes both the bean and its flag, then calls checkApplyEnabled, so the
 * button follows every change. Results from other screens arrive as in-package broadcasts at
 * selectReceiver. On apply, local image files are uploaded first and merged with already-remote
 * URLs before the presenter submits.
 */
package com.galvoto.lightning.mychange.ui.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.AddPhoneActivity;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.AddressNameBean;
import com.galvoto.lightning.bean.PersonalTrainer;
import com.galvoto.lightning.bean.ResourceItemBean;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.mychange.adapter.PhotoGridAdapter;
import com.galvoto.lightning.mychange.adapter.PrivilegeAdapter;
import com.galvoto.lightning.mychange.adapter.QualificationAdapter;
import com.galvoto.lightning.mychange.dialog.ActionSheet;
import com.galvoto.lightning.mychange.fun.ImageUploader;
import com.galvoto.lightning.mychange.fun.SimpleTextWatcher;
import com.galvoto.lightning.mychange.presenter.ImagePicker;
import com.galvoto.lightning.mychange.presenter.ImagePickerHelper;
import com.galvoto.lightning.mychange.presenter.PersonalTrainerPresenter;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.SpaceItemDecoration2;
import com.galvoto.lightning.widget.AddressPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证成为私教
 */

public class AuthPersonalTrainingActivity extends BaseActivity {

    private NestedScrollView contentScrollView;

    private TextView tvNationality;

    /**
     * 擅长领域
     * StickyExampleBean
     */
    private TextView tvField;
    /**
     * 职业资格证
     */
    private RecyclerView rvQualification;

    /**
     * 照片墙
     */
    private RecyclerView rvPicture;

    /**
     * 添加照片
     */
    private TextView tvAddText;

    /**
     * 返回
     */
    private LinearLayout backLayout;

    /**
     * 特权
     */
    private TextView tvPrivilege;

    /**
     * 更多说明
     */
    private EditText etNotes;

    private TextView tvNotesLength;

    /**
     * 提交按钮
     */
    private TextView btnApply;

    /**
     * 特权
     */
    private RecyclerView rvPrivilege;

    private QualificationAdapter qualificationAdapter;

    private PhotoGridAdapter pictureAdapter;

    /**
     * The bean that gets submitted. Setters and the broadcast receiver write its JSON string
     * fields, and onApplyClick rebuilds ProQualification and Images from the adapters just before
     * submitting.
     */
    private PersonalTrainer.PTCertBean ptCert = new PersonalTrainer.PTCertBean();

    private PersonalTrainerPresenter.PresenterView presenter;

    private ImagePicker imagePicker;

    /**
     * Readiness flags. checkApplyEnabled requires all six to be true; each is set by its own
     * setter, adapter callback or broadcast branch.
     */
    private boolean phoneVerified = false;

    private boolean nameVerified = false;

    private boolean nationalitySet = false;
    private boolean qualificationSet = false;
    private boolean expertiseSet = false;
    private boolean imagesSet = false;

    /**
     * One uploader is reused across taps; onApplyClick installs a fresh listener before every
     * upload, so only the latest tap's callbacks run.
     */
    private ImageUploader imageUploadHelper = new ImageUploader();

    /**
     * Read from the "type" intent extra, defaulting to 0. The value 0 routes submit to
     * submitApply, and any other value routes it to submitModify.
     */
    private int type = 0 ;
    
    private String languageCode;
    
    /**
     * Caps note length and is also the starting value of the remaining-characters counter.
     */
    private int maxNotesLength = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_personal_training);
        // Order matters: initView creates the presenter that initData uses, and initData creates
        // the adapters that initListener attaches listeners to.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        TextView maxSelectTV = findViewById(R.id.maxSelect);
        // The tip string is formatted with 2 as its argument.
        maxSelectTV.setText(getResources().getString(R.string.activity_auth_higher_ups_tip15,2));
        type = getIntent().getIntExtra("type",0);
        languageCode = new LocalDataStore(this,"").getString("LanguageCode");
        presenter = new PersonalTrainerPresenter.PresenterView(new TrainerCallback());
        imagePicker = new ImagePicker(this,new PictureCallback());
        contentScrollView = findViewById(R.id.content);
        // The form stays hidden until onInfoLoaded receives a non-null PersonalTrainer, so users
        // never edit it before existing data is applied.
        contentScrollView.setVisibility(View.GONE);
        tvNationality = findViewById(R.id.tv_nationality);
        tvField = findViewById(R.id.tv_field);
        rvQualification = findViewById(R.id.rv_qualification);
        rvPicture = findViewById(R.id.rv_picture);
        tvAddText = findViewById(R.id.tv_add_text);
        backLayout = findViewById(R.id.back);
        tvPrivilege = findViewById(R.id.tv_privilege);
        etNotes = findViewById(R.id.notes);
        tvNotesLength = findViewById(R.id.notesLength);
        btnApply = findViewById(R.id.apply);
        rvPrivilege = findViewById(R.id.recycleView);

        if (languageCode.startsWith("")){
            maxNotesLength = 200;
        }else {
            maxNotesLength = 1000;
        }
        // The LengthFilter stops typed or pasted text at maxNotesLength, and the counter starts at
        // the full allowance.
        etNotes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNotesLength)});
        tvNotesLength.setText(maxNotesLength + "");
    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SELECT_AREAS_ACTION);
        filter.addAction("AUTH_NAME");
        filter.addAction("AUTH_PHONE");
        // RECEIVER_NOT_EXPORTED limits the receiver to this app's broadcasts. The project screen
        // sets its package on each intent so they still arrive.
        registerReceiver(selectReceiver, filter, RECEIVER_NOT_EXPORTED);
        initQualificationList();
        initPictureList();
        tvPrivilege.setText(getResources().getString(R.string.activity_auth_higher_ups_tip16));
        // The reply comes back asynchronously in TrainerCallback.onInfoLoaded, which fills every
        // field and flag.
        presenter.requestInfo();
        initPrivilegeList();
    }


    /**
     * 特权列表
     */
    private void initPrivilegeList() {
        // Three-column grid. Focus and nested scrolling are turned off so the grid does not take
        // focus or scrolling away from the enclosing NestedScrollView.
        rvPrivilege.setLayoutManager(new GridLayoutManager(this,3));
        PrivilegeAdapter adapter = new PrivilegeAdapter();
        rvPrivilege.setAdapter(adapter);
        rvPrivilege.setFocusable(false);
        rvPrivilege.setNestedScrollingEnabled(false);
        List<ResourceItemBean> list = new ArrayList<>();


        // Nine fixed privilege entries, each an icon resource plus a localized name. The list is
        // static and does not depend on the loaded trainer data.
        list.add(new ResourceItemBean.Builder()
                .icon(R.mipmap.ic_bigman_logo,54,60,10)
                .name(getResources().getString(R.string.activity_auth_apply_privilege1))
                .nameColor("")
                .builder());
        list.add(new ResourceItemBean.Builder()
                .icon(R.mipmap.ic_coach_order, 60, 60, 10)
                .name(getResources().getString(R.string.activity_auth_coach_apply_privilege2))
                .nameColor("")
                .builder());

        list.add(new ResourceItemBean.Builder()
                .icon(R.mipmap.adapter_auth_apply_verified_img_recommend,60,60,10)
                .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege3))
                .nameColor("")
                .builder());

        list.add(new ResourceItemBean.Builder()
                .icon(R.mipmap.adapter_auth_apply_verified_img_text,60,60,10)
                .name(getResources().getString(R.string.activity_auth_apply_privilege4))
                .nameColor("")
                .builder());

        list.add(new ResourceItemBean.Builder()
                .icon(R.mipmap.ic_3min,60,60,10)
                .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege5))
                .nameColor("")
                .builder());

        list.add(new ResourceItemBean.Builder()
                .icon(R.mipmap.ic_45s,60,60,10)
                .name(getResources().getString(R.string.tv_publish_create_training_propaganda_video))
                .nameColor("")
                .builder());

        list.add(new ResourceItemBean.Builder()
                .icon(R.mipmap.ic_180action,60,60,10)
                .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege7))
                .nameColor("")
                .builder());

        list.add(new ResourceItemBean.Builder()
                .icon(R.mipmap.ic_20training,60,60,10)
                .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege8))
                .nameColor("")
                .builder());

        list.add(new ResourceItemBean.Builder()
                .icon(R.mipmap.ic_10plan,60,60,10)
                .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege9))
                .nameColor("")
                .builder());

        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it the receiver would stay registered
        // after the screen is gone.
        unregisterReceiver(selectReceiver);
    }

    private void initQualificationList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvQualification.setLayoutManager(layoutManager);
        rvQualification.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dp2px(this, 5.0f)));
        qualificationAdapter = new QualificationAdapter(this);
        rvQualification.setAdapter(qualificationAdapter);
        rvQualification.setFocusable(false);
        // One empty string seeds a blank input row, so the list never starts empty. onDeleteClick
        // refuses to go below one row.
        qualificationAdapter.getData().add("");
        qualificationAdapter.notifyDataSetChanged();
    }

    private void initPictureList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(AuthPersonalTrainingActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPicture.setLayoutManager(layoutManager);
        rvPicture.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dp2px(this, 15.0f)));
        pictureAdapter = new PhotoGridAdapter(this);
        rvPicture.setAdapter(pictureAdapter);
        rvPicture.setFocusable(false);
    }

    private void initListener() {
        tvNationality.setOnClickListener(v -> onNationalityClick(v));
        tvField.setOnClickListener(v -> onExpertiseClick(v));
        pictureAdapter.setListener(new PhotoGridAdapter.PictureAdapterListener() {
            @Override
            public void onAddClick() {
                // Sheet index 0 opens the camera and 1 the gallery, as matched in onPickOption.
                // Both pass 0 to the picker, which comes back as side in PictureCallback.
                new ActionSheet.ActionSheetBuilder().setItems(R.string.tv_camera, R.string.tv_choose_photo)
                        .setListener(position -> onPickOption(position))
                        .build(AuthPersonalTrainingActivity.this).show();
            }


            private void onPickOption(int positon) {
                switch (positon) {
                    case 0:
                        imagePicker.openCamera(0);
                        break;
                    case 1:
                        imagePicker.openGallery(0);
                        break;
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // After a removal the list is below its limit, so the add prompt is shown again.
                // imagesSet is cleared only when the last picture goes.
                pictureAdapter.getData().remove(position);
                pictureAdapter.notifyDataSetChanged();
                if (tvAddText.getVisibility() == View.GONE) {
                    tvAddText.setVisibility(View.VISIBLE);
                }
                if (pictureAdapter.getData().size() == 0) {
                    imagesSet = false;
                    checkApplyEnabled();
                }
            }

            @Override
            public void onMaxReached() {
                // Called by the adapter when the photo limit is reached; hides the add prompt
                // until a deletion frees a slot.
                if (tvAddText.getVisibility() == View.VISIBLE) {
                    tvAddText.setVisibility(View.GONE);
                }
            }
        });
        qualificationAdapter.setListener(new QualificationAdapter.QualificationAdapterListener() {
            @Override
            public void onAddClick() {
                qualificationAdapter.getData().add("");
                qualificationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDeleteClick(int position) {
                // Keeps at least one row, so deleting the only row does nothing.
                if (qualificationAdapter.getData().size() <= 1) {
                    return;
                }
                qualificationAdapter.getData().remove(position);
                qualificationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onValidChanged(boolean valid) {
                // The adapter decides whether its rows are valid, and that decision feeds
                // qualificationSet directly.
                qualificationSet = valid;
                checkApplyEnabled();
            }
        });
        backLayout.setOnClickListener(v -> onBackClick(v));
        etNotes.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(final String str) {
                // Keeps ptCert.Notes and the counter in step with typing. setNotes skips setText
                // when the text already matches, which prevents a loop back into this watcher.
                setNotes(str);
            }
        });
        btnApply.setOnClickListener(v -> onApplyClick(v));
    }

    private void onNationalityClick(View v) {
        new AddressPickerDialog.AreaPickerDialogBuilder().setListener(v1 -> {
            onAddressSelected(v1);
        }).build(AuthPersonalTrainingActivity.this).show();
    }

    private void onAddressSelected(AddressNameBean bean) {
        setNationality(bean.name);
    }

    /**
     * Decodes the stored JSON id array to preselect choices, for example "[17,18]" becomes [17,18]
     * under "checkedList". The answer comes back as a SELECT_AREAS_ACTION broadcast, not as an
     * activity result.
     */
    private void onExpertiseClick(View v) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(ptCert.AreasOfExpertise)) {
            ids = new Gson().fromJson(ptCert.AreasOfExpertise, new TypeToken<List<Integer>>() {
            }.getType());
        }
        startActivity(new Intent(AuthPersonalTrainingActivity.this, AuthPersonalTrainingProjectActivity.class).putIntegerArrayListExtra("checkedList", ids));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onApplyClick(View v) {

        // Blank rows are dropped before encoding, for example rows "A", "" and "B" become the JSON
        // ["A","B"].
        List<String> strings = new ArrayList<>();
        for (String qualification : qualificationAdapter.getData()) {
            if (!TextUtils.isEmpty(qualification)) {
                strings.add(qualification);
            }
        }
        ptCert.ProQualification = new Gson().toJson(strings);
        List<String> picStrings = pictureAdapter.getData();
        ArrayList<String> remoteImages = new ArrayList<>();
        ArrayList<String> localImages = new ArrayList<>();
        // An "http" prefix marks a URL that is already uploaded; other entries are local file
        // paths added by PictureCallback and must be uploaded.
        for (String url : picStrings) {
            if (url.startsWith("http")) {
                remoteImages.add(url);
            } else {
                localImages.add(url);
            }
        }
        // With no local files there is nothing to upload, so the remote URLs are submitted at
        // once.
        if (localImages.size() == 0) {
            ptCert.Images = new Gson().toJson(remoteImages);
            submit();
        } else {
            imageUploadHelper.setListener(new ImageUploader.ImageUploadListener() {
                @Override
                public void onStart() {
                    loading(true);
                }

                @Override
                public void onSuccess(ArrayList<String> resultUrls) {
                    endLoading(true);
                    List<String> all = new ArrayList<>();
                    all.addAll(remoteImages);
                    all.addAll(resultUrls);
                    ptCert.Images = new Gson().toJson(all);
                    submit();
                }

                @Override
                public void onFailure() {
                    // On failure nothing is submitted. Loading ends and the form stays as it was,
                    // so the user can tap apply again.
                    endLoading(true);
                }
            });
            imageUploadHelper.upload(localImages);
        }
    }

    private void submit() {
        if(type == 0){
            presenter.submitApply(ptCert);
        }else{
            presenter.submitModify(ptCert);
        }
    }


    private class TrainerCallback implements PersonalTrainerPresenter.PresenterCallback {

        @Override
        public void onInfoLoaded(PersonalTrainer personalTrainer) {
            // A null result leaves the form hidden.
            if (personalTrainer != null) {
                contentScrollView.setVisibility(View.VISIBLE);
                setPhoneState(personalTrainer.CheckPhone);
                // With no UserCert, the name state is set to 3 (not submitted) and every field is
                // cleared. When a renewal exists, its pending values are shown instead of the
                // current ones.
                if (personalTrainer.UserCert == null) {
                    setNameState(3);
                    setNationality((String)null);
                    setQualification((String)null);
                    setExpertise((String)null);
                    setImages("");
                    setNotes("");
                } else if (personalTrainer.UserCert.Renew == null) {
                    setNameState(personalTrainer.UserCert.State);
                    setNationality(personalTrainer.PTCert.Nationality);
                    setQualification(personalTrainer.PTCert.ProQualification);
                    setExpertise(personalTrainer.PTCert.AreasOfExpertise);
                    setImages(personalTrainer.PTCert.Images);
                    setNotes(personalTrainer.PTCert.Notes);
                } else {
                    setNameState(personalTrainer.UserCert.Renew.State);
                    setNationality(personalTrainer.PTCert.Renew.Nationality);
                    setQualification(personalTrainer.PTCert.Renew.ProQualification);
                    setExpertise(personalTrainer.PTCert.Renew.AreasOfExpertise);
                    setImages(personalTrainer.PTCert.Renew.Images);
                    setNotes(personalTrainer.PTCert.Renew.Notes);
                }
            }
        }

        @Override
        public void onSubmitResult(int state) {
            // Only state 0 opens AuthStateActivity with authState 1 and closes this form; any
            // other value leaves the form open.
            if (state == 0) {
                startActivity(new Intent(AuthPersonalTrainingActivity.this, AuthStateActivity.class).putExtra("authState", 1));
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards camera and gallery results to the picker, which reports picked images through
        // PictureCallback.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param state 手机号验证状态，1 为已验证
     */
    private void setPhoneState(int state) {
        TextView tvPhoneVerify = findViewById(R.id.tv_phone_verify);
        ImageView ivPhoneSelectIcon = findViewById(R.id.iv_phone_selectIcon);
        // State 0 shows the verify link and 1 shows the check icon; any other value hides both and
        // still counts as unverified.
        tvPhoneVerify.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        ivPhoneSelectIcon.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        ivPhoneSelectIcon.setSelected(true);
        phoneVerified = state == 1;
        tvPhoneVerify.setOnClickListener(v -> onPhoneVerifyClick(v));
        checkApplyEnabled();
    }

    private void onPhoneVerifyClick(View v) {
        startActivity(new Intent(AuthPersonalTrainingActivity.this, AddPhoneActivity.class));
    }

    /**
     * @param state 实名认证状态，0 为已通过，3 为未提交认证
     */
    private void setNameState(int state) {
        TextView tvNameVerify = findViewById(R.id.tv_name_verify);
        ImageView ivNameSelectIcon = findViewById(R.id.iv_name_selectIcon);
        // For the name, only state 0 counts as passed; every other state shows the verify link.
        tvNameVerify.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        ivNameSelectIcon.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        ivNameSelectIcon.setSelected(true);
        // The lambda captures this call's state: 3 opens AuthNameActivity, and any other value
        // opens AuthStateActivity with that state.
        tvNameVerify.setOnClickListener(v -> onNameVerifyClick(state, v));
        nameVerified = state == 0;
        checkApplyEnabled();
    }

    private void onNameVerifyClick(int state, View v) {
        if (state == 3) {
            startActivity(new Intent(AuthPersonalTrainingActivity.this, AuthNameActivity.class));
        } else {
            startActivity(new Intent(AuthPersonalTrainingActivity.this, AuthStateActivity.class).putExtra("authState", state).putExtra("authType", "nameAuth"));
        }
    }


    private void setNationality(String nationality) {
        ptCert.Nationality = nationality;
        // An empty value leaves the old text on screen, but the flag below still turns false.
        if (!TextUtils.isEmpty(nationality)) {
            tvNationality.setText(nationality);
        }
        nationalitySet = !TextUtils.isEmpty(ptCert.Nationality);
        checkApplyEnabled();
    }

    /**
     * [
     * "string"
     * ]
     *
     * @param qualification
     */
    private void setQualification(String qualification) {
        // Expects a JSON string array. A null or empty value gives a single blank row and a false
        // flag; otherwise the rows are replaced with the decoded strings.
        ptCert.ProQualification = qualification;
        qualificationAdapter.getData().clear();
        List<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(qualification)) {
            strings = new Gson().fromJson(qualification, new TypeToken<List<String>>() {
            }.getType());
        }
        if (strings.size() == 0) {
            qualificationAdapter.getData().add("");
            qualificationSet = false;
        } else {
            qualificationAdapter.getData().addAll(strings);
            qualificationSet = true;
        }
        qualificationAdapter.notifyDataSetChanged();
        checkApplyEnabled();
    }

    /**
     * @param expertise 解析方式  [17,18,20]
     */
    private void setExpertise(String expertise) {
        ptCert.AreasOfExpertise = expertise;
        if (!TextUtils.isEmpty(expertise)) {
            // Ids are decoded as strings and compared with Integer.parseInt against the ids from
            // getStickyExamples, and matching names are joined with ";". For example, "[17,20]"
            // shows as "NameA;NameB". The separator is added per id even when no bean matches.
            List<String> expertiseIds = new Gson().fromJson(expertise, new TypeToken<List<String>>() {
            }.getType());
            StringBuilder builder = new StringBuilder();
            List<StickyExampleBean> data = new LocalDataStore(this,"").getStickyExamples(this);
            
            if(expertiseIds!=null){
                for (int i = 0; i < expertiseIds.size(); i++) {
                    for(StickyExampleBean bean:data){
                        if(bean.getId() == Integer.parseInt(expertiseIds.get(i))){
                            builder.append(bean.getName());
                        }
                    }

                    if (i != expertiseIds.size() - 1) {
                        builder.append(";");
                    }
                }
            }

            tvField.setText(builder.toString());

            // True for any non-empty string, even when no names matched.
            expertiseSet = true;
        } else {
            expertiseSet = false;
        }
        checkApplyEnabled();
    }

    private void setImages(String picture) {
        ptCert.Images = picture;
        List<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(picture)) {
            strings = new Gson().fromJson(picture, new TypeToken<List<String>>() {
            }.getType());
        }
        // Appends to the data already in the adapter; nothing is cleared first.
        pictureAdapter.getData().addAll(strings);
        pictureAdapter.notifyDataSetChanged();
        imagesSet = strings.size() > 0;
        checkApplyEnabled();
    }

    private void setNotes(String notes) {
        ptCert.Notes = notes;
        // The counter shows remaining characters. For example, with a limit of 200 and a
        // 15-character note it shows 185.
        if (TextUtils.isEmpty(notes)) {
            tvNotesLength.setText(maxNotesLength + "");
        } else {
            tvNotesLength.setText((maxNotesLength - notes.length()) + "");
        }
        if (notes != null && !notes.equals(etNotes.getText().toString())) {
            etNotes.setText(notes);
        }
    }

    private boolean checkApplyEnabled() {
        // All six conditions are required; the result sets both the selected look and the enabled
        // state of the submit button.
        boolean canApply = phoneVerified && nameVerified && nationalitySet && qualificationSet && expertiseSet && imagesSet;
        btnApply.setSelected(canApply);
        btnApply.setEnabled(canApply);
        return canApply;
    }

    public static final String SELECT_AREAS_ACTION = "AuthPersonalTrainingActivity.selectAreasOfExpertise";

    /**
     * Handles three actions: an expertise selection, a name-auth result and a phone-auth result.
     */
    private BroadcastReceiver selectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction() == null){
                return;
            }
            if(intent.getAction().equals(SELECT_AREAS_ACTION)){
                // The beans come from the project screen. Reset sends an empty list, which gives
                // ids "[]", an empty label and a false expertiseSet.
                List<StickyExampleBean> beans = (List<StickyExampleBean>) intent.getSerializableExtra("AreasOfExpertise");
                List<Integer> ids = new ArrayList<>();
                for(StickyExampleBean bean:beans){
                    ids.add(bean.getId());
                }
                ptCert.AreasOfExpertise = new Gson().toJson(ids);
                StringBuilder builder = new StringBuilder();
                for(int i = 0;i<beans.size();i++){
                    StickyExampleBean bean =  beans.get(i);
                    builder.append(bean.getName());
                    if(i!= beans.size() - 1){
                        builder.append(";");
                    }
                }
                expertiseSet = !TextUtils.isEmpty(builder.toString());
                tvField.setText(builder.toString());
            }
            if(intent.getAction().equals("AUTH_NAME")){
                // A missing extra defaults to 0, which setNameState treats as passed.
                int state = intent.getIntExtra("authState",0);
                setNameState(state);
            }
            if(intent.getAction().equals("AUTH_PHONE")){
                // AUTH_PHONE carries no state and always marks the phone as verified.
                setPhoneState(1);
            }
            // The expertise branch sets its flag without rechecking, so this final call updates
            // the button for every action.
            checkApplyEnabled();
        }
    };

    private class PictureCallback implements ImagePickerHelper.ImagePickCallback {

        @Override
        public void onImagePicked(String fileUrl, int side) {
            // Stores the path part of the URI rather than the full string, so onApplyClick sees a
            // non-http entry and uploads it. The side argument is ignored.
            pictureAdapter.getData().add(Uri.parse(fileUrl).getPath());
            pictureAdapter.notifyDataSetChanged();
            imagesSet = true;
            checkApplyEnabled();
        }
    }


}
