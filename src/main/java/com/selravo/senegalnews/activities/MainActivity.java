/*
 * Main screen of the news reader: a navigation drawer lists nine topics, and choosing one puts
 * that topic's NewsFragment into the content frame and sends an analytics event. Drawer position,
 * title, subtitle, icon and switch case all share the same index, 0 to 8, so those arrays and the
 * switch must stay in step. The position last chosen is kept in itemToSelect, and onResume selects
 * it again, which rebuilds the fragment each time the activity comes back. The options menu
 * toggles the drawer, refreshes the current fragment, and opens preferences, about and store
 * links.
 */
package com.selravo.senegalnews.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.selravo.apprate.AppRate;
import com.selravo.senegalnews.R;
import com.selravo.senegalnews.adapter.MenuListAdapter;
import com.selravo.senegalnews.fragments.NewsFragment;
import com.selravo.senegalnews.fragments.RefreshableFragment;
import com.selravo.senegalnews.models.Topic;
import com.selravo.senegalnews.utils.UtilInfos;
import com.selravo.senegalnews.utils.UtilTracking;

public class MainActivity extends SherlockFragmentActivity {
    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;
    public MenuListAdapter mMenuAdapter;
    public int[] title;
    public int[] subtitle;
    public int[] icon;
    /**
     * The fragment the refresh menu item acts on; it is null after selecting a position with no
     * matching case.
     */
    public RefreshableFragment currentFragment;
    /**
     * Built when the activity is created; selectItem rebuilds any of these fields if it is null.
     */
    public RefreshableFragment topStoriesFrag = NewsFragment.build(Topic.TOP_STORIES);
    public RefreshableFragment nationalFrag = NewsFragment.build(Topic.NATIONAL);
    public RefreshableFragment africaFrag = NewsFragment.build(Topic.AFRICA);
    public RefreshableFragment worldFrag = NewsFragment.build(Topic.WORLD);
    public RefreshableFragment businessFrag = NewsFragment.build(Topic.ECONOMY);
    public RefreshableFragment scienceHightTechFrag = NewsFragment.build(Topic.SCIENCE_HIGH_TECH);
    public RefreshableFragment cultureFrag = NewsFragment.build(Topic.CULTURE);
    public RefreshableFragment sportFrag = NewsFragment.build(Topic.SPORT);
    public RefreshableFragment healthFrag = NewsFragment.build(Topic.HEALTH);
	
    /**
     * Position that onResume selects again. The value -1 would turn off both that reselection and
     * the update in selectItem.
     */
    private int itemToSelect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The theme is set before super.onCreate and setContentView so that the inflated views use
    	// it.
    	setTheme(R.style.Theme_Sherlock_Light); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the adapter is built, because the adapter takes the title and subtitle
        // arrays.
        createTitles();
        // Nine entries, one for each topic in createTitles, all using the launcher icon.
        icon = new int[]{
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher
        };
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        mMenuAdapter = new MenuListAdapter(this, title, subtitle,icon);
        mDrawerList.setAdapter(mMenuAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       
        // Links the drawer to the action bar home icon; both overrides only call the parent.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // A fresh start always begins on the top stories topic (position 0).
        if (savedInstanceState == null) {
            itemToSelect = 0;
        }
        
        // Lets refresh work before onResume makes the first selection.
        currentFragment = topStoriesFrag;
        
        // Rating prompt set to zero minimum days, three minimum launches and crash flag false,
        // with localized texts; init() is called after configuration.
        AppRate appRate = new AppRate(this)
        .setMinDaysUntilPrompt(0)
        .setMinLaunchesUntilPrompt(3)
        .setShowIfAppHasCrashed(false)
        .setTitle(getString(R.string.rate_title))
        .setMsg(getString(R.string.rate_msg))
        .setNo(getString(R.string.rate_no))
        .setLater(getString(R.string.rate_later))
        .setYes(getString(R.string.rate_yes));
        appRate.init();
              	
    }

    @Override
	protected void onResume() {
		super.onResume();
		// The tracker context is set before selectItem, which sends an event through EasyTracker.
		EasyTracker.getInstance().setContext(this);
		if (itemToSelect!=-1) {
			selectItem(itemToSelect);
		}
	}



