/*
 * Collects and submits a big-shot certification: phone and real-name verification states,
 * location, identity type, proof photos with a description, and notes, all gathered into certData.
 * BigShotPresenter loads any existing certificate into the form through SuperStarCertCallback.
 * AUTH_NAME and AUTH_PHONE broadcasts update the two verification rows. Five boolean flags track
 * the required parts, and updateSubmitState enables the next button only when all five are true.
 * On submit, local photo paths are uploaded first with ImageUploader; the combined list is then
 * stored as JSON and sent with applyCert when authType is 0, or with upgradeCert otherwise.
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
import com.galvoto.lightning.bean.ResourceItemBean;
import com.galvoto.lightning.bean.SuperStarBean;
import com.galvoto.lightning.data.local.LocalDataStore;
import com.galvoto.lightning.mychange.adapter.PhotoGridAdapter;
import com.galvoto.lightning.mychange.adapter.PrivilegeAdapter;
import com.galvoto.lightning.mychange.dialog.ActionSheet;
import com.galvoto.lightning.mychange.dialog.IdentityTypeDialog;
import com.galvoto.lightning.mychange.fun.ImageUploader;
import com.galvoto.lightning.mychange.fun.SimpleTextWatcher;
import com.galvoto.lightning.mychange.mvp.bigshot.BigShotPresenter;
import com.galvoto.lightning.mychange.mvp.bigshot.SuperStarCertListener;
import com.galvoto.lightning.mychange.mvp.image.ImagePickListener;
import com.galvoto.lightning.mychange.presenter.ImagePicker;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.SpaceItemDecoration2;
import com.galvoto.lightning.widget.AddressPickerDialog;

import java.util.ArrayList;
import java.util.List;

// 发起认证页
public class AuthBigShotActivity extends BaseActivity {
    /**
     * Every place that changes one of these five flags calls updateSubmitState right after, so the
     * next button follows their current combination.
     */
    private boolean phoneVerified = false; // 是否通过手机验证
    private boolean nameVerified = false; // 是否通过实名认证
    private boolean nationalityFilled = false; // 是否填写所在地
    private boolean identityTypeChosen = false; // 是否选择证件类型
    private boolean imagesAdded = false; // 是否填写证明

    private TextView nationalityText; // 所在地
    private TextView identityTypeText; // 证件类型
    private RecyclerView picturesRecycler; // 证明图片
    private TextView addPhotoText;
    private EditText idDescriptionInput; // 证明图片说明
    private TextView idDescriptionLengthText;// 还可以输入多少字
    private RecyclerView privilegeRecycler; // 特权列表
    private EditText notesInput; // 补充说明
    private TextView notesLengthText;// 还可以输入多少字
    private TextView applyButton; // 下一步
    private TextView privilegeText; // 特权提示
    private NestedScrollView contentView;

    private LinearLayout backLayout;

    /**
     * The array index is the identity type value: setIdentityType uses the chosen type both to
     * pick the label here and as certData.IdentityType, so only 0 and 1 are valid.
     */
    private int[] identityTypeLabels = {R.string.activity_auth_shot_id_type_1, R.string.activity_auth_shot_id_type_2}; // 证件类型选项

    private PhotoGridAdapter photoAdapter;
    /**
     * Filled field by field by the setters and sent by submitCert; Images is set only in
     * onApplyClicked, just before submitting.
     */
    private SuperStarBean.SSCertBean certData = new SuperStarBean.SSCertBean(); // 认证数据

    private ImagePicker imagePicker;
    private ImageUploader imageUploader = new ImageUploader();

    private BigShotPresenter presenter;
    private String languageCode; // 语言环境
    /**
     * Read from the launching intent's type extra in initViews; it only decides which presenter
     * call submitCert makes.
     */
    private int authType = 0; // 认证类型：0大咖认证，其他为大咖提升
    /**
     * Drives both the notes input's length filter and its remaining-count text.
     */
    private int maxNotesLength = 200;

    private PrivilegeAdapter privilegeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_big_shot);
        initViews();
        initData();
        initListeners();
    }

    /**
     * AUTH_NAME passes its authState extra, 0 when absent, to updateNameVerify, where 0 means
     * verified. AUTH_PHONE always passes 1, which marks the phone as verified.
     */
    private BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("AUTH_NAME")) {
                int state = intent.getIntExtra("authState", 0);
                updateNameVerify(state);
            }

            if (intent.getAction() != null && intent.getAction().equals("AUTH_PHONE")) {
                updatePhoneVerify(1);
            }
        }
    };

    private void initViews() {
        // Defaults to 0, the plain certification request, when the caller sets no type extra.
        authType = getIntent().getIntExtra("type", 0);

        LocalDataStore settingsDataHelper = new LocalDataStore(this, "");
        languageCode = settingsDataHelper.getString("LanguageCode");

        imagePicker = new ImagePicker(this, new ImagePickCallback());
        // Presenter results arrive in SuperStarCertCallback, which fills the form and may close
        // this screen.
        presenter = new BigShotPresenter(new SuperStarCertCallback());

        identityTypeText = findViewById(R.id.tv_identity_type);
        nationalityText = findViewById(R.id.tv_nationality);
        picturesRecycler = findViewById(R.id.rv_picture);
        privilegeRecycler = findViewById(R.id.recycleView);
        addPhotoText = findViewById(R.id.tv_add_text);
        backLayout = findViewById(R.id.back);
        privilegeText = findViewById(R.id.tv_privilege);

        contentView = findViewById(R.id.content);
        // The form stays hidden until onCertLoaded receives non-null data, so its fields are not
        // shown before the load fills them.
        contentView.setVisibility(View.GONE);

        idDescriptionInput = (EditText) findViewById(R.id.idDescription);
        idDescriptionLengthText = findViewById(R.id.idDescriptionLength);
        notesInput = (EditText) findViewById(R.id.notes);
        notesLengthText = findViewById(R.id.notesLength);
        applyButton = (TextView) findViewById(R.id.apply);

        if (languageCode.startsWith("")) {
            maxNotesLength = 200;
        } else {
            maxNotesLength = 1000;
        }

        // The filter and the counter use the same limit, so the counter starts at the full limit
        // and setNotes counts down from it.
        notesInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNotesLength)});
        notesLengthText.setText("" + maxNotesLength);
    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AUTH_NAME");
        filter.addAction("AUTH_PHONE");
        // These literal actions equal AuthApplyActivity's AUTH_NAME_ACTION and AUTH_PHONE_ACTION.
        registerReceiver(authReceiver, filter, RECEIVER_NOT_EXPORTED);

        // Both adapters must exist before presenter.loadData, because onCertLoaded writes photos
        // into photoAdapter through setImages.
        initPhotoList();
        initPrivilegeList();

        privilegeText.setText(getResources().getString(R.string.activity_auth_higher_ups_tip17));

        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        unregisterReceiver(authReceiver);
    }

    private void initPhotoList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        picturesRecycler.setLayoutManager(layoutManager);
        // Gap of 15dp, converted to pixels for the screen density.
        picturesRecycler.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dp2px(this, 15.0f)));

        photoAdapter = new PhotoGridAdapter(this);
        picturesRecycler.setAdapter(photoAdapter);
        picturesRecycler.setFocusable(false);
    }

    private void initPrivilegeList() {
        // Three columns, so the nine privilege items below fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        privilegeRecycler.setLayoutManager(layoutManager);

        privilegeAdapter = new PrivilegeAdapter();
        privilegeRecycler.setAdapter(privilegeAdapter);
        privilegeRecycler.setFocusable(false);

        List<ResourceItemBean> itemList = new ArrayList<>();
        itemList.add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.ic_bigman_logo, 54, 60, 10)
                        .name(getResources().getString(R.string.activity_auth_apply_privilege1))
                        .nameColor("")
                        .builder()
        );
        itemList.add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.ic_bigman_priority, 60, 60, 10)
                        .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege2))
                        .nameColor("")
                        .builder()
        );
        itemList.add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.ic_bigman_recommend, 60, 60, 10)
                        .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege3))
                        .nameColor("")
                        .builder()
        );
        itemList.add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.ic_bigman_official_cooperation, 60, 60, 10)
                        .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege4))
                        .nameColor("")
                        .builder()
        );
        itemList.add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.ic_3min, 60, 60, 10)
                        .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege5))
                        .nameColor("")
                        .builder()
        );
        itemList.add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.ic_45s, 60, 60, 10)
                        .name(getResources().getString(R.string.tv_publish_create_training_propaganda_video))
                        .nameColor("")
                        .builder()
        );
        itemList.add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.ic_180action, 60, 60, 10)
                        .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege7))
                        .nameColor("")
                        .builder()
        );
        itemList.add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.ic_20training, 60, 60, 10)
                        .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege8))
                        .nameColor("")
                        .builder()
        );
        itemList.add(
                new ResourceItemBean.Builder()
                        .icon(R.mipmap.ic_10plan, 60, 60, 10)
                        .name(getResources().getString(R.string.activity_auth_apply_higher_ups_privilege9))
                        .nameColor("")
                        .builder()
        );

        // All nine items are added in one step, followed by a single refresh.
        privilegeAdapter.getData().addAll(itemList);
        privilegeAdapter.notifyDataSetChanged();
    }

    private void initListeners() {
        nationalityText.setOnClickListener(this::onNationalityClick);

        identityTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog passes the chosen index to setIdentityType, and that index is used to
                // read identityTypeLabels.
                new IdentityTypeDialog.Builder()
                        .setItems(identityTypeLabels)
                        .setOnItemClickListener(this::onIdentityTypeSelected)
                        .create(AuthBigShotActivity.this)
                        .show();
            }

            private void onIdentityTypeSelected(int type) {
                setIdentityType(type);
            }
        });

        idDescriptionInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String text) {
                setIdDescription(text);
            }
        });

        notesInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String text) {
                setNotes(text);
            }
        });

        // Photo grid events: add opens a source sheet, while delete and limit-reached toggle the
        // add hint, and delete can also clear imagesAdded.
        photoAdapter.setListener(new PhotoGridAdapter.PictureAdapterListener() {
            @Override
            public void onAddClick() {
                new ActionSheet.ActionSheetBuilder()
                        .setItems(R.string.tv_camera, R.string.tv_choose_photo)
                        .setOnItemClickListener(this::onPickSourceChosen)
                        .create(AuthBigShotActivity.this)
                        .showSheet();
            }

            // 选择选取文件来源，0：打开相机，1：打开相册
            private void onPickSourceChosen(int type) {
                // Choice 0 opens the camera and 1 opens the album; any other value does nothing.
                // Picked images come back through onActivityResult.
                switch (type) {
                    // 打开相机
                    case 0: {
                        imagePicker.openCamera(0);
                    }
                    break;

                    // 打开相册
                    case 1: {
                        imagePicker.openAlbum(0);
                    }
                    break;
                }
            }

            @Override
            public void onDeleteClick(int index) {
                // The index comes from the adapter and must lie inside the list; removing a remote
                // entry also drops it from the next submit.
                photoAdapter.getData().remove(index);
                photoAdapter.notifyDataSetChanged();

                // A delete always leaves room below the limit, so the add hint is shown again.
                if (addPhotoText.getVisibility() == View.GONE) {
                    addPhotoText.setVisibility(View.VISIBLE);
                }

                // imagesAdded turns false only when the last photo is removed; deleting one of
                // several leaves the button state as it was.
                if (photoAdapter.getData().size() == 0) {
                    imagesAdded = false;
                    updateSubmitState();
                }
            }

            @Override
            public void onLimitReached() {
                // Hides the add hint once the adapter reports the photo limit; onDeleteClick shows
                // it again.
                if (addPhotoText.getVisibility() == View.VISIBLE) {
                    addPhotoText.setVisibility(View.GONE);
                }
            }
        });

        backLayout.setOnClickListener(this::onBackClicked);
        applyButton.setOnClickListener(this::onApplyClicked);
    }

    private void onNationalityClick(View view) {
        // The picker's result goes through onAddressSelected to setNationality, which uses only
        // the name field.
        new AddressPickerDialog.AreaPickerDialogBuilder()
                .setOnSelectedListener(this::onAddressSelected)
                .create(this)
                .showPicker();
    }

    private void onAddressSelected(AddressNameBean addressNameBean) {
        setNationality(addressNameBean.name);
    }

    private void onBackClicked(View view) {
        finish();
    }

    // 下一步按钮
    private void onApplyClicked(View view) {
        // Splits the grid's entries: those starting with http are already remote and kept as they
        // are; the rest are local paths added by ImagePickCallback that still need uploading.
        List<String> photos = photoAdapter.getData();
        List<String> pendingPhotos = new ArrayList<>();
        List<String> uploadedPhotos = new ArrayList<>();

        // For example, two remote entries and one local path give uploadedPhotos of size 2 and
        // pendingPhotos of size 1.
        for (String photo : photos) {
            if (photo.startsWith("http")) {
                uploadedPhotos.add(photo);
            } else {
                pendingPhotos.add(photo);
            }
        }

        // With nothing to upload, the remote list goes straight into certData.Images as a JSON
        // array and is submitted.
        if (pendingPhotos.size() == 0) {
            certData.Images = new Gson().toJson(uploadedPhotos);

            submitCert();
        } else {
            // The listener is replaced before each uploadAll, so its callbacks use this click's
            // uploadedPhotos.
            imageUploader.setListener(new ImageUploader.ImageUploadListener() {
                @Override
                public void onStart() {
                    loading(true);
                }

                @Override
                public void onSuccess(ArrayList<String> images) {
                    endLoading(true);
                    // 上传成功，组装参数调接口
                    List<String> allPhotos = new ArrayList<>();
                    // The earlier remote entries go first and the newly uploaded ones after them,
                    // so this order can differ from the grid's.
                    allPhotos.addAll(uploadedPhotos);
                    allPhotos.addAll(images);

                    certData.Images = new Gson().toJson(allPhotos);
                    submitCert();
                }

                @Override
                public void onFailure() {
                    // On failure only the loading state ends; nothing is submitted and
                    // certData.Images keeps its previous value.
                    endLoading(true);
                }
            });
            imageUploader.uploadAll(pendingPhotos);
        }
    }

    private void submitCert() {
        // Any authType other than 0, not only 1, sends the upgrade request.
        switch (authType) {
            case 0:
                // 发送认证请求
                presenter.applyCert(certData);
                break;
            default:
                // 发送提升认证请求
                presenter.upgradeCert(certData);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards camera and album results so the picker can report them to ImagePickCallback.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    private class ImagePickCallback implements ImagePickListener {
        @Override
        public void onImagePicked(String imageUrl, int side) {
            // Only the path part of the returned URI is kept; a local path does not start with
            // http, so onApplyClicked will upload it.
            photoAdapter.getData().add(Uri.parse(imageUrl).getPath());
            photoAdapter.notifyDataSetChanged();

            imagesAdded = true;
            updateSubmitState();
        }
    }

    // 修改手机验证显示
    private void updatePhoneVerify(int type) {
        // Both views are looked up again on every call rather than kept in fields.
        TextView textView = findViewById(R.id.tv_phone_verify);
        ImageView imageView = findViewById(R.id.iv_phone_selectIcon);

        // Type 1 means verified: the check icon shows and the verify prompt hides. Any other value
        // shows the prompt, which opens AddPhoneActivity.
        textView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        imageView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        imageView.setSelected(true);
        phoneVerified = type == 1;

        textView.setOnClickListener(this::onPhoneVerifyClick);

        updateSubmitState();
    }

    private void onPhoneVerifyClick(View view) {
        startActivity(new Intent(this, AddPhoneActivity.class));
    }


    private void updateNameVerify(int type) {
        TextView textView = findViewById(R.id.tv_name_verify);
        ImageView imageView = findViewById(R.id.iv_name_selectIcon);

        // This row uses the opposite rule from the phone row: 0 means verified and shows the icon,
        // and any other state shows the prompt.
        textView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        imageView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        imageView.setSelected(true);

        // The lambda captures this call's type, so each later update replaces the listener with
        // the new state.
        textView.setOnClickListener(view -> onNameVerifyClick(type, view));
        nameVerified = type == 0;

        updateSubmitState();
    }

    private void onNameVerifyClick(int type, View view) {
        // onCertLoaded passes 3 when UserCert is null, and that value opens AuthNameActivity. Any
        // other non-zero state opens AuthStateActivity with that state and authType nameAuth.
        if (type == 3) {
            startActivity(new Intent(this, AuthNameActivity.class));
        } else {
            startActivity(new Intent(AuthBigShotActivity.this, AuthStateActivity.class).putExtra("authState", type).putExtra("authType", "nameAuth"));
        }
    }

    // 设置证件类型
    private void setIdentityType(int type) {
        // -1 is the empty case sent by onCertLoaded: the label and certData keep their values, but
        // the flag becomes false.
        if (type >= 0) {
            identityTypeText.setText(identityTypeLabels[type]);
            certData.IdentityType = type;
        }
        identityTypeChosen = type >= 0;
        updateSubmitState();
    }


    // 设置所在地
    private void setNationality(String area) {
        // certData takes the value even when it is null or empty, while the text view then keeps
        // its previous text.
        certData.Nationality = area;

        if (!TextUtils.isEmpty(area)) {
            nationalityText.setText(area);
        }
        nationalityFilled = !TextUtils.isEmpty(area);
        updateSubmitState();
    }

    // 设置证明图片描述
    private void setIdDescription(String description) {
        // The counter shows 200 minus the length, e.g. 35 characters show 165; null or empty shows
        // 200.
        certData.IdentifyDescription = description;
        if (!TextUtils.isEmpty(description)) {
            idDescriptionLengthText.setText("" + (200 - description.length()));
        } else {
            idDescriptionLengthText.setText("200");
        }

        // Writing back only when the text differs stops a loop, because setText would fire the
        // watcher from initListeners, which calls this method again.
        if (description != null && !description.equals(idDescriptionInput.getText().toString())) {
            idDescriptionInput.setText(description);
        }
    }

    // 设置证明图片
    private void setImages(String images) {
        List<String> photos = new ArrayList<>();
        // A null or empty string yields no photos; any other value must be a JSON array of
        // strings, the same form onApplyClicked writes.
        if (!TextUtils.isEmpty(images)) {
            photos = new Gson().fromJson(images, new TypeToken<List<String>>() {
            }.getType());
        }
        // 更新列表
        photoAdapter.getData().addAll(photos);
        // Photos are added to whatever the grid already holds rather than replacing it.
        photoAdapter.notifyDataSetChanged();

        // The flag depends only on the photos parsed in this call, not on the grid's total count.
        imagesAdded = photos.size() > 0;
        updateSubmitState();
    }

    // 设置补充说明
    private void setNotes(String notes) {
        certData.Notes = notes;
        if (!TextUtils.isEmpty(notes)) {
            // With a limit of 200 and 50 characters, for example, the counter shows 150.
            notesLengthText.setText("" + (maxNotesLength - notes.length()));
        } else {
            notesLengthText.setText("" + maxNotesLength);
        }

        // The same differs-check as in setIdDescription keeps the notes watcher from looping.
        if (notes != null && !notes.equals(notesInput.getText().toString())) {
            notesInput.setText(notes);
        }
    }

    // 更新按钮状态
    private boolean updateSubmitState() {
        // All five conditions are required; selected and enabled are set together so the look
        // matches the clickability.
        boolean enable = phoneVerified && nameVerified && nationalityFilled && identityTypeChosen && imagesAdded;
        applyButton.setSelected(enable);
        applyButton.setEnabled(enable);

        return enable;
    }

    // 加载认证申请状态
    public class SuperStarCertCallback implements SuperStarCertListener {
        @Override
        public void onCertLoaded(SuperStarBean superStarData) {
            // A null result leaves the form hidden and every flag unchanged.
            if (superStarData != null) {
                contentView.setVisibility(View.VISIBLE);

                // 手机验证
                updatePhoneVerify(superStarData.CheckPhone);
                // 实名认证
                updateNameVerify(superStarData.UserCert == null ? 3 : superStarData.UserCert.State);

                // With no certificate, every field is reset to its empty form, so the location,
                // type and photo flags all end false.
                if (superStarData.SSCert == null) {
                    setNationality(null);
                    setIdentityType(-1);
                    setIdDescription(null);
                    setImages("");
                    setNotes("");
                } else {
                    // When a Renew record exists, its values fill the form instead of the
                    // certificate's own.
                    if (superStarData.SSCert.Renew == null) {
                        setNationality(superStarData.SSCert.Nationality);
                        setIdentityType(superStarData.SSCert.IdentityType);
                        setIdDescription(superStarData.SSCert.IdentifyDescription);
                        setImages(superStarData.SSCert.Images);
                        setNotes(superStarData.SSCert.Notes);
                    } else {
                        setNationality(superStarData.SSCert.Renew.Nationality);
                        setIdentityType(superStarData.SSCert.Renew.IdentityType);
                        setIdDescription(superStarData.SSCert.Renew.IdentifyDescription);
                        setImages(superStarData.SSCert.Renew.Images);
                        setNotes(superStarData.SSCert.Renew.Notes);
                    }
                }
            }
        }

        @Override
        public void onCertState(int type) {
            // Only type 0 leaves the page: it opens AuthStateActivity with authState 1 and closes
            // this screen; other values do nothing here.
            if (type == 0) {
                // 跳转认证状态页
                startActivity(new Intent(AuthBigShotActivity.this, AuthStateActivity.class).putExtra("authState", 1));
                finish();
            }
        }
    }
}
