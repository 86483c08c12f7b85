/*
 * Plain holder for one achievement entry: a row Id, the AchievementId, the owning ProfileId and a
 * Date string. It is read and written only through getters and setters, with no checks or
 * conversion.
 */
package com.galvoto.lightning.bean;

public class Achievement{
	private int Id;
	private int AchievementId;
	private int ProfileId;
	/**
	 * Date is kept as raw text, and no format is parsed or checked here.
	 */
	private String Date;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getAchievementId() {
		return AchievementId;
	}

	public void setAchievementId(int achievementId) {
		AchievementId = achievementId;
	}

	public int getProfileId() {
		return ProfileId;
	}

	public void setProfileId(int profileId) {
		ProfileId = profileId;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}
}
