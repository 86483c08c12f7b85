/*
 * Runs each guide through showChain, which walks two parallel arrays, target views and bubble
 * components, one index per tap. Every step adds a full-window layer to the activity's decor view,
 * puts the component's bubble on it and lets place move the bubble beside its target after layout.
 * A tap removes that layer and recurses with the next index; past the last index the guide's end
 * action clears its GuideBean flags and saves them. The three public methods differ only in the
 * targets, components and flags they pass.
 */
package com.galvoto.lightning.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.guideview.Component;
import com.galvoto.lightning.guideview.SimpleComponent;
import com.galvoto.lightning.guideview.SimpleGuideComponent;
import com.galvoto.lightning.guideview.SimpleMatchTypeComponent;

/**
 * First-use guides of the match screens. Each guide is a chain of bubbles on a dimmed layer over
 * the screen; a tap anywhere moves on to the next bubble, and after the last one the guide's flag
 * in GuideBean is cleared and saved, so it shows by itself only once.
 */
public class GuideUtils {
    /**
     * showCreateGuideView type for creating a match: distance, time, head count, invite.
     */
    public static final int TYPE_CREATE = 0x0A;
    /**
     * showCreateGuideView type for the automatic match: distance and time only.
     */
    public static final int TYPE_AUTO = 0x14;

    /**
     * Match list: auto join, create match, then the room list.
     */
    public static void showGuideView(final Activity activity, View autoView, View createView, View listView) {
        View[] targets = {autoView, createView, listView};
        Component[] components = {new SimpleComponent(0, activity), new SimpleComponent(1, activity),
                new SimpleGuideComponent(activity)};
        showChain(activity, targets, components, 0, new Runnable() {
            @Override
            public void run() {
                // Reached only after the last bubble was tapped; a guide left early keeps its flag
                // set.
                GuideBean.getInstant().setCreateMatch(false);
                GuideBean.getInstant().setGuideState(activity);
            }
        });
    }

    /**
     * Match setup: TYPE_CREATE walks through all four steps, TYPE_AUTO through distance and time.
     */
    public static void showCreateGuideView(final int type, final Activity activity, View distanceView, View timeView,
                                           View peopleView, View callView) {
        View[] targets;
        Component[] components;
        // Any type other than TYPE_AUTO takes the four-step branch, so TYPE_CREATE is not checked
        // for itself.
        if (type == TYPE_AUTO) {
            targets = new View[]{distanceView, timeView};
            components = new Component[]{new SimpleMatchTypeComponent(0, activity),
                    new SimpleMatchTypeComponent(1, activity)};
        } else {
            targets = new View[]{distanceView, timeView, peopleView, callView};
            components = new Component[]{new SimpleMatchTypeComponent(0, activity),
                    new SimpleMatchTypeComponent(1, activity), new SimpleMatchTypeComponent(2, activity),
                    new SimpleMatchTypeComponent(3, activity)};
        }
        showChain(activity, targets, components, 0, new Runnable() {
            @Override
            public void run() {
                // Both modes show distance and time, so both clear the auto flag; only the
                // four-step walk also covers head count and invite and clears the create flag.
                GuideBean.getInstant().setAutoJoinMatch(false);
                if (type != TYPE_AUTO) {
                    GuideBean.getInstant().setCreateJoinMatch(false);
                }
                GuideBean.getInstant().setGuideState(activity);
            }
        });
    }

    /**
     * Match setup after switching to create mode: head count and invite only.
     */
    public static void showCreateGuideView3(final Activity activity, View peopleView, View callView) {
        View[] targets = {peopleView, callView};
        Component[] components = {new SimpleMatchTypeComponent(2, activity),
                new SimpleMatchTypeComponent(3, activity)};
        showChain(activity, targets, components, 0, new Runnable() {
            @Override
            public void run() {
                GuideBean.getInstant().setCreateJoinMatch(false);
                GuideBean.getInstant().setGuideState(activity);
            }
        });
    }

