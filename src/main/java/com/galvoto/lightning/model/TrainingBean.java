/*
 * Holds one training record as twenty fields, mostly ints, each with a getter and setter and no
 * logic between them. Achievements, Guid, Nodes and PostDate are strings kept as given, and
 * nothing here parses them. HideMap and IsPost are ints, so how they are read is decided by the
 * code that uses them.
 */
package com.galvoto.lightning.model;

public class TrainingBean {

    private String Achievements;
    private int Calory;
    /**
     * Distance is the only double. Speed, RunTime and BestLapTime are ints, so the class keeps no
     * fractional speed or time.
     */
    private double Distance;
    private int ErrorCount;
    private String Guid;
    private int HideMap;
    private int Id;
    /**
     * Nodes is one String; its inner format is set by whoever writes and reads it.
     */
    private String Nodes;
    private int BestLapTime;
    private String PostDate;
    private int ProfileId;
    private int RunTime;
    private int Speed;
    /**
     * State, Type and Action are bare ints, with no constants or checks in this class.
     */
    private int State;
    private int TotalSteps;
    private int Type;
    private int Action;
    /**
     * MatchRank and MatchRoomId read as 0 when never set, the same as an explicit 0, so the bean
     * alone cannot tell the two cases apart.
     */
    private int MatchRank;
    private int MatchRoomId;
    private int IsPost;


    public String getAchievements() {
        return Achievements;
    }

    public void setAchievements(String Achievements) {
        this.Achievements = Achievements;
    }

    public int getCalory() {
        return Calory;
    }

    public void setCalory(int Calory) {
        this.Calory = Calory;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double Distance) {
        this.Distance = Distance;
    }

    public int getErrorCount() {
        return ErrorCount;
    }

    public void setErrorCount(int ErrorCount) {
        this.ErrorCount = ErrorCount;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String Guid) {
        this.Guid = Guid;
    }

    public int getHideMap() {
        return HideMap;
    }

    public void setHideMap(int HideMap) {
        this.HideMap = HideMap;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getNodes() {
        return Nodes;
    }

    public void setNodes(String Nodes) {
        this.Nodes = Nodes;
    }

    public int getBestLapTime() {
        return BestLapTime;
    }

    public void setBestLapTime(int BestLapTime) {
        this.BestLapTime = BestLapTime;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String PostDate) {
        this.PostDate = PostDate;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int ProfileId) {
        this.ProfileId = ProfileId;
    }

    public int getRunTime() {
        return RunTime;
    }

    public void setRunTime(int RunTime) {
        this.RunTime = RunTime;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int Speed) {
        this.Speed = Speed;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getTotalSteps() {
        return TotalSteps;
    }

    public void setTotalSteps(int TotalSteps) {
        this.TotalSteps = TotalSteps;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int Action) {
        this.Action = Action;
    }

    public int getMatchRoomId() {
        return MatchRoomId;
    }

    /**
     * Unlike the earlier setters, the match and IsPost setters take lower-case parameters and
     * assign without this., which works because the fields are capitalized.
     */
    public void setMatchRoomId(int matchRoomId) {
        MatchRoomId = matchRoomId;
    }

    public int getMatchRank() {
        return MatchRank;
    }

    public void setMatchRank(int matchRank) {
        MatchRank = matchRank;
    }

    public int getIsPost() {
        return IsPost;
    }

    public void setIsPost(int isPost) {
        IsPost = isPost;
    }
}
