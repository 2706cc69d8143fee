/*
 * Forwards data requests, keyed by an action name, to one JDispatchAction chosen on first use.
 * Both getData overloads log the action and pass it, with a fixed decoded key, to that object's
 * getDataByAction. The two-argument form passes null in place of a Bundle.
 */
package cn.jiguang.command;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.api.JDispatchAction;
import cn.jiguang.device2.DefaultDispatchAction;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.log2.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class ActionDispatcher {

    public static JDispatchAction getDispatchAction() {
        // Touching DispatchHolder triggers its static initializer on the first call, so the
        // ActionManager lookup runs lazily and, under JVM class-initialization rules, only once.
        return DispatchHolder.getAction();
    }

    public static Object getData(Context context, String action, Bundle args, Object result) {
        Logger.debug(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
        return ActionDispatcher.getDispatchAction().getDataByAction(
            context, StringDecoder.decode(new byte[]{}, new byte[]{}), action, args, result);
    }

    public static Object getData(Context context, String action, Object result) {
        Logger.debug(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
        return ActionDispatcher.getDispatchAction().getDataByAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), action, null, result);
    }

    public static class DispatchHolder {

        /**
         * This field is public and non-final, so code outside the holder can replace it; getAction
         * returns whatever it holds at the time of the call.
         */
        public static JDispatchAction action;

        // Uses the registered dispatch action, or falls back to the default one.
        static {
            // The returned instance is discarded, so this call matters only for its side effect of
            // creating the manager before the static lookup below.
            ActionManager.getInstance();
            JDispatchAction jDispatchAction = ActionManager.getJDispatchAction(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (jDispatchAction != null) {
                action = jDispatchAction;
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                action = new DefaultDispatchAction();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        public static JDispatchAction getAction() {
            return action;
        }
    }
}
