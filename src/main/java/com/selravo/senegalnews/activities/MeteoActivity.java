/*
 * Shows one city's weather from a Meteo object passed in the launching intent, and lets the user
 * share it as an image or hear it spoken. onCreate builds the ads, the views and the
 * text-to-speech engine; onResume applies the preference colours and renders the data through
 * displayMeteo. The meteo field is the state shared by rendering, saving and restoring instance
 * state, sharing and speaking. A day's hourly forecast opens in a managed dialog: displayForecast
 * puts the forecast in a bundle, and onPrepareDialog fills the dialog's list through
 * HoursForecastsAdapter. An interstitial ad counter is bumped on creation and on every handled
 * menu click except Up.
 */
package com.selravo.senegalnews.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selravo.senegalnews.R;
import com.selravo.senegalnews.models.meteo.CurrentConditions;
import com.selravo.senegalnews.models.meteo.ForecastConditions;
import com.selravo.senegalnews.models.meteo.HoursForecasts;
import com.selravo.senegalnews.models.meteo.Meteo;
import com.selravo.senegalnews.utils.UtilAds;
import com.selravo.senegalnews.utils.UtilInfos;
import com.selravo.senegalnews.utils.UtilTracking;
import com.selravo.senegalnews.utils.meteo.Util;
import com.selravo.senegalnews.utils.meteo.UtilIcons;
import com.selravo.senegalnews.utils.meteo.UtilShare;
import com.selravo.senegalnews.utils.meteo.UtilTTS;
import com.selravo.senegalnews.views.ForecastsView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own TextToSpeech.OnInitListener, so the engine created in onCreate reports back
 * through onInit.
 */
public class MeteoActivity extends SherlockActivity implements TextToSpeech.OnInitListener {

    /**
     * Bundle key under which displayForecast stores the ForecastConditions and onPrepareDialog
     * reads it back.
     */
    private static final String FORECAST = "forecast";
    /**
     * Read by onPrepareDialog with getInt. displayForecast never puts it, so the read yields
     * Bundle's default of 0, which passes the dayId >= 0 check.
     */
    public static final String DAY_ID = "dayId";

    /**
     * Dialog id used across showDialog, onCreateDialog and onPrepareDialog for the hourly forecast
     * dialog.
     */
    public static final int DIALOG_FORECAST_ID = 181818;

    private ProgressBar progressBar;
    private ForecastsView forecastsView;
    private TextView tempTxt, humidityTxt, cityTxt, windTxt, conditionTxt, dayDateTv, sunriseTv, sunsetTv;
    private TextView pressure, dewpoint, dewpointTv, pressureTv;
    /**
     * Set from the intent in onResume, from saved state in onRestoreInstanceState, and by
     * displayMeteo only when current conditions exist; shareMeteo and playMeteo read it.
     */
    private Meteo meteo = null;
    private ImageView img, sunriseImg, sunsetImg;
    /**
     * Humidity and wind icons, filled in setupViews and made visible only once current conditions
     * are displayed.
     */
    private ImageView[] staticImages = new ImageView[2];
    /**
     * Both lists are filled in setupViews and recoloured by applyColorsFromPrefs, which skips null
     * entries because findViewById returns null for ids the layout lacks.
     */
    private ArrayList<TextView> meteoViewsMainColor = new ArrayList<TextView>();
    private ArrayList<TextView> meteoViewsSecondColor = new ArrayList<TextView>();
    private AdView adView;
    private InterstitialAd interstitialAd;

    private HashMap<String, String> mapColors;

