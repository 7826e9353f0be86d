/*
 * Stand-in for the MaterialTabs library, as far as the app uses it: only its tab-provider
 * interface, through which a pager adapter supplies a custom view for a tab.
 */
package io.karim;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of the tab-provider interface.
 */
public class MaterialTabs {

    /**
     * Supplies the view of the tab at a position, or null to show the tab's title.
     */
    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);
    }
}
