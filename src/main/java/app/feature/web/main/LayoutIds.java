/*
 * Layout resource ids that ItemBinding and WebPageBinding pass to LayoutInflater.inflate.
 */
package app.feature.web.main;

public final class LayoutIds {
    public static final int layoutPage = 2131493658;
    public static final int layoutItem = 2131493657;
}
