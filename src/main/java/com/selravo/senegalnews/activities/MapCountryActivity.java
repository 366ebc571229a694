/*
 * Shows a country map with the weather of a list of cities, lets the user switch what the map
 * shows, and opens a dialog for one city. onCreate sets up the layout, the interstitial ad and the
 * action bar, then hands this activity to MapCountryView. onResume applies the stored country, or
 * the India default, to the view and asks it to load weather. displayMeteo stores a Meteo and
 * shows the city dialog, which onPrepareDialog fills and whose button opens MeteoActivity. Country
 * ids, cities and the last Meteo survive recreation through the saved-state bundle, and startup
 * and each map-changing or refresh menu action count toward showing the interstitial.
 */
package com.selravo.senegalnews.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selravo.senegalnews.R;
import com.selravo.senegalnews.models.meteo.CurrentConditions;
import com.selravo.senegalnews.models.meteo.ForecastConditions;
import com.selravo.senegalnews.models.meteo.Meteo;
import com.selravo.senegalnews.utils.UtilAds;
import com.selravo.senegalnews.utils.UtilTracking;
import com.selravo.senegalnews.utils.meteo.Util;
import com.selravo.senegalnews.utils.meteo.UtilIcons;
import com.selravo.senegalnews.views.MapCountryView;

import java.util.HashMap;
import java.util.List;

public class MapCountryActivity extends SherlockActivity {

    /**
     * Id passed to showDialog in displayMeteo and matched in onCreateDialog and onPrepareDialog.
     */
    public static final int DIALOG_CITY_ID = 818818;

    private MapCountryView mapCountryView;
    /**
     * Resource ids of the current country; -1 until configureMapCountryView sets the defaults or
     * onRestoreInstanceState restores them.
     */
    private int drawableCountryId = -1;
    private int arrayCountryId = -1;
    private int nameCountryId = -1;
    /**
     * While null, no country is set, so configureMapCountryView loads the defaults and requests
     * weather.
     */
    private String[] cities;
    private ProgressBar progressBar;
    /**
     * Set by displayMeteo and by state restore; read by the details button and written to the
     * saved state.
     */
    private Meteo meteo;
    private InterstitialAd interstitialAd;

    /**
     * Opens MeteoActivity with the current meteo field; does nothing while it is null.
     */
    private View.OnClickListener showDetailsClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (meteo != null) {
                Intent toMeteoActivity = new Intent(getApplicationContext(), MeteoActivity.class);
                toMeteoActivity.putExtra("meteo", meteo);
                startActivity(toMeteoActivity);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so that the layout is inflated with this
        // theme.
        setTheme(R.style.Theme_Sherlock_Light);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_country);

