/*
 * Shows a vertical list of weather cities and passes user actions to a presenter, which calls back
 * through the view methods here. Setup runs in onViewBound: status bar colour, toolbar buttons,
 * view lookups, click listeners, then the list, where the adapter and this screen share one
 * presenter instance. Each resume asks the presenter to load weather, and showCities fills the
 * adapter and sets whether the right toolbar button is enabled. Results for request codes 2, 3 and
 * 4 either refresh the view, offer a settings dialog, or register a current-location city and
 * start locating. onDestroy releases and nulls the presenter, which is why most callbacks check it
 * for null first.
 */
package defPackage;

import shell.ui.base.common.BindingActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tll.rtle.rtle.support.StringDecoder;
import app.weather.core.main.IconResources;
import app.main.core.screens.ResourceIdsSecondary;
import app.weather.core.main.StringResources;
import app.weather.core.main.ViewIds;
import app.core.common.weather.city.CityRepository;
import app.core.common.weather.city.ModuleManager;
import sdk.app.core.service.system.location.LocationService;
import app.weather.core.main.databinding.CityListBinding;
import app.core.weather.module.ui.city.list.CityListAdapter2;
import app.core.weather.module.ui.city.list.CityListPresenter;
import app.core.weather.module.ui.city.list.CityListPresenterImpl;
import app.core.weather.module.ui.city.list.CityListView;
import tll.rtle.rtle.poo.ttpalolat.dialog.FragmentLauncher;
import sdk.weather.lib.core.util.DimenUtil;
import sdk.weather.lib.core.util.PrefsUtil;
import sdk.weather.lib.core.util.StatusBarUtil;
import app.base.lib.ui.helper.util.PermissionHelper;
import app.weather.core.main.util.system.DeviceUtils;
import app.base.common.module.util.ToastHelper;
import androidx.core.content.ContextCompat;
import raldeLia.renromex.rtle.SdkApi;

import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

/**
 * Holds the view references, presenter and adapter that every callback below uses; all are public
 * fields assigned during setup rather than in a constructor.
 */
public class CityListFragment extends BindingActivity<CityListBinding> implements CityListView, View.OnClickListener {
    public View editButton;
    public RecyclerView cityList;
    public ImageView statusIcon;
    /**
     * Null before initList runs and again after onDestroy; the null checks in listeners and
     * callbacks rely on this.
     */
    public CityListPresenter presenter;
    public CityListAdapter2 adapter;
    public View headerView;

    @Override
    public void onViewBound(CityListBinding binding, Bundle savedInstanceState) {
        // setClickListeners and initList dereference fields that bindViews fills, so bindViews
        // must run before them; setupToolbar looks up its own views and does not depend on it.
        StatusBarUtil.setActivityStatusBar(this, ResourceIdsSecondary.STATUS_BAR_COLOR);
        setupToolbar();
        bindViews();
        setClickListeners();
        initList();
    }

    @Override
    public CityListBinding createBinding(LayoutInflater inflater) {
        return CityListBinding.inflate(inflater);
    }

    public final void bindViews() {
        headerView = findViewById(ViewIds.HEADER);
        int statusBarHeight = DimenUtil.getDimensionPixelSize(this);
        // These are fresh params that set only the width (match parent) and a height taken from
        // DimenUtil, replacing whatever params the header had in the layout.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        headerView.setLayoutParams(layoutParams);
        editButton = findViewById(ViewIds.EDIT_BUTTON);
        cityList = findViewById(ViewIds.CITY_LIST);
        statusIcon = findViewById(ViewIds.STATUS_ICON);
    }