    /**
     * targets and components must be the same length, since components[index] is read for every
     * index below targets.length; each caller starts at index 0.
     */
    private static void showChain(final Activity activity, final View[] targets, final Component[] components,
                                  final int index, final Runnable onEnd) {
        if (index >= targets.length) {
            onEnd.run();
            return;
        }
        // A finishing activity stops the chain without running onEnd, so the flags stay set and
        // nothing is added to a window that is going away.
        if (activity.isFinishing()) {
            return;
        }
        // The decor view holds the whole window, so the layer covers everything the activity
        // shows.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.parseColor("#99000000"));
        // A clickable layer takes every touch, so the screen underneath cannot be used while a
        // bubble is up.
        layer.setClickable(true);
        Component component = components[index];
        View bubble = component.getView(activity.getLayoutInflater());
        layer.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Placement waits inside place, since the bubble has no size until it is laid out.
        place(activity, layer, bubble, targets[index], component);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old layer goes before the next is added, so at most one layer of this chain
                // is on screen at a time.
                decor.removeView(layer);
                showChain(activity, targets, components, index + 1, onEnd);
            }
        });
    }

    /**
     * Moves the bubble next to the target once the bubble has been measured.
     */
    private static void place(final Activity activity, final View layer, final View bubble, final View target,
                              final Component component) {
        // Posting runs after the next layout pass, when the bubble's width and height are real
        // values rather than 0.
        bubble.post(new Runnable() {
            @Override
            public void run() {
                int[] t = new int[2];
                int[] l = new int[2];
                target.getLocationInWindow(t);
                layer.getLocationInWindow(l);
                // The target's position relative to the layer, as the difference of both window
                // locations, because the bubble's x and y are in the layer's coordinates.
                float left = t[0] - l[0];
                float top = t[1] - l[1];
                int w = bubble.getWidth();
                int h = bubble.getHeight();
                float x;
                float y;
                switch (component.getAnchor()) {
                    // ANCHOR_LEFT puts the bubble's right edge on the target's left edge and
                    // ANCHOR_TOP its bottom on the target's top; an unknown anchor falls back to
                    // the target's top-left corner.
                    case Component.ANCHOR_LEFT:
                        x = left - w;
                        y = top;
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = left + target.getWidth();
                        y = top;
                        break;
                    case Component.ANCHOR_TOP:
                        x = left;
                        y = top - h;
                        break;
                    case Component.ANCHOR_BOTTOM:
                        x = left;
                        y = top + target.getHeight();
                        break;
                    default:
                        x = left;
                        y = top;
                        break;
                }
                // For left and right anchors the fit aligns along y, otherwise along x; any other
                // fit keeps the edges chosen above.
                boolean vertical = component.getAnchor() == Component.ANCHOR_LEFT
                        || component.getAnchor() == Component.ANCHOR_RIGHT;
                if (component.getFitPosition() == Component.FIT_END) {
                    if (vertical) {
                        y = top + target.getHeight() - h;
                    } else {
                        x = left + target.getWidth() - w;
                    }
                } else if (component.getFitPosition() == Component.FIT_CENTER) {
                    if (vertical) {
                        // Example: target top 200, height 100 and bubble height 40 give y = 200 +
                        // 30 = 230, centring the bubble on the target.
                        y = top + (target.getHeight() - h) / 2f;
                    } else {
                        x = left + (target.getWidth() - w) / 2f;
                    }
                }
                // The component's offsets are in dp and become px before being added.
                x += DensityUtil.dip2px(activity, component.getXOffset());
                y += DensityUtil.dip2px(activity, component.getYOffset());
                // Clamped to 0 so a bubble placed left of or above a target near the edge stays on
                // screen at the top and left; the right and bottom are not clamped.
                bubble.setX(Math.max(0, x));
                bubble.setY(Math.max(0, y));
            }
        });
    }
}
