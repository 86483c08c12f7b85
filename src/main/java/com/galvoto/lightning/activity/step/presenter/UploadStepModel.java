/*
 * One day's upload row; Gson uses these field names as JSON keys.
 */
package com.galvoto.lightning.activity.step.presenter;

import java.io.Serializable;

public class UploadStepModel implements Serializable {
    public String Date;
    public float Distance;
    public int Steps;
}
