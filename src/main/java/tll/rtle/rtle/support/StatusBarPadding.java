/*
 * Applies status bar styling to the loading page and exposes RegisterAction as a Function1 for
 * service registration.
 */
package tll.rtle.rtle.support;

import android.widget.RelativeLayout;

import services.registry.core.base.ServiceRegistry;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import shell.ui.base.loading.page.LoadingActivity;
import shell.ui.base.loading.page.databinding.LoadingPageBinding;

/**
 * 状态栏适配
 */
public final class StatusBarPadding {

    public static final StatusBarPadding INSTANCE = new StatusBarPadding();

    public final Function1<ServiceRegistry, Unit> getRegisterAction() {
        return RegisterAction.INSTANCE;
    }

    public final void apply(LoadingActivity activity, LoadingPageBinding holder) {
        // Translucent mode lets the page draw under the status bar, which is why the top padding
        // is raised below.
        QMUIStatusBarHelper.translucent(activity);
        QMUIStatusBarHelper.setStatusBarLightMode(activity);

        RelativeLayout roote = holder.getRoot();
        // The height is added to the current padding, so a second call adds it again. A top of 16
        // px with a 72 px bar gives 88 px, and a second call gives 160 px.
        roote.setPadding(
            roote.getPaddingLeft(),
            // 顶部 Padding = View 自带的 Padding + 状态栏高度
            roote.getPaddingTop() + QMUIStatusBarHelper.getStatusbarHeight(roote.getContext()),
            roote.getPaddingRight(),
            roote.getPaddingBottom()
        );
    }
}
