/*
 * Screen that lists VIP goods, takes a pay channel and an agreement tick, and starts purchases
 * through VipViewModel. onViewBound wires the listeners and then runs setupViews, observeData and
 * loadGoods, so the adapters and observers exist before the goods list arrives. Handlers share
 * three fields: payChannel, selectedGoods and mode. payChannel feeds both the buy calls and
 * getPayMethodCode, which labels the tracking events. Purchases enter handleGoodsSelection, which
 * buys at once or goes through checkAndPurchase, where a remote config value chooses between an
 * offer dialog and a direct buy.
 */
package defPackage;

import shell.ui.base.common.BindingActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.sdk.core.runtime.jobs.EventParams;
import app.sdk.core.runtime.jobs.ExtendedParams;
import app.sdk.core.runtime.jobs.JobRequest;
import app.core.modules.account.ViewIds;
import app.main.core.ui.account.LoginManager;
import app.main.core.ui.config.FeatureFlags;
import tll.rtle.rtle.lannoTec.layout.HomeBinding;
import app.main.core.ui.vip.AgreementConfirmDialog;
import trade.cleanup.matrices.paidguide.ui.VipViewModel;
import app.core.main.vip.dialog.PayMethodAdapter;
import app.core.main.vip.dialog.VipGoodsAdapter;
import app.core.main.vip.dialog.VipOfferDialog;
import app.main.core.ui.web.WebUrls;
import tll.rtle.rtle.support.StringDecoder;
import modules.services.api.contract.WeatherService;
import app.base.common.module.util.ToastHelper;

import common.adapter.base.core.list.ChatModel;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import thirdparty.config.remote.RemoteConfig;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import trade.cleanup.matrices.paidguide.api.VipGoods;

/**
 * VIP商品页
 */
public final class VipGoodsActivity extends BindingActivity<HomeBinding> {

    /**
     * Read from the launching intent, default 0. handleGoodsSelection sends one extra event for 0,
     * a different one for 1, and none for other values.
     */
    public int mode;

    /**
     * Channel code kept as a string. It is set by the radio group and later parsed with
     * Integer.parseInt when buying, so it must stay numeric.
     */
    public String payChannel;
    /**
     * Stays null until goods load, and becomes null after a click on a non-VipGoods item. Handlers
     * treat null as no selection.
     */
    public VipGoods selectedGoods;
    /**
     * Resolves VipViewModel from this activity's store and default factory on the first
     * getViewModel call, then returns that same instance.
     */
    public final Lazy viewModel;
    /**
     * Built on first access by the shared factory singleton; the same adapter is then reused.
     */
    public final Lazy horizontalAdapter;
    public final Lazy gridAdapter;

    


