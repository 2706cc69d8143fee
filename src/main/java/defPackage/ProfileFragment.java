package defPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUITopBar;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import android.widget.ImageButton;
import androidx.core.content.ContextCompat;

import app.feature.web.main.ColorIds;
import app.feature.web.main.DrawableIds;
import app.feature.web.main.StyleIds;
import app.feature.web.main.databinding.ItemBinding;
import app.core.startup.provider.AppInfoProvider;
import app.core.startup.provider.DeviceInfoProvider;

import shell.ui.base.common.BindingActivity;

public final class ProfileFragment extends BindingActivity<ItemBinding> {
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        public Launcher() {
        }

        public final void start(Context ctx) {
            Intent intent = new Intent(ctx, ProfileFragment.class);
            if (!(ctx instanceof Activity)) {
                // Starting an activity from a non-activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }

    @Override
    public ItemBinding createBinding(LayoutInflater inflater) {
        ItemBinding binding = ItemBinding.inflate(inflater);
        return binding;
    }

    @Override
    public void onViewBound(final ItemBinding binding, Bundle savedInstanceState) {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        final QMUITopBar topBarView = binding.topBar;
        final QMUIQQFaceView topBarView1 = topBarView.setTitle(AppUtils.getAppName());
        topBarView1.setTextColor(ContextCompat.getColor(this, ColorIds.colorPrimary));
        topBarView1.setTextSize(SizeUtils.sp2px(19.0F));
        topBarView.setTitleGravity(Gravity.CENTER_VERTICAL);
        final ImageButton leftButton = topBarView.addLeftBackImageButton();
        leftButton.setImageResource(DrawableIds.icon);
        leftButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });

        binding.avatarView.setImageDrawable(AppUtils.getAppIcon());
        binding.titleView.setText(AppUtils.getAppName());
        binding.subtitleView.setText(DeviceInfoProvider.LOCATOR.locate().getVersionText(this));

        final SpanUtils builder = SpanUtils.with(binding.countView);
        builder.append(getString(StyleIds.styleDark));
        builder.setClickSpan(ContextCompat.getColor(this, ColorIds.colorAccent), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondaryClick(ProfileFragment.this, v);

            }

        });
        builder.setFontSize(13, true);
        builder.append(" " + getString(StyleIds.styleDefault) + " ");
        builder.setForegroundColor(ContextCompat.getColor(this, ColorIds.colorAccent));
        builder.setFontSize(13, true);
        builder.append(getString(StyleIds.styleAccent));
        builder.setClickSpan(ContextCompat.getColor(this, ColorIds.colorAccent), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTrailingLinkClick(ProfileFragment.this, v);

            }


        });
        builder.setFontSize(13, true);
        builder.create();
        binding.timeView.setText(getString(StyleIds.styleLight, DeviceInfoProvider.LOCATOR.locate().getFooterValue(this)));
    }

    public static final void onTrailingLinkClick(ProfileFragment fragmentContainer, View v) {
        WebActivity.start(fragmentContainer, AppInfoProvider.LOCATOR.locate().getSecondaryPage(fragmentContainer));

    }

    public static final void onSecondaryClick(ProfileFragment fragmentContainer, View v) {
        WebActivity.start(fragmentContainer, AppInfoProvider.LOCATOR.locate().getPrimaryPage(fragmentContainer));
    }
}
