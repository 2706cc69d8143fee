package app.main.feature.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import defPackage.WebActivity;

import shell.ui.base.common.BindingFragment;
import shell.ui.base.common.PaddingHelper;
import shell.ui.base.common.ConfigProvider;
import ui.core.base.fragment.ScreenType;

import kotlin.jvm.internal.DefaultConstructorMarker;

import raldeLia.renromex.rtle.SdkApi;

import app.sdk.core.runtime.jobs.JobRequest;
import app.core.startup.provider.AppInfoProvider;
import app.core.startup.provider.DeviceInfoProvider;
import app.client.core.ui.databinding.ConstraintGridBinding;
import app.main.feature.util.time.TimeFormatter;
import tll.rtle.rtle.support.StringDecoder;
import modules.services.api.contract.ActivityTracker;
import modules.services.api.contract.WeatherService;

public final class SettingsFragment extends BindingFragment<ConstraintGridBinding> implements ConfigProvider {

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SETTINGS;
    }

    @Override
    public ConstraintGridBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return ConstraintGridBinding.inflate(layoutInflater);
    }

    @Override
    public void onViewBound(ConstraintGridBinding constraintGridBinding, Bundle savedInstanceState) {
        final ConstraintGridBinding binding = constraintGridBinding;
        PaddingHelper.applyStatusBarPadding(binding);
        String deviceId = ActivityTracker.COMPANION.get().getSessionId();
        binding.text1.setText(StringDecoder.decode(new byte[]{},
                new byte[]{}) + deviceId);
        binding.text2.setText(SdkApi.getAppName());
        String firstLaunchFormatted = TimeFormatter.format(String.valueOf(ActivityTracker.COMPANION.get().getSessionStartTime()));
        // Uses the interval's default value
        if (ActivityTracker.TrackerDefaults.isIntervalElapsed$default(ActivityTracker.COMPANION.get(), 0L, 1, null)) {
            binding.text3.setText(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        } else {
            binding.text3.setText(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + firstLaunchFormatted);
        }
        binding.image2.setOnClickListener(v -> onContactClick(SettingsFragment.this, v));
        binding.image4.setOnClickListener(v -> onFeedbackClick(SettingsFragment.this, v));
        binding.image1.setOnClickListener(v -> onClearCacheClick(SettingsFragment.this, v));
        binding.image6.setOnClickListener(v -> onSupportClick(SettingsFragment.this, v));
        binding.image3.setOnClickListener(v -> onMailClick(SettingsFragment.this, v));
        binding.image5.setOnClickListener(v -> onSignOutClick(SettingsFragment.this, v));
        binding.image7.setOnClickListener(v -> onCopyDialogClick(SettingsFragment.this, v));
    }

    public static final void onContactClick(SettingsFragment _this, View it) {
        WebActivity.start(_this.requireContext(), AppInfoProvider.LOCATOR.locate().getAppKey(_this.requireContext()));
    }

    public static final void onCopyDialogClick(SettingsFragment _this, View it) {
        CopyDialog copyDialog = new CopyDialog(_this.requireActivity());
        copyDialog.show();
    }

    public static final void onFeedbackClick(SettingsFragment _this, View it) {
        WebActivity.start(_this.requireContext(), AppInfoProvider.LOCATOR.locate().buildFeedbackUrl(_this.requireContext()));
    }

    public static final void onClearCacheClick(SettingsFragment _this, View it) {
        WeatherService weatherRepository = WeatherService.COMPANION.get();
        weatherRepository.clearCache(_this.requireContext());
    }

    public static final void onSupportClick(SettingsFragment _this, View it) {
        WebActivity.start(_this.requireContext(), DeviceInfoProvider.LOCATOR.locate().buildSupportUrl(_this.requireContext()));
    }

    public static final void onSignOutClick(SettingsFragment _this, View it) {
        JobRequest jobRequest =new JobRequest();
        jobRequest.setName(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        jobRequest.build().send();
        ActivityTracker activityTracker = ActivityTracker.COMPANION.get();
        activityTracker.signOut(_this.requireActivity());
    }

    public static final void onMailClick(SettingsFragment _this, View it) {
        WebActivity.start(_this.requireContext(), DeviceInfoProvider.LOCATOR.locate().buildMailUrl(_this.requireContext()));
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final SettingsFragment newInstance() {
            Bundle bundle = new Bundle();
            SettingsFragment fragment = new SettingsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
