/*
 * Groups seven bean-typed fields and a List<String>; with no accessors declared, these private
 * fields are reachable only inside the class or reflectively.
 */
package com.galvoto.lightning.model;

import java.util.List;

public class RefBean {

    private HelpContentsBean help_contents;
    private RefLevelBean ref_level;
    private HelpCategoriesBean help_categories;
    private RefWaterMarkCategoryBean ref_water_mark_category;
    private RefAchievementTypeBean ref_achievement_type;
    private RefWaterMarkItemBean ref_water_mark_item;
    private RefAchievementBean ref_achievement;
    private List<String> ref_check_word;
}