	@Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
     
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    
    	// The home icon toggles the drawer instead of navigating up.
    	if (item.getItemId() == android.R.id.home) {
			 if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
			        mDrawerLayout.closeDrawer(mDrawerList);
			    } else {
			        mDrawerLayout.openDrawer(mDrawerList);
			    }
		} else {
	    	switch(item.getItemId()) {
    			case R.id.menu_refresh:
    				refresh();
    				break;
    			case R.id.about:
    				UtilInfos.showAbout(this);
    				break;
    			case  R.id.prefs:
    				Intent toPrefs = new Intent(this, PreferencesActivity.class);
    				startActivity(toPrefs);  
					break;
					
    			case R.id.other_apps:
    				UtilInfos.searchMarketLink(this);
    				break;
    				
    			case R.id.rate:
    				// Opens the store page for the package name held in app_package; remove_ads
    				// does the same with app_package_pro.
    				UtilInfos.launchMarketLink(this, getString(R.string.app_package));
    				break;
    				
    			case R.id.remove_ads:
    				UtilInfos.launchMarketLink(this, getString(R.string.app_package_pro));
    				break;
    				
	    	}
		}

        // The parent's result is returned for every item, handled here or not.
        return super.onOptionsItemSelected(item);
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    private void selectItem(int position) {
        // A position past the title array falls back to the app name. For example, position 9
        // gives app_name, matches no case, leaves currentFragment null and commits an empty
        // transaction.
        setTitle( position < title.length ? title[position] : R.string.app_name);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Cleared first so that an unknown position makes refresh do nothing.
        currentFragment = null;
      
        // Each case rebuilds its fragment if null, replaces the content frame with it, marks it
        // current and sends a menu-click event with a zero value.
        switch(position) {
    	case 0 :
    		if (topStoriesFrag == null) {
    			topStoriesFrag = NewsFragment.build(Topic.TOP_STORIES);
    		}
    		ft.replace(R.id.content_frame,topStoriesFrag);
    		
    		currentFragment = topStoriesFrag;
    		EasyTracker.getTracker().sendEvent(UtilTracking.UI_DISPLAY, UtilTracking.MENU_CLICK, UtilTracking.TOP_STORIES , 0L) ;
    		break;
    	case 1 :
    		if (nationalFrag == null) {
    			nationalFrag = NewsFragment.build(Topic.NATIONAL);
    		}
    		ft.replace(R.id.content_frame,nationalFrag);
    		
    		currentFragment = nationalFrag;
    		EasyTracker.getTracker().sendEvent(UtilTracking.UI_DISPLAY, UtilTracking.MENU_CLICK, UtilTracking.NATIONAL , 0L) ;
    		break;

    	case 2 :
    		if (africaFrag == null) {
    			africaFrag = NewsFragment.build(Topic.AFRICA);
    		} 		
    		ft.replace(R.id.content_frame, africaFrag);
    	
    		currentFragment = africaFrag;
    		EasyTracker.getTracker().sendEvent(UtilTracking.UI_DISPLAY, UtilTracking.MENU_CLICK, UtilTracking.AFRICA , 0L) ;
    		break;
    		
    	case 3 :
    		if (worldFrag == null) {
    			worldFrag = NewsFragment.build(Topic.WORLD);
    		} 		
    		ft.replace(R.id.content_frame, worldFrag);
    		
    		currentFragment = worldFrag;
    		EasyTracker.getTracker().sendEvent(UtilTracking.UI_DISPLAY, UtilTracking.MENU_CLICK, UtilTracking.WORLD , 0L) ;
    		break;

    	case 4 :
    		if (businessFrag == null) {
    			businessFrag = NewsFragment.build(Topic.ECONOMY);
    		} 		
    		ft.replace(R.id.content_frame, businessFrag);
    	
    		currentFragment = businessFrag;
    		EasyTracker.getTracker().sendEvent(UtilTracking.UI_DISPLAY, UtilTracking.MENU_CLICK, UtilTracking.BUSINESS , 0L) ;
    		break;
    		
    	case 5 :
    		if (scienceHightTechFrag == null) {
    			scienceHightTechFrag = NewsFragment.build(Topic.SCIENCE_HIGH_TECH);
    		} 		
    		ft.replace(R.id.content_frame, scienceHightTechFrag);
    		
    		currentFragment = scienceHightTechFrag;
    		EasyTracker.getTracker().sendEvent(UtilTracking.UI_DISPLAY, UtilTracking.MENU_CLICK, UtilTracking.SCIENCE , 0L) ;
    		break;

    	case 6 :
    		if (cultureFrag == null) {
    			cultureFrag = NewsFragment.build(Topic.CULTURE);
    		}
    		
    		ft.replace(R.id.content_frame, cultureFrag);
    		
    		currentFragment = cultureFrag;
    		EasyTracker.getTracker().sendEvent(UtilTracking.UI_DISPLAY, UtilTracking.MENU_CLICK, UtilTracking.CULTURE , 0L) ;
    		break;
    		
    	case 7 :
    		if (sportFrag == null) {
    			sportFrag = NewsFragment.build(Topic.SPORT);
    		} 		
    		ft.replace(R.id.content_frame, sportFrag);
    		
    		currentFragment = sportFrag;
    		EasyTracker.getTracker().sendEvent(UtilTracking.UI_DISPLAY, UtilTracking.MENU_CLICK, UtilTracking.SPORTS , 0L) ;
    		break;

    	case 8 :
    		if (healthFrag == null) {
    			healthFrag = NewsFragment.build(Topic.HEALTH);
    		} 		
    		ft.replace(R.id.content_frame, healthFrag);
    		
    		currentFragment = healthFrag;
    		EasyTracker.getTracker().sendEvent(UtilTracking.UI_DISPLAY, UtilTracking.MENU_CLICK, UtilTracking.HEALTH , 0L) ;
    		break;

    	}
 
    	if (itemToSelect!=-1) {
    		itemToSelect = position;
    	}
    	// Unlike commit, this does not throw if the state has already been saved; the replacement
    	// may then be lost when the state is restored.
    	ft.commitAllowingStateLoss();
 
        // Highlights the chosen row and closes the drawer even when the position matched no case.
        mDrawerList.setItemChecked(position, true);
    
        mDrawerLayout.closeDrawer(mDrawerList);
        createTitles();
    }

    /**
     * The order here sets what drawer positions 0 to 8 mean, and must match the switch in
     * selectItem and the icon array.
     */
    private void createTitles() {
        title= new int[]{
                R.string.top_stories,
                R.string.senegal,
                R.string.africa,
                R.string.world,
                R.string.business,
                R.string.science,
                R.string.culture, 
                R.string.sports,
                R.string.health
        };
        subtitle= new int[]{
                R.string.sub_top_stories,
                R.string.sub_senegal,
                R.string.sub_africa,
                R.string.sub_world,
                R.string.sub_business,
                R.string.sub_science,
                R.string.sub_culture,
                R.string.sub_sports,
                R.string.sub_health
        };
    }
    
    /**
     * Only the fragment last selected is refreshed.
     */
    private void refresh() {
    	if (currentFragment!=null) {
    		currentFragment.refresh();
    	}
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the state is restored so that the drawer indicator matches whether the drawer
        // is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update its indicator after a configuration change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


}
