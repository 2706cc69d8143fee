/*
 * Hosts a Baidu MapView whose location layer and info window show the precipitation forecast for
 * one place. The forecast starts from the weather cached in WeatherService and is replaced when
 * the user taps the map. A tap reverse-geocodes the point through ReverseGeocodeListener, whose
 * success callback stores the new WeatherResultBean here and calls applyWeather, which fills the
 * info window and restarts playback. Playback is a java.util.Timer that ticks every 100 ms on its
 * own thread, steps the time label one hour and the progress bar by 4, and posts the values to a
 * Handler that writes them into the views. play and pause toggle that timer and the button icon,
 * and onDestroy cancels it.
 */
package defPackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import tll.rtle.rtle.support.StringDecoder;
import modules.services.api.contract.WeatherService;
import tll.rtle.rtle.ipRdpl.weather.ColorIds;
import cleaner.app.core.ui.WeatherIds;
import cleaner.app.core.ui.binding.ActivityWeatherBinding;
import tll.rtle.rtle.ipRdpl.binding.FrameRootBinding;
import common.base.ui.activity.BaseBindingActivity;
import common.statusbar.util.helper.StatusBarHelper;

import trade.cleanup.matrices.base.bean.weather.Hour24WthBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

/**
 * Shows a Baidu map with an info window holding the hourly precipitation forecast
 * of the current or tapped location, which can be played back step by step.
 */
