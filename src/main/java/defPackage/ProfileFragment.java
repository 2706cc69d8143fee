package defPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUITopBar;

import renromex.Rllol.rtle.do_.tr_2;
import app.util.system.runtime.al_2;

import Strings2.base.common.about.ColorIds;
import Strings2.base.common.about.DrawableIds;
import Strings2.base.common.about.StyleIds;
import Strings2.base.common.about.databinding.ProfileBinding;
import Strings2.base.common.config.AppInfoProvider;
import Strings2.base.common.config.DeviceInfoProvider;

import base.ui.binding.activity.BaseBindingActivity;

public final class ProfileFragment extends BaseBindingActivity<ProfileBinding> {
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
    public ProfileBinding createBinding(LayoutInflater inflater) {
        ProfileBinding binding = ProfileBinding.inflate(inflater);
        return binding;
    }

    @Override
    public void onViewBound(final ProfileBinding binding, Bundle savedInstanceState) {
        tr_2.do__3(this);
        tr_2.al(this);
        final QMUITopBar topBarView = binding.topBar;
        final renromex.Rllol.rtle.velneria.poo_2 topBarView1 = topBarView.Rllol(renromex.poo.rtle.rtle.poo_2.rdRe());
        topBarView1.setTextColor(dR.tr.lannoTec.rtle.lrptl(this, ColorIds.titleText));
        topBarView1.setTextSize(renromex.poo.rtle.rtle.oiiRlol_2.rtle(19.0F));
        topBarView.setTitleGravity(Gravity.CENTER_VERTICAL);
        final renromex.Rllol.rtle.tr.poo_2 leftButton = topBarView.poo();
        leftButton.setImageResource(StyleIds.backArrow);
        leftButton.setOnClickListener(new renromex.poo.rtle.rtle.ipRdpl_2() {
            @Override
            public void rdRe(View v) {
                finish();
            }
        });

        binding.avatarView.setImageDrawable(renromex.poo.rtle.rtle.poo_2.rtle());
        binding.titleView.setText(renromex.poo.rtle.rtle.poo_2.rdRe());
        binding.subtitleView.setText(DeviceInfoProvider.Companion.getInstance().getVersionText(this));

        final al_2 builder = al_2.al(binding.countView);
        builder.rtle(getString(DrawableIds.styleDark));
        builder.ipRdpl(dR.tr.lannoTec.rtle.lrptl(this, ColorIds.linkText), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondaryClick(ProfileFragment.this, v);

            }

        });
        builder.tttldRrrp(13, true);
        builder.rtle(" " + getString(DrawableIds.styleJoiner) + " ");
        builder.tr(dR.tr.lannoTec.rtle.lrptl(this, ColorIds.linkText));
        builder.tttldRrrp(13, true);
        builder.rtle(getString(DrawableIds.styleAccent));
        builder.ipRdpl(dR.tr.lannoTec.rtle.lrptl(this, ColorIds.linkText), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTrailingLinkClick(ProfileFragment.this, v);

            }


        });
        builder.tttldRrrp(13, true);
        builder.lannoTec();
        binding.footerView.setText(getString(DrawableIds.styleLight, DeviceInfoProvider.Companion.getInstance().getFooterValue(this)));
    }

    public static final void onTrailingLinkClick(ProfileFragment fragmentContainer, View v) {
        WebActivity.launcher.start(fragmentContainer, AppInfoProvider.Companion.getInstance().getSecondLinkUrl(fragmentContainer));

    }

    public static final void onSecondaryClick(ProfileFragment fragmentContainer, View v) {
        WebActivity.launcher.start(fragmentContainer, AppInfoProvider.Companion.getInstance().getFirstLinkUrl(fragmentContainer));
    }
}
