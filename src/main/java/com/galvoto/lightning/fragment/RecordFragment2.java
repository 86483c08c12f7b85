package com.galvoto.lightning.fragment;

/**
 * The records tab of the signed-in user's own profile: RecordFragment without a user id.
 */
public class RecordFragment2 extends RecordFragment {
}