public final class WeatherMapActivity extends BaseBindingActivity<ActivityWeatherBinding> {
    /**
     * Kotlin companion instance; launcher.start(context) opens this screen.
     */
    public static final WeatherMapActivity.Companion launcher = new WeatherMapActivity.Companion(null);
    /**
     * The current playback timer: startTimer replaces it, and stopTimer and onDestroy cancel it.
     */
    public Timer refreshTimer;
    public Bitmap bitmap;
    public BaiduMap baiduMap;
    /**
     * The weather shown and played back. setupMap sets it from the service's cache, and
     * WeatherLoadedAction sets it after a tap.
     */
    public WeatherResultBean weatherResult;
    /**
     * Binding of the info-window layout inflated in setupMap. It is accessed like a Kotlin
     * lateinit, so reading it before setupMap throws UninitializedPropertyAccessException.
     */
    public FrameRootBinding frameBinding;
    /**
     * Progress bar value in steps of 4, running from 4 up to 96 and wrapping back to 4 when it
     * would reach 100.
     */
    public int progress = 4;
    /**
     * Pattern used to parse and format playback time labels in shiftTime and startTimer; the
     * locale is fixed, so labels do not follow the device locale.
     */
    public final SimpleDateFormat parseFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.CHINA);
    /**
     * Formats the current date at the start of the label built in applyWeather.
     */
    public final SimpleDateFormat displayFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{},
            new byte[]{}), Locale.CHINA);
    /**
     * Read by onPlayClick: TRUE means the timer is running, so a click pauses.
     */
    public Boolean isPlaying = Boolean.TRUE;
    /**
     * Created while the activity is constructed on the main thread, so its callback runs on the
     * main looper and updates the views from there.
     */
    public Handler handler = new Handler(message -> handleProgressMessage(this, message));
    public final BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // A new GeoCoder is made per tap, and its listener carries the tapped point so the
            // result can be tied back to it.
            GeoCoder coder = GeoCoder.newInstance();
            coder.setOnGetGeoCodeResultListener(new ReverseGeocodeListener(WeatherMapActivity.this, latLng));
            coder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }

        @Override
        public void onMapPoiClick(MapPoi poi) {}
    };

    /**
     * Static accessors like this one let the anonymous TimerTask and the callback classes read and
     * write the activity's fields.
     */
    public static final void setProgressOf(WeatherMapActivity activity, int progress) {
        activity.progress = progress;
    }

    /**
     * Compares with Boolean.TRUE through areEqual, so a null isPlaying counts as not playing and
     * starts playback.
     */
    public static final void onPlayClick(WeatherMapActivity activity, View view) {
        if (Intrinsics.areEqual(activity.isPlaying, Boolean.TRUE)) {
            activity.pause();
        } else {
            activity.play();
        }
    }

    public static final void onBackClick(WeatherMapActivity activity, View view) {
        activity.finish();
    }

    public static final ViewBinding getBindingOf(WeatherMapActivity activity) {
        return activity.binding;
    }

    /**
     * Runs on the main looper for each tick message. It copies the progress, the time label and
     * the precipitation text from the message bundle into the progress bar, the time text, and the
     * info window's value and description.
     */
    public static final boolean handleProgressMessage(WeatherMapActivity activity, Message message) {
        ((ActivityWeatherBinding) activity.binding).progressBar
                .setProgress(message.getData()
                .getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
        ((ActivityWeatherBinding) activity.binding).timeText
                .setText(message.getData().getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        FrameRootBinding frameRootBinding = activity.frameBinding;
        // Lateinit-style check; setupMap assigns frameBinding during onViewBound, before play can
        // first start the timer.
        if (frameRootBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        frameRootBinding.tvValue.setText(message.getData()
                .getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        FrameRootBinding frameRootBinding2 = activity.frameBinding;
        if (frameRootBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        frameRootBinding2.tvDescribe.setText(message.getData()
                .getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    public static final int getProgressOf(WeatherMapActivity activity) {
        return activity.progress;
    }

    public static final WeatherResultBean getWeatherResultOf(WeatherMapActivity activity) {
        return activity.weatherResult;
    }

    public static final void setWeatherResultOf(WeatherMapActivity activity, WeatherResultBean weatherResult) {
        activity.weatherResult = weatherResult;
    }

    public static final void applyWeatherOf(WeatherMapActivity activity, String address, LatLng latLng) {
        activity.applyWeather(address, latLng);
    }

    /**
     * Resets the display to the first hourly entry of weatherResult. The label is the current date
     * from displayFormat, a space, that entry's hour and a decoded suffix; with hour 14 it reads
     * date, " 14" and the suffix, and with no weather the hour prints as null. The same label
     * seeds the time and start texts, and the end text is the label shifted 24 hours. The info
     * window gets the address as its title and the entry's precipitation in its description, then
     * playback restarts from progress 4.
     */
    public final void applyWeather(String address, LatLng latLng) {
        WeatherResultBean weatherResult = this.weatherResult;
        List<Hour24WthBean> hour24Wth;
        WeatherBean weatherBean;
        // Null-safe chain: a missing result or missing weather gives a null list, and a null list
        // gives a null hour.
        if (weatherResult != null && (weatherBean = weatherResult.getWeather()) != null) {
            hour24Wth = weatherBean.getHour24_wth();
        } else {
            hour24Wth = null;
        }
        Integer hour;
        Hour24WthBean hour24WthBean;
        if (hour24Wth != null && (hour24WthBean = hour24Wth.get(0)) != null) {
            hour = hour24WthBean.getHour();
        } else {
            hour = null;
        }
        String str2 = displayFormat.format(new Date()) + " " + hour + StringDecoder.decode(new byte[]{}, new byte[]{});
        WeatherResultBean weatherResult2 = this.weatherResult;
        List<Hour24WthBean> hour24Wth2;
        WeatherBean weatherBean2;
        if (weatherResult2 != null && (weatherBean2 = weatherResult2.getWeather()) != null) {
            hour24Wth2 = weatherBean2.getHour24_wth();
        } else {
            hour24Wth2 = null;
        }
        Float precipitation;
        Hour24WthBean hour24WthBean2;
        // The same chain again, this time for the first entry's precipitation.
        if (hour24Wth2 != null && (hour24WthBean2 = hour24Wth2.get(0)) != null) {
            precipitation = hour24WthBean2.getPrec();
        } else {
            precipitation = null;
        }
        ((ActivityWeatherBinding) binding).timeText.setText(str2);
        ((ActivityWeatherBinding) binding).startTimeText.setText(str2);
        ((ActivityWeatherBinding) binding).endTimeText.setText(shiftTime(str2, 24));
        ((ActivityWeatherBinding) binding).progressBar.setProgress(4);
        FrameRootBinding frameRootBinding = this.frameBinding;
        if (frameRootBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        frameRootBinding.tvTitle.setText(address);
        FrameRootBinding frameRootBinding2 = this.frameBinding;
        if (frameRootBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        frameRootBinding2.tvValue.setText(str2);
        FrameRootBinding frameRootBinding3 = this.frameBinding;
        if (frameRootBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        frameRootBinding3.tvDescribe.setText(StringDecoder.decode(new byte[]{},
                new byte[]{}) + precipitation + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // play calls startTimer, which cancels any running timer, so a new result restarts
        // playback from the new label.
        play();
        // Without a point, the info window and location marker stay where they were.
        if (latLng != null) {
            FrameRootBinding frameRootBinding4 = this.frameBinding;
            if (frameRootBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
            FrameLayout root = frameRootBinding4.getRoot();
            // At density 3, dpToPx(40) is 120 px, which gives a y offset of −120 for the info
            // window.
            int yOffset = -(int) dpToPx(40.0F);
            InfoWindow infoWindow = new InfoWindow(root, latLng, yOffset);
            BaiduMap baiduMap2 = this.baiduMap;
            if (baiduMap2 != null) {
                baiduMap2.showInfoWindow(infoWindow);
            }
            // Setting the location data moves the custom location marker configured in setupMap to
            // this point.
            MyLocationData build = new MyLocationData.Builder().latitude(latLng.latitude).longitude(latLng.longitude).build();
            BaiduMap baiduMap3 = this.baiduMap;
            if (baiduMap3 != null) {
                baiduMap3.setMyLocationData(build);
            }
        }
    }

    /**
     * Parses str with parseFormat, adds i hours through Calendar, and formats the result with the
     * same pattern. DateFormat.parse(String) needs only a match at the start of the text, so
     * trailing characters are ignored. String.valueOf turns a null str into the text "null". That
     * text, like any other input that does not parse, prints a stack trace and yields an empty
     * string.
     */
    @SuppressLint("SimpleDateFormat")
    public final String shiftTime(String str, int i) {
        Date date;
        try {
            date = parseFormat.parse(String.valueOf(str));
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        if (date == null) {
            return "";
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // Calendar.add carries into the date, so hour 23 plus 1 becomes hour 0 of the next day.
        instance.add(Calendar.HOUR_OF_DAY, i);
        Date time = instance.getTime();
        return parseFormat.format(time);
    }

    @Override
    public ActivityWeatherBinding createBinding(LayoutInflater layoutInflater) {
        return ActivityWeatherBinding.inflate(layoutInflater);
    }

    /**
     * Called with the inflated binding. It colours and applies the status bar, builds the map and
     * info window, and then wires the play and back buttons.
     */
    @Override
    public void onViewBound(ActivityWeatherBinding activityWeatherBinding, Bundle bundle) {
        StatusBarHelper.setColor(this, getResources().getColor(ColorIds.statusBar));
        StatusBarHelper.apply(this);
        setupMap();
        activityWeatherBinding.playButton.setOnClickListener(view -> onPlayClick(this, view));
        activityWeatherBinding.backButton.setOnClickListener(view -> onBackClick(this, view));
    }

    /**
     * stopTimer runs first so the previous timer stops before a new one is made. A fresh Timer is
     * needed because a cancelled java.util.Timer cannot schedule tasks again.
     */
    public final void startTimer() {
        stopTimer();
        // The current time is formatted once per start, and the label jumps back to it when the
        // progress bar wraps.
        String startTime = parseFormat.format(new Date());
        // Index into the hourly list that persists across ticks; IntRef gives the anonymous task a
        // mutable counter.
        Ref.IntRef index = new Ref.IntRef();
        Timer timer = new Timer();
        refreshTimer = timer;
        if (timer != null) {
            // Every 100 ms step one hour ahead in the hourly forecast and advance the progress bar.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    WeatherMapActivity activity = WeatherMapActivity.this;
                    // Reads the label last shown and moves it one hour on; an empty or unparseable
                    // label comes back empty from shiftTime.
                    String time = activity.shiftTime(((ActivityWeatherBinding) WeatherMapActivity.getBindingOf(activity)).timeText.getText()
                            .toString(), 1);
                    WeatherResultBean weatherResult = WeatherMapActivity.getWeatherResultOf(WeatherMapActivity.this);
                    Float prec = null;
                    WeatherBean weatherBean;
                    if (weatherResult == null) {
                        weatherBean = null;
                    } else {
                        weatherBean = weatherResult.getWeather();
                    }
                    Integer size;
                    List<Hour24WthBean> hour24Wth;
                    if (weatherBean != null && (hour24Wth = weatherBean.getHour24_wth()) != null) {
                        size = hour24Wth.size();
                    } else {
                        size = null;
                    }
                    // Wraps the index once it passes the end of the list, for example after entry
                    // 23 of a 24-entry list; a null size leaves it unchanged.
                    if (size != null && index.element >= size.intValue()) {
                        index.element = 0;
                    }
                    WeatherResultBean weatherResult2 = WeatherMapActivity.getWeatherResultOf(WeatherMapActivity.this);
                    List<Hour24WthBean> hour24Wth2;
                    WeatherBean weather;
                    if (weatherResult2 != null && (weather = weatherResult2.getWeather()) != null) {
                        hour24Wth2 = weather.getHour24_wth();
                    } else {
                        hour24Wth2 = null;
                    }
                    if (hour24Wth2 != null) {
                        Hour24WthBean hour24WthBean = hour24Wth2.get(index.element);
                        if (hour24WthBean != null) {
                            prec = hour24WthBean.getPrec();
                        }
                    }
                    index.element++;
                    WeatherMapActivity activity2 = WeatherMapActivity.this;
                    // The next value is the bar's current progress plus 4. Starting at 4, the
                    // ticks give 8, 12 and so on up to 96, and the tick that reaches 100 resets to
                    // 4, so one cycle spans 24 ticks, about 2.4 s.
                    WeatherMapActivity.setProgressOf(activity2, ((ActivityWeatherBinding) WeatherMapActivity.getBindingOf(activity2)).progressBar.getProgress() + 4);
                    if (WeatherMapActivity.getProgressOf(WeatherMapActivity.this) >= 100) {
                        WeatherMapActivity.setProgressOf(WeatherMapActivity.this, 4);
                        // On wrap, the index and the label restart together: the label returns to
                        // startTime, and the next tick reads entry 0.
                        index.element = 0;
                        time = startTime;
                    }
                    // Message.obtain takes a pooled message. Its bundle carries the time, progress
                    // and precipitation text to handleProgressMessage on the main looper.
                    Message obtain = Message.obtain();
                    obtain.getData().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), time);
                    obtain.getData()
                            .putInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            WeatherMapActivity.getProgressOf(WeatherMapActivity.this));
                    obtain.getData()
                            .putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + prec
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    WeatherMapActivity.this.getHandler().sendMessage(obtain);
                }
            }, 0L, 100L);
        }
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 40 dp at density 2.0 gives 80 px.
     */
    public final float dpToPx(float f) {
        return TypedValue.applyDimension(1, f, getResources().getDisplayMetrics());
    }

    /**
     * Cancels without clearing the field; startTimer overwrites it and onDestroy sets it to null.
     */
    public final void stopTimer() {
        Timer refreshTimer = this.refreshTimer;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Turns off the location layer, destroys the MapView, cancels the playback timer so no further
     * ticks are scheduled, and recycles any bitmap held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaiduMap baiduMap2 = this.baiduMap;
        if (baiduMap2 != null) {
            baiduMap2.setMyLocationEnabled(false);
        }
        ((ActivityWeatherBinding) binding).mapView.onDestroy();
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
        }
        refreshTimer = null;
        Bitmap bitmap2 = this.bitmap;
        if (bitmap2 != null) {
            bitmap2.recycle();
        }
        this.bitmap = null;
    }

    /**
     * The MapView has the activity's pause and resume forwarded to it, in step with the activity
     * lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((ActivityWeatherBinding) binding).mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActivityWeatherBinding) binding).mapView.onResume();
    }

    public final Handler getHandler() {
        return handler;
    }

    /**
     * Configures the map and the info-window layout, loads and draws the cached weather, and
     * registers the tap listener last. As a result, taps reach ReverseGeocodeListener only after
     * the first display is set up.
     */
    public final void setupMap() {
        ((ActivityWeatherBinding) binding).mapView.showZoomControls(false);
        ((ActivityWeatherBinding) binding).mapView.showScaleControl(false);
        BaiduMap map = ((ActivityWeatherBinding) binding).mapView.getMap();
        this.baiduMap = map;
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
        // Inflated with no parent because the view is handed to an InfoWindow rather than added to
        // the activity's layout.
        FrameRootBinding frameRootBinding = FrameRootBinding.inflate(getLayoutInflater(), null, false);
        this.frameBinding = frameRootBinding;
        if (frameRootBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        ViewGroup.LayoutParams layoutParams = frameRootBinding.lyDataBack.getLayoutParams();
        // lyDataBack must already carry layout params of the FrameLayout kind, since they are cast
        // to FrameLayout.LayoutParams below.
        if (layoutParams == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
        // Sizes the info-window content to 230 by 134 dp, for example 460 by 268 px at density
        // 2.0.
        layoutParams2.width = (int) TypedValue.applyDimension(1, 230.0F, getResources().getDisplayMetrics());
        layoutParams2.height = (int) TypedValue.applyDimension(1, 134.0F, getResources().getDisplayMetrics());
        FrameRootBinding frameRootBinding2 = this.frameBinding;
        if (frameRootBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            throw null;
        }
        frameRootBinding2.lyDataBack.setLayoutParams(layoutParams2);
        BitmapDescriptor fromResource = BitmapDescriptorFactory.fromResource(WeatherIds.locationMarker);
        // Uses FOLLOWING mode, no direction arrow, the custom marker, and 0 for the accuracy
        // circle's fill and stroke colours; 0 as an ARGB colour is fully transparent.
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                false, fromResource, 0, 0);
        BaiduMap baiduMap3 = this.baiduMap;
        if (baiduMap3 != null) {
            baiduMap3.setMyLocationConfiguration(myLocationConfiguration);
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(14.0F);
        BaiduMap baiduMap4 = this.baiduMap;
        if (baiduMap4 != null) {
            baiduMap4.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        // The cached weather and the last update time come from WeatherService; the update time is
        // shown as the info window's title.
        this.weatherResult = WeatherService.Companion.INSTANCE.get().getCurrentWeather();
        String lastUpdateTime = WeatherService.Companion.INSTANCE.get().getLastUpdateTime();
        List<String> cityNames = WeatherService.Companion.INSTANCE.get().getCityNames();
        if (cityNames != null && !cityNames.isEmpty()) {
            // The first two entries of the service's list are parsed as latitude and longitude.
            // Double.parseDouble throws NumberFormatException on text that is not a number, and
            // nothing here catches it.
            applyWeather(lastUpdateTime, new LatLng(Double.parseDouble(cityNames.get(0)), Double.parseDouble(cityNames.get(1))));
        }
        BaiduMap baiduMap5 = this.baiduMap;
        if (baiduMap5 != null) {
            baiduMap5.setOnMapClickListener(mapClickListener);
        }
    }

    /**
     * Sets the flag and the playing icon before starting the timer, so the next click goes to
     * pause.
     */
    public final void play() {
        isPlaying = Boolean.TRUE;
        ((ActivityWeatherBinding) binding).playButton.setImageResource(WeatherIds.playingIcon);
        startTimer();
    }

    /**
     * Stops the timer while the label and bar keep their values, so the next play continues from
     * them.
     */
    public final void pause() {
        isPlaying = Boolean.FALSE;
        ((ActivityWeatherBinding) binding).playButton.setImageResource(WeatherIds.pausedIcon);
        stopTimer();
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The Intent names this activity explicitly, and a null context skips the launch.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, WeatherMapActivity.class);
            if (context != null) {
                context.startActivity(intent);
            }
        }
    }
}