    public VipGoodsActivity() {
        // Initial channel before the user touches the radio group; updateSelectionState may later
        // change it by checking the second radio.
        payChannel = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(VipViewModel.class), new ViewModelStoreFactory(this), new DefaultFactoryProvider(this));
        this.horizontalAdapter = LazyKt.lazy(HorizontalAdapterFactory.INSTANCE);
        this.gridAdapter = LazyKt.lazy(GridAdapterFactory.INSTANCE);
    }

    public static final void access$handleGoodsSelection(VipGoodsActivity activity, VipGoods goods) {
        activity.handleGoodsSelection(goods);
    }

    /**
     * Does nothing when no goods are selected. With the agreement image ticked, the purchase
     * starts at once.
     */
    public static final void onPurchaseClick(VipGoodsActivity activity, HomeBinding binding, View view) {
        VipGoods goods = activity.selectedGoods;
        if (goods != null) {
            if (!binding.middleImage.isSelected()) {
                // The agreement is not ticked yet: ask first, then tick it and continue with the purchase
                final class AgreeAndPurchaseAction extends Lambda implements Function0 {
                    public AgreeAndPurchaseAction() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        perform();
                        return Unit.INSTANCE;
                    }

                    public final void perform() {
                        binding.middleImage.setSelected(true);
                        VipGoodsActivity.access$handleGoodsSelection(activity, goods);
                    }
                }
                new AgreementConfirmDialog(activity, new AgreeAndPurchaseAction()).show();
                // Returning here delays the purchase until the dialog's confirm callback runs it.
                return;
            }
            activity.handleGoodsSelection(goods);
        }
    }

    /**
     * Only a true value shows the toast and leaves for the weather page; false is ignored.
     */
    public static final void onRightsConfirmed(VipGoodsActivity activity, Boolean confirmed) {
        if (confirmed) {
            ToastHelper.showToast(activity,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 4, null);
            activity.openWeatherAndFinish();
        }
    }

    public static final void onGoodsLoaded(VipGoodsActivity activity, List list) {
        // A null or empty list is ignored, which keeps any earlier selection and adapter contents.
        if (list != null && !list.isEmpty()) {
            EventParams builder = new EventParams();
            builder.setMedium(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.build().send();
            // The selected field and the adapter highlight are both set to index 0 so they agree.
            // updateSelectionState then adjusts the radios for that first item.
            activity.selectedGoods = (VipGoods) CollectionsKt.first(list);
            activity.getHorizontalAdapter().setItems(list);
            activity.getHorizontalAdapter().setSelectedPosition(0);
            activity.updateSelectionState();
        }
    }

    /**
     * Flips the agreement check image; onPurchaseClick reads this selected state to decide whether
     * to ask first.
     */
    public static final void toggleSelected(HomeBinding binding, View view) {
        ImageView checkImage = binding.middleImage;
        checkImage.setSelected(!checkImage.isSelected());
    }

    /**
     * An item that is not VipGoods clears selectedGoods, so a later purchase click does nothing.
     * The tracking event is sent on every click, labelled with the current pay method.
     */
    public static final void onGoodsItemClick(VipGoodsActivity activity, ChatModel adapter, View view, int position) {
        Object item = adapter.getItems().get(position);
        boolean isGoods = item instanceof VipGoods;
        VipGoodsAdapter goodsAdapter = null;
        activity.selectedGoods = isGoods ? (VipGoods) item : null;
        JobRequest builder = new JobRequest();
        builder.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setBody(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setTitle(activity.getPayMethodCode());
        builder.build().send();
        // The highlight moves only when the adapter is a VipGoodsAdapter; the selection state is
        // refreshed either way.
        if (adapter instanceof VipGoodsAdapter) {
            goodsAdapter = (VipGoodsAdapter) adapter;
        }
        if (goodsAdapter != null) {
            goodsAdapter.setSelectedPosition(position);
        }
        activity.updateSelectionState();
    }

    /**
     * Maps the two radio ids to their channel codes.
     */
    public static final void onPayTypeChanged(VipGoodsActivity activity, RadioGroup group, int checkedId) {
        String channel;
        if (checkedId == ViewIds.firstRadio) {
            channel = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            if (checkedId != ViewIds.secondRadio) {
                // Any other checked id, such as -1 when the group is cleared, leaves payChannel
                // unchanged.
                return;
            }
            channel = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        activity.payChannel = channel;
    }

    public static final VipViewModel access$getViewModel(VipGoodsActivity activity) {
        return activity.getViewModel();
    }

    /**
     * Same flow as the back key in onKeyDown: send tracking, then leave directly when LoginManager
     * allows auth, otherwise show the exit offer.
     */
    public static final void onConfirmClick(VipGoodsActivity activity, View view) {
        JobRequest builder = new JobRequest();
        builder.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setBody(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setTitle(activity.getPayMethodCode());
        builder.build().send();
        if (LoginManager.manager.isAuthAllowed()) {
            activity.openWeatherAndFinish();
        } else {
            activity.showExitDialog();
        }
    }

    public static final void onShowMessage(VipGoodsActivity activity, Boolean show) {
        // Only a true busy value shows the toast.
        if (show) {
            ToastHelper.showToast(activity,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 4, null);
        }
    }

    /**
     * Reports the pay type, the selected goods id and the message. A missing goods, id or message
     * becomes an empty string, so the builder never receives null.
     */
    public static final void trackSubmit(VipGoodsActivity activity, String message) {
        ExtendedParams builder = new ExtendedParams();
        builder.setEventType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setPayType(activity.getPayMethodCode());
        VipGoods goods = activity.selectedGoods;
        String goodsId;
        if (goods == null || (goodsId = goods.getGoodsId()) == null) {
            goodsId = "";
        }
        builder.setProductId(goodsId);
        builder.setMessage(message == null ? "" : message);
        builder.build().send();
    }

    public static final void access$checkAndPurchase(VipGoodsActivity activity, boolean z, VipGoods goods) {
        activity.checkAndPurchase(z, goods);
    }

    public static final String access$getPayChannel(VipGoodsActivity activity) {
        return activity.payChannel;
    }

    public static final void onOpenAgreement(VipGoodsActivity activity, View view) {
        String url = WebUrls.getAgreementUrl();
        WebViewActivity.Companion.start(activity, url);
    }

    public static final void access$openWeatherAndFinish(VipGoodsActivity activity) {
        activity.openWeatherAndFinish();
    }

    /**
     * The Boolean value is not read, so every emission of the success state sends this event. The
     * product id falls back to an empty string when there is no selection or id.
     */
    public static final void trackExposure(VipGoodsActivity activity, Boolean success) {
        ExtendedParams builder = new ExtendedParams();
        builder.setEventType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setPayType(activity.getPayMethodCode());
        VipGoods goods = activity.selectedGoods;
        String productId = "";
        if (goods != null) {
            String goodsId = goods.getGoodsId();
            if (goodsId != null) {
                productId = goodsId;
            }
        }
        builder.setProductId(productId);
        builder.build().send();
    }

    public static final ViewBinding access$getBinding(VipGoodsActivity activity) {
        return activity.binding;
    }

    /**
     * Purchasable goods go through checkAndPurchase, which either opens the offer dialog or buys
     * on a fixed channel. Other goods buy at once on the user's payChannel.
     */
    public final void handleGoodsSelection(VipGoods goods) {
        boolean isPurchasable = getViewModel().isPurchasable(goods.getGoodsId());
        if (isPurchasable) {
            checkAndPurchase(isPurchasable, goods);
        } else {
            // Integer.parseInt on payChannel throws if the stored channel is not numeric.
            getViewModel().buy(this, Integer.parseInt(payChannel), goods.getGoodsId());
        }
        // The click event is sent after the purchase step starts, whichever branch was taken.
        JobRequest builder = new JobRequest();
        builder.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setBody(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setTitle(getPayMethodCode());
        builder.build().send();
        // Example: with mode 1, the click event is followed by the second event block below. With
        // mode 0, the last block runs. With mode 2, only the click event is sent.
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                return;
            }
            ExtendedParams builder2 = new ExtendedParams();
            builder2.setEventType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder2.setProductId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder2.setSourceName(getPayMethodCode());
            builder2.build().send();
            return;
        }
        ExtendedParams builder2 = new ExtendedParams();
        builder2.setEventType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder2.setProductId(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder2.setSourceName(getPayMethodCode());
        builder2.build().send();
    }

    public final void observeData() {
        // Each observer is bound to this activity's lifecycle. LiveData delivers only while the
        // activity is started and removes the observers when it is destroyed.
        getViewModel().getGoodsListState().observe(this, list -> onGoodsLoaded(this, list));
        getViewModel().getRightsOkState().observe(this, confirmed -> onRightsConfirmed(this, confirmed));
        getViewModel().getBusyState().observe(this, show -> onShowMessage(this, show));
        getViewModel().getMessageState().observe(this, message -> trackSubmit(this, message));
        getViewModel().getSuccessState().observe(this, success -> trackExposure(this, success));
    }

    public final void updateSelectionState() {
        VipViewModel viewModel = getViewModel();
        VipGoods vipGoods = this.selectedGoods;
        // With no selection or no id, an empty string is passed to isPurchasable.
        String str = "";
        if (vipGoods != null) {
            String goodsId = vipGoods.getGoodsId();
            if (goodsId != null) {
                str = goodsId;
            }
        }
        // For purchasable goods, the first radio is hidden (8 is View.GONE) and the second is
        // checked. Checking it fires the radio listener, which sets payChannel to the second
        // channel.
        if (viewModel.isPurchasable(str)) {
            ((HomeBinding) this.binding).firstRadio.setVisibility(8);
            ((HomeBinding) this.binding).secondRadio.setChecked(true);
            return;
        }
        ((HomeBinding) this.binding).firstRadio.setVisibility(0);
    }

    public final void loadGoods() {
        getViewModel().loadGoodsList();
    }

    public final void setupViews() {
        setupTextSizes();
        // The grid gets the view model's button list before the adapter is attached.
        getGridAdapter().setItems(getViewModel().getButtons());
        RecyclerView goodsGrid = ((HomeBinding) this.binding).secondList;
        // Four columns for the pay-method grid.
        goodsGrid.setLayoutManager(new GridLayoutManager(this, 4));
        goodsGrid.setAdapter(getGridAdapter());
        RecyclerView horizontalList = ((HomeBinding) this.binding).firstList;
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        horizontalList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        horizontalList.setAdapter(getHorizontalAdapter());
        // Clicks are wired before any goods arrive, so the listener is in place when onGoodsLoaded
        // fills the list.
        getHorizontalAdapter().setOnItemClickListener((adapter, view, position) -> onGoodsItemClick(this, adapter, view, position));
    }

    public final void setupTextSizes() {
        int version = FeatureFlags.flags.getVersion();
        ((HomeBinding) this.binding).footerText.setTextSize(1, version);
        ((HomeBinding) this.binding).titleText.setTextSize(1, version);
        ((HomeBinding) this.binding).titleText.setText(FeatureFlags.flags.getTitle());
    }

    public final void showPayDialog(boolean z, VipGoods goods) {
        // Confirm runs ConfirmGoodsAction with the same flag and goods; the second action is the
        // shared no-op.
        new VipOfferDialog(this, goods, new ConfirmGoodsAction(z, this, goods), NoOpAction.INSTANCE).show();
    }

    public final PayMethodAdapter getGridAdapter() {
        return (PayMethodAdapter) this.gridAdapter.getValue();
    }

    public final void showExitDialog() {
        // With no default goods, the activity simply finishes.
        final VipGoods goods = getViewModel().findDefaultGoods();
        if (goods == null) {
            finish();
            return;
        }
        final class ConfirmExitAction extends Lambda implements Function0 {
            public ConfirmExitAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                // The purchasable flag is read when confirm is pressed, not when the dialog opens.
                boolean isPurchasable = VipGoodsActivity.access$getViewModel(VipGoodsActivity.this).isPurchasable(goods.getGoodsId());
                ((HomeBinding) VipGoodsActivity.access$getBinding(VipGoodsActivity.this)).middleImage.setSelected(true);
                VipGoodsActivity.access$checkAndPurchase(VipGoodsActivity.this, isPurchasable, goods);
            }
        }
        final class CancelExitAction extends Lambda implements Function0 {
            public CancelExitAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                VipGoodsActivity.access$openWeatherAndFinish(VipGoodsActivity.this);
            }
        }
        // Confirm buys the default goods; the other action opens the weather page and finishes.
        new VipOfferDialog(this, goods, new ConfirmExitAction(), new CancelExitAction()).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK.
        if (keyCode == 4) {
            JobRequest builder = new JobRequest();
            builder.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.setBody(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.setTitle(getPayMethodCode());
            builder.build().send();
            if (LoginManager.manager.isAuthAllowed()) {
                openWeatherAndFinish();
            } else {
                showExitDialog();
            }
        }
        // Returns true for every key, so the system's own back handling never runs and other keys
        // are consumed as well.
        return true;
    }

    public final String getPayMethodCode() {
        // Gives one tracking label when payChannel equals the decoded comparison value and the
        // other label for any other channel.
        return Intrinsics.areEqual(this.payChannel, StringDecoder.decode(new byte[]{}, new byte[]{})) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public final VipViewModel getViewModel() {
        return (VipViewModel) this.viewModel.getValue();
    }

    public final VipGoodsAdapter getHorizontalAdapter() {
        return (VipGoodsAdapter) this.horizontalAdapter.getValue();
    }

    @Override
    public void onViewBound(HomeBinding homeBinding, Bundle bundle) {

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // Mode stays 0 when the intent carries no such extra.
        this.mode = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        homeBinding.bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                VipGoodsActivity.onPurchaseClick(VipGoodsActivity.this, homeBinding, view);
            }
        });
        homeBinding.bottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                VipGoodsActivity.onConfirmClick(VipGoodsActivity.this, view);
            }
        });
        homeBinding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
                VipGoodsActivity.onPayTypeChanged(VipGoodsActivity.this, group, checkedId);
            }
        });
        homeBinding.footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                VipGoodsActivity.onOpenAgreement(VipGoodsActivity.this, view);
            }
        });
        // The agreement starts ticked, so the first purchase click skips AgreementConfirmDialog
        // unless the user unticks it.
        homeBinding.middleImage.setSelected(true);
        homeBinding.middleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                toggleSelected(homeBinding, view);
            }
        });

        // Order matters: setupViews creates the lists, observeData registers observers, and only
        // then does loadGoods request data.
        setupViews();
        observeData();
        loadGoods();
        EventParams builder = new EventParams();
        builder.setMedium(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.build().send();
    }

    public final void openWeatherAndFinish() {
        // Default-argument call: mask 2 leaves the second argument at its default
        WeatherService.DefaultImpls.openWeatherPage$default(WeatherService.COMPANION.get(), this, null, 2, null);
        // Finishing after the weather page opens means back from that page does not return here.
        finish();
    }

    public final void checkAndPurchase(boolean z, VipGoods goods) {
        // A remote config value of 1 shows the offer dialog. Any other value, including the
        // default 0 when unset, buys at once on a fixed decoded channel.
        if (RemoteConfig.INSTANCE.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1) {
            // Null goods do nothing in either branch, and a null goods id skips the direct buy.
            if (goods != null) {
                showPayDialog(z, goods);
            }
        } else if (goods != null) {
            String goodsId = goods.getGoodsId();
            if (goodsId != null) {
                // The fixed channel string is parsed with Integer.parseInt, so it must decode to
                // digits.
                getViewModel().buy(this, Integer.parseInt(StringDecoder.decode(new byte[]{}, new byte[]{})), goodsId);
            }
        }
    }

    @Override
    public HomeBinding createBinding(LayoutInflater inflater) {
        return HomeBinding.inflate(inflater);
    }

}
