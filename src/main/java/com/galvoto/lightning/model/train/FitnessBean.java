/*
 * Records the summary of one training session. It holds ids linking the session to a user, plan,
 * action group, project and part, along with timing and count figures, free-text detail fields, a
 * date string, an upload flag and an icon. It is a mutable data object. The no-argument
 * constructor leaves everything at defaults for filling through setters, and the two full
 * constructors differ only in whether the icon is given. No method validates or derives a value;
 * each getter returns exactly what was last stored, and toString prints every field.
 */
package com.galvoto.lightning.model.train;

public class FitnessBean {
    private int Id; //总结id
    private String Guid; //总结guid
    private int ProfileId; //用户id
    private int PlanId; //计划id
    private int GroupId; //训练动作包id
    private int ProjectId; //训练id
    /**
     * Set by both full constructors and by setPartId; with the no-argument constructor it reads 0
     * until set.
     */
    private int PartId;
    private String GroupTitle; //训练动作包名称
    private int TrainingTime; //训练时间
    private int TrainingCount; //训练次数
    private int TrainingActions; //训练动作数量
    private int TrainingState; //训练状态
    private int TotalTrainingTime; //实练时间
    private int TotalRestTime; //休息时间
    private String TrainingInfo; //训练详细信息
    private String MuscleUsage; //肌肉使用情况
    private String Achievements; //完成情况
    private String Date; //日期
    private int IsPost; //是否提交服务器
    /**
     * Set only by the twenty-argument constructor or by setIcon; the nineteen-argument constructor
     * leaves it null.
     */
    private String Icon;

    /**
     * Every int starts at 0 and every String at null, so IsPost, Id and the time fields all read 0
     * until a setter assigns them.
     */
    public FitnessBean() {
    }

    /**
     * Arguments follow the field declaration order, so the seven leading values must be passed as
     * id, guid, profileId, planId, groupId, projectId, partId. Swapping two of the ints still
     * compiles and stores each in the other's field, so the order has to be kept by hand.
     */
    public FitnessBean(int id, String guid, int profileId, int planId, int groupId, int projectId, int partId, String groupTitle, int trainingTime, int trainingCount, int trainingActions, int trainingState, int totalTrainingTime, int totalRestTime, String trainingInfo, String muscleUsage, String achievements, String date, int isPost) {
        Id = id;
        Guid = guid;
        ProfileId = profileId;
        PlanId = planId;
        GroupId = groupId;
        ProjectId = projectId;
        PartId = partId;
        GroupTitle = groupTitle;
        TrainingTime = trainingTime;
        TrainingCount = trainingCount;
        TrainingActions = trainingActions;
        TrainingState = trainingState;
        TotalTrainingTime = totalTrainingTime;
        TotalRestTime = totalRestTime;
        TrainingInfo = trainingInfo;
        MuscleUsage = muscleUsage;
        Achievements = achievements;
        Date = date;
        IsPost = isPost;
    }


    /**
     * Identical to the constructor above, with icon added as the last argument.
     */
    public FitnessBean(int id, String guid, int profileId, int planId, int groupId, int projectId, int partId, String groupTitle, int trainingTime, int trainingCount, int trainingActions, int trainingState, int totalTrainingTime, int totalRestTime, String trainingInfo, String muscleUsage, String achievements, String date, int isPost, String icon) {
        Id = id;
        Guid = guid;
        ProfileId = profileId;
        PlanId = planId;
        GroupId = groupId;
        ProjectId = projectId;
        PartId = partId;
        GroupTitle = groupTitle;
        TrainingTime = trainingTime;
        TrainingCount = trainingCount;
        TrainingActions = trainingActions;
        TrainingState = trainingState;
        TotalTrainingTime = totalTrainingTime;
        TotalRestTime = totalRestTime;
        TrainingInfo = trainingInfo;
        MuscleUsage = muscleUsage;
        Achievements = achievements;
        Date = date;
        IsPost = isPost;
        Icon = icon;
    }

    public int getPartId() {
        return PartId;
    }

    public void setPartId(int partId) {
        PartId = partId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
    }

    public int getPlanId() {
        return PlanId;
    }

    public void setPlanId(int planId) {
        PlanId = planId;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public String getGroupTitle() {
        return GroupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        GroupTitle = groupTitle;
    }

    /**
     * TrainingTime and TotalTrainingTime are independent fields. Neither is computed here from the
     * other or from TotalRestTime, so callers must keep them consistent themselves.
     */
    public int getTrainingTime() {
        return TrainingTime;
    }

    public void setTrainingTime(int trainingTime) {
        TrainingTime = trainingTime;
    }

    public int getTrainingCount() {
        return TrainingCount;
    }

    public void setTrainingCount(int trainingCount) {
        TrainingCount = trainingCount;
    }

    public int getTrainingActions() {
        return TrainingActions;
    }

    public void setTrainingActions(int trainingActions) {
        TrainingActions = trainingActions;
    }

    public int getTrainingState() {
        return TrainingState;
    }

    public void setTrainingState(int trainingState) {
        TrainingState = trainingState;
    }

    public int getTotalTrainingTime() {
        return TotalTrainingTime;
    }

    public void setTotalTrainingTime(int totalTrainingTime) {
        TotalTrainingTime = totalTrainingTime;
    }

    public int getTotalRestTime() {
        return TotalRestTime;
    }

    public void setTotalRestTime(int totalRestTime) {
        TotalRestTime = totalRestTime;
    }

    /**
     * Stored as plain text; no method here parses it or checks its format, and the same holds for
     * MuscleUsage and Achievements.
     */
    public String getTrainingInfo() {
        return TrainingInfo;
    }

    public void setTrainingInfo(String trainingInfo) {
        TrainingInfo = trainingInfo;
    }

    public String getMuscleUsage() {
        return MuscleUsage;
    }

    public void setMuscleUsage(String muscleUsage) {
        MuscleUsage = muscleUsage;
    }

    public String getAchievements() {
        return Achievements;
    }

    public void setAchievements(String achievements) {
        Achievements = achievements;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * Kept as an int rather than a boolean, so any value can be stored; nothing here restricts it
     * to 0 or 1.
     */
    public int getIsPost() {
        return IsPost;
    }

    public void setIsPost(int isPost) {
        IsPost = isPost;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes except Icon. For example, a null Guid prints
        // as Guid='null', while a null Icon prints as Icon=null.
        return "FitnessBean{" +
                "Id=" + Id +
                ", Guid='" + Guid + '\'' +
                ", ProfileId=" + ProfileId +
                ", PlanId=" + PlanId +
                ", GroupId=" + GroupId +
                ", ProjectId=" + ProjectId +
                ", PartId=" + PartId +
                ", GroupTitle='" + GroupTitle + '\'' +
                ", TrainingTime=" + TrainingTime +
                ", TrainingCount=" + TrainingCount +
                ", TrainingActions=" + TrainingActions +
                ", TrainingState=" + TrainingState +
                ", TotalTrainingTime=" + TotalTrainingTime +
                ", TotalRestTime=" + TotalRestTime +
                ", TrainingInfo='" + TrainingInfo + '\'' +
                ", MuscleUsage='" + MuscleUsage + '\'' +
                ", Achievements='" + Achievements + '\'' +
                ", Date='" + Date + '\'' +
                ", IsPost=" + IsPost +
                ", Icon=" + Icon +
                '}';
    }
}
