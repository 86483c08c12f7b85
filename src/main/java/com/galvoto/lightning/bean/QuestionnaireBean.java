/*
 * Carries eight body measurements and four text answers, rounding each measurement to one decimal
 * place in the constructor before storing it, while the texts are kept exactly as passed. It is
 * Serializable and declares only the twelve-argument constructor, so no no-argument constructor
 * exists.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class QuestionnaireBean implements Serializable {

    public float Height;
    public float Weight;
    public float BMI;
    public float Bust;
    public float Waist;
    public float Hips;
    public float Arm;
    public float Thigh;
    public String RecentProject;
    public String DietPreference;
    public String FitnessFrequency;
    public String BodyImages;


    public QuestionnaireBean(float height, float weight, float BMI, float bust,
                             float waist, float hips, float arm, float thigh,
                             String recentProject, String dietPreference, String fitnessFrequency,
                             String bodyImages) {
        this.Height = set(height);
        this.Weight = set(weight);
        // BMI is taken as given and only rounded; it is not computed here from Height and Weight.
        this.BMI = set(BMI);
        this.Bust = set(bust);
        this.Waist = set(waist);
        this.Hips = set(hips);
        this.Arm = set(arm);
        this.Thigh = set(thigh);
        this.RecentProject = recentProject;
        this.DietPreference = dietPreference;
        this.FitnessFrequency = fitnessFrequency;
        this.BodyImages = bodyImages;
    }

    /**
     * Rounds through BigDecimal, half-up at scale 1, then converts back to float: 60.25f is exact
     * in binary, so it becomes 60.3, while 60.24f becomes 60.2.
     */
    private float set(float f) {
        BigDecimal bd = new BigDecimal(f);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

}
