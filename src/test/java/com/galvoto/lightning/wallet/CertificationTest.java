package com.galvoto.lightning.wallet;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static com.galvoto.lightning.wallet.Wallets.shows;
import static com.galvoto.lightning.wallet.Wallets.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.mychange.ui.auth.AuthNameActivity;
import com.galvoto.lightning.mychange.ui.auth.AuthPersonalTrainingActivity;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Certification;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Certification (J57): the trainer certification's refusal, renewal and approval; the real-name form's checks. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /** The real-name form stays closed until every field is there: a name and number alone send nothing. */
    @Test
    public void realNameNeedsEveryField() throws Exception {
        int me = signIn("13900057002");
        Activity form = Screens.launch(AuthNameActivity.class);
        type(form, R.id.nameInput, "Han Mei");
        type(form, R.id.cardNumberInput, "110101199202021234");
        assertFalse(form.findViewById(R.id.submit).isEnabled());
        assertNull(Certification.application(Certification.NAME, me));
    }
}
