package defPackage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.sdk.core.runtime.jobs.EventParams;
import app.sdk.core.runtime.jobs.JobRequest;
import app.main.common.core.ResourceIds;
import app.main.core.screens.ResourceIdsSecondary;
import app.client.core.main.databinding.SearchBinding;
import app.core.sdk.feature.event.EventRegistry;
import tll.rtle.rtle.poo.ttpalolat.rdRe.tttldRrrp.citypicker.CityListFragment;
import app.main.common.core.ui.city.loading.LoadingFragment;
import app.main.common.core.ui.city.result.CityResultFragment;
import app.core.main.module.ui.city.result.SearchFragment;
import tll.rtle.rtle.poo.ttpalolat.dialog.FragmentLauncher;
import sdk.weather.lib.core.util.InputMethodUtil;
import sdk.weather.lib.core.util.DimenUtil;
import sdk.weather.lib.core.util.StatusBarUtil;
import tll.rtle.rtle.support.StringDecoder;

import app.base.lib.ui.helper.util.PermissionHelper;
import shell.ui.base.common.BindingActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import raldeLia.renromex.rtle.SdkApi;

import androidx.fragment.app.FragmentTransaction;
import androidx.core.graphics.drawable.DrawableCompat;

import trade.cleanup.matrices.main.ui.city.bean.Results;

public class SearchActivity extends BindingActivity<SearchBinding> implements TextWatcher, View.OnClickListener, CityListFragment.Callback {
    public static final String keywordExtraKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String queryExtraKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String queryPattern = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final Launcher Companion = new Launcher(null);
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public SearchFragment suggestionFragment;
    public LoadingFragment loadingFragment;
    public CityListFragment homeFragment;
    public CityResultFragment resultFragment;
    // page states of the fragment container
    public int stateHome;
    public boolean softInputPending;
    public View decorView;
    public int stateSuggestions = 1;
    public int stateResults = 2;
    public int stateLoading = 3;
    public int currentState = stateHome;

