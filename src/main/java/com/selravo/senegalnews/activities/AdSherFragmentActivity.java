/*
 * Shares one interstitial ad across every activity that extends this class, keeping it in the
 * static field UtilAds.INTERSTITIAL_AD. Subclasses supply a Context through getContext() and call
 * configureInterstitialAd() first: it creates an ad and stores it only if none is stored yet or
 * the stored one is not loaded. After that, manageInterstitialAd() counts each call through
 * UtilAds, shows a loaded ad when UtilAds allows it and the device is connected, and requests a
 * load for any ad that is not yet loaded. Calls with a null context do nothing.
 */
package com.selravo.senegalnews.activities;

import android.content.Context;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selravo.senegalnews.utils.UtilAds;
import com.selravo.senegalnews.utils.Utils;

public abstract class AdSherFragmentActivity extends SherlockFragmentActivity {

	
	public abstract Context getContext();
	
	private void setInterstitialAd(InterstitialAd iad) {
		// Keeps an ad that is already loaded, so a new activity does not throw away an ad that is
		// ready to show.
		if ((UtilAds.INTERSTITIAL_AD == null) || 
				(!UtilAds.INTERSTITIAL_AD.isLoaded())) {
				UtilAds.INTERSTITIAL_AD = iad;
		}
	}

	private InterstitialAd getInterstitialAd() {
		return UtilAds.INTERSTITIAL_AD;
	}
	
	/**
	 * Requires configureInterstitialAd() to have run: the stored ad is used without a null check.
	 */
	protected void loadInterstitialAd() {
		Context ctx = getContext();
		if (ctx != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			getInterstitialAd().loadAd(adRequest);
		}
	}
	
	protected void configureInterstitialAd() {
		Context ctx = getContext();
		if (ctx != null) {
			UtilAds.init(getContext(), false /* pas force init */);
			InterstitialAd interstitialAd = new InterstitialAd(ctx);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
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
	
	/**
	 * The ready flag lets a caller block display while still counting the call and preloading.
	 */
	protected void manageInterstitialAd(boolean ready) {
		Context ctx = getContext();
		if (ctx != null) {
			// On incrémente le compteur (pour savoir à quel moment afficher une ad)
			UtilAds.incCounter(ctx);
			// On recherche une éventuelle interstitielle
			InterstitialAd ad = getInterstitialAd();

			// Si la condition est verifiée, on affiche une interstitielle
			if ((UtilAds.mustBeDisplayed(ctx)) &&
					(ready) &&
					(Utils.isConnected(ctx)) && 
					(ad != null)) {
				if (ad.isLoaded()) {
					ad.show();
					// Once the ad has been shown, it is re-initialised through UtilAds with force
					// true and the next ad is requested.
					resetAndLoadInterstitialAd();
					
				} else {
					// Inutile de faire un reset
					loadInterstitialAd();
				}
			}
			
			// Requests a load whether or not the display test passed, so an ad is being fetched
			// for the next opportunity.
			if (ad != null) {
				if (!ad.isLoaded()) {
					loadInterstitialAd();
				}
			}	
		}
	}	
	

}
