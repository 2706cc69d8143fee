/*
 * Singleton listener that starts license authentication through LBSAuthManager and remembers the
 * outcome. a(Context) saves the context and sends the first request, and onAuthResult stores the
 * returned status in d and copies two values from the JSON message into g and a. b() is then
 * polled: it reports whether d is one of a fixed set of codes and, using the request time kept in
 * f, sends a new request once enough time has passed. b() sends nothing until a(Context) has
 * stored a context.
 */
package com.baidu.location.a;

import android.content.Context;
import android.util.Log;

import com.baidu.lbsapi.auth.LBSAuthManager;
import com.baidu.lbsapi.auth.LBSAuthManagerListener;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class a implements LBSAuthManagerListener {
	public static a c = null;
	public static Object b = new Object();

	/**
	 * Creation is guarded by the lock object b, so two threads calling at once still share one
	 * instance.
	 */
	public static a a() {
		synchronized (b) {
			if (null == c) {
				c = new a();
			}
			return c;
		}
	}
	
	
	public Context e = null;
	/**
	 * Last status from onAuthResult; it is 0 before any result arrives, which b() counts as one of
	 * its listed codes.
	 */
	public int d = 0;
	/**
	 * Time in milliseconds of the last authenticate request; b() measures elapsed time from it.
	 */
	public long f = 0;
	public String g = null;
	public int a = 0;
	
	public static String b(Context context) {
		try {
			return LBSAuthManager.getInstance(context).getPublicKey(context);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String c(Context context) {
		try {
			return LBSAuthManager.getInstance(context).getMCode();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public void a(Context context) {
		this.e = context;
		LBSAuthManager.getInstance(context).authenticate(
                false, 
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                null, 
                this);
		f = System.currentTimeMillis();
	}
	
	public void a(Context context, String key) {
		LBSAuthManager.getInstance(context).setKey(key);
	}
	
	/**
	 * Example: d = 602 with 90,000,000 ms elapsed exceeds 86,400,000 and re-requests; d = 5 with
	 * 12,000 ms elapsed exceeds 10,000 and re-requests.
	 */
	public boolean b() {
		boolean needAuth = false;
		if (d == 0
				|| d == 602
				|| d == 601
				|| d == -10
				|| d == -11) {
			needAuth = true;
		}

		if (e != null) {
			long detaTime = System.currentTimeMillis() - f;
			// Re-authenticate after a day once authorized, otherwise after 10 seconds.
			if (needAuth) {
				if (detaTime > 24 * 3600 * 1000) {
					LBSAuthManager.getInstance(e).authenticate(
						false,
						StringDecoder.decode(new byte[]{}, new byte[]{}),
                        null, 
                        this);
					f = System.currentTimeMillis();
				}
			} else {
				// A negative difference means the clock moved back, which also forces a new
				// request.
				if (detaTime < 0 || detaTime > 10000) {
					LBSAuthManager.getInstance(e).authenticate(
							false,
							StringDecoder.decode(new byte[]{}, new byte[]{}), 
		                    null, 
		                    this);
					f = System.currentTimeMillis();
				}
			}
		}
		return needAuth;
	}
	
	@Override
	public void onAuthResult(final int status, final String message) {
		// Status is stored before parsing, so a malformed message still updates what b() sees;
		// parse errors leave g and a unchanged.
		d = status;
		if (status == 0) {
			Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}));
		} else {
			Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) 
                                       + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
		}

		if (message != null) {
			try {
				JSONObject object = new JSONObject(message);
				if (object.has(StringDecoder.decode(new byte[]{}, new byte[]{}))
						&& object.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
					g = object.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
				// A zero or absent value leaves a at its previous value.
				if (object.has(StringDecoder.decode(new byte[]{}, new byte[]{})) && object.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) != 0) {
					a = object.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
					Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
							StringDecoder.decode(new byte[]{}, new byte[]{}) + a);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
