/*
 * Collects an identity certification form (name, document number, document type, validity dates
 * and document images) and submits it as a new or renewed certification. Text fields, popups and
 * picked images all write into one shared ObservableMap, whose listener re-checks the form and
 * enables or disables the submit button. On creation the form is prefilled from the existing
 * certification or, if that request yields nothing, from the partner request's ID card images. On
 * submit, image values that do not start with "http" are uploaded through ImageUploader first, and
 * the returned URLs replace the local paths before CardTypeProvider sends the form. Its state
 * callback broadcasts the outcome, opens the state screen and closes this one.
 */
package com.galvoto.lightning.mychange.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.CardTypeBean;
import com.galvoto.lightning.bean.CertificationBean;
import com.galvoto.lightning.bean.ReqPartnerResultBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.contract.AuthSubmitContract;
import com.galvoto.lightning.mychange.contract.ImagePickContract;
import com.galvoto.lightning.mychange.dialog.ActionSheet;
import com.galvoto.lightning.mychange.fun.ImageUploader;
import com.galvoto.lightning.mychange.fun.ObservableMap;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.presenter.CardTypeProvider;
import com.galvoto.lightning.mychange.presenter.ImagePicker;
import com.galvoto.lightning.mychange.widget.PhotoGrid;
import com.galvoto.lightning.popupwindow.CardTypePopup;
import com.galvoto.lightning.popupwindow.ValidityEndPopup;
import com.galvoto.lightning.popupwindow.ValidityStartPopup;

import java.util.ArrayList;

/**
 * Form values live only in formData under the keys "name", "cardNumber", "type", "idCardUp",
 * "idCardDown", "passport", "ValidityStart" and "ValidityEnd"; the views only display them.
 */
public class AuthNameActivity extends BaseActivity {

    /**
     * Bound to R.id.back; a click on it finishes the activity.
     */
    private LinearLayout cameraBar;

    private EditText nameInput;

    private EditText cardNumberInput;

    private TextView validityStartView;

    private TextView validityEndView;

    private RelativeLayout cardTypeSelect;

    private TextView cardTypeView;

    private LinearLayout container;

    private PhotoGrid photoGrid;

    private TextView submitView;

    private CardTypeProvider cardTypeProvider;

    private ImagePicker imagePicker;

    /**
     * Shared by the text watchers, popups, image callbacks, upload callbacks and PhotoGrid, which
     * is bound to it in initViews; its registered listener calls refreshSubmit.
     */
    private  ObservableMap formData = new ObservableMap();

    private ImageUploader imageUploader = new ImageUploader();

