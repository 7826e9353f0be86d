/*
 * Scriptable component that holds a swipeable pager of RefreshScrollComponent pages. The pager
 * view is created in jsConstructor, so every other method needs that call first. A fragment pager
 * adapter is attached once a page host with a support fragment is known. That happens in addPage
 * or setPageHost, whichever finds both ready first, and later page changes only notify it. Page
 * selection accepts a widget id or a numeric index from script.
 */
package cn.brinelin.msm.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.brinelin.msm.view.TabbarFragmentPagerAdapter;
import cn.brinelin.msm.view.TabsViewPager;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class PagerComponent extends UiComponent {

    protected TabsViewPager pager;
    /**
     * Backing list shown by the fragment adapter; it is handed out by getPages and changed only
     * through addPage and clearPages here.
     */
    private List<RefreshScrollComponent> pages;
    private boolean scrollable;
    /**
     * Model stored and returned for callers; the pager itself does not use it.
     */
    private TabbarTabsModel pagerAdapter;
    private TabItem pageHost;

    public PagerComponent() {
        pages = new ArrayList<RefreshScrollComponent>();
        scrollable = true;
    }

    @Override
    public void jsConstructor() {
        super.jsConstructor();
        initPager();
    }

    private void initPager() {
        pager = new TabsViewPager(context);
        // Full width, content height, weight 1 so it fills leftover space in a vertical
        // LinearLayout parent.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        pager.setLayoutParams(params);
        // Gives the pager a fixed view id.
        pager.setId(4097);
        pager.setOnPageChangeListener(new PagerPageChangeListener(this));
    }

    @Override
    public View getView() { return pager; }

    @Override
    protected void applyStyles(StyleAttributes properties) {

    }

    public void setScrollable(String value) {
        // Null or empty text leaves the setting unchanged; "true" in any case enables scrolling,
        // and any other text such as "yes" disables it.
        if(StringUtils.isNotEmpty(value)) {
            scrollable = Boolean.parseBoolean(value);
            pager.setScrollable(scrollable);
        }
    }

    public ViewPager getPager() {
        return pager;
    }

    public RefreshScrollComponent getPage(int index) {
        return (RefreshScrollComponent)pages.get(index);
    }

    public void addPage(RefreshScrollComponent layout) {
        pages.add(layout);
        // The adapter is attached lazily, only when the pager has none and a host with a support
        // fragment exists.
        if(pager.getAdapter() == null && pageHost != null && pageHost.getSupportFragment() != null)
            pager.setAdapter(new TabbarFragmentPagerAdapter(pageHost.getSupportFragment(), this));
        if(pager != null && pager.getAdapter() != null)
            pager.getAdapter().notifyDataSetChanged();
    }

    public void clearPages() {
        pages.clear();
        if(pager != null && pager.getAdapter() != null)
            pager.getAdapter().notifyDataSetChanged();
    }

    public List<RefreshScrollComponent> getPages() {
        return pages;
    }

    public void setPage(Object selectedIndex) {
        if(selectedIndex instanceof String) {
            // A string is treated as a widget id; if that widget is not among the pages, index
            // stays 0 and the first page is selected.
            RefreshScrollComponent layout = (RefreshScrollComponent)page.getWidget((String)selectedIndex);
            int index = 0;
            int i = 0;
            do {
                if(i >= pages.size())
                    break;
                if(layout == pages.get(i)) {
                    index = i;
                    break;
                }
                i++;
            } while(true);
            pager.setCurrentItem(index);
        } else {
            // A non-string value must be a Double, e.g. 2.0 selects page 2; any other type throws
            // ClassCastException.
            int index = ((Double)selectedIndex).intValue();
            pager.setCurrentItem(index);
        }
    }

    public TabbarTabsModel getPagerAdapter() {
        return pagerAdapter;
    }

    public void setPagerAdapter(TabbarTabsModel adapter) {
        this.pagerAdapter = adapter;
    }

    public void setPageHost(TabItem host) {
        pageHost = host;
        // A pager filled before it got its host (a loaded tab's contents) is shown from here.
        if(pager.getAdapter() == null && host.getSupportFragment() != null)
            pager.setAdapter(new TabbarFragmentPagerAdapter(host.getSupportFragment(), this));
    }
}
