/*
 * Shows the city list screen: a title bar, a status area, locate and add buttons, and a
 * RecyclerView fed through a presenter. onViewBound wires the views in a fixed order, then creates
 * the presenter, which calls back through the CityListView methods to change visibility and
 * adapter state. Results from permission requests and settings screens come back through request
 * codes 2, 3 and 4. The presenter is released and set to null in onDestroy, and most callbacks
 * check it for null first.
 */
package defPackage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tll.rtle.rtle.support.StringDecoder;
import app.base.common.module.util.ToastHelper;
import com.telvilia.srpprojects.R;
import app.core.common.weather.city.CityRepository;
import app.core.common.weather.city.ModuleManager;
import sdk.app.core.service.system.location.LocationService;
import app.core.main.ui.databinding.ActivityCityListBinding;
import app.core.weather.module.ui.city.list.CityListAdapter;
import app.core.weather.module.ui.city.list.CityListPresenter;
import app.core.weather.module.ui.city.list.CityListPresenterImpl2;
import app.core.weather.module.ui.city.list.CityListView;
import tll.rtle.rtle.poo.ttpalolat.dialog.FragmentLauncher;
import sdk.weather.lib.core.util.DimenUtil;
import sdk.weather.lib.core.util.PrefsUtil;
import sdk.weather.lib.core.util.StatusBarUtil;
import app.base.lib.ui.helper.util.PermissionHelper;
import app.weather.core.main.util.system.DeviceUtils;
import shell.ui.base.common.BindingActivity;
import androidx.core.content.ContextCompat;
import raldeLia.renromex.rtle.SdkApi;

import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

public class HomeActivity extends BindingActivity<ActivityCityListBinding> implements CityListView, View.OnClickListener {

    /**
     * Set in setupCityList and set to null in onDestroy. Click handlers check it for null so they
     * do nothing before it is set or after it is cleared.
     */
    public CityListPresenter presenter;
    public CityListAdapter cityAdapter;
    public RecyclerView cityList;
    public ImageView locateButton;
    public TextView statusText;
    public View headerView;
    public View editArea;
    /**
     * Assigned in setupHeader, after statusIcon, statusText and locateButton. A non-null addButton
     * therefore means those views are assigned too.
     */
    public ImageView addButton;
    public ImageView statusIcon;

    public TextView messageText;

    @Override
    public ActivityCityListBinding createBinding(LayoutInflater inflater) {
        return ActivityCityListBinding.inflate(inflater);
    }

    /**
     * The order matters. setupMessage assigns the status and header views, including addButton.
     * findViews assigns editArea and cityList. bindClickListeners needs both, and setupCityList
     * needs cityList.
     */
    @Override
    public void onViewBound(ActivityCityListBinding binding, Bundle savedInstanceState) {
        StatusBarUtil.setActivityStatusBar(this, R.color.status_bar);

        setupMessage();

        findViews();

        bindClickListeners();

        setupCityList();
    }

    public final void setupCityList() {
        // One instance serves as both the presenter field and the adapter's argument, so the list
        // and the activity drive the same presenter.
        CityListPresenterImpl2 presenterImpl = new CityListPresenterImpl2(this, this);
        presenter = presenterImpl;

        cityAdapter = new CityListAdapter(presenterImpl);

        cityList.setAdapter(cityAdapter);

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cityList.setLayoutManager(lm);
    }

