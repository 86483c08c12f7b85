/*
 * Carries four score floats, a total score, a State int, a Tags string and the TrainerId, all
 * filled only through the constructor. Values are stored as passed, without rounding, and
 * TotalScore is not derived here from the four scores.
 */
package com.galvoto.lightning.bean;

public class ReviewCoachBean {
    public float MannerScore;
    public float RationalityScore;
    public float SpecialityScore;
    public float FeedbackScore;
    public int State;
    public String Tags;
    public float TotalScore;
    public int TrainerId;

    public ReviewCoachBean(float mannerScore, float rationalityScore, float specialityScore,
                           float feedbackScore, int state, String tags, float totalScore, int trainerId) {
        MannerScore = mannerScore;
        RationalityScore = rationalityScore;
        SpecialityScore = specialityScore;
        FeedbackScore = feedbackScore;
        State = state;
        Tags = tags;
        TotalScore = totalScore;
        TrainerId = trainerId;
    }
}
