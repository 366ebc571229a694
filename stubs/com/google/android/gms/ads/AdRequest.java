/*
 * Stand-in for Google Mobile Ads' AdRequest: no ad service is reached, the request only travels
 * from the app to the stand-in AdView and InterstitialAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