    public final void findViews() {
        headerView = findViewById(R.id.view_header);
        // The header keeps full width, and its height comes from DimenUtil.
        int px = DimenUtil.getDimensionPixelSize(this);
        headerView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, px));
        editArea = findViewById(R.id.layout_edit);
        cityList = findViewById(R.id.rv_city);
    }

    public final void bindClickListeners() {
        editArea.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    public final void setupMessage() {
        messageText = findViewById(R.id.tv_message);
        messageText.setText(getResources().getString(R.string.city_list_title));
        messageText.setTextColor(getResources().getColor(R.color.text_primary));
        // Tapping the status area forwards to the presenter's back handling.
        setupStatus(R.drawable.ic_status, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onBackPressed();
                }
            }
        });
        setupHeader();
    }

    /**
     * Assigns statusIcon and statusText, which the empty, error and edit-mode methods later
     * toggle.
     */
    public void setupStatus(int iconRes, View.OnClickListener listener) {
        View statusArea = findViewById(R.id.layout_status);
        statusArea.setVisibility(View.VISIBLE);
        statusIcon = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
        statusText.setText(getString(R.string.status_text));
        statusText.setTextColor(getResources().getColor(R.color.text_primary));
        statusIcon.setImageResource(iconRes);
        statusArea.setOnClickListener(listener);
    }

    /**
     * Hides three optional header views, shows the locate and add buttons, and tints the title bar
     * parts with the title colour.
     */
    public void setupHeader() {
        findViewById(R.id.header_option).setVisibility(View.GONE);
        findViewById(R.id.header_badge).setVisibility(View.GONE);
        findViewById(R.id.header_extra).setVisibility(View.GONE);

        locateButton = findViewById(R.id.iv_locate);
        addButton = findViewById(R.id.iv_add);

        locateButton.setVisibility(View.VISIBLE);
        locateButton.setImageResource(R.drawable.ic_locate);
        addButton.setVisibility(View.VISIBLE);

        locateButton.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.checkLocationPermission();
            }
        });

        binding.titleBar.footer.setBackgroundColor(ContextCompat.getColor(this, R.color.title_background));
        binding.titleBar.content.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.title_tint)));

        binding.titleBar.titleView.setTextColor(ContextCompat.getColor(this, R.color.title_tint));
        binding.titleBar.messageText.setTextColor(ContextCompat.getColor(this, R.color.title_tint));
        binding.titleBar.rightIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.title_tint)));
    }

    /**
     * Each branch needs a different request code, so at most one of the two branches runs for a
     * given result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2 refreshes the view only when the permission named by the decoded string is now
        // granted.
        if (requestCode == 2 && PermissionHelper.isPermissionGranted(this, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (presenter != null) {
                presenter.refreshView();
            }
        }

        if (requestCode == 4) {
            if (DeviceUtils.isSecureSettingEnabled(this)) {
                // result is not used
                ModuleManager.getCityRepository();
                // A default city is created only when no entry matches the decoded id, so an
                // existing entry is not replaced.
                if (CityRepository.findCityEntry(StringDecoder.decode(new byte[]{}, new byte[]{})) == null) {
                    CityEntry cityEntry = new CityEntry();
                    cityEntry.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cityEntry.setName(getResources().getString(R.string.default_city_name));
                    ModuleManager.getCityRepository().setCurrentCity(cityEntry);
                }

                PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The location request starts before the main screen opens.
                LocationService.instance().requestLocation();
                navigateToMain();
            } else {
                // When the setting is still off, the user sees a toast and stays on this screen.
                ToastHelper.showResText(SdkApi.getContext(), R.string.location_unavailable, 1);
            }
        }
    }

    /**
     * The positive button opens the app's permission settings, and both buttons close the dialog.
     */
    public final void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_message)
                .setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.openPermissionSettings(HomeActivity.this);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onViewBound, which assigned the
        // presenter.
        presenter.loadWeather();
    }

    @Override
    public void onDestroy() {
        // Setting the field to null makes the later null-checked callbacks do nothing.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLocationRequested() {
        FragmentLauncher.launchActivity(this);
    }

    @Override
    public void navigateToMain() {
        FragmentLauncher.launchMain(this);
    }

    /**
     * Hides the locate button and the message text, but leaves statusIcon as it is.
     */
    @Override
    public void hideLocateButton() {
        hideLocateControls();
    }

    public void showLocateControls() {
        locateButton.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.VISIBLE);
    }

    public void hideLocateControls() {
        locateButton.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
    }

    /**
     * The addButton check guards calls made before setupHeader. Once it passes, locateButton,
     * statusIcon and statusText are assigned as well.
     */
    @Override
    public void showEmptyState() {
        if (addButton == null) {
            return;
        }
        locateButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the add icon for the error icon. hideLoading restores the add icon.
     */
    @Override
    public void showErrorState() {
        if (addButton == null) {
            return;
        }

        addButton.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.GONE);
        addButton.setImageResource(R.drawable.ic_error);
    }

    @Override
    public void hideLoading() {
        if (addButton != null) {
            addButton.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.drawable.ic_add);
        }
    }

    @Override
    public void hideAddButton() {
        if (addButton != null) {
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCities(List<WeatherCityInfo> cities) {
        if (cityAdapter != null) {
            cityAdapter.setCities(cities);
        }
    }

    /**
     * Turns the adapter's edit mode off, while hideEditHint turns it on.
     */
    @Override
    public void clearCheckmarks() {
        if (cityAdapter != null) {
            cityAdapter.setEditMode(false);
        }
    }

    @Override
    public void hideEditHint() {
        if (cityAdapter != null) {
            cityAdapter.setEditMode(true);
        }
    }

    @Override
    public void finishScreen() {
        finish();
    }

    /**
     * Only the edit area and the add button register this listener. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.layout_edit) {
            if (presenter != null) {
                presenter.enterEditMode();
            }
        } else if (viewId == R.id.iv_add) {
            if (presenter != null) {
                presenter.onRefresh();
            }
        }
    }

    /**
     * Shows the locate controls again and hides the status text that the empty and error states
     * showed.
     */
    @Override
    public void exitEditMode() {
        showLocateControls();
        statusText.setVisibility(View.GONE);
    }

    @Override
    public void openSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3: when every permission is granted, the view refreshes. When permission is refused
        // and the helper reports no rationale to show, a dialog points the user to settings.
        if (requestCode == 3) {
            if (PermissionHelper.allGranted(grantResults)) {
                if (presenter != null) {
                    presenter.refreshView();
                }
            } else if (!PermissionHelper.shouldShowRationale(this, permissions) && presenter != null) {
                showPermissionDialog();
            }
        }
    }
}
