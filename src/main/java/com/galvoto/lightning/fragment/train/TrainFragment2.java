package com.galvoto.lightning.fragment.train;

import com.galvoto.lightning.model.SimpleProfileBean;

/**
 * The training tab of another user's profile, which the screen hands the user's profile.
 */
public class TrainFragment2 extends TrainFragment {

    public void setProfile(SimpleProfileBean profile) {
        setNickName(profile.getNickName());
    }
}
