/*
 * Shows a three-column grid of cities and a city-name label, acting as the view for a
 * CityPickerPresenter that onViewCreated builds and stores as contract. onViewCreated binds the
 * views, loads cached cities, picks the label text and wires the locate and retry buttons. A retry
 * click shows a loading dialog, requests a location and posts a 10-second fallback on mainHandler.
 * Events from EventRegistry dismiss that dialog and cancel the fallback. Permission and activity
 * results either go back to the presenter or open settings. onDestroyView unsubscribes and clears
 * pending callbacks.
 */
package tll.rtle.rtle.poo.ttpalolat.rdRe.tttldRrrp.citypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import defPackage.SearchActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.sdk.core.runtime.jobs.JobRequest;
import app.base.common.module.util.ToastHelper;
import com.telvilia.srpprojects.R;
import app.core.common.weather.city.ModuleManager;
import sdk.app.core.service.system.location.LocationService;
import app.core.sdk.feature.event.EventListener;
import app.core.sdk.feature.event.EventRegistry;
import tll.rtle.rtle.poo.ttpalolat.dialog.FragmentLauncher;
import app.main.core.module.ui.screen.loading.LoadingDialogHelper;
import sdk.weather.lib.core.util.PrefsUtil;
import app.weather.core.main.util.system.DeviceUtils;
import app.base.lib.ui.helper.util.PermissionHelper;
import tll.rtle.rtle.support.StringDecoder;
import raldeLia.renromex.rtle.SdkApi;
import sdk.base.api.tasks.NetworkUtils;

import weather.matrix.main.api.common.bean.CityEntry;

public final class CityListFragment extends Fragment implements CityListView, EventListener {

    /**
     * The view fields stay null until onViewCreated binds them, so every use checks them for null
     * first.
     */
    public RecyclerView recyclerView;
    public CityListAdapter adapter;
    /**
     * Holds the presenter built in onViewCreated; the adapter shares that same presenter.
     */
    public CityPickerContract contract;
    /**
     * Set through setCallback; it is called with true only after a result for permission request
     * code 3.
     */
    public Callback<Boolean> callback;
    public TextView cityNameView;
    public TextView locateButton;
    public TextView footerView;
    public TextView retryButton;
    /**
     * Bound to the main looper, so the retry runnable runs on the UI thread;
     * removeCallbacksAndMessages(null) also drops that runnable.
     */
    public final Handler mainHandler;

    // Posted when locating starts; runs if no location event arrives in time.
    public Runnable retryRunnable;

