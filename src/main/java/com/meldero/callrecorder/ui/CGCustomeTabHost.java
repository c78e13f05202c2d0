/*
 * Tab bar plus swipeable pager, configured from XML attributes: one names a string array of tab
 * titles, the other a string array of Fragment class names. The constructor inflates the layout,
 * then setupTabs creates one radio button per title and one fragment per class and pairs them by
 * index. Two listeners keep the two sides in step: checking a radio button moves the pager, and
 * selecting a page checks its button and notifies the fragment-changed listener. The host must sit
 * in a FragmentActivity, whose support fragment manager backs the pager adapter.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garrezo.callrecorder.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CGCustomeTabHost extends LinearLayout {

    RadioGroup tabGroup;

    CGCustomeViewPager viewPager;

    CGCustomeTabHost$OnFragmentChangedListener fragmentChangedListener;

    private TabPagerAdapter pagerAdapter;

    private int titlesResId;

    private int fragmentsResId;

    /**
     * Called from the constructor before subclass fields are initialized, so an override must
     * return a constant. The layout must contain tab_group and a CGCustomeViewPager with the id
     * view_pager.
     */
    protected int getLayoutId() {
    	return R.layout.cg_custome_tab_host;
    }
    
    public CGCustomeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutId(), this);

        tabGroup = (RadioGroup) view.findViewById(R.id.tab_group);
        viewPager = (CGCustomeViewPager) view
                .findViewById(R.id.view_pager);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CGCustomeTabHost);
        // Index 0 of the styleable holds the titles array and index 1 the fragment class array; a
        // missing value reads as 0 and stops construction with an exception.
        titlesResId = array.getResourceId(0, 0);
        if (titlesResId == 0) {
            throw new RuntimeException("titles not specified");
        }
        fragmentsResId = array.getResourceId(1, 0);
        if (fragmentsResId == 0) {
            throw new RuntimeException("fragments not specified");
        }
        setupTabs(getContext());
    }

    private void setupTabs(Context context) {

        String[] titles = context.getResources().getStringArray(
                titlesResId);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int j = 0;
        for (String s : titles) {
            // Each inflate appends one button to the group, so child j is the button just added,
            // provided tab_group starts with no children.
            inflater.inflate(R.layout.tab_widget_rb, tabGroup);
            RadioButton t = (RadioButton) tabGroup.getChildAt(j);
            // each tab's id is offset from R.id.title by its position
            t.setId(R.id.title+j);
            t.setText(s);
            j++;
        }
        // Checks the first tab before the listener is attached, so this does not trigger a page
        // change; an empty titles array leaves no child 0, and the call then throws.
        tabGroup.check(tabGroup.getChildAt(0).getId());

        String[] classes = context.getResources().getStringArray(
                fragmentsResId);

        List<Fragment> fragments = new ArrayList<Fragment>(classes.length);

        try {
            for (String c : classes) {

                // Each class needs a public no-argument constructor; any reflection or cast
                // failure ends in the RuntimeException below.
                Fragment f = (Fragment) Class.forName(c).newInstance();
                fragments.add(f);
            }
        } catch (Exception e) {
            throw new RuntimeException("class not found ");
        }

        tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener());

        viewPager.setOnPageChangeListener(new TabPageChangeListener());

        // Fragments keep the order of the class array, so page i shows the fragment for title i.
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(),
                fragments);

        viewPager.setAdapter(pagerAdapter);

    }

    protected Fragment getFragment(int position) {
        return pagerAdapter.getItem(position);
    }

    public void setOnFragmentChangedListener(
            CGCustomeTabHost$OnFragmentChangedListener fragmentChangedListener) {
        this.fragmentChangedListener = fragmentChangedListener;
    }

    private void setTabsEnabled(boolean enabled) {
    	int count = tabGroup.getChildCount();
    	for (int i=0; i<count; i++) {
    		tabGroup.getChildAt(i).setEnabled(enabled);
    	}
	}
    
    /**
     * Disables every radio button and pager swiping; setCurrentTab still changes pages from code.
     */
    public void setNavigationEnabled(boolean enabled) {
		setTabsEnabled(enabled);
    	viewPager.setSwipeEnabled(enabled);
	}
    
    private class TabCheckedChangeListener implements
            RadioGroup.OnCheckedChangeListener {

        public TabCheckedChangeListener() {
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reverses the id offset: a button with id R.id.title+j selects page j.
            viewPager.setCurrentItem(checkedId - R.id.title);
        }

    }

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
            // Checking the button fires the checked-change listener, which asks the pager for the
            // page it already shows. A button must exist at every page index, so there must be at
            // least as many titles as fragments.
            RadioButton rb = (RadioButton) tabGroup.getChildAt(page);
            rb.setChecked(true);
            // Goes through the adapter so that it gets the instance the pager actually attached.
            Fragment f = getFragment(page);
            if (fragmentChangedListener != null) {
                fragmentChangedListener.onFragmentChanged(page, f);
            }

        }
    }

    public FragmentManager getSupportFragmentManager() {
        // Throws ClassCastException unless this view's context is a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) getContext();
        return activity.getSupportFragmentManager();
    }

    protected void setCurrentTab(int i) {
        viewPager.setCurrentItem(i);
    }
    
    public Fragment getCurrentFragment() {
    	return pagerAdapter.getItem(viewPager.getCurrentItem());
    }
    
    public int getCurrentItem() {
    	return viewPager.getCurrentItem();
    }
    
    /**
     * Only FragmentBase pages count here: navigation is enabled exactly when the page's title bar
     * is not, and the title-bar flag is returned. Any other fragment returns false and leaves
     * navigation unchanged.
     */
    public boolean handleBack() {
 		Fragment currentFragment = getCurrentFragment();
 		boolean isTitleBarEnable = false;
 		
 		if (currentFragment instanceof FragmentBase) {
 			isTitleBarEnable = ((FragmentBase) currentFragment).isTitleBarEnabled();
 			setNavigationEnabled(!isTitleBarEnable);
 		}
 		return isTitleBarEnable;
 	}
    
    /**
     * For a FragmentBase page, navigation is enabled exactly when the page requires network, and
     * that flag is returned; any other fragment returns false and leaves navigation unchanged.
     */
    public boolean handleNext() {
 		Fragment currentFragment = getCurrentFragment();
 		boolean isNetworkRequired = false;
 		
 		if (currentFragment instanceof FragmentBase) {
 			isNetworkRequired = ((FragmentBase) currentFragment).isNetworkRequired();
 			setNavigationEnabled(isNetworkRequired);
 		}
 		return isNetworkRequired;
 	}

    /**
     * Pages of the pager: the tab fragments, in tab order.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same list built in setupTabs; instantiateItem overwrites its entries, so it must
         * support set.
         */
        private final List<Fragment> fragments;

        TabPagerAdapter(CGCustomeTabHost host, FragmentManager manager, List<Fragment> fragments) {
            super(manager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds, for
            // example after the activity is recreated, instead of the one from getItem. Storing it
            // keeps getItem and getCurrentFragment pointing at the attached instance.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, f);
            return f;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
