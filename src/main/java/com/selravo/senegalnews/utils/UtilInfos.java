/*
 * Sends the user to store pages, store searches, web links, a mail composer and an about dialog
 * through Intents. Each store method first fires the store app's own URI scheme. If startActivity
 * throws because nothing handles that scheme, it retries with the matching web address so a
 * browser opens instead. Every Intent carries FLAG_ACTIVITY_NEW_TASK, which lets callers pass a
 * non-Activity context. Most methods do nothing when the context or required name is null, but
 * contact and showAbout assume non-null input.
 */
package com.selravo.senegalnews.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.selravo.senegalnews.R;

public class UtilInfos {
	
	public static final String OTHERS_KEY = "others";
	public static final String CONTACT_KEY = "contact";
	public static final String ABOUT_KEY = "about";
	public static final String RATE_KEY = "rate";
	public static final String REMOVE_ADS = "remove_ads";
	public static final String INTENT_SHARE = "Share";
	
	public static void launchMarketLink(Context context, String appName) {
		if (context != null && appName != null) {
			try {
	    		// appName is appended unchanged as the id query value.
	    		Intent toMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + appName));
	    		// Without this flag, starting an activity from a non-Activity context throws.
	    		toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		context.startActivity(toMarket);
	    	} catch (Exception ex) {
	    		// We can't launch Google Play Store Application
	    		// Fall back to the web page
	    		Intent toMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + appName));
	    		toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		context.startActivity(toMarket);
	    	}
		}
	}
	
	@SuppressLint("InlinedApi")
	public static void launchSamsungLink(Context context, String appName) {
		if (context != null && appName != null) {
			try {
	    		Intent intent = new Intent();
				// This Intent has data but no action, so resolving it rests on the custom scheme
				// alone.
				intent.setData(Uri.parse("samsungapps://ProductDetail/" + appName));
				// NEW_TASK plus CLEAR_TOP removes any activities above an existing instance of the
				// target in its task.
				int mask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
				// The stopped-packages flag lets the Intent reach an app that is installed but was
				// never run or was force-stopped. The SDK check keeps it off older devices, and
				// the InlinedApi suppression covers the constant being compiled in.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
					mask |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES; // Only available in API 12+
		    	}
				intent.addFlags(mask);
				context.startActivity(intent);
	    	} catch (Exception ex) {
	    		// We can't launch Samsung Apps Application
	    		// Fall back to the web page
	    		Intent toMarket = new Intent();
				toMarket.setData(Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appName));
				int mask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
					mask |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES; // Only available in API 12+
		    	}
				toMarket.addFlags(mask);
				context.startActivity(toMarket);
	    	}
		}
	}
	
	/**
	 * Same app-then-web pattern as launchMarketLink, with fixed target addresses.
	 */
	public static void launchSlideme(Context context, String appName) {
        if (context != null && appName != null) {
            try {
                Intent toMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("sam://details?bundleId=BUNDLE_ID_PLACEHOLDER"));
                toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(toMarket);
            } catch (Exception ex) {
                // We can't launch SlideME Application
                // Fall back to the web page
                Intent toMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://slideme.org/application/world-cup-2014"));
                toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(toMarket);
            }
        }
    }
	
	/**
	 * Same app-then-web pattern, using another store's app scheme and its web equivalent.
	 */
	public static void launchAmazon(Context context, String appName) {
		if (context != null && appName != null) {
			try {
	    		Intent toMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("amzn://apps/android?p=" + appName));
	    		toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		context.startActivity(toMarket);
	    	} catch (Exception ex) {
	    		// We can't launch Amazon Appstore Application
	    		// Fall back to the web page
	    		Intent toMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appName));
	    		toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		context.startActivity(toMarket);
	    	}
		}
	}
	
	public static void searchMarketLink(Context context) {
		if (context != null) {
			try {
	    		// A search rather than one product: the query and the c=apps category are fixed,
	    		// so the method takes no name.
	    		Intent toMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=Jane+Doe&c=apps"));
	    		toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		context.startActivity(toMarket);
	    	} catch (Exception ex) {
	    		// We can't launch Google Play Store Application
	    		// Fall back to the web page
	    		Intent toMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/search?q=Jane+Doe&c=apps"));
	    		toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		context.startActivity(toMarket);
	    	}
		}
	}
	
	@SuppressLint("InlinedApi")
	public static void searchSamsungLink(Context context) {
		if (context != null) {
			try {
	    		Intent intent = new Intent();
				// Same flags and fallback as launchSamsungLink, but it targets a seller listing
				// instead of one product.
				intent.setData(Uri.parse("samsungapps://SellerDetail/SELLER_ID_PLACEHOLDER"));
				int mask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
					mask |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES; // Only available in API 12+
		    	}
				intent.addFlags(mask);
				context.startActivity(intent);
	    	} catch (Exception ex) {
	    		// We can't launch Samsung Apps Application
	    		// Fall back to the web page
	    		Intent toMarket = new Intent();
				toMarket.setData(Uri.parse("http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=SELLER_ID_PLACEHOLDER"));
				int mask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
					mask |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES; // Only available in API 12+
		    	}
				toMarket.addFlags(mask);
				context.startActivity(toMarket);
	    	}
		}
	}

    public static void searchSlideme(Context context) {
        if (context != null) {
            try {
                // Searches by publisher in the store app; the fallback is the publisher's web
                // page.
                Intent toMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("sam://search?q=pub:janedoe"));
                toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(toMarket);
            } catch (Exception ex) {
                // We can't launch SlideME Application
                // Fall back to the web page
                Intent toMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://slideme.org/user/janedoe"));
                toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(toMarket);
            }
        }
    }
	
	public static void searchAmazon(Context context) {
		if (context != null) {
			try {
	    		// Publisher search in the store app, with the web search as the fallback.
	    		Intent toMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("amzn://apps/android?s=Jane Doe"));
	    		toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		context.startActivity(toMarket);
	    	} catch (Exception ex) {
	    		// We can't launch Amazon Appstore Application
	    		// Fall back to the web page
	    		Intent toMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.amazon.com/gp/mas/dl/android?s=Jane Doe"));
	    		toMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		context.startActivity(toMarket);
	    	}
		}
	}
	
	public static void launchUrl(Context context, String url) {
		// Null, empty and whitespace-only URLs are ignored silently.
		if (context != null && url != null && !"".equals(url.trim())) {
			Intent toUrl = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			toUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		// Unlike the store methods, there is no fallback, so a URL no app can open makes
    		// startActivity throw to the caller.
    		context.startActivity(toUrl);
		}
	}
	
	public static void contact(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// EXTRA_EMAIL must be a String array. The address and subject come from string resources,
		// so context must not be null here.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email)});
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));
		// A chooser makes the system ask which app sends the message; INTENT_SHARE is its title.
		Intent chooserIntent = Intent.createChooser(intent, INTENT_SHARE);
		// The flag goes on the chooser, because that is the Intent actually started.
		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooserIntent);
	}
	
	public static void showAbout(Activity activity) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
 
		alertDialogBuilder.setTitle(R.string.about_title);
		// The only button cancels the dialog, which simply closes it.
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage(R.string.about_msg)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			  });
		
		AlertDialog alertDialog = alertDialogBuilder.create();
        // Set on the built dialog after create, so a tap outside it also closes the dialog.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
	}
	
	
	
}