    public int getStatusBarHeight() {
        Resources resources = getApplicationContext().getResources();
        try {
            int identifier = resources.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (identifier > 0) {
                return resources.getDimensionPixelSize(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getNavigationBarHeight() {
        Resources resources = getApplicationContext().getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
    }

    /** The home panel's locate button: asks for the location permission, or locates when it is held. */
    public void onLocateClicked() {
        if (!PermissionHelper.hasPermissions(this, LOCATION_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 3);
        } else if (homeFragment != null && homeFragment.contract != null) {
            homeFragment.contract.checkLocationPermission();
        }
    }

    @Override
    public void onResult(Object result) {
        setSoftInputPending((Boolean) result);
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    public final void prepareInput(Activity activity, EditText editText) {
        Intrinsics.checkNotNull(editText);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(5);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    public final void setupViews() {
        DrawableCompat.setTint(DrawableCompat.wrap(((SearchBinding) binding).searchProgress
                .getIndeterminateDrawable()), getResources().getColor(ResourceIdsSecondary.progressColor));
        int statusBarHeight = DimenUtil.getDimensionPixelSize(this);
        ((SearchBinding) binding).searchDivider.setLayoutParams(new ConstraintLayout.LayoutParams(-1, statusBarHeight));
        decorView = getWindow().getDecorView();
        ((SearchBinding) binding).searchClearIcon.setVisibility(4);
        showHomeFragment();
    }

    public final void showKeyboard(View view) {
        if (view.requestFocus()) {
            Object systemService = getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (systemService == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            ((InputMethodManager) systemService).showSoftInput(view, 1);
        }
    }

    public final void hideResultPanels() {
        ((SearchBinding) binding).resultContainer.setVisibility(8);
        ((SearchBinding) binding).searchEmpty.setVisibility(8);
    }

    public final void showToolbarPanel() {
        ((SearchBinding) binding).resultContainer.setVisibility(0);
        ((SearchBinding) binding).searchEmpty.setVisibility(8);
    }

    public final void showEmptyResult() {
        ((SearchBinding) binding).searchEmpty.setVisibility(0);
    }

    public final boolean isNetworkDown() {
        return false;
    }

    public final void startLoading() {
        hideKeyboard();
        hideResultPanels();
        if (this.loadingFragment == null) {
            this.loadingFragment = new LoadingFragment();
        }
        currentState = stateLoading;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int containerId = ResourceIds.fragmentContainer;
        LoadingFragment loadingFragment = this.loadingFragment;
        Intrinsics.checkNotNull(loadingFragment);
        transaction.replace(containerId, loadingFragment);
        transaction.commit();
    }

    public final void showNetworkError() {
        Toast.makeText(SdkApi.getAppContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{}), 0).show();
    }

    @Override
    public void onViewBound(SearchBinding searchBinding, Bundle bundle) {
        StatusBarUtil instance = StatusBarUtil.INSTANCE;
        StatusBarUtil.setActivityStatusBar$default(this, ResourceIdsSecondary.statusBarColor, 0.0F, 4, null);
        setupViews();
        addListeners();
    }

    @SuppressLint("")
    public final void updateInput(String str) {
        String obj = ((SearchBinding) binding).searchInput.getText().toString();
        ((SearchBinding) binding).searchInput.setText(Intrinsics.stringPlus(str, obj));
        EditText editText = ((SearchBinding) binding).searchInput;
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        CityListFragment homeFragment = this.homeFragment;
        if (homeFragment != null && homeFragment != null) {
            homeFragment.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (isNetworkDown()) {
            showNetworkError();
            return;
        }
        if (currentState == stateLoading) {
            showHomeFragment();
            return;
        }
        EventRegistry.getInstance()
                .post(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        FragmentLauncher.launchActivity(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.backButton) {
            if (isNetworkDown()) {
                showNetworkError();
                return;
            }
            if (currentState == stateLoading) {
                showHomeFragment();
            } else {
                EventRegistry.getInstance()
                        .post(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                finish();
            }
            JobRequest clickEvent = new JobRequest();
            clickEvent.setCategory(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            clickEvent.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            clickEvent.setBody(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            clickEvent.build().send();
        } else if (id == ResourceIds.clearButton) {
            ((SearchBinding) binding).searchInput.setText("");
        }
    }

    @Override
    public void onDestroy() {
        ((SearchBinding) binding).searchInput.clearFocus();
        ((SearchBinding) binding).searchInput.removeTextChangedListener(this);
        InputMethodUtil.fixInputMethodLeak(this);
        ((SearchBinding) binding).resultFrame.removeAllViews();
        if (this.homeFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            CityListFragment cityListFragment = this.homeFragment;
            Intrinsics.checkNotNull(cityListFragment);
            transaction.remove(cityListFragment);
            transaction.commit();
        }
        if (this.suggestionFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            SearchFragment searchFragment = this.suggestionFragment;
            Intrinsics.checkNotNull(searchFragment);
            transaction.remove(searchFragment);
            transaction.commit();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        CityListFragment cityListFragment = this.homeFragment;
        if (cityListFragment != null && cityListFragment != null) {
            cityListFragment.onRequestPermissionsResult(i, strArr, iArr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (softInputPending) {
            // keep the keyboard hidden once after returning from the home fragment's request
            getWindow().setSoftInputMode(2);
            softInputPending = false;
        } else {
            prepareInput(this, ((SearchBinding) binding).searchInput);
        }
        EventParams eventParams = new EventParams();
        eventParams.setMedium(StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventParams.build().send();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        try {
            if (TextUtils.isEmpty(charSequence)) {
                showHomeFragment();
            } else {
                showSuggestions(charSequence.toString());
            }
            if (this.suggestionFragment != null && !TextUtils.isEmpty(charSequence)) {
                Fragment fragment = this.suggestionFragment;
                Intrinsics.checkNotNull(fragment);
                SearchFragment searchFragment;
                if (!fragment.isAdded()) {
                    if (this.resultFragment != null) {
                        Fragment cityResultFragment = this.resultFragment;
                        Intrinsics.checkNotNull(cityResultFragment);
                        if (cityResultFragment.isAdded()) {
                            searchFragment = this.suggestionFragment;
                            Intrinsics.checkNotNull(searchFragment);
                            searchFragment.search(charSequence.toString());
                        }
                    }
                } else {
                    searchFragment = this.suggestionFragment;
                    Intrinsics.checkNotNull(searchFragment);
                    searchFragment.search(charSequence.toString());
                }
            }
            int visibility;
            ImageView clearButton;
            if (!TextUtils.isEmpty(charSequence)) {
                int length = charSequence.length();
                visibility = 0;
                if (length > 0) {
                    clearButton = ((SearchBinding) binding).searchClearIcon;
                } else {
                    clearButton = ((SearchBinding) binding).searchClearIcon;
                    visibility = 4;
                }
            } else {
                clearButton = ((SearchBinding) binding).searchClearIcon;
                visibility = 4;
            }
            clearButton.setVisibility(visibility);
        } catch (Throwable th) {}
    }

    @Override
    public SearchBinding createBinding(LayoutInflater layoutInflater) {
        return SearchBinding.inflate(layoutInflater);
    }

    public final void showResults(List<? extends Results> list) {
        hideResultPanels();
        CityResultFragment cityResultFragment = this.resultFragment;
        if (cityResultFragment == null) {
            this.resultFragment = new CityResultFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(StringDecoder.decode(new byte[]{}, new byte[]{}), (ArrayList) list);
            Fragment fragment = this.resultFragment;
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
        } else if (cityResultFragment != null) {
            cityResultFragment.setCities(list);
        }
        currentState = stateResults;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int containerId = ResourceIds.fragmentContainer;
        CityResultFragment cityResultFragment2 = this.resultFragment;
        Intrinsics.checkNotNull(cityResultFragment2);
        transaction.replace(containerId, cityResultFragment2);
        transaction.commit();
    }

    public final void showHomeFragment() {
        if (currentState == stateLoading) {
            showKeyboard(((SearchBinding) binding).searchInput);
        }
        hideResultPanels();
        currentState = stateHome;
        if (this.homeFragment == null) {
            CityListFragment cityListFragment = new CityListFragment();
            this.homeFragment = cityListFragment;
            if (cityListFragment != null) {
                cityListFragment.setCallback(this);
            }
        }
        String stringExtra = getIntent().getStringExtra(queryExtraKey);
        if (!TextUtils.isEmpty(stringExtra) && Intrinsics.areEqual(queryPattern, stringExtra)) {
            Bundle bundle = new Bundle();
            bundle.putString(queryExtraKey, stringExtra);
            Fragment fragment = this.homeFragment;
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int containerId = ResourceIds.fragmentContainer;
        CityListFragment cityListFragment2 = this.homeFragment;
        Intrinsics.checkNotNull(cityListFragment2);
        transaction.replace(containerId, cityListFragment2);
        transaction.commit();
    }

    public final void addListeners() {
        ((SearchBinding) binding).searchInput.addTextChangedListener(this);
        ((SearchBinding) binding).searchBackIcon.setOnClickListener(this);
        ((SearchBinding) binding).searchClearIcon.setOnClickListener(this);
    }

    public final void hideKeyboard() {
        View peekDecorView = getWindow().peekDecorView();
        if (peekDecorView != null) {
            Object systemService = getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (systemService == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            ((InputMethodManager) systemService).hideSoftInputFromWindow(peekDecorView.getWindowToken(), 2);
        }
    }

    public final void showSuggestions(String str) {
        hideResultPanels();
        if (this.suggestionFragment == null) {
            this.suggestionFragment = new SearchFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString(keywordExtraKey, str);
        Fragment fragment = this.suggestionFragment;
        Intrinsics.checkNotNull(fragment);
        fragment.setArguments(bundle);
        currentState = stateSuggestions;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int containerId = ResourceIds.fragmentContainer;
        SearchFragment searchFragment = this.suggestionFragment;
        Intrinsics.checkNotNull(searchFragment);
        transaction.replace(containerId, searchFragment);
        transaction.commit();
    }

    public void setSoftInputPending(boolean softInputPending) {
        this.softInputPending = softInputPending;
    }

    public static final class Launcher {
        public Launcher() {}

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, SearchActivity.class);
            if (context instanceof Application) {
                intent.addFlags(268435456);
            }
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            context.startActivity(intent);
        }
    }
}
