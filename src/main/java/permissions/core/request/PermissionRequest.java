/*
 * Runs a runtime permission request for a target object and reports the outcome to it, either
 * through the RequestCallback2 interface or by reflectively calling the target's methods that
 * carry a given annotation and match requestCode. request() validates the arguments and records
 * permissions that are already granted. It answers at once when the platform is below M or every
 * permission is held; otherwise it hands the target a BinderCallback or calls requestWithService.
 * requestWithService either starts a proxy activity in the owner package or talks to
 * PermissionService through a bound IServerBinder, and every instance shares that binder, the
 * pending queue and bindCount. The remaining methods choose a settings screen by device
 * manufacturer so the user can grant permissions by hand.
 */
package permissions.core.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.hercules.prm.IResultCallback;
import org.hercules.prm.IServerBinder;
import org.hercules.prm.PermissionService;

import compat.content.permission.SelfPermissions;
import almebex.meta.annotations.method.MethodGroup;
import almebex.meta.annotations.method.MethodOrder;
import permissions.core.request.annotation.MethodResult;
import almebex.meta.annotations.method.MethodTag;
import tll.rtle.rtle.support.StringDecoder;

public class PermissionRequest {
	/**
	 * Shared across all instances: each registration of a callback with the server adds one, and
	 * releaseService subtracts one and unbinds when the count reaches zero.
	 */
	public static AtomicInteger bindCount = new AtomicInteger(0);
	public Context context;
	public String[] permissions;
	public Object target;
	public boolean singlePermission = false;
	public boolean needsRationale = false;
	public int requestCode = 0;
	/**
	 * cachePermissionStates fills this with only the permissions already granted when request()
	 * begins; denied ones get no entry at all.
	 */
	public HashMap<String, Boolean> requestedPermissions = new HashMap<String, Boolean>();
	
	
	/**
	 * Pairs a request id with its permission array so that a request made while the bind is still
	 * in progress can be sent later by replayRequests.
	 */
	public class PendingRequest {
		public long requestId;
		public String permissions[];

		public PendingRequest(long requestId, String[] permissions) {
			this.requestId = requestId;
			this.permissions = permissions;
		}
	}

	/**
	 * Static, so requests from any instance that arrive while binding is true and serverBinder is
	 * null collect here until the connection is made.
	 */
	public static ArrayList<PendingRequest> pendingRequests = new ArrayList<PendingRequest>();

	/**
	 * Keyed by the same request ids as pendingRequests; replayRequests looks up each queued id
	 * here to find the callback it registers.
	 */
	public static HashMap<Long, IResultCallback> callbacks = new HashMap<Long, IResultCallback>();

	public static IServerBinder serverBinder;

	/**
	 * Set by requestWithService from a clock, and used as the key both in KeyValueStore and when
	 * talking to the server.
	 */
	public long requestId = 0;

	/**
	 * Volatile because requestWithService sets this and onServiceConnected clears it, possibly on
	 * different threads; it is true from the bindService call until the connection arrives.
	 */
	public static volatile boolean binding = false;

	/**
	 * Binder stub the server calls with results. Both methods end in releaseService, which
	 * balances the bindCount increment made when this callback was registered.
	 */
	public IResultCallback resultCallback = new IResultCallback.Stub() {

		@Override
		public void accept(String[] permissions) {
			try {
				if (target instanceof RequestCallback2) {
					if (((RequestCallback2) target).getRequestCode() == 0) {
						((RequestCallback2) target)
								.onAllPermissionsGranted(permissions);
					}
				} else {
					ReflectionUtils.invokeAnnotated(target, requestCode,
							MethodResult.class, permissions);
				}
			} catch (Exception e) {
			}
			// Reached even when the target's handler throws, because the catch above is empty, so
			// the binding count is still decremented.
			releaseService();
		}

		@Override
		public void deny(String[] permissions) {
			ArrayList<String> deniedForever = new ArrayList<String>();
			ArrayList<String> grantedPermissions = new ArrayList<String>();
			int handledDenyCount = 0;
			// Each reported permission is sorted by checkPermission: a result of 1 goes to
			// deniedForever and any other value to grantedPermissions. For example, results of 1
			// for A and 0 for B put A in the denied list and B in the granted list.
			for (String permission : permissions) {
				int result = ReflectionUtils.checkPermission(context, permission);
				if (result == 1) {
					deniedForever.add(permission);
				} else {
					grantedPermissions.add(permission);
				}
			}
	
			if (deniedForever.size() != 0) {
				if (target instanceof RequestCallback2) {
					String[] deniedReally = deniedForever
							.toArray(new String[deniedForever.size()]);
					((RequestCallback2) target).onPermissionsDenied(deniedReally);
					// The target's request code, read after its denial handler runs, decides the
					// granted branch below: any nonzero value suppresses onPermissionsGranted.
					handledDenyCount = ((RequestCallback2) target)
							.getRequestCode();
				} else {
					// Targets that do not implement the interface get the denied list through
					// their MethodOrder-annotated methods for requestCode, and the remaining list
					// through MethodTag ones below.
					ReflectionUtils.invokeAnnotated(target, requestCode,
							MethodOrder.class, deniedForever
									.toArray(new String[deniedForever.size()]));
				}
			}
	
			if (grantedPermissions.size() != 0) {
				if (target instanceof RequestCallback2) {
					if (handledDenyCount == 0) {
						((RequestCallback2) target)
								.onPermissionsGranted(grantedPermissions
										.toArray(new String[grantedPermissions
												.size()]));
					}
				} else {
					ReflectionUtils
							.invokeAnnotated(
									target,
									requestCode,
									MethodTag.class,
									grantedPermissions
											.toArray(new String[grantedPermissions
													.size()]));
				}
			}
	
			releaseService();
		}

	};

