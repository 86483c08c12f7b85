/*
 * Runs the partner application form, which handles both a new application and a renewal. The
 * intent's "type" extra decides which of the two it is. At start the loader fetches any earlier
 * application and fills the form from it; if there is none, it fetches the identity certification
 * and copies the ID card images from it. Photo picks, the agency choice and the organization
 * choice write straight into applyData, and collectForm copies the text fields into it. Submitting
 * checks the phone and WeChat lengths, asks for confirmation, uploads any local card images, then
 * applies or renews; ProfileLoadHandler then opens the state screen. Each watched edit, photo pick
 * or load calls updateSubmitButton, which enables the submit button only while isFormComplete
 * holds.
 */
package com.galvoto.lightning.mychange.ui.partner;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.CertificationBean;
import com.galvoto.lightning.bean.RefPartnerOrganization;
import com.galvoto.lightning.bean.ReqPartnerResultBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.contract.ApplyRepository;
import com.galvoto.lightning.mychange.contract.ImagePickContract;
import com.galvoto.lightning.mychange.dialog.ActionSheet;
import com.galvoto.lightning.mychange.dialog.ConfirmDialog;
import com.galvoto.lightning.mychange.dialog.OptionDialog;
import com.galvoto.lightning.mychange.fun.ImageUploader;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.mychange.presenter.ImagePicker;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartnerApplyActivity extends BaseActivity {
    /**
     * 0 means a new application and any other value a renewal. initData reads it from the "type"
     * extra, and submitForm and the title both branch on it.
     */
    private int  applyType=0;
    /**
     * Holds this activity so that dialog builders and the photo picker are given it as their
     * context.
     */
    private PartnerApplyActivity activity;
    private LinearLayout   inMotionLayout;
    private TextView inMotionText;
    private TextView sendButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText wxEdit;
    private EditText emailEdit;
    private ImageView idCardFrontPickButton;
    private ImageView idCardBackPickButton;
    private SimpleDraweeView idCardFrontImage;
    private SimpleDraweeView idCardBackImage;
    private EditText remarksEdit;
    private LinearLayout   organizationInfoLayout;

    private LinearLayout   organizationSelectLayout;
    private TextView organizationSelectText;
    private EditText organizationNameEdit;
    private EditText organizationCodeEdit;
    private EditText organizationAddressEdit;
    /**
     * Starts empty. showApplyData swaps in the loaded bean, and from then on picks and edits write
     * into that object, so any loaded fields the form never edits go out unchanged in the
     * submission.
     */
    private ReqPartnerResultBean applyData=new ReqPartnerResultBean();
    /**
     * Its results arrive through onActivityResult, which must forward them to it or no picked
     * photo ever reaches PhotoPickHandler.
     */
    private ImagePicker photoPicker;
    /**
     * Used both to load the existing application and to submit it, and both results come back
     * through ProfileLoadHandler.
     */
    private ApplyRepository.ApplyLoader infoLoader;
    private TextView titleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_apply);
        activity=this;
        // Views are bound before initData, because initData sets the title text and the load
        // callbacks write into these views.
        bindViews();
        initData();
        bindListeners();
    }
    private void bindViews(){
        inMotionLayout=findViewById(R.id.choseInMotion);
        inMotionText=findViewById(R.id.isInMotion);
        sendButton=findViewById(R.id.send);
        nameEdit=findViewById(R.id.nameInput);
        phoneEdit=findViewById(R.id.phoneInput);
        wxEdit=findViewById(R.id.wxInput);
        emailEdit=findViewById(R.id.emailInput);
        idCardFrontPickButton=findViewById(R.id.takeUp);
        idCardBackPickButton=findViewById(R.id.takeDown);
        idCardFrontImage=findViewById(R.id.cardUp);
        idCardBackImage=findViewById(R.id.cardDown);
        remarksEdit=findViewById(R.id.remarksInput);
        organizationInfoLayout=findViewById(R.id.organizationInfo);
        organizationSelectLayout=findViewById(R.id.choseOrganization);
        organizationSelectText=findViewById(R.id.organizationSelect);
        organizationNameEdit=findViewById(R.id.organizationNameInput);
        organizationCodeEdit=findViewById(R.id.organizationCodeInput);
        organizationAddressEdit=findViewById(R.id.organizationAddressInput);
        titleText=findViewById(R.id.title);
    }
    private void initData(){
        // A missing extra gives 0, so the form opens as a new application.
        applyType=getIntent().getIntExtra("type",0);
        titleText.setText(activity.getResources().getString(applyType==0?(R.string.activity_partner_apply_title):(R.string.partner_renew)));
        photoPicker=new ImagePicker(activity,new PhotoPickHandler());
        infoLoader=new ApplyRepository.ApplyLoader(new ProfileLoadHandler());
        infoLoader.load(true);
    }
    /**
     * side is the second argument given to pickPhoto. Any other code only refreshes the
     * submit button.
     */
    private class  PhotoPickHandler implements ImagePickContract.ImagePickCallback{
        @Override
        public void onPhotoPicked(String photoPath, int side) {
            // 0: front of the ID card, 1: back of the ID card
            switch (side){
                case 0:
                    // A freshly picked path is local, so uploadCardImages later sees that it does
                    // not start with "http" and uploads it before submitting.
                    applyData.IdCardFrontUrl =photoPath;
                    ImageLoader2.load(idCardFrontImage,photoPath);
                    break;
                case 1:
                    applyData.IdCardBackUrl =photoPath;
                    ImageLoader2.load(idCardBackImage,photoPath);
                    break;
            }
            // The card URLs are part of isFormComplete, so a pick can be what enables the button.
            updateSubmitButton();
        }
    }
    /**
     * Only afterTextChanged does anything, so every edit of a watched field re-checks whether the
     * form is complete.
     */
    private class FieldTextWatcher implements TextWatcher{
        public String fieldName;
        public FieldTextWatcher(String name){
            fieldName=name;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    }
    /**
     * Watchers go only on fields that isFormComplete reads, so WeChat, email and remarks are not
     * watched. inMotionText and organizationSelectText are set only in code, and their watchers
     * fire on setText, which is how the agency and organization choices refresh the button.
     */
    private void bindListeners(){
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        idCardFrontPickButton.setOnClickListener(this::onFrontCardClick);
        idCardBackPickButton.setOnClickListener(this::onBackCardClick);
        inMotionLayout.setOnClickListener(this::onInMotionClick);
        organizationSelectLayout.setOnClickListener(this::onOrganizationClick);
        sendButton.setOnClickListener(this::onSubmitClick);
        nameEdit.addTextChangedListener(new FieldTextWatcher("name"));
        phoneEdit.addTextChangedListener(new FieldTextWatcher("phone"));
        inMotionText.addTextChangedListener(new FieldTextWatcher("inMotion"));
        organizationSelectText.addTextChangedListener(new FieldTextWatcher("organizationSelect"));
        organizationNameEdit.addTextChangedListener(new FieldTextWatcher("organizationNameInput"));
        organizationCodeEdit.addTextChangedListener(new FieldTextWatcher("organizationCodeInput"));
        organizationAddressEdit.addTextChangedListener(new FieldTextWatcher("organizationAddressInput"));
    }
    private void onBackClick(View view){
        finish();
    }

    private void onFrontCardClick(View view){
        ActionSheet.ActionSheetBuilder actionSheetBuilder=new ActionSheet.ActionSheetBuilder();
        // Camera is item 0 and gallery item 1, which pickPhoto maps to takePhoto and choosePhoto.
        actionSheetBuilder.setItems(R.string.tv_camera,R.string.tv_choose_photo).setOnItemClickListener(this::onFrontCardPicked).setActivity(this.activity).show();
    }
    private void onFrontCardPicked(int which){
        // Side 0 comes back in onPhotoPicked as the front of the card.
        pickPhoto(which,0);
    }

    private void onBackCardClick(View view){
        ActionSheet.ActionSheetBuilder actionSheetBuilder=new ActionSheet.ActionSheetBuilder();
        actionSheetBuilder.setItems(R.string.tv_camera,R.string.tv_choose_photo).setOnItemClickListener(this::onBackCardPicked).setActivity(this.activity).show();
    }
    private void onBackCardPicked(int which){
        // Side 1 comes back in onPhotoPicked as the back of the card.
        pickPhoto(which,1);
    }
    private void onInMotionClick(View view){
        // "Yes" is index 0 and "no" index 1; applyAgencyChoice relies on the same order.
        List<String> options=Arrays.asList(getResources().getString(R.string.yes),getResources().getString(R.string.no));
        OptionDialog.OptionDialogBuilder builder=new OptionDialog.OptionDialogBuilder();
        // The current text is passed so the dialog can mark the choice already shown.
        builder.setOptions(options).setOnOptionPickListener(this::onInMotionPicked).setSelected(inMotionText.getText().toString()).setActivity(this.activity).show();
    }
    private void onInMotionPicked(int which){
        // Turns the dialog index into IsAgencies: picking "yes" (0) stores 1, and "no" (1) stores
        // 0.
        applyAgencyChoice(which==0?1:0);
    }
    private void onOrganizationClick(View view){
        // The organization list is fetched again on every click.
        NetRequest.request(true, ApiClient.getService().getPartnerOrganization(), new NetCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg, int what) {
                if (code==0){
                    if (resultBean.getResult()!=null){
                        // The result is cast straight to a list of organizations without any check
                        // of its type.
                        List<RefPartnerOrganization> list= (List<RefPartnerOrganization>) resultBean.getResult();
                        List<String> options=new ArrayList<>();
                        for (RefPartnerOrganization refPartnerOrganization:list){
                            options.add(refPartnerOrganization.Name);
                        }
                        OptionDialog.OptionDialogBuilder builder=new OptionDialog.OptionDialogBuilder();
                        // The options were built in list order, so the picked index points to the
                        // same organization in list.
                        builder.setOptions(options).setSelected(organizationSelectText.getText().toString()).setOnOptionPickListener(new OptionDialog.OptionPickListener() {
                            @Override
                            public void onOptionPicked(int index) {
                                applyData.OrganizationId=list.get(index).Id;
                                // setText fires the watcher, so choosing an organization can
                                // enable the button.
                                organizationSelectText.setText(list.get(index).Name);
                            }
                        }).setActivity(PartnerApplyActivity.this.activity).show();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, int what) {

            }
        },0);
    }
    private void onSubmitClick(View view){
        // Stricter than isFormComplete, which only asks for a non-empty phone; "1234", for
        // example, shows the error and stops here.
        if (phoneEdit.getText().toString().length()<5){
            ToastUtil.show(R.string.phone_number_wrong);
            return;
        }
        // WeChat is optional, but if it is filled in it needs at least 6 characters, so "abc12" is
        // rejected.
        if (!TextUtils.isEmpty(wxEdit.getText().toString())&&wxEdit.getText().toString().length()<6){
            ToastUtil.show(R.string.wx_number_wrong);
            return;
        }
        ConfirmDialog confirmDialog=new ConfirmDialog(activity);
        confirmDialog.show();
        confirmDialog.setOnButtonClickListener(this::onConfirmSubmit);
    }
    private void onConfirmSubmit(int which){
        // Only button 0 goes on to collect and submit; any other button just closes without
        // sending.
        if (which==0){
            collectForm();
        }

    }
    /**
     * which 0 uses the camera and anything else the gallery. side passes through the picker
     * and returns in onPhotoPicked to say which card side.
     */
    private void  pickPhoto(int which,int side){
        if (which==0){
            photoPicker.takePhoto(side);
        }else {
            photoPicker.choosePhoto(side);
        }
    }

    /**
     * Copies only the text fields. The card URLs, IsAgencies and OrganizationId were already
     * written into applyData when they were chosen.
     */
    private void collectForm(){
        applyData.Name =nameEdit.getText().toString();
        applyData.Phone =phoneEdit.getText().toString();
        applyData.WeixinId =wxEdit.getText().toString();
        applyData.Email =emailEdit.getText().toString();
        applyData.OrganizationName =organizationNameEdit.getText().toString();
        applyData.OrganizationCode =organizationCodeEdit.getText().toString();
        applyData.OrganizationAddr =organizationAddressEdit.getText().toString();
        applyData.OrganizationAddr =organizationAddressEdit.getText().toString();
        applyData.Note =remarksEdit.getText().toString();
        // Submission waits until every local card image has uploaded and its URL is stored.
        uploadCardImages(this::submitForm);
    }
    private void submitForm(){
        // Type 0 sends a new application, and any other type sends a renewal.
        if (applyType==0){
            infoLoader.apply(true,applyData);
        }else {
            infoLoader.renew(true,applyData);
        }
    }
    /**
     * Called once the card URLs in applyData are all remote.
     */
    public interface  UploadSuccessListener{
        void onSuccess();
    }
    private void  uploadCardImages(UploadSuccessListener listener){
        // 1: both images are local, 2: only the front is local, 3: only the back is local, 0: both already uploaded
        int index;
        if (!applyData.IdCardFrontUrl.startsWith("http")&&!applyData.IdCardBackUrl.startsWith("http")){
            index=1;
        }else if (!applyData.IdCardFrontUrl.startsWith("http")){
            index=2;
        }else if (!applyData.IdCardBackUrl.startsWith("http")){
            index=3;
        }else {
            index=0;
        }
        if (index>0){
            ArrayList<String> urls=new ArrayList<>();
            // Copied into an effectively final variable because the anonymous listener reads it
            // and index is assigned more than once.
            int finalIndex = index;
            switch (index){
                case 1:
                    urls.add(applyData.IdCardFrontUrl.replace("file://",""));
                    urls.add(applyData.IdCardBackUrl.replace("file://","" ));
                    break;
                case 2:
                    urls.add(applyData.IdCardFrontUrl.replace("file://",""));
                    break;
                case 3:
                    urls.add(applyData.IdCardBackUrl.replace("file://",""));
                    break;
            }
            ImageUploader imageUploader=new ImageUploader();
            imageUploader.setUploadListener(new ImageUploader.ImageUploadListener() {
                @Override
                public void onUploadStart() {
                    loading(true);
                }

                @Override
                public void onUploadSuccess(ArrayList<String> results) {
                    endLoading(true);
                    switch (finalIndex){
                        case 1:
                            // Results follow the order of urls, so the front is at 0 and the back
                            // at 1, and both must be present.
                            if (results.size()>1){
                                applyData.IdCardFrontUrl =results.get(0);
                                applyData.IdCardBackUrl =results.get(1);
                                // Only this path continues to submission; a short result list ends
                                // the loading with nothing sent.
                                listener.onSuccess();
                            }
                            break;
                        case 2:
                            if (results.size()>0){
                                applyData.IdCardFrontUrl =results.get(0);
                                listener.onSuccess();
                            }
                            break;
                        case 3:
                            if (results.size()>0){
                                applyData.IdCardBackUrl =results.get(0);
                                listener.onSuccess();
                            }
                            break;
                    }
                }

                @Override
                public void onUploadFail() {
                    // On failure the loading ends and nothing is submitted; the user can tap send
                    // again.
                    endLoading(true);
                }
            });
            imageUploader.upload(urls);
        }else {
            // Both images are already remote, so submission goes ahead without an upload.
            listener.onSuccess();
        }
    }
    /**
     * Receives the initial load of the earlier application and the result of submitting.
     */
    private class  ProfileLoadHandler implements ApplyRepository.ApplyLoadListener{
        @Override
        public void onProfileLoaded(ReqPartnerResultBean resultBean) {
            if (resultBean!=null){
                // When a renewal record exists, it is shown instead of the top-level application.
                if (resultBean.Renew !=null){
                    showApplyData(resultBean.Renew);
                }else {
                    showApplyData(resultBean);
                }
            }else {
                // No earlier application exists, so the ID card images are taken from the identity
                // certification instead.
                NetRequest.request(true, ApiClient.getService().GetProfileAuth(), new NetCallback() {
                    @Override
                    public void onComplete(ResultBean resultBean, int code, String msg, int what) {
                        if (code==0){
                            if (resultBean!=null){
                                if (resultBean.getResult()!=null){
                                    CertificationBean certificationBean=(CertificationBean) resultBean.getResult();
                                    // Certification images are copied only when the identification
                                    // type is none of 5, 7, 8 or 9.
                                    if (certificationBean!=null && certificationBean.IdentificationType!=5&&certificationBean.IdentificationType!=7&&certificationBean.IdentificationType!=8&&certificationBean.IdentificationType!=9){
                                        ImageLoader2.load(idCardFrontImage,certificationBean.IdentificationFront);
                                        ImageLoader2.load(idCardBackImage,certificationBean.IdentificationBack);
                                        applyData.IdCardFrontUrl =certificationBean.IdentificationFront;
                                        applyData.IdCardBackUrl =certificationBean.IdentificationBack;
                                        // Needed here because the card URLs were set without going
                                        // through a watched field.
                                        updateSubmitButton();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, int what) {

                    }
                },0);

            }
        }
        @Override
        public void onApplySubmitted(boolean isRenew,int code,ReqPartnerResultBean resultBean) {
            // A non-zero code leaves the user on the form with no navigation.
            if (code==0){
                if (isRenew){
                    if (resultBean.Renew!=null){
                        // For a renewal the state and the failure reason come from the nested
                        // Renew record. The "type", "State" and "reason" extras are what
                        // PartnerApplyStateActivity reads.
                        startActivity(new Intent(activity, PartnerApplyStateActivity.class).putExtra("type",1).putExtra("State",resultBean.Renew.State).putExtra("reason",resultBean.Renew.PartnerFail!=null?resultBean.Renew.PartnerFail.Reason:null));
                        finish();
                    }
                }else {
                    // A new application reads its state and failure reason from the top-level
                    // bean.
                    startActivity(new Intent(activity, PartnerApplyStateActivity.class).putExtra("type",0).putExtra("State",resultBean.State).putExtra("reason",resultBean.PartnerFail!=null?resultBean.PartnerFail.Reason:null));
                    finish();
                }
            }
        }
    }
    /**
     * Status 1 stores that the applicant is an agency and shows the organization section; any
     * other status hides it. The yes or no text it sets fires the watcher.
     */
    private void  applyAgencyChoice(int  status){
        applyData.IsAgencies=status;
        organizationInfoLayout.setVisibility(status==1 ?View.VISIBLE:View.GONE);
        List<String> options=Arrays.asList(getResources().getString(R.string.yes),getResources().getString(R.string.no));
        inMotionText.setText(options.get(status==1?0:1));
    }
    private void showApplyData(ReqPartnerResultBean resultBean){
        // The loaded bean becomes the shared state that later edits and submission use.
        applyData=resultBean;
        nameEdit.setText(resultBean.Name);
        phoneEdit.setText(applyData.Phone);
        wxEdit.setText(applyData.WeixinId);
        emailEdit.setText(applyData.Email);
        ImageLoader2.load(idCardFrontImage,applyData.IdCardFrontUrl);
        ImageLoader2.load(idCardBackImage,applyData.IdCardBackUrl);
        // Called before the organization fields are filled so their section is visible for
        // agencies.
        applyAgencyChoice(applyData.IsAgencies);
        organizationNameEdit.setText(applyData.OrganizationName);
        organizationCodeEdit.setText(applyData.OrganizationCode);
        organizationAddressEdit.setText(applyData.OrganizationAddr);
        remarksEdit.setText(applyData.Note);
        // The bean holds only OrganizationId, so the list is fetched to find and show the
        // organization's name.
        if (applyData.IsAgencies==1){
            loadCurrentOrganization();
        }
    }
    private void  loadCurrentOrganization(){
        NetRequest.request(true, ApiClient.getService().getPartnerOrganization(), new NetCallback() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg, int what) {
                if (code==0){
                    if (resultBean.getResult()!=null){
                        List<RefPartnerOrganization> list= (List<RefPartnerOrganization>) resultBean.getResult();
                        for (RefPartnerOrganization refPartnerOrganization:list){
                            // Matches by Id. If nothing matches, the text stays empty and an
                            // agency form stays incomplete until an organization is picked.
                            if (refPartnerOrganization.Id==applyData.OrganizationId){
                                organizationSelectText.setText(refPartnerOrganization.Name);
                                updateSubmitButton();
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, int what) {

            }
        },0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards camera and gallery results so the picker can call back onPhotoPicked.
        photoPicker.onActivityResult(requestCode,resultCode,data);
    }
    private void  updateSubmitButton(){
        // The button is both enabled and coloured from the same completeness check, so the two
        // never disagree.
        boolean isEnable=isFormComplete();
        sendButton.setEnabled(isEnable);
        if (isEnable){
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_12bcb5));
        }else {
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_dcdcdc));
        }
    }
    /**
     * Requires name, phone, both card URLs and an agency choice. When IsAgencies is 1 it also
     * requires the organization selection, name, code and address.
     */
    private boolean  isFormComplete(){
        boolean isComplete=true;
        if (TextUtils.isEmpty(nameEdit.getText().toString())){
            return false;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())){
            return false;
        }
        if (TextUtils.isEmpty(applyData.IdCardFrontUrl)){
            return false;
        }
        if (TextUtils.isEmpty(applyData.IdCardBackUrl)){
            return false;
        }
        // Stays empty until the user picks yes or no or a loaded application sets it.
        if (TextUtils.isEmpty(inMotionText.getText().toString())){
            return false;
        }
        if (applyData.IsAgencies ==1){
            if (TextUtils.isEmpty(organizationSelectText.getText().toString())){
                return false;
            }
            if (TextUtils.isEmpty(organizationNameEdit.getText().toString())){
                return false;
            }
            if (TextUtils.isEmpty(organizationCodeEdit.getText().toString())){
                return false;
            }
            if (TextUtils.isEmpty(organizationAddressEdit.getText().toString())){
                return false;
            }
        }
        return isComplete;
    }
}
