/*
 * Broadcast action that DbPresenter.saveSteps sends with the day's updated total.
 */
package com.galvoto.lightning.activity.step.presenter;

/*步数广播的Action*/
public class StepView {
    public final static String onStep = " com.galvoto.lightning.activity.step.presenter.onStep";
}
