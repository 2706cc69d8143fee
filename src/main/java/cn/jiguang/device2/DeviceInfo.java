/*
 * Supplies four device values (manufacturer, model, a vendor property and the SDK level), each
 * behind an action check and a layered lookup. A getter returns an empty string when
 * ActionController rejects its action code. Otherwise it returns the in-memory field, then the
 * value stored in PropertyStore. Only when ActionFilter matches the same code does it read the
 * live value and persist it. The setters write the field and PropertyStore directly.
 */
package cn.jiguang.device2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import cn.jiguang.control.ActionController;
import cn.jiguang.action.ActionFilter;
import cn.jiguang.setting.Option;
import cn.jiguang.setting.PropertyStore;
import cn.jiguang.device3.VendorPropReader;

public class DeviceInfo {

    /**
     * These fields cache the last known values, and each getter overwrites its field with whatever
     * PropertyStore returns, even an empty result.
     */
    public String model;

    /**
     * Shared instance returned by getInstance; the field is public and not final, so other code
     * can replace it.
     */
    public static DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String manufacturer;

    public String uuid;

    public String sdkVersion;

    /**
     * Action code 2008 gates both the permission check and the live read, and the stored value
     * lives under Option.createLabelOption(), which setManufacturer also writes.
     */
    public String getManufacturer(Context context) {
        boolean isAllowed = ActionController.getInstance().checkAction(2008);

        if (!isAllowed) {
            return "";
        }

        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer;
        } else {
            // An empty stored value still lands in the field, so the filter step below decides the
            // result in that case.
            manufacturer = PropertyStore.get(context, Option.createLabelOption());
            if (!TextUtils.isEmpty(manufacturer)) {
                return manufacturer;
            }
        }

        boolean isMatched = ActionFilter.matches(2008);
        if (isMatched) {
            manufacturer = String.format(Locale.ENGLISH, Build.MANUFACTURER);
            // Persisting the live value lets later calls find it in PropertyStore even when the
            // in-memory field is empty.
            PropertyStore.set(context, new Option[]{Option.createLabelOption().setValue(manufacturer)});
            return manufacturer;
        }
        return "";
    }

    /**
     * Skips the action checks: the value is cached and persisted unconditionally, and a later
     * getManufacturer returns it whenever its action check passes.
     */
    public void setManufacturer(Context context, String manufacturer) {
        this.manufacturer = manufacturer;
        PropertyStore.set(context, new Option[]{Option.createLabelOption()
                .setValue(manufacturer)});
    }

    /**
     * Follows the same check, cache, stored value and live read order with action code 1019 and
     * Option.createValueOption(), taking the live value from VendorPropReader.getVendorProp().
     */
    public String getUuid(Context context) {
        boolean isAllowed = ActionController.getInstance().checkAction(1019);

        if (!isAllowed) {
            return "";
        }

        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        } else {
            uuid = PropertyStore.get(context, Option.createValueOption());
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
        }

        boolean isMatched = ActionFilter.matches(1019);
        if (isMatched) {
            uuid = VendorPropReader.getVendorProp();
            // The vendor value is stored without an emptiness check.
            PropertyStore.set(context, new Option[]{Option.createValueOption()
                    .setValue(uuid)});
            return uuid;
        }
        return "";
    }

    /**
     * Like setManufacturer, this ignores action checks and stores the value under the value
     * option.
     */
    public void setUuid(Context context, String vendorProp) {
        this.uuid = vendorProp;
        PropertyStore.set(context, new Option[]{Option.createValueOption()
                .setValue(vendorProp)});
    }

    /**
     * Action code 2009 and Option.createNameOption() follow the same lookup order, with the live
     * value coming from Build.MODEL.
     */
    public String getModel(Context context) {
        boolean isAllowed = ActionController.getInstance().checkAction(2009);

        if (!isAllowed) {
            return "";
        }

        if (!TextUtils.isEmpty(model)) {
            return model;
        } else {
            model = PropertyStore.get(context, Option.createNameOption());
            if (!TextUtils.isEmpty(model)) {
                return model;
            }
        }

        boolean isMatched = ActionFilter.matches(2009);
        if (isMatched) {
            model = String.format(Locale.ENGLISH, Build.MODEL);
            PropertyStore.set(context, new Option[]{Option.createNameOption()
                    .setValue(model)});
            return model;
        }
        return "";
    }

    /**
     * The value is cached and persisted without action checks.
     */
    public void setModel(Context context, String model) {
        this.model = model;
        PropertyStore.set(context, new Option[]{Option.createNameOption().setValue(model)});
    }

    /**
     * Action code 2011 with Option.createForcedOption(); the live value is Build.VERSION.SDK_INT
     * as a decimal string, so a level of 29 becomes "29".
     */
    public String getSdkVersion(Context context) {
        boolean isAllowed = ActionController.getInstance().checkAction(2011);

        if (!isAllowed) {
            return "";
        }

        if (!TextUtils.isEmpty(sdkVersion)) {
            return sdkVersion;
        } else {
            sdkVersion = PropertyStore.get(context, Option.createForcedOption());
            if (!TextUtils.isEmpty(sdkVersion)) {
                return sdkVersion;
            }
        }

        boolean isMatched = ActionFilter.matches(2011);
        if (isMatched) {
            sdkVersion = Integer.toString(android.os.Build.VERSION.SDK_INT);
            PropertyStore.set(context, new Option[]{Option.createForcedOption()
                    .setValue(sdkVersion)});
            return sdkVersion;
        }
        return "";
    }

    /**
     * The value is cached and persisted without action checks, so a later getSdkVersion returns it
     * instead of the real SDK level.
     */
    public void setSdkVersion(Context context, String sdkVersion) {
        this.sdkVersion = sdkVersion;
        PropertyStore.set(context, new Option[]{Option.createForcedOption()
                .setValue(sdkVersion)});
    }
}