    private TextToSpeech tts;
    /**
     * Becomes true only when onInit reports SUCCESS; playMeteo refuses to speak until then.
     */
    private boolean isTTSActived = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // default theme
        setTheme(R.style.Theme_Sherlock_Light);
        // The theme is set before super.onCreate so that views inflated afterwards pick it up.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The banner container is optional; the banner is created and loaded only when the layout
        // has it.
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adView);
        if(adLayout != null) {
            // Instantiate an AdView
            adView = new AdView(this);
            adView.setAdUnitId(UtilAds.AD_UNIT_ID);
            adView.setAdSize(AdSize.SMART_BANNER);
            adLayout.addView(adView);
            // Initiate a generic request to load it with an ad
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }

        // Must run before manageInterstitialAd below, which reads interstitialAd and shows it only
        // once it has loaded.
        configureInterstitialAd();

        setupViews();
        // Engine start-up is asynchronous; readiness arrives later through onInit.
        tts = new TextToSpeech(this, this);

        // manageInterstitialAd when app is running
        manageInterstitialAd();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();

        adView.resume();

        // Runs on every resume, so colour preferences changed while this screen was hidden show up
        // on return.
        applyColorsFromPrefs();
        // onRestoreInstanceState runs before onResume, so the intent extra replaces any restored
        // value. When the extra is absent, meteo becomes null and the progress bar stays visible.
        meteo = (Meteo) getIntent().getSerializableExtra("meteo");
        if (meteo != null) {
            hideProgressBar();
            displayMeteo(meteo);
        }
        EasyTracker.getInstance().setContext(this);
    }

    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    protected void onStop(){
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onPause() {
        // Ad refresh pauses and any speech in progress stops while the screen is hidden.
        adView.pause();
        super.onPause();
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        if (tts != null) {
            // shutdown releases the engine; tts is not used again after this.
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Any status other than SUCCESS leaves isTTSActived false, so later speak requests show an
        // error toast.
        if (status == TextToSpeech.SUCCESS) {
            isTTSActived = true;

        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true, so every handled menu item that falls through the switch bumps the
        // interstitial counter.
        boolean manageAds = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up always leads to MapCountryActivity. When this screen was opened from another
                // task, shouldUpRecreateTask is true and a fresh back stack is built before this
                // activity finishes.
                Intent upIntent = new Intent(this, MapCountryActivity.class);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.from(this).addNextIntent(upIntent).startActivities();
                    finish();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                // Returning here skips the interstitial handling below, so Up never counts toward
                // an ad.
                return true;
            case R.id.share:
                shareMeteo();
                EasyTracker.getTracker().sendEvent(UtilTracking.UI_ACTION, UtilTracking.MENU_CLICK, UtilTracking.SHARE_METEO, 0L);
                break;
            case R.id.speak:
                playMeteo();
                EasyTracker.getTracker().sendEvent(UtilTracking.UI_ACTION, UtilTracking.MENU_CLICK, UtilTracking.LISTEN_METEO, 0L);
                break;
        }

        if(manageAds) {
            manageInterstitialAd();
        }
        return super.onOptionsItemSelected(item);
    }

    private void configureInterstitialAd() {
        // Configure an ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(UtilAds.INTERSTITIAL_AD_ID);

        // initialize libraries
        loadInterstitialAd(false);
    }


    /**
     * UtilAds.init receives renew, which is false on first configuration and true after an ad has
     * been shown. loadAd is asynchronous, so isLoaded stays false until the request completes.
     */
    private void loadInterstitialAd(boolean renew) {
        UtilAds.init(getApplicationContext(), renew);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void manageInterstitialAd() {
        manageInterstitialAd(true);
    }

    /**
     * The counter is incremented on every call, even when show is false. The ad appears only if
     * UtilAds.mustBeDisplayed agrees, the device is connected, and an ad has finished loading. A
     * shown interstitial cannot be shown again, so a new one is requested right away.
     */
    private void manageInterstitialAd(boolean show) {

        Context ctx = this.getApplicationContext();

        UtilAds.incCounter(ctx);

        if(UtilAds.mustBeDisplayed(ctx)) {
            if(show) {
                if(Util.isConnected(ctx) && interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // load a new Ad
                    loadInterstitialAd(true);
                }
            }
        }
    }

    /**
     * Finds each view and registers it in one of the two colour lists: temperature, city, date and
     * the pressure and dewpoint labels take the main colour; the values take the second colour.
     */
    private void setupViews() {
        // ForecastsView gets a reference to this activity through setMeteoActivity.
        forecastsView = (ForecastsView) findViewById(R.id.forecasts);
        forecastsView.setMeteoActivity(this);

        tempTxt = (TextView) findViewById(R.id.temperature);
        meteoViewsMainColor.add(tempTxt);

        humidityTxt = (TextView) findViewById(R.id.humidity);
        meteoViewsSecondColor.add(humidityTxt);
        img = (ImageView) findViewById(R.id.img);
        cityTxt = (TextView) findViewById(R.id.city);
        meteoViewsMainColor.add(cityTxt);
        windTxt = (TextView) findViewById(R.id.wind);
        meteoViewsSecondColor.add(windTxt);
        conditionTxt = (TextView) findViewById(R.id.condition);
        meteoViewsSecondColor.add(conditionTxt);
        dayDateTv = (TextView) findViewById(R.id.day_date);
        meteoViewsMainColor.add(dayDateTv);

        pressureTv = (TextView) findViewById(R.id.pressure_txt);
        meteoViewsMainColor.add(pressureTv);
        pressure = (TextView) findViewById(R.id.pressure);
        meteoViewsSecondColor.add(pressure);

        dewpointTv = (TextView) findViewById(R.id.dewpoint_txt);
        meteoViewsMainColor.add(dewpointTv);
        dewpoint = (TextView) findViewById(R.id.dewpoint);
        meteoViewsSecondColor.add(dewpoint);

        sunriseTv = (TextView) findViewById(R.id.sunrise);
        meteoViewsSecondColor.add(sunriseTv);
        sunsetTv = (TextView) findViewById(R.id.sunset);
        meteoViewsSecondColor.add(sunsetTv);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        staticImages[0] = (ImageView) findViewById(R.id.humidityImg);
        staticImages[1] = (ImageView) findViewById(R.id.windImg);
        sunriseImg = (ImageView) findViewById(R.id.sunriseImg);
        sunsetImg = (ImageView) findViewById(R.id.sunsetImg);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A null argument does nothing. Data without current conditions only shows a "city not found"
     * toast and leaves both the field and the screen unchanged.
     */
    public void displayMeteo(Meteo meteoData) {
        if (meteoData != null) {
            Context ctx = this.getApplicationContext();

            CurrentConditions conditions = meteoData.getCurrentConditions();

            if (conditions != null) {
                meteo = meteoData;

                for (ImageView staticImage : staticImages) {
                    staticImage.setVisibility(View.VISIBLE);
                }

                String city = Util.capitalize(meteo.getCity());
                // keep only the city part before the first comma
                if (city.contains(",")) {
                    // Only the text before the first comma is kept; for example "Town, Region" is
                    // shown as "Town".
                    String[] parts = city.split(",");
                    city = parts[0];
                }

                // The default city size is 28 dip. Names longer than 20 characters, such as one of
                // 25, get a size computed by Util.getTextSize with 31 as its second argument.
                float size = 28;
                if (city.length() > 20) {
                    size = Util.getTextSize(city, 31);
                }

                cityTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);

                cityTxt.setText(city);

                tempTxt.setText(conditions.getTemperatureInPreferredUnitWithUnit(ctx));
                // The trailing space is appended here and on the other value fields below.
                conditionTxt.setText(conditions.getCondition() + " ");

                Integer icon = UtilIcons.icon(conditions.getIcon());
                if (icon != null) {
                    img.setImageResource(icon);
                }

                String humidity = conditions.getHumidity();
                if (humidity == null) {
                    humidity = getString(R.string.not_available);
                }

                humidityTxt.setText(humidity + " ");

                String wind = conditions.constructWindCondition();
                if (wind == null) wind = getString(R.string.not_available);
                windTxt.setText(wind + " ");

                String date = meteo.getCurrentDateFormatted();
                // An empty formatted date leaves whatever text the date view already had.
                if (!"".equals(date)) {
                    dayDateTv.setText(date);
                }

                Date sunriseDate = meteo.getSunrise();
                Date sunsetDate = meteo.getSunset();

                // Sunrise and sunset are shown only as a pair; if either date is missing, both
                // keep their previous text and their icons stay as they were.
                if (sunriseDate != null && sunsetDate != null) {
                    sunriseTv.setText(Util.SUN_HOURS_FORMATTER.format(sunriseDate));
                    sunsetTv.setText(Util.SUN_HOURS_FORMATTER.format(sunsetDate));

                    sunriseImg.setVisibility(View.VISIBLE);
                    sunsetImg.setVisibility(View.VISIBLE);
                }

                // Pressure and dewpoint views are null-checked because they may be absent from the
                // layout; their labels are revealed only when a value exists.
                if (pressureTv != null && pressure != null) {
                    String pressureValue = conditions.getPressure();
                    if (pressureValue != null) {
                        pressureTv.setVisibility(View.VISIBLE);
                        pressure.setText(pressureValue + " ");
                    }
                }

                if (dewpointTv != null && dewpoint != null) {
                    String dewpointValue = conditions.getDewpointInPreferredUnit(ctx);
                    if (dewpointValue != null) {
                        dewpointTv.setVisibility(View.VISIBLE);
                        dewpoint.setText(dewpointValue + " ");
                    }
                }

                // getForecastConditionses must not return null here. An empty list leaves
                // ForecastsView with whatever it showed before.
                int sizeForecasts = meteoData.getForecastConditionses().size();

                if (sizeForecasts > 0) {
                    forecastsView.setForecastConditions(meteo.getForecastConditionses());
                }
            } else {
                String city = meteoData.getCity();
                // The #city# placeholder in the string resource is replaced with the city, or with
                // an empty string when the city is null.
                Toast.makeText(ctx, getString(R.string.city_not_found).replace("#city#", city != null ? city : ""), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both colour keys must be present and parseable: Color.parseColor throws
     * IllegalArgumentException on an unrecognised colour string.
     */
    private void applyColorsFromPrefs() {

        mapColors = Util.getColorsFromPreferences(getApplicationContext());

        int textColor = Color.parseColor(mapColors.get(Util.TEXT_COLOR));

        for (TextView view : meteoViewsMainColor) {
            if (view != null) {
                view.setTextColor(textColor);
            }
        }

        int secondTextColor = Color.parseColor(mapColors.get(Util.SECOND_TEXT_COLOR));

        for (TextView view : meteoViewsSecondColor) {
            if (view != null) {
                view.setTextColor(secondTextColor);
            }
        }

        // update colors for forecasts view
        if (forecastsView != null) {
            // ForecastsView receives the same pair so its rows match the main panel.
            forecastsView.applyTextColor(textColor, secondTextColor);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstance) {
        super.onRestoreInstanceState(savedInstance);
        // Restores the last data; onResume then replaces it with the intent's extra.
        meteo = (Meteo) savedInstance.getSerializable("meteo");
    }

    protected void onSaveInstanceState(Bundle outState) {
        // Meteo is stored as a Serializable, so it survives rotation through the bundle.
        outState.putSerializable("meteo", meteo);
        super.onSaveInstanceState(outState);
    }

    /**
     * A managed dialog is created once per id and then reused; any id other than
     * DIALOG_FORECAST_ID yields null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case DIALOG_FORECAST_ID:
                dialog = createForecastDialog();
                break;
            default:
                break;
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
        super.onPrepareDialog(id, dialog, bundle);

        // The bundle is the one passed to showDialog by displayForecast. It is refreshed on each
        // showing, which is why the content is filled here and not in onCreateDialog.
        ForecastConditions forecastCondition = (ForecastConditions) bundle.getSerializable(FORECAST);
        int dayId = bundle.getInt(MeteoActivity.DAY_ID);


        if (id == DIALOG_FORECAST_ID && dayId >= 0) {
            if (forecastCondition != null) {
                Context context = getApplicationContext();

                HashMap<String, String> mapColors = Util.getColorsFromPreferences(context);
                int textColor = Color.parseColor(mapColors.get(Util.TEXT_COLOR));
                int secondTextColor = Color.parseColor(mapColors.get(Util.SECOND_TEXT_COLOR));

                TextView day = (TextView) dialog.findViewById(R.id.day);
                day.setText(Util.capitalize(forecastCondition.getDayOfWeekLong()));
                day.setTextColor(textColor);

                ListView list = (ListView) dialog.findViewById(R.id.list);
                List<HoursForecasts> hours = forecastCondition.getHoursForecasts();
                // A new adapter is built on each showing, so the list always shows the selected
                // day's hours.
                list.setAdapter(new HoursForecastsAdapter(hours));

            }
        }
    }

    /**
     * Builds the hourly dialog with no title, inflated from forecasts_hours; touching outside it
     * dismisses it.
     */
    private Dialog createForecastDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.forecasts_hours);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        return dialog;
    }

    /**
     * A null forecast is ignored; otherwise the managed dialog is shown with the forecast in its
     * bundle.
     */
    public void displayForecast(ForecastConditions forecast) {
        if (forecast != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(MeteoActivity.FORECAST, forecast);
            showDialog(MeteoActivity.DIALOG_FORECAST_ID, bundle);
        }
    }

    /**
     * Inner, non-static class, so getView can use the activity's layout inflater and application
     * context.
     */
    public class HoursForecastsAdapter extends BaseAdapter {

        private List<HoursForecasts> hoursForecasts = new ArrayList<HoursForecasts>();

        public HoursForecastsAdapter(List<HoursForecasts> hoursForecasts) {
            this.hoursForecasts = hoursForecasts;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        public int getCount() {
            return hoursForecasts.size();
        }

        public HoursForecasts getItem(int position) {
            // Positions past the end yield null instead of throwing; getView then returns the row
            // without setting any text or colour.
            return position < hoursForecasts.size() ? hoursForecasts.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The ViewHolder is created only with a newly inflated row and stored as its tag, so
         * recycled rows skip the findViewById calls.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.forecast_meteo, parent, false);
                holder = new ViewHolder();

                holder.day = (TextView) convertView.findViewById(R.id.day);
                holder.wind = (TextView) convertView.findViewById(R.id.wind);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.highTemp = (TextView) convertView.findViewById(R.id.highTemp);
                holder.condition = (TextView) convertView.findViewById(R.id.condition);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HoursForecasts forecast = getItem(position);

            if (forecast != null) {

                Context context = getApplicationContext();

                // Colours are read from preferences again for every row bound.
                HashMap<String, String> mapColors = Util.getColorsFromPreferences(context);
                int textColor = Color.parseColor(mapColors.get(Util.TEXT_COLOR));
                int secondTextColor = Color.parseColor(mapColors.get(Util.SECOND_TEXT_COLOR));

                holder.day.setText(forecast.getHour());
                holder.day.setTextColor(textColor);

                Integer icon = UtilIcons.icon(forecast.getIcon());
                if (icon != null) {
                    holder.img.setImageResource(icon);
                }

                // The high temperature comes from the preferred unit, formatted with its unit.
                holder.highTemp.setText(forecast.getHighTemperatureInPreferredUnitWithUnit(context));
                holder.highTemp.setTextColor(secondTextColor);

                holder.condition.setText(forecast.getCondition() + " ");
                holder.condition.setTextColor(secondTextColor);

                holder.wind.setText(forecast.getWind() + " ");
                holder.wind.setTextColor(secondTextColor);
            }
            return convertView;
        }

        class ViewHolder {
            TextView day;
            ImageView img;
            TextView highTemp;
            TextView condition;
            TextView wind;
        }
    }

    /**
     * Renders the current data to a bitmap and writes it to liveweather/share/meteo.png on
     * external storage, replacing the previous file each time. Any exception while writing, a null
     * bitmap or a null storage directory shows an error toast instead of opening the share
     * chooser.
     */
    private void shareMeteo() {
        boolean error = false;
        File file = null;

        Context ctx = getApplicationContext();

        Bitmap image = UtilShare.generateMeteoBitmap(ctx, meteo);
        if (image != null && Environment.getExternalStorageDirectory() != null) {
            File rep = new File(Environment.getExternalStorageDirectory(), "liveweather/share");
            rep.mkdirs();
            file = new File(rep, "meteo.png");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception exception) {
                error = true;
            }
        } else {
            error = true;
        }

        if (!error && file != null) {
            String city = meteo.getCity();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            // The #city# placeholder is filled in both the subject and the body text; the image
            // goes out as a file URI in EXTRA_STREAM.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_subject).replace("#city#", city));
            shareIntent.putExtra(Intent.EXTRA_TEXT, UtilShare.formatContent(getString(R.string.mail_text).replace("#city#", city)));
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(shareIntent, UtilInfos.INTENT_SHARE));
        } else {
            Toast.makeText(getApplicationContext(), R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void playMeteo() {
        // Speech requires a created engine, a successful onInit, and data with current conditions;
        // otherwise an error toast is shown.
        if (tts == null || !isTTSActived || meteo == null || meteo.getCurrentConditions() == null) {
            Toast.makeText(this, R.string.play_meteo_error, Toast.LENGTH_SHORT).show();
        } else {
            // LANG_AVAILABLE and the country-level matches, which return higher constants, switch
            // the language; otherwise the engine's current language stays in place.
            if (tts.isLanguageAvailable(Locale.getDefault()) >= TextToSpeech.LANG_AVAILABLE) {
                tts.setLanguage(Locale.getDefault());
            }

            // QUEUE_FLUSH drops anything still being spoken, so tapping the item again restarts
            // the reading from the beginning.
            tts.speak(UtilTTS.formatTextMeteo(getApplicationContext(), meteo), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

}
