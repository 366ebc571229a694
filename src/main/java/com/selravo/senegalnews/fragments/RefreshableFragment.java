/*
 * Base for fragments that can be refreshed and that share one interstitial ad held in the static
 * UtilAds.INTERSTITIAL_AD. Subclasses provide a Context through getContext; the configure, load
 * and manage methods do nothing when it is null. manageInterstitialAd counts each call, shows a
 * loaded ad when UtilAds allows it, and keeps requesting loads so that an ad is ready next time.
 */
package com.selravo.senegalnews.fragments;

import android.content.Context;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selravo.senegalnews.utils.UtilAds;
import com.selravo.senegalnews.utils.Utils;

public abstract class RefreshableFragment extends SherlockFragment {
	
	public abstract void refresh();
	
	public abstract Context getContext();
	
	private void setInterstitialAd(InterstitialAd interstitialAd) {
		// A new ad replaces the shared one only when none is set or the current one has not
		// loaded, so an ad that is ready is kept.
		if (UtilAds.INTERSTITIAL_AD == null || !UtilAds.INTERSTITIAL_AD.isLoaded()) {
			UtilAds.INTERSTITIAL_AD = interstitialAd;
		}
	}
	
	private InterstitialAd getInterstitialAd() {
		return UtilAds.INTERSTITIAL_AD;
	}
	
	protected void loadInterstitialAd() {
		Context context = getContext();
		// Calls loadAd on the shared ad without a null check, so an ad must have been stored
		// first, as configureInterstitialAd does.
		if (context != null) {
			// Create ad request.
	    	AdRequest adRequest = new AdRequest.Builder().build();
	    	// Begin loading your interstitial.
	    	getInterstitialAd().loadAd(adRequest);
		}
	}
	
	protected void configureInterstitialAd() {
		 // Interstitial
		 Context context = getContext();
		 if (context != null) {
			UtilAds.init(getContext(), false);
		    InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    		setInterstitialAd(interstitialAd);
		 }
	}
	
	protected void resetAndLoadInterstitialAd() {
		resetInterstitialAd();
		loadInterstitialAd();
	}
	
	protected void resetInterstitialAd() {
		UtilAds.init(getContext(), true);
	}
	
	protected void manageInterstitialAd() {
		manageInterstitialAd(true);
	}
	
	protected void manageInterstitialAd(boolean show) {
		 Context context = getContext();
		 if (context != null) {
			// The counter rises on every call that has a Context, even when show is false.
			UtilAds.incCounter(context);
			InterstitialAd interstitialAd = getInterstitialAd();
			if (UtilAds.mustBeDisplayed(context) && show) {
				if (Utils.isConnected(context) && interstitialAd != null) {
					if (interstitialAd.isLoaded()) {
		    			// After an ad is shown, the shared ad is reset and a new load starts for
		    			// the next showing.
		    			interstitialAd.show();
		    			resetAndLoadInterstitialAd();
		    		} else {
		    			loadInterstitialAd();
		    		}
				}
			}
			// An ad that is still not loaded gets a load request here as well, so a later call may
			// find it ready.
			if (interstitialAd != null && !interstitialAd.isLoaded()) {
	    		// Charger pour la prochaine fois
	    		loadInterstitialAd();
			}
		 }
	}
	
}