    /**
     * Read from the "type" intent extra; 0 (also the default) submits a new certification, and any
     * other value submits a renewal.
     */
    private int authType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_name);
        initViews();
        // Must run before loadAuthProfile, because fillFromProfile looks types up through
        // cardTypeProvider, which is only created in setListeners.
        setListeners();
        loadAuthProfile();
    }

    private void initViews() {
        Intent intent = getIntent();
        authType = intent.getIntExtra("type",0);
        cameraBar = (LinearLayout) findViewById(R.id.back);
        nameInput = (EditText) findViewById(R.id.nameInput);
        cardNumberInput = (EditText) findViewById(R.id.cardNumberInput);
        validityStartView = (TextView) findViewById(R.id.inputStart);
        validityEndView = (TextView) findViewById(R.id.inputEnd);
        container = (LinearLayout) findViewById(R.id.container);
        cardTypeSelect = (RelativeLayout) findViewById(R.id.cardTypeSelect);
        cardTypeView = (TextView) findViewById(R.id.cardType);
        submitView = (TextView) findViewById(R.id.submit);
        photoGrid = new PhotoGrid();
        photoGrid.bind(formData);
        // The grid starts with type 0, the front-and-back layout, until a card type is applied.
        photoGrid.setup(0, container);
    }

    private void setListeners() {
        // AuthStateCallback receives the submit outcome from the provider.
        cardTypeProvider = new CardTypeProvider(this, new AuthStateCallback());
        imagePicker = new ImagePicker(this, new PhotoResultHandler());
        imageUploader.setUploadListener(new MultiUploadCallback());
        imageUploader.setItemUploadListener(new SingleUploadCallback());

        cameraBar.setOnClickListener(view -> onBackClick(view));
        cardTypeSelect.setOnClickListener(view -> onCardTypeClick(view));
        validityStartView.setOnClickListener(view -> onStartClick(view));
        validityEndView.setOnClickListener(view -> onEndClick(view));
        // Index 0 writes typed text to "name"; index 1 writes it to "cardNumber".
        nameInput.addTextChangedListener(new InputWatcher(0));
        cardNumberInput.addTextChangedListener(new InputWatcher(1));
        formData.registerListener(() -> refreshSubmit());
        photoGrid.setListener(new PhotoSourceListener());
        submitView.setOnClickListener(view -> onSubmitClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCardTypeClick(View view) {
        this.hideKeyboard();

        // The popup lists every type the provider holds and is anchored on the type row; the
        // chosen item goes to applyCardType.
        CardTypePopup popup = new CardTypePopup(this, cardTypeSelect, cardTypeProvider.getAll());
        popup.setOnSelect(item -> applyCardType(item));
    }


    private void onStartClick(View view) {
        this.hideKeyboard();

        // The start and end date popups are anchored on the card type row as well, not on their
        // own views.
        ValidityStartPopup popup = new ValidityStartPopup(this, cardTypeSelect);
        popup.setOnSelect(time -> applyValidityStart(time));
    }
    private void onEndClick(View view) {
        this.hideKeyboard();

        ValidityEndPopup popup = new ValidityEndPopup(this, cardTypeSelect);
        popup.setOnSelect(end -> applyValidityEnd(end));
    }

    private void onSubmitClick(View view) {
        startSubmit();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when no decor view exists yet; in that case there is no
        // window token and the keyboard is left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Loads the existing certification; falls back to the partner request's ID card images.
    private void loadAuthProfile() {
        // Network errors from this request or the partner request fall into empty onError
        // handlers, so the form stays as initialised.
        NetRequest.send(true,ApiClient.instance().GetProfileAuth(), new NetCallback(){
            @Override
            public void onComplete(ResultBean result, int code, String message,int tag) {
                // Logs the whole response serialised as JSON under the tag "getAdapterPosition".
                Log.e("getAdapterPosition",new Gson().toJson(result));
                if(code==0&&result!=null&&result.getResult()!=null){
                    CertificationBean profile = (CertificationBean) result.getResult();
                    // When a renewal record is attached, the form shows the renewal data instead
                    // of the current certification.
                    if (profile.Renew != null) {
                        fillFromProfile(profile.Renew);
                    } else {
                        fillFromProfile(profile);
                    }
                }else {
                    // Reached when the profile request reports a non-zero code or an empty result.
                    // Only the two ID card images are prefilled from the partner request.
                    NetRequest.send(true,ApiClient.instance().getPartner(), new NetCallback(){
                        @Override
                        public void onComplete(ResultBean result, int code, String message, int tag) {
                            if(code==0&&result!=null&&result.getResult()!=null){
                                ReqPartnerResultBean partnerReqSop=(ReqPartnerResultBean) result.getResult();
                                formData.put("idCardUp", partnerReqSop.IdCardFrontUrl);
                                formData.put("idCardDown", partnerReqSop.IdCardBackUrl);
                                // Redraws the grid so the two prefilled images appear; no other
                                // field is filled on this path.
                                photoGrid.refresh();
                            }
                        }

                        @Override
                        public void onError(Throwable error, int tag) {

                        }
                    },0);
                }
            }

            @Override
            public void onError(Throwable error, int tag) {

            }
        },0);
    }

    private void fillFromProfile(CertificationBean profile) {
        nameInput.setText(profile.Name);
        // Places the cursor after the prefilled text; the same is done for the card number.
        nameInput.setSelection(profile.Name.length());
        cardNumberInput.setText(profile.Identification);
        cardNumberInput.setSelection(profile.Identification.length());
        formData.put("name", profile.Name);
        formData.put("cardNumber", profile.Identification);

        // If the type is unknown to the provider, only the name and card number are filled.
        CardTypeBean cardType = cardTypeProvider.findByType(profile.IdentificationType);
        if (cardType != null) {
            // Types 5, 7, 8 and 9 use a single document image instead of front and back.
            if (profile.IdentificationType == 5 || profile.IdentificationType == 7 || profile.IdentificationType == 8 || profile.IdentificationType == 9) {
                formData.put("type",cardType.type);
                cardTypeView.setText(cardType.name);
                formData.put("passport", profile.IdentificationFront);
                formData.put("ValidityStart", profile.ValidityStart);
                validityStartView.setText(profile.ValidityStart);
                // An empty end date is stored as "changQi" and displayed as the long_time string;
                // applyValidityEnd treats the same value the same way.
                formData.put("ValidityEnd", !TextUtils.isEmpty(profile.ValidityEnd)?profile.ValidityEnd:"changQi");
                validityEndView.setText(TextUtils.isEmpty(profile.ValidityEnd)?getResources().getString(R.string.long_time):profile.ValidityEnd);
                // Rebuilds the grid for this type so the single-image layout is shown.
                photoGrid.setup(cardType.type, container);
            } else {
                formData.put("type",cardType.type);
                cardTypeView.setText(cardType.name);
                formData.put("idCardUp", profile.IdentificationFront);
                formData.put("idCardDown", profile.IdentificationBack);
                formData.put("ValidityStart", profile.ValidityStart);
                validityStartView.setText(profile.ValidityStart);
                formData.put("ValidityEnd", !TextUtils.isEmpty(profile.ValidityEnd)?profile.ValidityEnd:"changQi");
                validityEndView.setText(TextUtils.isEmpty(profile.ValidityEnd)?getResources().getString(R.string.long_time):profile.ValidityEnd);
                photoGrid.setup(cardType.type, container);
            }
        }

        photoGrid.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded; imagePicker reports picked images back through
        // PhotoResultHandler.
        imagePicker.handleResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The provider is created in setListeners, so it is checked before release.
        if (cardTypeProvider != null) {
            cardTypeProvider.release();
        }
    }

    // Local images (not yet "http" URLs) are uploaded first; the form is submitted afterwards.
    private void startSubmit() {
        // Mode 0 handles the front and back images; any other mode handles only the "passport"
        // image.
        int mode = photoGrid.getMode();

        if (mode == 0) {
            ArrayList<String> images = new ArrayList<String>();
            int side = 0;
            String frontImage = (String)formData.get("idCardUp");
            if (frontImage != null && frontImage.startsWith("http") == false) {
                images.add(Uri.parse(frontImage).getPath());
                side = 1;
            }
            String backImage = (String)formData.get("idCardDown");
            if (backImage != null && backImage.startsWith("http") == false) {
                images.add(Uri.parse(backImage).getPath());
                side = 2;
            }

            // With no local images the form is submitted directly; otherwise submission waits for
            // the upload callbacks.
            switch (images.size()) {
                case 0:
                    startAuth();
                    break;
                case 1:
                    imageUploader.upload(images.get(0),side);
                    break;
                case 2:
                    imageUploader.uploadAll(images);
                    break;
            }
        } else {
            ArrayList<String> images = new ArrayList<String>();
            int side = 0;
            String passportImage = (String)formData.get("passport");
            if (passportImage != null && passportImage.startsWith("http") == false) {
                images.add(Uri.parse(passportImage).getPath());
                // Upload sides are 1 (front), 2 (back) and 3 (passport), which differ from the
                // picker slots 0, 1 and 2.
                side = 3;
            }

            if (images.size() == 1) {
                imageUploader.upload(images.get(0),side);
            } else {
                startAuth();
            }
        }
    }

    /**
     * Both paths hand the whole formData map to the provider; the result arrives in
     * AuthStateCallback.
     */
    private void startAuth() {
        if (authType == 0){
            cardTypeProvider.submitNew(formData);
        } else{
            cardTypeProvider.submitRenew(formData);
        }
    }

    private void applyCardType(CardTypeBean cardType) {
        cardTypeView.setText(cardType.name);
        // The grid is set up before "type" is stored, so the re-check triggered by the put reads
        // the new grid mode.
        photoGrid.setup(cardType.type, container);
        formData.put("type",cardType.type);
    }
    private void applyValidityStart(String begin) {
        validityStartView.setText(begin);
        formData.put("ValidityStart", begin);
    }
    private void applyValidityEnd(String end) {
        // The end popup can return "changQi", which is stored as is but shown as the long_time
        // string.
        validityEndView.setText(end.equals("changQi")?getResources().getString(R.string.long_time):end);
        formData.put("ValidityEnd", end);
    }

    private void refreshSubmit() {
        // Both enabled and selected follow validity, so the button's selected-state styling
        // matches whether it can be pressed.
        boolean enable = isFormValid();

        submitView.setEnabled(enable);
        submitView.setSelected(enable);
    }

    /**
     * The card number must be longer than 8 characters: "123456789" (9) passes and "12345678"
     * fails. Modes -1 and 0 require both "idCardUp" and "idCardDown"; every other mode requires
     * "passport" instead. All of the other fields are required in every mode.
     */
    public boolean isFormValid() {
        int mode = photoGrid.getMode();
        if (mode == -1 || mode == 0)
            return !TextUtils.isEmpty((String)formData.get("name"))
                    && formData.get("type") != null
                    && !TextUtils.isEmpty((String)formData.get("cardNumber"))
                    && ((String)formData.get("cardNumber")).length()>8
                    && !TextUtils.isEmpty((String)formData.get("idCardUp"))
                    && !TextUtils.isEmpty((String)formData.get("idCardDown"))
                    && !TextUtils.isEmpty((String)formData.get("ValidityStart"))
                    && !TextUtils.isEmpty((String)formData.get("ValidityEnd"));
        else
            return !TextUtils.isEmpty((String)formData.get("name"))
                    && formData.get("type") != null
                    && !TextUtils.isEmpty((String)formData.get("cardNumber"))
                    && ((String)formData.get("cardNumber")).length()>8
                    && !TextUtils.isEmpty((String)formData.get("passport"))
                    && !TextUtils.isEmpty((String)formData.get("ValidityStart"))
                    && !TextUtils.isEmpty((String)formData.get("ValidityEnd"));
    }

    private class AuthStateCallback implements AuthSubmitContract.AuthStateListener {

        @Override
        public void onAuthState(int state) {
            // The outcome is broadcast under "AUTH_NAME", then the same state opens
            // AuthStateActivity, and this form is finished so back navigation does not return to
            // it.
            AuthNameActivity.this.sendBroadcast(new Intent("AUTH_NAME").putExtra("authState",state));
            AuthNameActivity.this.startActivity(new Intent(AuthNameActivity.this,AuthStateActivity.class).putExtra("authState",state));
            AuthNameActivity.this.finish();
        }
    }

    /**
     * Handles the two-image upload started by uploadAll; both onSuccess and onFinish end the
     * loading indicator.
     */
    private class MultiUploadCallback implements ImageUploader.ImageUploadListener {

        @Override
        public void onStart() {
            AuthNameActivity.this.loading(true);
        }

        @Override
        public void onSuccess(ArrayList<String> urls) {
            AuthNameActivity.this.endLoading(true);
            // URLs are taken in list order, index 0 as front and 1 as back, matching how
            // startSubmit built the list; any other count does not submit.
            if (urls.size() == 2) {
                    formData.put("idCardUp",urls.get(0));
                    formData.put("idCardDown",urls.get(1));
                    startAuth();
            }
        }

        @Override
        public void onFinish() {
            AuthNameActivity.this.endLoading(true);
        }
    }

    private class SingleUploadCallback implements ImageUploader.ItemUploadListener {

        @Override
        public void onStart() {
            AuthNameActivity.this.loading(true);
        }

        @Override
        public void onSuccess(String url, int side) {
            AuthNameActivity.this.endLoading(true);
            // The side numbers are those set in startSubmit; after storing the URL the form is
            // submitted with the other image left as it was.
            switch (side) {
                case 1:
                    formData.put("idCardUp",url);
                    break;
                case 2:
                    formData.put("idCardDown",url);
                    break;
                case 3:
                    formData.put("passport",url);
                    break;
            }

            startAuth();
        }

        @Override
        public void onFinish() {
            AuthNameActivity.this.endLoading(true);
        }
    }

    private class InputWatcher implements TextWatcher {

        /**
         * 0 routes text to "name"; any other value routes it to "cardNumber".
         */
        private int side;

        public InputWatcher(int which) {
            this.side = which;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (side == 0) {
                formData.put("name",s.toString());
            } else {
                formData.put("cardNumber",s.toString());
            }
        }
    }


    private class PhotoResultHandler implements ImagePickContract.ImagePickCallback {

        @Override
        public void onImagePicked(String path, int side) {
            // Slots 0, 1 and 2 come from PhotoSourceListener.dispatch and map to front, back and
            // passport; the raw picked path is stored and later uploaded by startSubmit because it
            // does not start with "http".
            switch (side) {
                case 0:
                    formData.put("idCardUp",path);
                    break;
                case 1:
                    formData.put("idCardDown",path);
                    break;
                case 2:
                    formData.put("passport",path);
                    break;
            }

            photoGrid.refresh();
        }
    }


    /**
     * One action sheet is reused for all three image tiles; slot records which tile opened it so
     * the choice reaches the matching picker slot.
     */
    public class PhotoSourceListener implements PhotoGrid.PhotoGridListener {

        private ActionSheet sheet;

        private int slot;

        /**
         * Choice 0 takes a photo, choice 1 picks one from the gallery.
         */
        PhotoSourceListener() {
            // Choice 0 takes a photo, choice 1 picks one from the gallery.
            this.sheet = new ActionSheet.ActionSheetBuilder()
                    .addItems(R.string.tv_camera,R.string.tv_choose_photo)
                    .setOnSelect(i->{dispatch(i);})
                    .create(AuthNameActivity.this);
        }

        /**
         * The slot number is passed straight to the picker as its side, so the picked image
         * returns to PhotoResultHandler with the same number; slots and positions outside these
         * cases are ignored.
         */
        private void dispatch(int position) {
            switch (slot) {
                case 0:
                    if (position == 0) {
                        imagePicker.takePhoto(0);
                    } else if (position == 1) {
                        imagePicker.pickFromGallery(0);
                    }
                    break;
                case 1:
                    if (position == 0) {
                        imagePicker.takePhoto(1);
                    } else if (position == 1) {
                        imagePicker.pickFromGallery(1);
                    }
                    break;
                case 2:
                    if (position == 0) {
                        imagePicker.takePhoto(2);
                    } else if (position == 1) {
                        imagePicker.pickFromGallery(2);
                    }
                    break;
            }
        }

        @Override
        public void onFrontSide() {
            // The slot is set before the sheet opens so dispatch reads the tile that was tapped;
            // onBackSide and onPassport do the same with 1 and 2.
            this.slot = 0;
            this.sheet.open();
        }

        @Override
        public void onBackSide() {
            this.slot = 1;
            this.sheet.open();
        }

        @Override
        public void onPassport() {
            this.slot = 2;
            this.sheet.open();
        }
    }
}
