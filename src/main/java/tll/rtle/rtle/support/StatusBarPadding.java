package tll.rtle.rtle.support;

import android.widget.RelativeLayout;

import dridpatar.rtle.rtle.rtle.lrptl;

import renromex.Rllol.rtle.do_.tr_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import shell.ui.base.loading.page.LoadingActivity;
import ui.main.launch.loading.screen.databinding.ActivityLoadingBinding;

/**
 * 状态栏适配
 */
public final class StatusBarPadding {

    public static final StatusBarPadding INSTANCE = new StatusBarPadding();

    public final Function1<lrptl, Unit> getRegisterAction() {
        return RegisterAction.INSTANCE;
    }

    public final void apply(LoadingActivity activity, ActivityLoadingBinding holder) {
        tr_2.do__3(activity);
        tr_2.oiiRlol(activity);

        RelativeLayout roote = holder.getRoot();
        roote.setPadding(
            roote.getPaddingLeft(),
            // 顶部 Padding = View 自带的 Padding + 状态栏高度
            roote.getPaddingTop() + tr_2.ipRdpl(roote.getContext()),
            roote.getPaddingRight(),
            roote.getPaddingBottom()
        );
    }
}
