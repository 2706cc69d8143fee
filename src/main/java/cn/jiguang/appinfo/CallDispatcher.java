/*
 * Routes a call, made of a method name, an action and a Bundle of arguments, to the process that
 * runs a target component. sendAction treats method as a class name and looks up the process of
 * that Service or BroadcastReceiver. dispatchToProcess then either runs the command in place
 * through handleCommand, when the current process is that process, or tries a DataShare binder and
 * then a ContentProvider call whose URI comes from getProcessAuthority. If no Bundle comes back,
 * sendAction falls back to startComponent, which sends an explicit broadcast or starts the
 * service. authorityCache is static state shared by all callers and keyed by process name.
 */
package cn.jiguang.appinfo;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.android.IDataShare;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.action2.ConnectionManager;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JCoreInternalHelper;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.PackageHelper;
import cn.jpush.android.service.DataShare;
import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.PushReceiver;

import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class CallDispatcher {

	/**
	 * Created lazily by getInstance, but being public it can also be read or assigned directly.
	 */
	public static CallDispatcher instance;
	/**
	 * Maps a process name to the full provider URI string for that process. Only non-empty results
	 * are stored, so a process with no matching provider is searched again on every call.
	 */
	public static Map<String, String>authorityCache = new HashMap<String, String>();


	/**
	 * Returns null when no IDataShare exists for processName or when any Throwable is thrown. A
	 * null result makes dispatchToProcess move on to the ContentProvider route.
	 */
	private Bundle invokeDataShare(String method, String action, Bundle args, String processName) {
		IDataShare dataShare;
		String actionMethod = method + StringDecoder.decode(new byte[]{}, new byte[]{}) + action;
		try {
			dataShare = DataShare.getInstance(processName);
			if(dataShare != null){
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionMethod);
				// Only one decoded method name takes the synchronous path and returns execute's
				// Bundle. Any other method is sent one-way through onAction, and the empty Bundle
				// only tells the caller it was delivered.
				if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method)){
					return dataShare.execute(method, action, args);
				}else{
					dataShare.onAction(method, action, args);
					return new Bundle();
					}
			}else {
				Logger.debug(StringDecoder.decode(new byte[]{45,65,2,127,20,105,9,107,2,126}, new byte[]{}), processName + StringDecoder.decode(new byte[]{}, new byte[]{}) + actionMethod);
			}
		} catch (Throwable e) {
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionMethod + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
		}
		return null;
	}
	
	/**
	 * Double-checked locking: the second null test inside the lock stops two threads that both saw
	 * null from creating two instances.
	 */
	public static CallDispatcher getInstance(){
		if(instance == null){
			synchronized(CallDispatcher.class){
				if(null == instance){
					instance = new CallDispatcher();
				}
			}
		}
		return instance;
	}

	// Resolves the provider URI for the given process; results are cached per process name.
	public static String getProcessAuthority(Context context, String processName){
		String name = authorityCache.get(processName);
		// A cache hit counts only when the stored value is non-empty.
		if (!TextUtils.isEmpty(name)) {
			return name;
		}

		// Builds the first candidate authority from the package name and a decoded suffix, then
		// checks that the provider declared under it runs in processName. processName must be
		// non-null here, because equals is called on it.
		name = context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
		ProviderInfo pi = PackageHelper.findProviderByAuthority(context, context.getPackageName(), name);
		String mainName = pi != null ? pi.processName : null;
		if(processName.equals(mainName)){
			String result = StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{});
			authorityCache.put(processName, result);
			return result;
		}


		// Second candidate authority, checked the same way. The first match wins and is cached.
		name = context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
		pi = PackageHelper.findProviderByAuthority(context, context.getPackageName(), name);
		mainName = pi != null ? pi.processName : null;
		if(processName.equals(mainName)){
			String result = StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{});
			authorityCache.put(processName, result);
			return result;
		}

		// Neither provider runs in processName. The empty result is not cached, and callProvider
		// treats it as meaning there is no route.
		return "";
	}

	/**
	 * Sends an explicit intent, kept to this app's package, to clazz. Success for a receiver means
	 * only that the broadcast was sent. For a service, success requires startService to return a
	 * ComponentName. A null class, any other class type, or a Throwable gives false.
	 */
	private boolean startComponent(Context context, Class clazz, String action, Bundle args){
		if (clazz == null) {
			return false;
		}

		String actionClz = clazz.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + action;
		try {
			Intent intent = new Intent();
			intent.setClass(context, clazz);
			intent.setAction(action);
			intent.setPackage(context.getPackageName());

			if (args != null) {
				intent.putExtras(args);
			}

			if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
				context.sendBroadcast(intent);
				Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionClz);
				return true;
			}

			if (Service.class.isAssignableFrom(clazz)) {
				ComponentName cn = context.startService(intent);
				if (cn != null) {
					Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionClz);
					return true;
				} else {
					Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionClz + StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
			}
		} catch (Throwable e) {
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionClz + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
		}
		return false;
	}

	/**
	 * Returns null below API 11, where ContentResolver.call is unavailable, and also when no
	 * authority is found or the call throws. The method is passed as the provider call's method
	 * and the action as its string argument.
	 */
	private Bundle callProvider(Context context, String method, String action, Bundle args, String processName){
		Bundle result = null;
		String actionProcess  = method + StringDecoder.decode(new byte[]{}, new byte[]{}) + action;
		try{
			if (Build.VERSION.SDK_INT >= 11){
				String authority = getProcessAuthority(context, processName);
				if (!TextUtils.isEmpty(authority)) {
					Uri uri = Uri.parse(authority);
					Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + authority + StringDecoder.decode(new byte[]{}, new byte[]{}) + actionProcess);
					result= context.getContentResolver().call(uri, method, action, args);
				} else {
					Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
			}
		} catch (Throwable e) {
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
		}
		return result;
	}
	
	/**
	 * Returns null without trying anything when processName is empty or the current process name
	 * cannot be found. That null lets sendAction fall back to startComponent.
	 */
	public Bundle dispatchToProcess(Context context, String method, String action, Bundle args, String processName){
		Bundle ret = null;
		if(!TextUtils.isEmpty(processName)){
			String name =PackageHelper.getProcessName(context);
			if(!TextUtils.isEmpty(name)){
				// In a different process, DataShare is tried first and the provider second. The
				// first non-null Bundle is returned.
				if(!name.equals(processName)){
					ret = invokeDataShare(method, action, args, processName);
					if(ret != null){
						return ret;
					}
					ret = callProvider(context, method, action, args, processName);
					if(ret != null){
						return ret;
					}
				}else{
					// Same process: the command runs directly, with no IPC.
					return handleCommand(context, method, action, args);
				}
			}
		}
		return ret;
	}
	
	/**
	 * method must be a fully qualified class name. If Class.forName fails, clazz stays null.
	 * processName then stays null, dispatch returns null and startComponent returns false, so the
	 * call ends in the fatal log and false.
	 */
	public boolean sendAction(Context context, String method, String action, Bundle args){
		String actionMethod = method + StringDecoder.decode(new byte[]{}, new byte[]{}) + action;
		Class clazz = null;
		String processName = null;
		try{
			clazz = Class.forName(method);
			// Only Service and BroadcastReceiver classes get a process name. Any other class
			// leaves it null, so dispatchToProcess is skipped in effect.
			if(Service.class.isAssignableFrom(clazz)){
				processName =PackageHelper.getComponentProcessName(context, method);
			}else if(BroadcastReceiver.class.isAssignableFrom(clazz)){
				processName =PackageHelper.getReceiverProcessName(context, method);
			}
		}catch (Throwable e){
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), actionMethod + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
		}
		try{
			if(dispatchToProcess(context, method, action, args, processName) != null){
				return true;
			}
			if(startComponent(context, clazz, action, args)){
				return true;
			}
		}catch(Throwable e){
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionMethod + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
		}
		Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + actionMethod);
		return false;
	}
	
	/**
	 * Executes a command in the current process. It returns a Bundle on success and null for an
	 * unknown method or action, or on any Throwable, which the outer catch logs.
	 */
	public Bundle handleCommand(Context context, String method, String action, Bundle args){
		try{
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + method + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
			// One decoded method name covers built-in commands chosen by action. A null action
			// throws here and ends in the catch, which returns null.
			if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method)){
				if(action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))){
					// Reports whether the connection manager has started, as a single boolean
					// entry.
					boolean isConnected = ConnectionManager.getInstance().isStarted();
					Bundle connect =  new  Bundle();
					connect.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isConnected);
					return connect;
				}else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)){
					// This branch needs non-null args. The event code, uid, appKey and body are
					// unpacked and passed to JCoreManager.onEvent. Its result is returned only
					// when it is a Bundle.
					int event = args.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
					String uid = args.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
					String appKey = args.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
					Bundle body = args.getBundle(StringDecoder.decode(new byte[]{}, new byte[]{}));
					Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + event + StringDecoder.decode(new byte[]{}, new byte[]{}) + uid + StringDecoder.decode(new byte[]{}, new byte[]{}) + appKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + body);
					Object result = JCoreManager.onEvent(context, appKey, event, uid, body);
					if(result instanceof Bundle){
						return (Bundle)result;
					}else{
						return null;
					}
				}else{
					Logger.fatal(StringDecoder.decode(new byte[]{-85,27,-124,37,-110,51,-113,49,-124,36}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + method + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
					return null;
				}
			}else if(BroadcastReceiver.class.isAssignableFrom(Class.forName(method)) || Service.class.isAssignableFrom(Class.forName(method))){
				Class clazz = Class.forName(method);
				// JCommonService subclasses are not created. The action and args are forwarded as
				// event code 2 through JCoreInternalHelper.
				if(JCommonService.class.isAssignableFrom(clazz)){
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + method + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                        JCoreInternalHelper.getInstance().onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 2, true, action, args);
                        return new  Bundle();
                    }
				    Intent intent = new Intent(action);
					intent.setClass(context, clazz);
					if(args != null){
						intent.putExtras(args);
					}
					intent.setPackage(context.getPackageName());
					// The package name is also added as a category, matching the explicit package
					// set above.
					intent.addCategory(context.getPackageName());
					// PushReceiver subclasses are not called directly. ActionManager handles the
					// intent, using a process name read from args, or null when args is null.
					if(PushReceiver.class.isAssignableFrom(Class.forName(method))){
						Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + method + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
						String processName = null;
						if(args != null){
							processName = args.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
						}
						ActionManager.getInstance().handleMessage(context, processName, intent);
					}else if(BroadcastReceiver.class.isAssignableFrom(Class.forName(method))){
						// A new receiver instance is built with its no-arg constructor and runs
						// onReceive on the calling thread.
						Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + method + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
						((BroadcastReceiver)(clazz.newInstance())).onReceive(context, intent);
					}else {
						// A new Service instance gets onStartCommand with flags 0 and startId 0,
						// outside a normal startService call.
						Logger.debug(StringDecoder.decode(new byte[]{57,57,22,7,0,17,29,19,22,6}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + method + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
						((Service)(clazz.newInstance())).onStartCommand(intent, 0, 0);
					}
			}else{
				Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + method + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
				return  null;
			}
			// An empty Bundle means the command was handed off. It does not carry a result.
			return new Bundle();
		}catch(Throwable e){
			Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
		}
		return null;
	}

}
