package com.galvoto.lightning.mychange.contract;

/**
 * The real-name certification was sent: state is its new state (1, under review).
 */
public interface AuthSubmitContract {

    interface AuthStateListener {
        void onAuthState(int state);
    }
}
