/*
 * Maps a string action name to one CommandHelper operation and returns that operation's value.
 * Arguments arrive in two channels: named values in the Bundle and positional values in the
 * varargs array, whose expected types depend on the branch. The action is compared against decoded
 * names in a fixed order, the first match wins, and a name that matches no branch returns null.
 * Any failure, including a missing Bundle or a wrong argument type, is caught, logged as a warning
 * and turned into null.
 */
package cn.jiguang.command;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.log2.Logger;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ActionRouter {

    // Routes the named action to the matching CommandHelper call; errors are logged and yield null.
    public static Object dispatch(
        Context context, String action, Bundle args,
        Object... objects) {
        try {
            Logger.debug(
                StringDecoder.decode(new byte[]{-75, -4, -112, -34, -117, -34, -98, -59, -117, -8, -112, -26, -68, -61, -115, -55}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
            // This stays null for branches that call void helpers and for unmatched names, so
            // callers cannot tell those cases apart from a helper that returned null.
            Object result = null;
            // A null action throws here, and the catch below turns that into a logged warning and
            // a null return.
            if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.dispatchCommand(context, args, objects);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // This reads an int from the Bundle. A null Bundle throws and ends in the catch,
                // while an absent key yields the Bundle default of 0.
                result = CommandHelper.getTypeName(args.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.getNetworkType(context);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.getCachedBundles();
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.getProcessInfo(context);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.getDeviceInfo(context);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.getElapsedTime();
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.isEnabled();
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.isLoggable();
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.readConfig(context,args.getString(StringDecoder.decode(new byte[]{}, new byte[]{})), args.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // This expects a JSONObject as the first positional value. An empty array or a
                // value of another type throws, and the catch logs it.
                CommandHelper.applyRemoteConfig(context, (JSONObject) objects[0]);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                CommandHelper.handleCmdResponse(context, (JSONObject) objects[0]);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // This takes two positional values in order, a Thread then a Throwable, matching
                // the shape of an uncaught-exception callback.
                CommandHelper.handleUncaughtException((Thread) objects[0], (Throwable) objects[1]);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                CommandHelper.sendCommands(context,objects);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                CommandHelper.queueCommands(context,objects);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.dispatchCommandAsync(context,args,objects);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result = CommandHelper.executeHttpRequest(context,args,objects);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                CommandHelper.sendBundleCommand(context,args);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                CommandHelper.cancelCommands(context,objects);
            }
            return result;
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
        return null;
    }
}
