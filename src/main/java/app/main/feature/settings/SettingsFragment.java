package app.main.feature.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import defPackage.WebActivity;

import shell.ui.base.common.BindingFragment;
import ui.core.base.fragment.BindingHelper;
import shell.ui.base.common.ConfigProvider;
import ui.core.base.fragment.ScreenType;

import plaao.taara.poo.dR_2;

import raldeLia.renromex.rtle.SdkApi;

import app.sdk.core.runtime.jobs.JobRequest;
import app.core.startup.provider.AppInfoProvider;
import app.core.startup.provider.DeviceInfoProvider;
import app.client.core.ui.databinding.ConstraintGridBinding;
import app.main.feature.util.time.TimeFormatter;
import tll.rtle.rtle.support.StringDecoder;
import modules.services.api.contract.ActivityTracker;
import app.main.feature.service.WeatherRepository;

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
    public void bindViews(ConstraintGridBinding constraintGridBinding, Bundle savedInstanceState) {
        final ConstraintGridBinding binding = constraintGridBinding;
        BindingHelper.bindDefaults(binding);
        String deviceId = ActivityTracker.Companion.getInstance().getSessionId();
        binding.emailView.setText(StringDecoder.decode(new byte[]{},
                new byte[]{}) + deviceId);
        binding.label2.setText(SdkApi.getAppName());
        String firstLaunchFormatted = TimeFormatter.format(String.valueOf(ActivityTracker.Companion.getInstance().getSessionStartTime()));
        // Uses the interval's default value
        if (ActivityTracker.DefaultImpls.isIntervalElapsed$default(ActivityTracker.Companion.getInstance(), 0L, 1, null)) {
            binding.statusView.setText(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        } else {
            binding.statusView.setText(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + firstLaunchFormatted);
        }
        binding.contactButton.setOnClickListener(v -> onContactClick(SettingsFragment.this, v));
        binding.icon4.setOnClickListener(v -> onFeedbackClick(SettingsFragment.this, v));
        binding.icon1.setOnClickListener(v -> onClearCacheClick(SettingsFragment.this, v));
        binding.icon6.setOnClickListener(v -> onSupportClick(SettingsFragment.this, v));
        binding.mailButton.setOnClickListener(v -> onMailClick(SettingsFragment.this, v));
        binding.icon5.setOnClickListener(v -> onSignOutClick(SettingsFragment.this, v));
        binding.copyButton.setOnClickListener(v -> onCopyDialogClick(SettingsFragment.this, v));
    }

    public static final void onContactClick(SettingsFragment _this, View it) {
        WebActivity.Companion.open(_this.requireContext(), AppInfoProvider.Companion.getInstance().getAppKey(_this.requireContext()));
    }

    public static final void onCopyDialogClick(SettingsFragment _this, View it) {
        CopyDialog copyDialog = new CopyDialog(_this.requireActivity());
        copyDialog.show();
    }

    public static final void onFeedbackClick(SettingsFragment _this, View it) {
        WebActivity.Companion.open(_this.requireContext(), AppInfoProvider.Companion.getInstance().buildFeedbackUrl(_this.requireContext()));
    }

    public static final void onClearCacheClick(SettingsFragment _this, View it) {
        WeatherRepository weatherRepository = WeatherRepository.Companion.getInstance();
        weatherRepository.clearCache(_this.requireContext());
    }

    public static final void onSupportClick(SettingsFragment _this, View it) {
        WebActivity.Companion.open(_this.requireContext(), DeviceInfoProvider.Companion.getInstance().buildSupportUrl(_this.requireContext()));
    }

    public static final void onSignOutClick(SettingsFragment _this, View it) {
        JobRequest jobRequest =new JobRequest();
        jobRequest.setName(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        jobRequest.build().send();
        ActivityTracker activityTracker = ActivityTracker.Companion.getInstance();
        activityTracker.signOut(_this.requireActivity());
    }

    public static final void onMailClick(SettingsFragment _this, View it) {
        WebActivity.Companion.open(_this.requireContext(), DeviceInfoProvider.Companion.getInstance().buildMailUrl(_this.requireContext()));
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(dR_2 $constructor_marker) {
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