    /**
     * The lambda captures this, so checkLocationRetry always receives this same fragment.
     */
    public CityListFragment() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        mainHandler = new Handler(Looper.getMainLooper());
        retryRunnable = () -> checkLocationRetry(this);
    }

    @Override
    public void showLoading() {
        FragmentLauncher.launchFragment(getActivity());
    }

    @Override
    public void showCities(List<CityEntry> cities) {
        // Makes the footer and the list visible before the adapter gets the new cities, undoing
        // hideList.
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (adapter != null && adapter != null) {
            adapter.setCities((List<CityEntry>) cities);
        }
    }

    @Override
    public void hideList() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        ToastHelper.showToast(SdkApi.getContext(), message, 0, 4, null);
    }

    @Override
    public void navigateToSettings() {
        FragmentLauncher.launchActivity(getActivity());
    }

    @Override
    public void onEvent(String event, Object data) {
        // Events can arrive after detach or while the activity is finishing; both cases are
        // ignored so no view or dialog is touched.
        if (null == getActivity()) {
            return;
        }

        if (Objects.equals(getActivity().isFinishing(), true)) {
            return;
        }

        // First known event: reload data and cancel the pending retry runnable, so its fallback
        // text and toast do not override the result.
        if (Objects.equals(event, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            LoadingDialogHelper.dismiss();
            if (contract != null) {
                contract.loadData();
            }
            mainHandler.removeCallbacksAndMessages(null);
            // When the presenter reports no located city, the label shows the plain city name
            // text. If the presenter still returns a located city entry, it becomes the
            // repository's current city, a preference is written and an activity is launched.
            if (contract == null || !contract.isLocatedCity()) {
                if (cityNameView != null) {
                    cityNameView.setText(contract == null ? null : contract.getCityNameText());
                }
                CityEntry locatedCity = contract == null ? null : contract.getLocatedCity();
                if (locatedCity != null) {
                    ModuleManager.getCityRepository().setCurrentCity(locatedCity);
                    PrefsUtil.putString(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    FragmentLauncher.launchActivity(getActivity());
                }
            } else if (cityNameView != null) {
                cityNameView.setText(contract.getLocatedCityName());
            }
        } else if (Objects.equals(event, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            LoadingDialogHelper.dismiss();
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Subscribing comes before the views are bound; onEvent null-checks every view, so an
        // early event is tolerated.
        EventRegistry.getInstance().subscribe(this);
        super.onViewCreated(view, savedInstanceState);
        CityListFragment.this.recyclerView = view.findViewById(R.id.city_list);
        cityNameView = view.findViewById(R.id.city_name);
        locateButton = view.findViewById(R.id.btn_locate);
        footerView = view.findViewById(R.id.footer_text);
        retryButton = view.findViewById(R.id.btn_retry);
        final CityPickerPresenter cityPresenter = new CityPickerPresenter(getActivity(), CityListFragment.this);
        contract = cityPresenter;
        adapter = new CityListAdapter(cityPresenter);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        if (recyclerView != null) {
            // Passes 10 dp, converted to pixels, as the gap used by SpacingDecoration.
            recyclerView.addItemDecoration(new SpacingDecoration(DeviceUtils.dpToPx(getContext(), 10.0F)));
        }

        // Cached cities are loaded first because the label choice below reads the presenter's name
        // text and city infos.
        if (contract != null) {
            contract.loadCachedCities();
        }
        // Without arguments status stays empty. If the key is missing it becomes null, and
        // TextUtils.isEmpty accepts both.
        Bundle data = getArguments();
        String status = "";
        if (data != null) {
            status = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (!TextUtils.isEmpty(status) && Objects.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), status)) {
            if (contract != null) {
                contract.notifyViewUpdate();
            }
        }
        // Label choice: the presenter's name text if it has one. Otherwise "locating" when there
        // is no first city info, the default-city string when the first entry's id matches a fixed
        // id, and "locating" for any other id.
        if (TextUtils.isEmpty(contract == null ? null : contract.getCityNameText())) {
            if (contract == null || (contract == null ? null : contract.getCityInfos()) == null || contract.getCityInfos().size() <= 0 || contract.getCityInfos().get(0).getCityInfo() == null) {
                if (cityNameView != null) {
                    cityNameView.setText(getActivity() == null ? null : getActivity().getResources() == null ? null : getActivity().getResources().getString(R.string.locating));
                }
            } else {
                if (Objects.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), contract.getCityInfos().get(0).getCityInfo().getId())) {
                    if (cityNameView != null) {
                        cityNameView.setText(getActivity() == null ? null : getActivity().getResources() == null ? null : getActivity().getResources().getString(R.string.city_default));
                    }
                } else {
                    if (cityNameView != null) {
                        cityNameView.setText(getActivity() == null ? null : getActivity().getResources() == null ? null : getActivity().getResources().getString(R.string.locating));
                    }
                }
            }
        } else {
            if (cityNameView != null) {
                cityNameView.setText(contract == null ? null : contract.getCityNameText());
            }
        }
        if (retryButton != null) {
            retryButton.setOnClickListener(CityListFragment.this::onRetryClick);
        }

        if (locateButton != null) {
            locateButton.setOnClickListener(CityListFragment.this::onLocateClick);
        }
    }

    @Override
    public void onDestroyView() {
        // Order matters: unsubscribing first stops events from reaching views that are being
        // destroyed, and clearing the handler keeps the fallback from running afterwards.
        EventRegistry.getInstance().unsubscribe(this);
        mainHandler.removeCallbacksAndMessages(null);
        LoadingDialogHelper.dismiss();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_city_list, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            return;
        }
        if (Objects.equals(getActivity().isFinishing(), true)) {
            return;
        }
        // Request code 2: when PermissionHelper reports the permission as permanently denied, the
        // presenter runs its permission check again.
        if (requestCode == 2) {
            boolean permanentlyDenied = PermissionHelper.isPermanentlyDenied(getActivity(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (permanentlyDenied) {
                if (contract != null) {
                    CityPickerContract cityPickerContract = contract;
                    if (cityPickerContract != null) {
                        cityPickerContract.checkLocationPermission();
                    }
                }
            }
        }

        // Request code 4: if the secure setting is now on, the cached location is reset, a
        // preference is written and navigateToSettings launches the activity; otherwise a
        // location-disabled toast is shown.
        if (requestCode == 4) {
            if (DeviceUtils.isSecureSettingEnabled(getActivity())) {
                LocationService.getInstance().resetLocation();
                PrefsUtil.putString(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                navigateToSettings();
            } else {
                ToastHelper.showResText(SdkApi.getContext(), R.string.location_disabled, 0, 4, null);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 3: on full grant the presenter rechecks. On denial, a dialog appears when
        // no rationale should be shown and a presenter exists. The callback fires with true
        // whatever the outcome.
        if (requestCode == 3) {
            if (PermissionHelper.allGranted(Arrays.copyOf(grantResults, grantResults.length))) {
                if (contract != null) {
                    CityPickerContract cityPickerContract = contract;
                    if (cityPickerContract != null) {
                        cityPickerContract.checkLocationPermission();
                    }
                }
            } else {
                boolean deniedForever = !PermissionHelper.shouldShowFragmentRationale(this, Arrays.copyOf(permissions, permissions.length))
                        && contract != null;
                if (deniedForever) {
                    showPermissionDialog();
                }
            }

            if (this.callback != null) {
                this.callback.onResult(true);
            }
        }
    }

    /**
     * Shown only while an activity is attached and not finishing. The positive button opens the
     * app's permission settings and both buttons dismiss the dialog.
     */
    public final void showPermissionDialog() {
        if (getActivity() != null) {
            if (!Objects.equals(getActivity().isFinishing(), true)) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.permission_message)
                        .setPositiveButton(R.string.open_settings, (dialog, which) -> {
                            PermissionHelper.openPermissionSettings(getActivity());
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }
        }
    }

    public final void setCallback(Callback<Boolean> callback) {
        this.callback = callback;
    }

    /**
     * Gives each grid item a left and bottom gap equal to spacing and sets nothing for top and
     * right. With spacing 30, every cell gets 30 px on its left and 30 px below.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {

        public final int spacing;

        public SpacingDecoration(int spacing) {
            super();
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
            outRect.left = outRect.bottom = this.spacing;
        }
    }

    /**
     * Runs when the 10-second timeout from onRetryClick is not cancelled by an event. An empty
     * located name, or one equal to a fixed value, gets fixed fallback text and a toast. Otherwise
     * the located name is shown with a different toast.
     */
    public final void checkLocationRetry(CityListFragment fragment) {
        LoadingDialogHelper.dismiss();
        if (TextUtils.isEmpty(contract == null ? null : contract.getLocatedCityName()) || Objects.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), contract == null ? null : contract.getLocatedCityName())) {
            if (fragment.cityNameView != null) {
                fragment.cityNameView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            fragment.showToast(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (fragment.cityNameView == null) {
            fragment.showToast(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (contract == null) {
            fragment.cityNameView.setText(null);
            fragment.showToast(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        fragment.cityNameView.setText(contract.getLocatedCityName());
        fragment.showToast(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Generic one-method result hook; this fragment uses it with Boolean.
     */
    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * Assumes the host activity is a SearchActivity and hands the locate action to it.
     */
    public final void onLocateClick(View view) {
        Activity activity = getActivity();
        ((SearchActivity) activity).onLocateClicked();
    }

    /**
     * When online, the label reads "locating", a loading dialog appears, a fresh location is
     * requested and retryRunnable is posted to run after 10000 ms. When offline, a short toast is
     * shown.
     */
    public final void onRetryClick(View view) {
        if (NetworkUtils.isNetworkConnected(SdkApi.getApplication())) {

            if (cityNameView != null) {
                cityNameView.setText(getActivity() == null ? null : getActivity().getResources() == null ? null : getActivity().getResources().getString(R.string.locating));
            }

            if (null != getActivity()) {
                LoadingDialogHelper.show(getActivity());
            }

            LocationService.getInstance().requestLocation(true);
            // Cancelled by onEvent or onDestroyView through removeCallbacksAndMessages; otherwise
            // checkLocationRetry runs after 10 seconds.
            mainHandler.postDelayed(retryRunnable, 10000);
        } else {
            Toast.makeText(SdkApi.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
        }
        // The job is built and submitted on every click, whether or not the network was connected.
        JobRequest jobRequest = new JobRequest();
        jobRequest.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        jobRequest.setBody(StringDecoder.decode(new byte[]{}, new byte[]{}));
        jobRequest.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
        jobRequest.build().submit();
    }

}
