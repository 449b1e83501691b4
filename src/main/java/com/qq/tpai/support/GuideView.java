/*
 * Shows a dimmed full-screen overlay of guide images over an activity's content FrameLayout, each
 * guide once per user and screen, storing the app version in preferences when a guide is tapped.
 * The first showGuideFor call that passes the checks creates the single overlay ImageView and the
 * pending queue; later calls, while the queue exists, only add more images, each with its own top
 * offset and preference key. Taps step through the queue in order, padding each image down to its
 * offset, and remove the overlay when the queue is empty. removeGuide strips the overlay from an
 * activity by its id without touching any instance's state.
 */
package com.qq.tpai.support;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GuideView {

    GuideListener listener = null;

    /**
     * Queue of guide image resource ids in display order; once created, it turns further
     * showGuideFor calls into enqueue-only calls. Duplicate ids are ignored.
     */
    List<Integer> pendingIds = null;

    /**
     * Top offset for each queued resource id; each entry is removed when its image is tapped away.
     */
    Map<Integer, Integer> pendingPositions = null;

    /**
     * Preference key for each queued resource id, so each tap marks the right user and screen pair
     * as seen.
     */
    Map<Integer, String> pendingKeys = null;

    ImageView guideImage = null;

    FrameLayout container = null;

    /**
     * Set when the overlay is removed; after that, onGuideImageShow is no longer fired.
     */
    boolean finished = false;

    public static void removeGuide(FragmentActivity activity) {

        View content = activity.findViewById(android.R.id.content);
        // The instanceof test also rejects null, so only a FrameLayout content root is searched
        // for the overlay id.
        if (content != null && content instanceof FrameLayout){
            FrameLayout frameLayout = (FrameLayout)content;
            ImageView view = (ImageView)content.findViewById(R.id.guide_view_id);
            if (view != null) {
                frameLayout.removeView(view);
            }
        }
    }

    /**
     * Uses the activity's class name as the screen part of the preference key.
     */
    public void showGuide(FragmentActivity activity, int resId, int top){
        showGuideFor(activity, activity.getClass().getName(), resId, top);
    }

    public void setListener(GuideListener guideListener) {
        this.listener = guideListener;
    }

    @SuppressLint("UseSparseArrays")
    public boolean showGuideFor(FragmentActivity activity, String activityName, int resId, int top) {

        final int appVersion = TpaiApplication.getAppVersion();
        // the guide is shown once per user and screen
        final String prefKey = TpaiApplication.getCurrentUserId() + activityName;

        // Any positive stored value means the guide was already tapped, because taps store the app
        // version; the default of 0 lets it show.
        int version = PreferenceHelper.getPreferences().getInt(prefKey, 0);
        if (version > 0) {
            return false;
        }

        View content = activity.findViewById(android.R.id.content);
        // The overlay is added straight into the content view, so it must be a FrameLayout for the
        // overlay to stack over the page.
        if (content == null || !(content instanceof FrameLayout)) {
            return false;
        }
        container = (FrameLayout) content;

        // The listener is notified before the queue check, so it also fires for images that are
        // only queued.
        if (!finished && listener != null) {
            listener.onGuideImageShow();
        }

        // A queued image returns false even though it will appear after the earlier guides are
        // tapped.
        if (pendingIds != null) {
            if (!pendingIds.contains(resId)) {
                pendingIds.add(resId);
                pendingPositions.put(resId, top);
                pendingKeys.put(resId, prefKey);
            }
            return false;
        }

        pendingIds = new ArrayList<Integer>();
        pendingIds.add(resId);

        pendingPositions = new LinkedHashMap<Integer,Integer>();
        pendingPositions.put(resId, top);

        pendingKeys = new LinkedHashMap<Integer,String>();
        pendingKeys.put(resId, prefKey);

        // The overlay view is built only once, with the first queued image and a listener that
        // reads the shared queue.
        if (guideImage == null) {
            guideImage = new ImageView(activity);
            guideImage.setId(R.id.guide_view_id);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            guideImage.setLayoutParams(layoutParams);
            // FIT_START pins the image to the top, and the top padding then moves it down to the
            // requested offset.
            guideImage.setScaleType(ImageView.ScaleType.FIT_START);
            guideImage.setVisibility(View.GONE);

            guideImage.setImageResource(pendingIds.get(0));
            guideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click marks the shown guide as seen for its user and screen.
                    String shownKey = pendingIds.size() > 0 ? pendingKeys.get(pendingIds.get(0)) : prefKey;
                    // commit writes the preference synchronously before the queue advances.
                    PreferenceHelper.getPreferencesEditor().putInt(shownKey, appVersion).commit();
                    if (pendingIds.size() > 0) {
                        // The position entry is removed before the list head, because its key is
                        // read from the head.
                        pendingPositions.remove(pendingIds.get(0));
                        pendingIds.remove(0);
                        if (pendingIds.size() > 0) {
                            guideImage.setImageResource(pendingIds.get(0));
                            // The padding is the stored top minus the container's top. For
                            // example, a top of 300 with a container top of 75 gives 225 pixels of
                            // padding.
                            guideImage.setPadding(0, pendingPositions.get(pendingIds.get(0)) - container.getTop(), 0, 0);
                        } else {
                            container.removeView(guideImage);
                            finished = true;
                        }
                    } else {
                        container.removeView(guideImage);
                        finished = true;
                    }
                    if (listener != null) {
                        listener.onGuideImageClick();
                    }
                }

            });
            container.addView(guideImage);
            guideImage.setBackgroundColor(activity.getResources().getColor(R.color.black));
            // An alpha of 178 out of 255 leaves the black background about 70% opaque, so the
            // screen shows through dimly.
            guideImage.getBackground().setAlpha(178);
        }

        guideImage.setVisibility(View.VISIBLE);
        // Pads the newly shown image by its own offset relative to the container, as the click
        // handler does for later images.
        guideImage.setPadding(0, pendingPositions.get(resId) - container.getTop(), 0, 0);

        // True only when this call put the overlay on screen.
        return true;
    }


}