     /**
     * 设置导航栏左侧按钮（返回按钮）
     */
    public void setupLeftAction(int iconRes, View.OnClickListener listener) {
        ImageView icon = findViewById(ViewIds.LEFT_ICON);
        icon.setImageResource(iconRes);

        // The icon and the click target are separate views: the image goes on LEFT_ICON, while
        // visibility and the listener go on LEFT_BUTTON.
        View button = findViewById(ViewIds.LEFT_BUTTON);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    /**
     * 设置导航栏右侧按钮
     */
    public void setupRightAction(int iconRes, View.OnClickListener listener) {
        // 确保空状态提示隐藏
        findViewById(ViewIds.EMPTY_HINT).setVisibility(View.GONE);

        // The right action reuses the add button and its inner icon, so updateAddState,
        // showAddButton and hideAddButton later act on this same view.
        View button = findViewById(ViewIds.ADD_BUTTON);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);

        ImageView icon = button.findViewById(ViewIds.ADD_ICON);
        icon.setImageResource(iconRes);
    }

    public final void setupToolbar() {
        setTitle(getResources().getString(StringResources.TITLE));
        
        // 设置左侧按钮（返回）
        setupLeftAction(IconResources.ICON_BACK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against clicks that arrive after onDestroy has cleared the presenter.
                if (presenter != null) {
                    presenter.onBackPressed();
                }
            }
        });
        
        // 设置右侧按钮
        setupRightAction(IconResources.ICON_EDIT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.enterEditMode();
                }
            }
        });
    }
   
    public final void setClickListeners() {
        editButton.setOnClickListener(this);
        statusIcon.setOnClickListener(this);
    }

    public final void initList() {
        // One presenter instance drives both the view callbacks and the adapter, and this screen
        // is passed for both constructor arguments.
        CityListPresenterImpl presenterImpl = new CityListPresenterImpl(this, this);
        this.presenter = presenterImpl;
        adapter = new CityListAdapter2(presenterImpl);
        cityList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        cityList.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no null check here, so this depends on initList having assigned the presenter
        // before the first resume; it reloads on every return to the screen.
        presenter.loadWeather();
    }

    @Override
    public void showLoading() {
        // The status icon doubles as the loading indicator and, per onClick, as a refresh trigger.
        if (statusIcon != null) statusIcon.setImageResource(IconResources.ICON_LOADING);
    }

    @Override
    public void hideLoading() {
        if (statusIcon != null) statusIcon.setImageResource(IconResources.ICON_DONE);
    }

    /**
     * 显示添加按钮
     */
    public void showAddButton() {
        View button = findViewById(ViewIds.ADD_BUTTON);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏添加按钮
     */
    public void hideAddButton() {
        View button = findViewById(ViewIds.ADD_BUTTON);
        button.setVisibility(View.GONE);
    }

    @Override
    public void showEditHint() {
        if (adapter != null) {
            // Edit mode is held by the adapter; clearCheckmarks switches it back off.
            adapter.setEditMode(true);
        }
    }

    @Override
    public void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void hideEmptyHint() {
    }

    @Override
    public void showEmptyHint() {
    }

    @Override
    public void openAddCity() {
        FragmentLauncher.launchActivity(this);
    }

    @Override
    public void openLocatedCity() {
        FragmentLauncher.launchWithLocation(this);
    }

    public void updateAddState(boolean enabled) {
        View button = findViewById(ViewIds.ADD_BUTTON);
        // Every call forces the empty hint hidden and the button visible, whatever the flag is;
        // only the enabled state and the tint vary.
        findViewById(ViewIds.EMPTY_HINT).setVisibility(View.GONE);  // 确保空状态提示隐藏
        button.setVisibility(View.VISIBLE);
        button.setEnabled(enabled);

        ImageView icon = button.findViewById(ViewIds.ADD_ICON);
        // The tint follows the same flag as setEnabled, so enabled=false picks COLOR_DISABLED for
        // the icon.
        ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(this,
                enabled ? ResourceIdsSecondary.COLOR_ENABLED : ResourceIdsSecondary.COLOR_DISABLED));
        icon.setImageTintList(color);
    }

    @Override
    public void showCities(List<WeatherCityInfo> cities) {
        if (adapter != null) {
            adapter.setCities(cities);
        }
        // cities must not be null, because size() is read even when the adapter is missing; one
        // city gives false and a disabled button, while two or more give true.
        updateAddState(cities.size() >= 2);  // 根据城市数量更新按钮状态
    }

    public final void showPermissionRationale() {
        new AlertDialog.Builder(this)
                .setMessage(StringResources.PERMISSION_RATIONALE)
                .setPositiveButton(StringResources.POSITIVE_BUTTON, (dialog, which) -> {
                    // Opens the app's permission settings before closing the dialog; this is the
                    // path used when the system prompt will no longer be shown.
                    PermissionHelper.openPermissionSettings(this);
                    dialog.dismiss();
                })
                .setNegativeButton(StringResources.NEGATIVE_BUTTON, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void hideEditMode() {
        showAddButton();  // 确保显示添加按钮
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void clearCheckmarks() {
        if (adapter != null) {
            adapter.setEditMode(false);
        }
    }

    @Override
    public void hideRightButton() {
        hideAddButton();  // 直接调用隐藏添加按钮的方法
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 re-checks the permission after returning; the view is refreshed only when
        // it is granted and the presenter still exists, and otherwise nothing happens.
        if (requestCode == 2) {
            // 检查权限是否获取成功
            boolean hasPermission = PermissionHelper.isPermissionGranted(
                    this,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (hasPermission) {
                // 权限已获取成功后的操作
                if (presenter != null) {
                    presenter.refreshView();
                }
            }
        } else if (requestCode == 4) {
            // Request code 4: when this device check passes, a current-location city is added if
            // the repository has no entry for its key, a preference is written, locating starts
            // and the located-city screen opens; otherwise a long toast is shown.
            if (DeviceUtils.isSecureSettingEnabled(this)) {
                ModuleManager.getCityRepository();
                if (null == CityRepository.findCityEntry(
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                )) {
                    // This entry is created only when the lookup above returns null, so a later
                    // result finds the existing entry and leaves the current city as it is.
                    CityEntry currentCityEntry = new CityEntry();

                    currentCityEntry.setId(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    currentCityEntry.setName(getResources().getString(StringResources.CURRENT_CITY_NAME));
                    ModuleManager.getCityRepository().setCurrentCity(currentCityEntry);
                }
                PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Locating is started before the located-city screen opens.
                LocationService.getInstance().startLocating();
                openLocatedCity();
            } else {
                ToastHelper.showResText(SdkApi.getContext(), StringResources.PERMISSION_DENIED_TOAST, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The edit button forwards to presenter.onPause and the status icon requests a refresh;
        // clicks on any other view are ignored.
        if (v.getId() == ViewIds.EDIT_BUTTON) {
            if (presenter != null) {
                presenter.onPause();
            }
        } else if (v.getId() == ViewIds.STATUS_ICON) {
            // 触发刷新操作
            if (presenter != null) {
                presenter.onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the superclass destroy, and nulling it makes later
        // callbacks skip presenter work.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {  // 确保是权限请求
            // For request code 3, the view is refreshed only when allGranted accepts the results
            // and the presenter still exists.
            if (PermissionHelper.allGranted(grantResults)) {
                // 权限已获取，更新显示数据
                if (presenter != null) {
                    presenter.refreshView();
                }
            } else {
                // 权限被拒绝，检查是否显示rationale
                boolean shouldShowRationale = PermissionHelper.shouldShowRationale(this, permissions);
                // A denial for which no rationale should be shown leads to the settings dialog,
                // while one that should show a rationale does nothing here; the dialog is also
                // skipped once the presenter is gone.
                if (!shouldShowRationale) {
                    // 如果不应该显示rationale，说明用户选择了"不再提示"，此时弹出对话框引导用户去授权
                    if (presenter != null) {
                        showPermissionRationale();
                    }
                }
            }
        }
    }
}
