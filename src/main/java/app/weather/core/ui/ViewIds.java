package app.weather.core.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the weather screens (names of res/ in this app). */
public final class ViewIds {
    public static final int areaImage = R.id.areaImage;
    public static final int backgroundImage = R.id.backgroundImage;
    public static final int bottomSpacer = R.id.bottomSpacer;
    public static final int captionText = R.id.captionText;
    public static final int cityText = R.id.cityText;
    public static final int contentFrame = R.id.contentFrame;
    public static final int dataLayout = R.id.dataLayout;
    public static final int detailContainer = R.id.detailContainer;
    public static final int detailHeader = R.id.detailHeader;
    public static final int detailList = R.id.detailList;
    public static final int detailMenuIcon = R.id.detailMenuIcon;
    public static final int detailWeatherIcon = R.id.detailWeatherIcon;
    public static final int endSpacer = R.id.endSpacer;
    public static final int footerText = R.id.footerText;
    public static final int frameContainer = R.id.frameContainer;
    public static final int headerLayout = R.id.headerLayout;
    public static final int headlineText = R.id.headlineText;
    public static final int iconImage = R.id.iconImage;
    public static final int itemDescription = R.id.itemDescription;
    public static final int itemIcon = R.id.itemIcon;
    public static final int itemTitle = R.id.itemTitle;
    public static final int itemValue = R.id.itemValue;
    public static final int loadingAnimation = R.id.loadingAnimation;
    public static final int mainActionIcon = R.id.mainActionIcon;
    public static final int mainIcon = R.id.mainIcon;
    public static final int mainTitle = R.id.mainTitle;
    public static final int mainToolbar = R.id.mainToolbar;
    public static final int mapView = R.id.mapView;
    public static final int midBar = R.id.midBar;
    public static final int recyclerView = R.id.recyclerView;
    public static final int ruleText = R.id.ruleText;
    public static final int startSpacer = R.id.startSpacer;
    public static final int subtitleText = R.id.subtitleText;
    public static final int temperatureText = R.id.temperatureText;
    public static final int titleText = R.id.titleText;
    public static final int toolbarActionIcon = R.id.toolbarActionIcon;
    public static final int toolbarEndIcon = R.id.toolbarEndIcon;
    public static final int toolbarExtraIcon = R.id.toolbarExtraIcon;
    public static final int toolbarHint = R.id.toolbarHint;
    public static final int toolbarLabel = R.id.toolbarLabel;
    public static final int toolbarSearchBar = R.id.toolbarSearchBar;
    public static final int toolbarStartIcon = R.id.toolbarStartIcon;
    public static final int toolbarSubtitle = R.id.toolbarSubtitle;
    public static final int toolbarTitle = R.id.toolbarTitle;
    public static final int topBar = R.id.topBar;
    public static final int topSpacer = R.id.topSpacer;
    public static final int weatherDescription = R.id.weatherDescription;
    public static final int weatherEffectView = R.id.weatherEffectView;
    public static final int animatableView = R.id.weatherEffectView;
    public static final int weatherPager = R.id.weatherPager;
    public static final int weatherText = R.id.weatherText;
}
