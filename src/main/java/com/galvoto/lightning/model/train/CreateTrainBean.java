/*
 * Carries the media links, ids, counts and settings of one training entry, set entirely through
 * constructors. There are no getters or setters, so after construction the fields are reachable
 * only inside this class or by reflection. The ten constructors cover combinations of whether an
 * id, a confirm value, a distribution value and an isCustomize value are supplied, and each one
 * not supplied keeps the default 0. Several constructors share a parameter count and differ only
 * in where an int sits among the Strings, so the order of arguments decides which one runs.
 */
package com.galvoto.lightning.model.train;

public class CreateTrainBean {
    private int Id;
    private String Title;
    private int Distribution;
    private String ImageUrl;
    private int Confirm;
    private String VideoImageUrl;
    private String VideoUrl;
    private String AudioUrl;
    private String AudioTitle;
    private String Description;
    private int PartId;
    private int ProjectId;
    private int TargetId;
    private int Count;
    private int TrainingTime;
    private int IsShow;
    private String Items;
    /**
     * Stored as a long, and every constructor takes energyBar as a long.
     */
    private long EnergyBar;
    private int Level;

    /**
     * Set only by the constructors whose last parameter is isCustomize; all others leave it at 0.
     */
    private int IsCustomize;

    /**
     * Base form with an id. Confirm, Distribution and IsCustomize all stay 0.
     */
    public CreateTrainBean(int id, String title, String imageUrl, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, String items, long energyBar, int level) {
        Id = id;
        Title = title;
        ImageUrl = imageUrl;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
    }

    /**
     * Adds confirm right after imageUrl. Three constructors take eighteen arguments. Java tells
     * this one from the distribution form by the third argument (String here, int there) and from
     * the isCustomize form by the fourth (int here, String there).
     */
    public CreateTrainBean(int id, String title, String imageUrl, int confirm, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, String items, long energyBar, int level) {
        Id = id;
        Title = title;
        ImageUrl = imageUrl;
        Confirm = confirm;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
    }

    /**
     * Distribution comes third, right after title, so an eighteen-argument call whose third
     * argument is an int resolves here. Confirm and IsCustomize stay 0.
     */
    public CreateTrainBean(int id, String title, int distribution, String imageUrl, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, String items, long energyBar, int level) {
        Id = id;
        Title = title;
        Distribution = distribution;
        ImageUrl = imageUrl;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
    }

    /**
     * Sets both Distribution and Confirm; only IsCustomize stays 0.
     */
    public CreateTrainBean(int id, String title, int distribution, String imageUrl, int confirm, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, String items, long energyBar, int level) {
        Id = id;
        Title = title;
        Distribution = distribution;
        ImageUrl = imageUrl;
        Confirm = confirm;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
    }

    /**
     * The base form with isCustomize appended at the end. Confirm and Distribution stay 0.
     */
    public CreateTrainBean(int id, String title, String imageUrl, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, String items, long energyBar, int level, int isCustomize) {
        Id = id;
        Title = title;
        ImageUrl = imageUrl;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
        IsCustomize = isCustomize;
    }

    /**
     * Sets Confirm and IsCustomize; Distribution stays 0.
     */
    public CreateTrainBean(int id, String title, String imageUrl, int confirm, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, String items, long energyBar, int level, int isCustomize) {
        Id = id;
        Title = title;
        ImageUrl = imageUrl;
        Confirm = confirm;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
        IsCustomize = isCustomize;
    }

    /**
     * No id, so Id stays 0 together with Confirm, Distribution and IsCustomize. No setter exists
     * to fill any of them later.
     */
    public CreateTrainBean(String title, String imageUrl, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, String items, long energyBar, int level) {
        Title = title;
        ImageUrl = imageUrl;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
    }

    /**
     * No id, with distribution as the second argument. It has seventeen parameters, like the next
     * constructor, and the two are told apart by whether the second argument is an int or a
     * String.
     */
    public CreateTrainBean(String title, int distribution, String imageUrl, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, String items,  long energyBar, int level) {
        Distribution = distribution;
        Title = title;
        ImageUrl = imageUrl;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
    }

    /**
     * No id, with isCustomize appended; Distribution and Confirm stay 0.
     */
    public CreateTrainBean(String title, String imageUrl, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, String items, long energyBar, int level, int isCustomize) {
        Title = title;
        ImageUrl = imageUrl;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
        IsCustomize = isCustomize;
    }

    /**
     * Unlike the other constructors, distribution comes near the end, so level, distribution and
     * isCustomize are passed as three consecutive ints in that order. Swapping them still
     * compiles, so the order must be checked by hand.
     */
    public CreateTrainBean(String title, String imageUrl, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow,String items, long energyBar, int level, int distribution, int isCustomize) {
        Title = title;
        ImageUrl = imageUrl;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
        Distribution = distribution;
        IsCustomize = isCustomize;
    }
}
