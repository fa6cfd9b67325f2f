package com.Telsalor.firework;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the gallery screens. A screen names its layout in setContentView(), says whether the
 * layout's toolbar is its action bar, and names its parent screens; Up opens the parent.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** Decides whether a screen has a parent to go Up to. */
    public static class ParentChecker {

        /** True when the activity's parents name a class other than its own that loads. */
        public boolean isReachable(AndromoActivity activity, String style) {
            return findParent(activity) != null;
        }
    }

    private static Class<?> findParent(AndromoActivity activity) {
        for (String name : activity.getParentClassNamesArray()) {
            if (!name.equals(activity.getClass().getName())) {
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // Not in this build: look at the next parent.
                }
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        if (isParentReachable()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        Class<?> parent = findParent(this);
        if (parent == null) {
            return super.onSupportNavigateUp();
        }
        startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        return true;
    }

    /** The style that a detail screen lays over its theme. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Called when ads may load later than the screen; the screens load theirs again. */
    public void onDelayedAdLoad() {
    }

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();
}
