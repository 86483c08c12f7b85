/*
 * Keeps one shared set of boolean guide flags plus an int playType, and persists them in the
 * private SharedPreferences file "GuideInfo". getInstant lazily creates the single instance.
 * getGuideState copies every stored value into the fields, and setGuideState writes every field
 * back under the same keys and commits. A fresh object starts with every flag false and playType
 * 0, so callers must load with getGuideState first; otherwise each flag reads false instead of the
 * stored value or the default true. Setters change only the in-memory copy, and nothing is saved
 * until setGuideState runs.
 */
package com.galvoto.lightning.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能引导
 */

public class GuideBean {
    /**
     * Every flag below is read in getGuideState and written in setGuideState under a key string
     * equal to its field name. Renaming a field does not change the key, but changing a key string
     * in only one of the two methods breaks the round trip.
     */
    private  boolean isStep;
    private  boolean isRanking;
    private  boolean isLookSportHistory;
    private  boolean isSetVoice;
    private  boolean isLookTrajectory;//查看运动轨迹
    private  boolean isLockScreen;
    private  boolean isAddFriend;
    private  boolean isTakePhoto;
    private  boolean isToggle;
    private  boolean isAddTopic;
    private  boolean isCallFriend;
    private  boolean isMotionToggle;
    private  boolean isJoinBraveWorld;
    private  boolean isCreateMatch;
    private  boolean isAutoJoinMatch;
    private  boolean isCreateJoinMatch;
    private  boolean isHowToCreateAction;
    private  boolean isHowToCreatePlan;
    private  boolean isHowToCreateTrain;
    private  boolean isInstructionsForUse;
    /**
     * Defaults to 0 when no "playType" entry is stored. Its values are not defined in this class.
     */
    private  int playType;
    /**
     * The single shared instance. It is created on the first getInstant call and, being static,
     * lives as long as the class stays loaded.
     */
    private static GuideBean instant;

    /**
     * Creates the object on the first call and returns that same object afterwards. The new object
     * holds false and 0 until getGuideState fills it from storage.
     */
    public static GuideBean getInstant(){
        if (instant==null){
            instant=new GuideBean();
        }
        return instant;
    }

    public boolean isRanking() {
        return isRanking;
    }

    public void setRanking(boolean ranking) {
        isRanking = ranking;
    }

    public boolean isLookSportHistory() {
        return isLookSportHistory;
    }

    public void setLookSportHistory(boolean lookSportHistory) {
        isLookSportHistory = lookSportHistory;
    }

    public boolean isSetVoice() {
        return isSetVoice;
    }

    public void setSetVoice(boolean setVoice) {
        isSetVoice = setVoice;
    }

    public boolean isLookTrajectory() {
        return isLookTrajectory;
    }

    public void setLookTrajectory(boolean lookTrajectory) {
        isLookTrajectory = lookTrajectory;
    }

    public boolean isLockScreen() {
        return isLockScreen;
    }

    public void setLockScreen(boolean lockScreen) {
        isLockScreen = lockScreen;
    }

    public boolean isAddFriend() {
        return isAddFriend;
    }

    public void setAddFriend(boolean addFriend) {
        isAddFriend = addFriend;
    }

    public boolean isTakePhoto() {
        return isTakePhoto;
    }

    public void setTakePhoto(boolean takePhoto) {
        isTakePhoto = takePhoto;
    }

    public boolean isToggle() {
        return isToggle;
    }

    public void setToggle(boolean toggle) {
        isToggle = toggle;
    }

    public boolean isAddTopic() {
        return isAddTopic;
    }

    public void setAddTopic(boolean addTopic) {
        isAddTopic = addTopic;
    }

    public boolean isCallFriend() {
        return isCallFriend;
    }

    public void setCallFriend(boolean callFriend) {
        isCallFriend = callFriend;
    }

    public boolean isMotionToggle() {
        return isMotionToggle;
    }

    public void setMotionToggle(boolean motionToggle) {
        isMotionToggle = motionToggle;
    }

    public boolean isJoinBraveWorld() {
        return isJoinBraveWorld;
    }

    public void setJoinBraveWorld(boolean joinBraveWorld) {
        isJoinBraveWorld = joinBraveWorld;
    }

    public boolean isCreateMatch() {
        return isCreateMatch;
    }

    public void setCreateMatch(boolean createMatch) {
        isCreateMatch = createMatch;
    }

    public boolean isAutoJoinMatch() {
        return isAutoJoinMatch;
    }

    public void setAutoJoinMatch(boolean autoJoinMatch) {
        isAutoJoinMatch = autoJoinMatch;
    }

    public boolean isCreateJoinMatch() {
        return isCreateJoinMatch;
    }

    public void setCreateJoinMatch(boolean createJoinMatch) {
        isCreateJoinMatch = createJoinMatch;
    }

    public boolean isHowToCreateAction() {
        return isHowToCreateAction;
    }

