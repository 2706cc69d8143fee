/*
 * Returns one item of a string-array resource chosen by a type number. Three lookup methods differ
 * only in which AttrIds array each number selects: getArrayItem knows only type 3, getStringOfType
 * knows types 1 to 4, and getStringViaSwitch knows types 1 to 8. The one-line wrappers fix the
 * type. Any unknown type, like an empty array, yields an empty string.
 */
package sdk.weather.lib.core.util;

import android.content.Context;

import app.main.core.screens.AttrIds;

/**
 * Reads one item of a string-array resource; an index out of range is clamped to the first or last item.
 */
public class StringResources {

    public static String getArrayItemType3(Context ctx, int index) {
        return getArrayItem(ctx, 3, index);
    }

    public static String getStringType2(Context ctx, int index) {
        return getStringOfType(ctx, 2, index);
    }

    public static String getStringViaSwitch3(Context ctx, int index) {
        return getStringViaSwitch(ctx, 3, index);
    }

    public static String getStringViaSwitch4(Context ctx, int index) {
        return getStringViaSwitch(ctx, 4, index);
    }

    /**
     * Type 3 reads AttrIds.arrayIdItems; any other type gives an empty array and therefore an
     * empty string.
     */
    public static String getArrayItem(Context ctx, int type, int index) {
        String[] array;
        if (type == 3) {
            array = ctx.getResources().getStringArray(AttrIds.arrayIdItems);
        } else {
            array = new String[0];
        }
        if (array.length == 0) {
            return "";
        }
        // Clamping example for a 5-item array: index -2 returns item 0, index 4 returns item 4,
        // and index 9 also returns item 4.
        if (index < 0) {
            return array[0];
        }
        if (index < array.length) {
            return array[index];
        }
        return array[array.length - 1];
    }

    public static String getStringType1(Context ctx, int index) {
        return getStringOfType(ctx, 1, index);
    }

    /**
     * Maps types 1 to 4 to arrayIdType1 through arrayIdType4 with nested checks; any other type
     * gets an empty array.
     */
    public static String getStringOfType(Context ctx, int type, int index) {
        String[] array;
        if (type == 1) {
            array = ctx.getResources().getStringArray(AttrIds.arrayIdType1);
        } else if (type != 2) {
            if (type != 3) {
                if (type != 4) {
                    array = new String[0];
                } else {
                    array = ctx.getResources().getStringArray(AttrIds.arrayIdType4);
                }
            } else {
                array = ctx.getResources().getStringArray(AttrIds.arrayIdType3);
            }
        } else {
            array = ctx.getResources().getStringArray(AttrIds.arrayIdType2);
        }
        // The empty check must come before indexing, because array[0] on an empty array would
        // throw ArrayIndexOutOfBoundsException.
        if (array.length == 0) {
            return "";
        }
        if (index < 0) {
            return array[0];
        }
        if (index < array.length) {
            return array[index];
        }
        return array[array.length - 1];
    }

    public static String getStringViaSwitch2(Context ctx, int index) {
        return getStringViaSwitch(ctx, 2, index);
    }

    public static String getStringViaSwitch1(Context ctx, int index) {
        return getStringViaSwitch(ctx, 1, index);
    }

    /**
     * Types 1 to 8 map to AttrIds.stringId1 through stringId8. These ids are read with
     * getStringArray, so each must name a string-array resource or Resources throws.
     */
    public static String getStringViaSwitch(Context ctx, int type, int index) {
        String[] array;
        switch (type) {
            case 1:
                array = ctx.getResources().getStringArray(AttrIds.stringId1);
                break;
            case 2:
                array = ctx.getResources().getStringArray(AttrIds.stringId2);
                break;
            case 3:
                array = ctx.getResources().getStringArray(AttrIds.stringId3);
                break;
            case 4:
                array = ctx.getResources().getStringArray(AttrIds.stringId4);
                break;
            case 5:
                array = ctx.getResources().getStringArray(AttrIds.stringId5);
                break;
            case 6:
                array = ctx.getResources().getStringArray(AttrIds.stringId6);
                break;
            case 7:
                array = ctx.getResources().getStringArray(AttrIds.stringId7);
                break;
            case 8:
                array = ctx.getResources().getStringArray(AttrIds.stringId8);
                break;
            // Unknown types, including 0 and negative numbers, fall through to an empty array.
            default:
                array = new String[0];
                break;
        }
        // After this check the same clamping applies as in the other two lookups, so an
        // out-of-range index alone never throws.
        if (array.length == 0) {
            return "";
        }
        if (index < 0) {
            return array[0];
        }
        if (index < array.length) {
            return array[index];
        }
        return array[array.length - 1];
    }

    /**
     * Passes type 3, which getStringOfType maps to arrayIdType3.
     */
    public static String getStringType3(Context ctx, int index) {
        return getStringOfType(ctx, 3, index);
    }

    /**
     * Passes type 4, the highest type getStringOfType maps to an array.
     */
    public static String getStringType4(Context ctx, int index) {
        return getStringOfType(ctx, 4, index);
    }


}