	public ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Stored in a static field so that later requests from any instance reuse this
			// connection instead of binding again.
			serverBinder = IServerBinder.Stub.asInterface(service);
			try {
				// This instance's own permissions already travel in the bind intent's extras, so
				// only its callback is registered here. Requests that other instances queued
				// during the bind are then replayed, and each registration adds one to bindCount.
				binding = false;
				bindCount.incrementAndGet();
				serverBinder.registerCallback(requestId, resultCallback);
				replayRequests();
			} catch (RemoteException e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// With the static binder cleared, the next requestWithService call binds again instead
			// of using a dead connection.
			serverBinder = null;
		}
	};
	
	public PermissionRequest(Context context) {
		this.context = context;
	}
	
	public static PermissionRequest create(Context context) {
		return new PermissionRequest(context);
	}
	
	public PermissionRequest setTarget(Object target) {
		this.target = target;
		return this;
	}
	
	public PermissionRequest setPermissions(String[] permissions) {
		this.permissions = permissions;
		return this;
	}

	/**
	 * Rejects a null permissions array and, when singlePermission is set, an array of more than
	 * one entry; an empty array passes both checks.
	 */
	public final void checkArguments() {
		if (permissions == null) {
			throw new IllegalArgumentException(
					StringDecoder.decode(new byte[] {}, new byte[] {}));
		}
		if (singlePermission) {
			if (permissions == null || permissions.length > 1) {
				throw new IllegalArgumentException(
						StringDecoder.decode(new byte[] {}, new byte[] {}));
			}
		}
	}
	
	public void request() {
		checkArguments();
		// Runs before any early return, so requestedPermissions reflects the state at the start of
		// every request.
		cachePermissionStates();	    
		// Below Android M permissions are granted at install time, so success is reported straight
		// away without contacting the service.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			try {
				if (target instanceof RequestCallback2) {
					((RequestCallback2) target)
							.onAllPermissionsGranted(permissions);
				} else {
					ReflectionUtils.invokeAnnotated(target, requestCode,
							MethodResult.class, permissions);
				}
			} catch (Exception e) {
				
			}
			return;
		}
		
		// Success is also reported straight away when none of the permissions is denied, and no
		// service or proxy activity is involved.
		if (hasAllPermissions(permissions)) {
			try {
				if (target instanceof RequestCallback2) {
					((RequestCallback2) target)
							.onAllPermissionsGranted(permissions);
				} else {
					ReflectionUtils.invokeAnnotated(target, requestCode,
							MethodResult.class, permissions);
				}
			} catch (Exception e) {
				
			}
		} else {
			if (needsRationale) {
				((RequestCallback2) target).onRationaleRequired(new BinderCallback() {
				});
			} else {
				// When a single permission is requested and checkPermission returns 0 for it, the
				// target receives a BinderCallback, through onBinderDetached or its
				// MethodGroup-annotated methods, and the service is not contacted.
				if (singlePermission && (ReflectionUtils.checkPermission(context, permissions[0]) == 0)) {
					if (target instanceof RequestCallback2) {
						((RequestCallback2) target)
								.onBinderDetached(new BinderCallback() {
								});
					} else {
						ReflectionUtils
								.invokeAnnotatedWith(
										target,
										requestCode,
										MethodGroup.class,
										new BinderCallback() {
										});
					}
				} else {
					requestWithService();
				}
			}
		}
	}

	public final void requestWithService() {
		// On newer platforms the id comes from nanosecond elapsed time and on older ones from
		// wall-clock milliseconds; either way it only serves as the key for this request.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			requestId = SystemClock.elapsedRealtimeNanos();
		} else {  
			requestId = System.currentTimeMillis();
		}
		// Inside the owner package the target is parked in KeyValueStore under requestId, and the
		// proxy activity receives the id and permissions as extras. FLAG_ACTIVITY_NEW_TASK is
		// needed because the context may not be an Activity.
		if (isOwnPackage()) {
			KeyValueStore.getInstance().put(requestId, target);	
	        Intent intent = new Intent();
			intent.setClass(context,ProxyActivityPool.getProxyClass());
			intent.setPackage(context.getPackageName());
			intent.putExtra(KeyValueStore.storeName,requestId);
			intent.putExtra(KeyValueStore.storeKey,permissions);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
			context.startActivity(intent);
		} else {
			if (serverBinder == null) {
				if (binding) {
					// The service is still binding; replay once connected
					callbacks.put(requestId, resultCallback);
					queueRequest(requestId, permissions);
			    	return;
				}						    				
		    	// Set before bindService so that requests arriving before the connection is made
		    	// go to the queue above instead of starting a second bind.
		    	binding = true;
				Intent intent = new Intent();
				intent.setClass(context,PermissionService.class);
				Bundle bundle = new Bundle();
				bundle.putLong(KeyValueStore.storeName, requestId);
				bundle.putStringArray(KeyValueStore.storeKey,permissions);
				intent.putExtras(bundle);
				
				// Bound through the application context because releaseService unbinds through it
				// too, so both calls use the same context.
				PermissionRequest.this.context.getApplicationContext().bindService(intent, serviceConnection,
						Context.BIND_AUTO_CREATE);		
			} else {
				try {
					// Already connected: the count is raised before registering so that the
					// result's releaseService brings it back without dropping the connection
					// early.
					bindCount.incrementAndGet();
					serverBinder.registerCallback(requestId, resultCallback);
					serverBinder.requestpermission(requestId, permissions);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
		}
	}

	/**
	 * True only when this context's package name equals the owner package reported by
	 * ReflectionUtils.
	 */
	public final boolean isOwnPackage() {
		String mPackageName = context.getPackageName();
		String mOwnerPackage = ReflectionUtils.getOwnerPackage();
		if (mPackageName.equals(mOwnerPackage)) {
			return true;
		}
		return false;
	}

	/**
	 * Called once the connection exists. Each queued request is registered with the callback
	 * stored under its id and then sent; both shared collections are emptied afterwards, so
	 * nothing is replayed twice.
	 */
	public final void replayRequests() {
		for (Iterator<PendingRequest> it = pendingRequests.iterator(); it.hasNext();) {
			PendingRequest p = it.next();

			try {
				bindCount.incrementAndGet();
				serverBinder.registerCallback(p.requestId,
						callbacks.get(p.requestId));
				serverBinder.requestpermission(p.requestId, p.permissions);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		callbacks.clear();
		pendingRequests.clear();
	}
	
	/**
	 * Records a permission only when checkPermission returns PERMISSION_GRANTED; a null or empty
	 * array leaves the map untouched.
	 */
	public final void cachePermissionStates() {
		if ((permissions != null) && (permissions.length>0)) {
			for (String permission  : permissions) {
				int result = ReflectionUtils.checkPermission(context, permission);
				if (result == PackageManager.PERMISSION_GRANTED) {
					requestedPermissions.put(permission, true);
				}
			}
		}	
	}

	public final void queueRequest(long requestId, String[] permissions) {
		PendingRequest r = new PendingRequest(requestId, permissions);
		pendingRequests.add(r);
	}

	/**
	 * Unbinds only when the last outstanding registration finishes. For example, with two requests
	 * registered the count is 2: the first result drops it to 1 and keeps the connection, and the
	 * second drops it to 0, unbinds and clears the shared binder.
	 */
	public final void releaseService() {
		if (bindCount.decrementAndGet() == 0) {
			context.getApplicationContext().unbindService(serviceConnection);
			serverBinder = null;
		}
	}


	/**
	 * Works in two steps. The first switch maps Build.MANUFACTURER to a choice number, and the
	 * second opens the matching screen. choice starts at 5, and any manufacturer that does not
	 * match sets it to -1, which falls through to openAppDetails.
	 */
	public void openManufacturerSettings(Context context, int... requestCodes) {
		String manufacturer = Build.MANUFACTURER;
		String packageName = context.getApplicationInfo().packageName;
		// Pick the settings screen by the device manufacturer
		int choice = 5;
		// Each case label is a String.hashCode value; the equals check inside each case confirms
		// the match, because different strings can share a hash.
		switch (manufacturer.hashCode()) {
		case -1678088054:
			if (manufacturer.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				choice = 3;
				break;
			}
			choice = -1;
			break;
		// On a match this case leaves choice at its initial 5, which routes to
		// openPermissionManager.
		case -1675632421:
			if (manufacturer.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				break;
			}
			choice = -1;
			break;
		case 2427:
			if (manufacturer.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				choice = 8;
				break;
			}
			choice = -1;
			break;
		case 2432928:
			if (manufacturer.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				choice = 2;
				break;
			}
			choice = -1;
			break;
		case 2582855:
			if (manufacturer.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				choice = 7;
				break;
			}
			choice = -1;
			break;
		case 3620012:
			if (manufacturer.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				choice = 1;
				break;
			}
			choice = -1;
			break;
		case 74224812:
			if (manufacturer.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				choice = 4;
				break;
			}
			choice = -1;
			break;
		case 1864941562:
			if (manufacturer.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				choice = 6;
				break;
			}
			choice = -1;
			break;
		case 2141820391:
			if (manufacturer.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				choice = 0;
				break;
			}
			choice = -1;
			break;
		default:
			choice = -1;
			break;
		}
		switch (choice) {
		case 0: {
			openNewTaskComponent(context, requestCodes, packageName);
			break;
		}
		case 1: {
			openAppDetailsDefault(context, requestCodes);
			break;
		}
		case 2: {
			openDefaultSettings(context, requestCodes);
			break;
		}
		case 3: {
			openAppDetailsFallback(context, requestCodes);
			break;
		}
		case 4: {
			openCategoryIntent(context, requestCodes, packageName);
			break;
		}
		case 5: {
			openPermissionManager(context, requestCodes, packageName);
			break;
		}
		case 6: {
			Log.d(StringDecoder.decode(new byte[] {}, new byte[] {}), 
			StringDecoder.decode(new byte[] {}, new byte[] {}));
			openDefaultAppDetails(context, requestCodes);
			
			break;
		}
		case 7: {
			openComponentWithFallback(context, requestCodes, packageName);
			break;
		}
		case 8: {
			openComponent(context, requestCodes, packageName);
			break;
		}
		default: {
			openAppDetails(context, requestCodes);
			break;
		}
		}
	}
	
    /**
     * The fallback for every other opener. With an Activity context the request code is
     * requestCodes[0] when exactly one is given and 152 otherwise, so {7} gives 7 while {} or {1,
     * 2} gives 152. Other contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public final void openAppDetails(Context context, int... requestCodes) {
		final Intent intent = new Intent(StringDecoder.decode(new byte[] {}, new byte[] {}));
		intent.setData(Uri.fromParts(StringDecoder.decode(new byte[] {}, new byte[] {}), context.getPackageName(), null));
		if (context instanceof Activity) {
			int requestCode = 152;
			if (requestCodes.length == 1) {
				requestCode = requestCodes[0];
			}
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public final boolean isActivity(Context context) {
		return (context instanceof Activity);
	}
	
    /**
     * This and the next three methods all delegate straight to openAppDetails.
     */
    public final void openDefaultSettings(Context context, int[] requestCodes) {
		openAppDetails(context, requestCodes);
	}
    
    public final void openAppDetailsDefault(Context context, int[] requestCodes) {
		openAppDetails(context, requestCodes);
	}
    
    public final void openDefaultAppDetails(Context context, int[] requestCodes) {
		openAppDetails(context, requestCodes);
	}
    
    public final void openAppDetailsFallback(Context context, int[] requestCodes) {
		openAppDetails(context, requestCodes);
	}
	
	
	/**
	 * A null array counts as fully granted; the first permission reported as PERMISSION_DENIED
	 * returns false.
	 */
	public final boolean hasAllPermissions(String[] permissions) {
		if (permissions == null)
			return true;
		for (String permission : permissions) {
			if (SelfPermissions.check(context, permission) == PackageManager.PERMISSION_DENIED)
				return false;
		}
		return true;
	}
	
	/**
	 * openManufacturerSettings passes the package name as the manufacturer argument, and it
	 * becomes the intent action here. Any exception on launch, such as a missing component, falls
	 * back to app details.
	 */
	public final void openComponent(Context context, int[] requestCodes, String manufacturer) {
	    try {
	        final Intent intent = new Intent(manufacturer);
			intent.setComponent(new ComponentName(
					StringDecoder.decode(new byte[] {}, new byte[] {}),
					StringDecoder.decode(new byte[] {}, new byte[] {})));

	        if (isActivity(context) && requestCodes.length == 1) {
	            ((Activity) context).startActivityForResult(intent, requestCodes[0]);
	        } else {
	            context.startActivity(intent);
	        }
	    } catch (Exception e) {
	        openAppDetails(context, requestCodes);
	    }
	}
	
	/**
	 * Same flow as openComponent, except that the failure is printed before falling back.
	 */
	public final void openComponentWithFallback(Context context, int[] requestCodes, String manufacturer) {
		try {
	        final Intent intent = new Intent(manufacturer);
			intent.setComponent(new ComponentName(
					StringDecoder.decode(new byte[] {}, new byte[] {}),
					StringDecoder.decode(new byte[] {}, new byte[] {})));

	        if (isActivity(context) && requestCodes.length == 1) {
	            ((Activity) context).startActivityForResult(intent, requestCodes[0]);
	        } else {
	            context.startActivity(intent);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        openAppDetails(context, requestCodes);
	    }
	}
    
    /**
     * Unlike openComponent, this adds FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can also
     * start it.
     */
    public final void openNewTaskComponent(Context context, int[] requestCodes, String manufacturer) {
	    try {	        
	        final Intent intent = new Intent(manufacturer);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName(
					StringDecoder.decode(new byte[] {}, new byte[] {}),
					StringDecoder.decode(new byte[] {}, new byte[] {})));

	        if (isActivity(context) && requestCodes.length == 1) {
	            ((Activity) context).startActivityForResult(intent, requestCodes[0]);
	        } else {
	            context.startActivity(intent);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        openAppDetails(context, requestCodes);
	    }
	}
    
    /**
     * Only ActivityNotFoundException leads to the app-details fallback here; any other exception
     * propagates to the caller.
     */
    public final void openCategoryIntent(Context context, int[] requestCodes, String manufacturer) {
	    try {
	        Intent intent = new Intent(StringDecoder.decode(new byte[] {}, new byte[] {}));
	        intent.addCategory(StringDecoder.decode(new byte[] {}, new byte[] {}));
	        intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), manufacturer);

	        if (isActivity(context) && requestCodes.length == 1) {
	            ((Activity) context).startActivityForResult(intent, requestCodes[0]);
	        } else {
	            context.startActivity(intent);
	        }
	    } catch (ActivityNotFoundException e) {
	        e.printStackTrace();
	        openAppDetails(context, requestCodes);
	    }
	}
    
    /**
     * The first line of a system property read by readSystemProperty selects one of two action and
     * class pairs. A null result or any other value goes straight to app details.
     */
    public final void openPermissionManager(Context context, int[] requestCodes, String manufacturer) {
	    String manufacturerModel = readSystemProperty();
	    final Intent intent = new Intent();
	    if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(manufacturerModel) || StringDecoder.decode(new byte[] {}, new byte[] {}).equals(manufacturerModel)) {
	        intent.setAction(StringDecoder.decode(new byte[] {}, new byte[] {}));
	        intent.setClassName(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
	        intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), manufacturer);
	    } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(manufacturerModel) || StringDecoder.decode(new byte[] {}, new byte[] {}).equals(manufacturerModel) || StringDecoder.decode(new byte[] {}, new byte[] {}).equals(manufacturerModel)) {
	        intent.setAction(StringDecoder.decode(new byte[] {}, new byte[] {}));
	        intent.setClassName(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
	        intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), manufacturer);
	    } else {
	        openAppDetails(context, requestCodes);
	        return;
	    }
        try {    
            // The hint toast uses this object's own context field, while the launch below uses the
            // context passed in; any failure in either falls back to app details.
            Toast.makeText(this.context, this.context.getString(ResourceIds.permissionHint), Toast.LENGTH_SHORT).show();               
            if (isActivity(context) && requestCodes.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCodes[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            openAppDetails(context, requestCodes);
        }
	}
    
	/**
	 * Runs a command and returns the first line of its output. It returns null on IOException, and
	 * also when the output is empty, since readLine returns null at end of stream.
	 */
	public final String readSystemProperty() {
		String line;
		BufferedReader input = null;			    	
		try {
			java.lang.Process p = Runtime.getRuntime().exec(
					StringDecoder.decode(new byte[] {}, new byte[] {})										 		
					+ StringDecoder.decode(new byte[] {}, new byte[] {}));
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		} finally {
		    // The finally block closes the reader even if readLine throws; closing a reader that
		    // is already closed has no effect, so the earlier close does no harm.
		    if (input != null) {
    			try {
    			    input.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
		    }
		}	
		return line;
	}

}