    public void setHowToCreateAction(boolean howToCreateAction) {
        isHowToCreateAction = howToCreateAction;
    }

    public boolean isHowToCreatePlan() {
        return isHowToCreatePlan;
    }

    public void setHowToCreatePlan(boolean howToCreatePlan) {
        isHowToCreatePlan = howToCreatePlan;
    }

    public boolean isHowToCreateTrain() {
        return isHowToCreateTrain;
    }

    public void setHowToCreateTrain(boolean howToCreateTrain) {
        isHowToCreateTrain = howToCreateTrain;
    }

    public boolean isInstructionsForUse() {
        return isInstructionsForUse;
    }

    public void setInstructionsForUse(boolean instructionsForUse) {
        isInstructionsForUse = instructionsForUse;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public boolean isStep() {
        return isStep;
    }

    public void setStep(boolean step) {
        isStep = step;
    }

    /**
     * Despite the "get" name this method returns nothing; it loads state into the fields. It opens
     * "GuideInfo" and sets each field from its same-named key, with every flag defaulting to true
     * and playType to 0 when the key is absent. For example, on a first launch no keys exist, so
     * after this call isRanking() and every other flag return true. A new flag needs a matching
     * getBoolean here and putBoolean in setGuideState with an identical key, or its value will not
     * survive a restart.
     */
    public void getGuideState(Context context){
        // Uses the same file name and mode as setGuideState; the two must match for saved values
        // to be read back.
        SharedPreferences sp=context.getSharedPreferences("GuideInfo",Context.MODE_PRIVATE);
        setRanking(sp.getBoolean("isRanking",true));
        setLookSportHistory(sp.getBoolean("isLookSportHistory",true));
        setSetVoice(sp.getBoolean("isSetVoice",true));
        setLookTrajectory(sp.getBoolean("isLookTrajectory",true));
        setLockScreen(sp.getBoolean("isLockScreen",true));
        setAddFriend(sp.getBoolean("isAddFriend",true));
        setTakePhoto(sp.getBoolean("isTakePhoto",true));
        setToggle(sp.getBoolean("isToggle",true));
        setAddTopic(sp.getBoolean("isAddTopic",true));
        setCallFriend(sp.getBoolean("isCallFriend",true));
        setMotionToggle(sp.getBoolean("isMotionToggle",true));
        setJoinBraveWorld(sp.getBoolean("isJoinBraveWorld",true));
        setCreateMatch(sp.getBoolean("isCreateMatch",true));
        setAutoJoinMatch(sp.getBoolean("isAutoJoinMatch",true));
        setCreateJoinMatch(sp.getBoolean("isCreateJoinMatch",true));
        setStep(sp.getBoolean("isStep",true));
        setHowToCreateAction(sp.getBoolean("isHowToCreateAction",true));
        setHowToCreatePlan(sp.getBoolean("isHowToCreatePlan",true));
        setHowToCreateTrain(sp.getBoolean("isHowToCreateTrain",true));
        setInstructionsForUse(sp.getBoolean("isInstructionsForUse",true));
        setPlayType(sp.getInt("playType",0));
    }
    /**
     * Writes every field, including ones that were never changed, under the keys used in
     * getGuideState. Because all keys are written together, calling this on an instance that
     * skipped getGuideState overwrites every stored flag with false and playType with 0.
     */
    public void setGuideState(Context context){
        SharedPreferences sp=context.getSharedPreferences("GuideInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("isRanking",isRanking());
        editor.putBoolean("isLookSportHistory",isLookSportHistory());
        editor.putBoolean("isSetVoice",isSetVoice());
        editor.putBoolean("isLookTrajectory",isLookTrajectory());
        editor.putBoolean("isLockScreen",isLockScreen());
        editor.putBoolean("isAddFriend",isAddFriend());
        editor.putBoolean("isTakePhoto",isTakePhoto());
        editor.putBoolean("isToggle",isToggle());
        editor.putBoolean("isAddTopic",isAddTopic());
        editor.putBoolean("isCallFriend",isCallFriend());
        editor.putBoolean("isMotionToggle",isMotionToggle());
        editor.putBoolean("isJoinBraveWorld",isJoinBraveWorld());
        editor.putBoolean("isCreateMatch",isCreateMatch());
        editor.putBoolean("isAutoJoinMatch",isAutoJoinMatch());
        editor.putBoolean("isCreateJoinMatch",isCreateJoinMatch());
        editor.putBoolean("isStep",isStep());
        editor.putBoolean("isHowToCreateAction",isHowToCreateAction());
        editor.putBoolean("isHowToCreatePlan",isHowToCreatePlan());
        editor.putBoolean("isHowToCreateTrain",isHowToCreateTrain());
        editor.putBoolean("isInstructionsForUse",isInstructionsForUse());
        editor.putInt("playType",getPlayType());
        // commit() writes to disk synchronously on the calling thread before returning, unlike
        // apply(), so the values are saved once this method ends.
        editor.commit();
    }
}
