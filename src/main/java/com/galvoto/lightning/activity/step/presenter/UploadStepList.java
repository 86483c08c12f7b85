/*
 * Wrapper whose steps list Gson turns into the uploaded JSON body.
 */
package com.galvoto.lightning.activity.step.presenter;

import java.io.Serializable;
import java.util.List;

public class UploadStepList implements Serializable {
    public List<UploadStepModel> steps;
}