        // configure ads
        configureInterstitialAd();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_weather);

        // Must run before the next line, since mapCountryView stays null until setupViews assigns
        // it.
        setupViews();

        // Gives the view this activity, whose public getProgressBar and displayMeteo reach the
        // progress bar and the city dialog.
        mapCountryView.setMapCountryActivity(this);

        // Manage full ad before activity starts
        manageInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so values restored in
        // onRestoreInstanceState, which runs before onResume, reach the view.
        configureMapCountryView();
        EasyTracker.getInstance().setContext(this);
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

    private void configureMapCountryView() {
        // The view is only configured while the progress bar is GONE; when it is VISIBLE or
        // INVISIBLE the view is left untouched.
        if (progressBar.getVisibility() == View.GONE) {
            boolean needToLoadCities = false;

            if (cities == null) { // India by default
                drawableCountryId = R.drawable.map_india;
                arrayCountryId = R.array.india;
                nameCountryId = R.string.map_india;

                cities = getResources().getStringArray(arrayCountryId);

                // we need to make new request
                needToLoadCities = true;
            }

            // nameCountryId is either the default just set or the value restored from saved state.
            setTitle(nameCountryId);
            mapCountryView.setCountryDrawable(drawableCountryId);
            mapCountryView.setCities(cities);

            // Need to refresh when the cities change
            if (needToLoadCities) {
                // Only the freshly chosen default triggers a request; restored cities are handed
                // to the view without reloading.
                mapCountryView.loadMeteoForCities();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.map_country_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for every item handled here; unknown items take the superclass result.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.showMeteoCountry:
                mapCountryView.showMeteo();
                manageInterstitialAd();
                EasyTracker.getTracker().sendEvent(UtilTracking.UI_ACTION, UtilTracking.MENU_CLICK, UtilTracking.SHOW_METEO, 0L);
                break;
            case R.id.showTempCountry:
                mapCountryView.showTemp();
                manageInterstitialAd();
                EasyTracker.getTracker().sendEvent(UtilTracking.UI_ACTION, UtilTracking.MENU_CLICK, UtilTracking.SHOW_TEMP, 0L);
                break;
            case R.id.showWindCountry:
                mapCountryView.showWind();
                manageInterstitialAd();
                EasyTracker.getTracker().sendEvent(UtilTracking.UI_ACTION, UtilTracking.MENU_CLICK, UtilTracking.SHOW_WIND, 0L);
                break;
            case R.id.refreshMapCountry:
                mapCountryView.loadMeteoForCities();
                manageInterstitialAd();
                // The event label is REFRESH_COUNTRY followed by the localized country name, so
                // each country gets its own label.
                EasyTracker.getTracker().sendEvent(UtilTracking.UI_ACTION, UtilTracking.MENU_CLICK, UtilTracking.REFRESH_COUNTRY + getString(nameCountryId), 0L);
                break;
            case android.R.id.home:
                Intent upIntent = new Intent(this, MainActivity.class);

                // When the activity was opened from another task, or is the root of its own
                // task (its launcher entry), a new back stack with MainActivity is built and this
                // activity finishes; otherwise it goes back up within the current task.
                if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                    TaskStackBuilder.from(this)
                            .addNextIntent(upIntent)
                            .startActivities();
                    finish();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_CITY_ID:
                dialog = createCityDialog();
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        // Reads the Meteo carried by the Bundle that displayMeteo passed to showDialog, not the
        // meteo field.
        Meteo meteo = (Meteo) args.getSerializable("meteo");

        if (id == DIALOG_CITY_ID && meteo != null && meteo.getCurrentConditions() != null) {
            CurrentConditions currentConditions = meteo.getCurrentConditions();
            Context context = getApplicationContext();

            // The colors are strings from preferences; Color.parseColor throws
            // IllegalArgumentException if one cannot be parsed.
            HashMap<String, String> mapColors = Util.getColorsFromPreferences(context);

            int mainTextColor = Color.parseColor(mapColors.get(Util.TEXT_COLOR));
            int secondTextColor = Color.parseColor(mapColors.get(Util.SECOND_TEXT_COLOR));

            TextView day = (TextView) dialog.findViewById(R.id.day);
            day.setText(currentConditions.getDayOfWeekLong());
            day.setTextColor(mainTextColor);

            Integer iconId = UtilIcons.icon(currentConditions.getIcon());

            // BitmapFactory.decodeResource returns null when the resource cannot be decoded, which
            // sends the code into the forecast fallback below.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), iconId);
            String temperature = currentConditions.getTemperatureInPreferredUnitWithUnit(context);
            String cond = currentConditions.getCondition();

            // A temperature shorter than 2 characters holds no reading, so it is treated as
            // missing.
            if (icon == null || temperature == null || temperature.length() < 2
                    || (cond == null || "".equals(cond))) {

                List<ForecastConditions> forecastConditionses = meteo.getForecastConditionses();

                // The first forecast is used as a fallback when the list holds one; otherwise
                // missing values are shown as they are.
                if (forecastConditionses != null && forecastConditionses.size() > 0) {

                    ForecastConditions forecastConditions = forecastConditionses.get(0);

                    // Each missing value is replaced on its own: if only the condition is empty,
                    // the current icon and temperature are kept and only cond comes from the
                    // forecast.
                    if (icon == null) {
                        // The forecast icon is loaded from a path through Util, not from a
                        // drawable resource like the current icon.
                        icon = Util.getBitmapFromPath(getApplicationContext(), forecastConditions.getIcon());
                    }

                    if (temperature == null || temperature.length() < 2) {
                        // The first forecast's high temperature stands in for the current reading.
                        temperature = forecastConditions.getHighTemperatureInPreferredUnit(context);
                    }

                    if (cond == null || "".equals(cond)) {
                        cond = forecastConditions.getCondition();
                    }
                }
            }

            ImageView img = (ImageView) dialog.findViewById(R.id.img);
            img.setImageBitmap(icon);

            TextView temp = (TextView) dialog.findViewById(R.id.temp);
            temp.setText(temperature);
            temp.setTextColor(mainTextColor);

            TextView condition = (TextView) dialog.findViewById(R.id.condition);
            // A trailing space is appended, so an empty or null condition still yields a non-empty
            // text such as "null ".
            condition.setText(cond + " ");
            condition.setTextColor(secondTextColor);

            TextView city = (TextView) dialog.findViewById(R.id.city);
            city.setText(meteo.getCity());
            city.setTextColor(mainTextColor);

            Button showDetails = (Button) dialog.findViewById(R.id.showDetails);
            // The listener reads the meteo field, which displayMeteo set before showing this
            // dialog.
            showDetails.setOnClickListener(showDetailsClickListener);
        }
    }

    private void configureInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The first load passes renew false to UtilAds.init; loads after an ad has been shown pass
        // true.
        loadInterstitialAd(false);
    }

    private void loadInterstitialAd(boolean renew) {
        UtilAds.init(getApplicationContext(), renew);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void manageInterstitialAd() {
        // Shorthand for the common case; the counter advances whatever the flag is.
        manageInterstitialAd(true);
    }

    private void manageInterstitialAd(boolean show) {
        Context context = getApplicationContext();
        // The counter grows on every call, even when no ad ends up shown.
        UtilAds.incCounter(context);
        if (UtilAds.mustBeDisplayed(context)) {
            if (show && Util.isConnected(context)) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // Shows only when UtilAds says it is time, the flag allows it, the device is
                    // connected and an ad has finished loading.
                    interstitialAd.show();
                    // Requests the next ad straight away so one can be ready for the next time the
                    // threshold is reached.
                    loadInterstitialAd(true);
                }
            }
        }
    }

    private Dialog createCityDialog() {
        // A title-less dialog using the city_meteo layout that closes when touched outside its
        // window.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.city_meteo);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Converts 300 dp to pixels for this device and writes the result into the window's
        // attribute object.
        lp.width = (int) Util.dpiToPixels(getApplicationContext(), 300);
        return dialog;
    }

    private void setupViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mapCountryView = (MapCountryView) findViewById(R.id.mapCountry);
    }

    /**
     * Lets MapCountryView reach the progress bar, whose visibility configureMapCountryView checks.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Keeps meteo for the details button and passes it through the Bundle that onPrepareDialog
     * reads each time the dialog is shown.
     */
    public void displayMeteo(Meteo meteo) {
        this.meteo = meteo;
        Bundle args = new Bundle();
        args.putSerializable("meteo", meteo);
        showDialog(DIALOG_CITY_ID, args);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this only when a saved bundle exists, after onStart and before onResume,
        // so configureMapCountryView then sees these values.
        super.onRestoreInstanceState(savedInstanceState);
        meteo = (Meteo) savedInstanceState.getSerializable("meteo");
        // The keys match those written in onSaveInstanceState; getInt falls back to 0 for a key
        // that is absent.
        drawableCountryId = savedInstanceState.getInt("countryDrawable");
        arrayCountryId = savedInstanceState.getInt("arrayCountry");
        nameCountryId = savedInstanceState.getInt("nameCountry");
        cities = savedInstanceState.getStringArray("cities");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("countryDrawable", drawableCountryId);
        outState.putInt("arrayCountry", arrayCountryId);
        outState.putInt("nameCountry", nameCountryId);
        // cities may still be null here; it then restores as null and configureMapCountryView
        // chooses the default country again.
        outState.putStringArray("cities", cities);
        outState.putSerializable("meteo", meteo);
        // Called after the puts; the order does not matter because the superclass saves its own
        // keys in the same bundle.
        super.onSaveInstanceState(outState);
    }
}
