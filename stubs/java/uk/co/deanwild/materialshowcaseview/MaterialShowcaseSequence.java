/*
 * Stand-in for the showcase view library's MaterialShowcaseSequence
 * (uk.co.deanwild.materialshowcaseview), written for this project from its callers; it is not that
 * library.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A tour of showcase steps shown one after another. Progress is kept in SharedPreferences under
 * the sequence id: a tour dismissed to its end, or skipped, never shows again; one left halfway
 * goes on from the next step.
 */
public class MaterialShowcaseSequence {

    private static final String PREFS_NAME = "material_showcase_sequence";
    private static final int FINISHED = -1;

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceID) {
        this.activity = activity;
        this.sequenceId = sequenceID;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView sequenceItem) {
        items.add(sequenceItem);
        return this;
    }

    public void start() {
        int next = prefs().getInt(sequenceId, 0);
        if (next == FINISHED || next >= items.size()) {
            return;
        }
        showItem(next);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void save(int next) {
        prefs().edit().putInt(sequenceId, next).apply();
    }

    private void showItem(final int index) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                items.get(index).show(activity, new MaterialShowcaseView.StepListener() {
                    @Override
                    public void onDismissed(MaterialShowcaseView view) {
                        view.remove();
                        if (index + 1 < items.size()) {
                            save(index + 1);
                            showItem(index + 1);
                        } else {
                            save(FINISHED);
                        }
                    }

                    @Override
                    public void onSkipped(MaterialShowcaseView view) {
                        view.remove();
                        save(FINISHED);
                    }
                });
            }
        }, config.getDelay());
    }
}
