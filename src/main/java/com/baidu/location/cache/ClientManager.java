/*
 * Keeps the list of remote location clients, each identified by the Messenger it sent as replyTo,
 * and sends results and control messages back to them. Registering, updating options and
 * unregistering all end in updateState, which recomputes from the client list whether GPS is
 * wanted, whether change notification is wanted and the lowest priority, and writes these into
 * shared static fields. A location enters through processLocation or decorateLocation, which
 * attach address, POI and indoor data. dispatchLocation then gives every client its own copy,
 * converted to that client's coordinate type and scored for mock GPS. Most walks over the list
 * hold lock, and the dispatch and notify walks drop a client after more than four
 * DeadObjectException sends in a row.
 */
package com.baidu.location.cache;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Jni;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.location.PoiRegion;
import com.baidu.location.f_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

/**
 * A single instance is shared process-wide through getInstance, so every field below is state
 * shared by all callers.
 */
public class ClientManager {

    /**
     * Set in registerClient from System.currentTimeMillis, so it is in epoch milliseconds.
     */
    public static long lastRequestTime;// 上次最后一次有效请求的时间
    /**
     * Stays -1 until setLocating first runs, then mirrors its argument as 1 or 0.
     */
    public static int gpsFlag = -1;// gps标志
    /**
     * Add and remove happen under lock; entries keep registration order, and getProdInfo reads the
     * one at index 0.
     */
    public ArrayList<Client> clients = null;// 维护所有的定位请求(即：获取定位)
    /**
     * Cached OR of every client's openGps, kept so updateGpsState calls the GPS switch only when
     * the combined demand changes.
     */
    public boolean gpsEnabled = false;// gps是否打开
    /**
     * Set true by registerClient and by updateClientOptions for a scanSpan of 1000 or more, false
     * for a shorter span or through setLocating.
     */
    public boolean isLocating = false;
    /**
     * Sticky: the Client constructor and updateClientOptions only OR client requests into it, so
     * once true nothing here sets it back to false; it enables the altitude lookup in
     * dispatchLocation.
     */
    public boolean needAltitude = false;
    /**
     * Reference point for change tracking in dispatchLocation; held as a copy, and cleared by
     * clearClients.
     */
    public BDLocation lastLocation = null;

    /**
     * Built lazily with locType 505 on the first rejected dispatch, then reused for every later
     * one.
     */
    public BDLocation errorLocation = null;
    /**
     * Monitor for the client list; being reentrant, it lets addClient call findClient while
     * already holding it.
     */
    public Object lock = new Object();

    /**
     * Reset to 0 whenever registerClient or unregisterClient sends a state broadcast.
     */
    public int retryCount = 0;
    public BDLocation cachedLocation = null;
    /**
     * When true, registering or unregistering a client also sends a state broadcast.
     */
    public boolean needNotify = false;
    /**
     * Written through setFlagUpdated; each RefreshTask tick clears it.
     */
    public boolean flagUpdated = false;
    public RefreshTask resetTask = null;

    /**
     * The holder class is initialised on first use, so the instance is built once, when
     * getInstance is first called.
     */
    public static ClientManager getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        public static ClientManager instance = new ClientManager();

        public static ClientManager get() {
            return instance;
        }
    }

    /**
     * Private, so getInstance is the only way to reach the manager.
     */
    private ClientManager() {
        clients = new ArrayList<Client>();
    }

    /**
     * Linear scan using Messenger.equals, which on Android compares the underlying binder, so a
     * client that registers again through the same Messenger matches its earlier entry. Returns
     * null on a null list, on no match, or if the scan throws.
     */
    private Client findClient(Messenger messenger) {
        if (clients == null) {
            return null;
        }
        Client ret = null;
        try {
            synchronized (lock) {
                Iterator<Client> iterator = clients.iterator();

                while (iterator.hasNext()) {
                    Client client = iterator.next();
                    if (client.messenger.equals(messenger)) {
                        ret = client;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Duplicates are refused: a Messenger that is already known gets message 14 and the list stays
     * as it is, while a new one is appended and gets 13.
     */
    private void addClient(Client client) {
        if (client == null) {
            return;
        }
        synchronized (lock) {
            // findClient takes lock again here; the same thread may re-enter a Java monitor, so
            // this cannot block itself.
            if (findClient(client.messenger) != null) {
                Client.sendMessage(client, 14);
            } else {
                clients.add(client);
                Client.sendMessage(client, 13);
            }
        }
    }

    /**
     * Sends a broadcast limited to one package from the service context; the caller's action
     * string becomes one extra value, and the intent action, package and every extra key come from
     * StringDecoder.
     */
    private void broadcastState(String action) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setPackage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
          com.baidu.location.h.b.e);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));
        f_2.getServiceContext().sendBroadcast(intent);
    }

    /**
     * Static setter that returns the stored value, used by RefreshTask to clear the flag on a
     * manager it holds.
     */
    public static boolean setFlagUpdated(ClientManager manager, boolean updated) {
        manager.flagUpdated = updated;
        return updated;
    }

    /**
     * Runs after any change to the list or to a client's options; each pass reads the current list
     * on its own, so the shared fields always match the latest client set.
     */
    private void updateState() {
        updateGpsState();
        notifyLocationChange();
        updatePriority();
    }

    /**
     * ORs openGps and location_change_notify over all clients; with an empty list both come out
     * false.
     */
    private void updateGpsState() {
        boolean openGps = false;
        boolean location_notify = false;

        try {
            synchronized (lock) {
                Iterator<Client> iterator = clients.iterator();

                while (iterator.hasNext()) {
                    Client client = iterator.next();

                    if (client.option.openGps) {
                        openGps = true;
                    }

                    if (client.option.location_change_notify) {
                        location_notify = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Written on every call, changed or not, so the last client leaving clears it.
        com.baidu.location.h.i.a = location_notify;

        // Only a change calls the GPS switch; repeated updates with the same demand make no call.
        // Example: clients with openGps false and true make openGps true, and the call fires only
        // if gpsEnabled was false.
        if (gpsEnabled != openGps) {
            gpsEnabled = openGps;

            com.baidu.location.f.d.a().a(gpsEnabled);
        }
    }

    /**
     * Runs without lock. The static field f ends up as the minimum of its old value and every
     * client's priority, so this pass can only lower it. Example: f=4 with clients at 3 and 1
     * gives 1, and a later client at 2 leaves it at 1. It goes back up only when f_2.isServing is
     * false (forced to 4) or when updateClientOptions assigns it directly.
     */
    private void updatePriority() {
        try {
            for (Client client : clients) {
                com.baidu.location.h.i.f = Math.min(com.baidu.location.h.i.f,
                  client.option.priority);
            }

            if (!f_2.isServing) {
                com.baidu.location.h.i.f = 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same Bundle under msgId to each client in turn; an exception inside the loop is
     * swallowed and ends the pass at that client.
     */
    public void notifyClients(Bundle data, int msgId) {
        synchronized (lock) {
            Iterator<Client> iterator = clients.iterator();

            try {
                while (iterator.hasNext()) {
                    Client client = iterator.next();

                    Client.sendBundle(client, msgId, data);

                    // Removal goes through the Iterator because it is the only way to remove
                    // during the walk without a ConcurrentModificationException. More than four
                    // means five DeadObjectException sends with no successful send between them.
                    if (client.errorCount > 4) {
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void registerClient(Message msg) {
        // The reply Messenger is the client's identity, so a message without one is ignored.
        if (msg == null || msg.replyTo == null) {
            return;
        }

        lastRequestTime = System.currentTimeMillis();
        isLocating = true;
        com.baidu.location.f.i.a().b();

        // The Client constructor parses the options and merges them into shared static fields
        // before addClient checks for duplicates, so a repeated registration still updates those
        // fields even though it is answered with 14.
        addClient(new Client(msg));

        // Must follow addClient so the new client's openGps, notify flag and priority are included
        // in the recomputation.
        updateState();

        if (needNotify) {
            broadcastState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            retryCount = 0;
        }
    }

    /**
     * Delegates to dispatchLocation; decorateLocation routes through here after attaching its
     * extras.
     */
    public void handleLocation(BDLocation loc) {
        dispatchLocation(loc);
    }

    /**
     * Keeps isLocating and the static gpsFlag in step (true becomes 1, false becomes 0).
     */
    public void setLocating(boolean locating) {
        isLocating = locating;
        gpsFlag = locating ? 1 : 0;
    }

    /**
     * Any Throwable from clear is swallowed. lastLocation is reset so change tracking starts
     * fresh, and updateState on the empty list clears the shared GPS and notify demand.
     */
    public void clearClients() {
        synchronized (lock) {
            try {
                if (clients != null) {
                    clients.clear();
                }
            } catch (Throwable e) {
            }
        }
        lastLocation = null;
        updateState();
    }

    /**
     * An unknown Messenger leaves the list unchanged, but the calls after the lock still run, so
     * state is recomputed either way.
     */
    public void unregisterClient(Message msg) {
        synchronized (lock) {
            Client client = findClient(msg.replyTo);
            if (client != null) {
                clients.remove(client);
            }
        }

        com.baidu.location.b.o.a().c();
        updateState();
        if (needNotify) {
            broadcastState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            retryCount = 0;
        }
    }

    /**
     * A 161 result that fails the check below makes every client receive the shared 505 object in
     * place of the location. Any other result is finished (altitude, GPS accuracy) and pushed to
     * all clients. After either branch, lastLocation may be updated from loc.
     */
    public void dispatchLocation(BDLocation loc) {
        // 未通过鉴权时向客户端返回505错误
        if (loc != null && loc.getLocType() == 161 && !com.baidu.location.a.a.a().b()) {
            if (errorLocation == null) {
                errorLocation = new BDLocation();
                errorLocation.setLocType(505);
            }
            // Each client receives errorLocation, but pushLocationType copies its argument before
            // changing it, so per-client conversions never alter the shared object.
            synchronized (lock) {
                Iterator<Client> iterator = clients.iterator();

                try {
                    while (iterator.hasNext()) {
                        Client client = iterator.next();
                        client.pushLocation(errorLocation);

                        if (client.errorCount > 4) {
                            iterator.remove();
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Altitude is looked up only when loc has none, some client asked for altitude, and
            // the type is 161 or 66. A looked-up value of 9999.0 or more is not applied.
            if (!loc.hasAltitude() && needAltitude && (loc.getLocType() == 161 || loc.getLocType() == 66)) {
                double[] mAlti = com.baidu.location.c.a.a().a(loc.getLongitude(), loc.getLatitude());
                com.baidu.location.c.a.a();
                if (mAlti[0] < 9999.0) {
                    loc.setAltitude(mAlti[0]);
                }
            }

            // Only GPS-type results get an accuracy status, computed from loc before it is fanned
            // out.
            if (loc.getLocType() == BDLocation.TypeGpsLocation) {
                loc.setGpsAccuracyStatus(com.baidu.location.c.a.a().a(loc));
            }

            // Same pruning rule as notifyClients; each pushLocation converts its own copy, so the
            // order of clients does not affect what each one receives.
            synchronized (lock) {
                Iterator<Client> iterator = clients.iterator();

                try {
                    while (iterator.hasNext()) {
                        Client client = iterator.next();

                        client.pushLocation(loc);

                        if (client.errorCount > 4) {
                            iterator.remove();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // The static h_4 is cleared as soon as it is read, so it forces at most one update of
        // lastLocation.
        boolean force = false;
        if (com.baidu.location.b.l.h_4) {
            force = true;
            com.baidu.location.b.l.h_4 = false;
        }

        // Change tracking runs only when the static W is at least 10000, and only for types 61,
        // 161 and 66. Example: with Y at 50, a fix 80 m from lastLocation replaces it and a fix 30
        // m away does not, unless h_4 forced it.
        if (com.baidu.location.h.i.W >= 10000) {
            if (loc.getLocType() == 61 || loc.getLocType() == 161 || loc.getLocType() == 66) {

                BDLocation lastTime = lastLocation;

                if (lastTime != null) {
                    float[] results = new float[1];
                    Location.distanceBetween(lastTime.getLatitude(),
                      lastLocation.getLongitude(), loc.getLatitude(),
                      loc.getLongitude(), results);

                    if (results[0] > com.baidu.location.h.i.Y || force) {
                        lastLocation = null;
                        // Stored as a copy, so later changes the caller makes to loc do not move
                        // the reference point.
                        lastLocation = new BDLocation(loc);
                    }
                } else {
                    lastLocation = new BDLocation(loc);
                }
            }
        }
    }

    /**
     * Sends heartbeat 111 to each client; errorCount still counts failures, but clients are not
     * pruned in this loop.
     */
    public void pingClients() {
        synchronized (lock) {
            for (Client client : clients) {
                client.sendHeartbeat();
            }
        }
    }

    /**
     * Each value taken from the l.c() instance is attached only when non-null, so an empty lookup
     * keeps whatever loc already carried. Decoration happens before handleLocation so clients
     * receive the enriched location, and the same object is then passed to l.c().c.
     */
    public void decorateLocation(BDLocation loc) {
        Address addr = com.baidu.location.b.l.c().a(loc);
        String describe = com.baidu.location.b.l.c().f();
        List<Poi> location_poi = com.baidu.location.b.l.c().g();
        PoiRegion poiRegion = com.baidu.location.b.l.c().h();

        if (addr != null) {
            loc.setAddr(addr);
        }

        if (describe != null) {
            loc.setLocationDescribe(describe);
        }

        if (location_poi != null) {
            loc.setPoiList(location_poi);
        }

        if (poiRegion != null) {
            loc.setPoiRegion(poiRegion);
        }

        // Floor and indoor mode are set only when f() is true and g() is non-null; a building ID
        // is added only when h() is non-null as well.
        if (com.baidu.location.indoor.h.a().f() &&
          com.baidu.location.indoor.h.a().g() != null) {
            loc.setFloor(com.baidu.location.indoor.h.a().g());
            loc.setIndoorLocMode(true);
            if (com.baidu.location.indoor.h.a().h() != null) {
                loc.setBuildingID(com.baidu.location.indoor.h.a().h());
            }
        }

        handleLocation(loc);
        com.baidu.location.b.l.c().c(loc);
    }

    public boolean updateClientOptions(Message msg) {
        // Each option is read with the client's current value as the default, so keys missing from
        // the Bundle leave that option unchanged. The return value is true only when scanSpan
        // moves from below 1000 to 1000 or more.
        boolean needRefresh = false;

        Client client = findClient(msg.replyTo);
        // An unknown Messenger returns false without touching any state.
        if (client == null) {
            return false;
        }

        int lastScanSpan = client.option.scanSpan;

        client.option.scanSpan = msg
          .getData()
          .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
              client.option.scanSpan);

        // Spans under 1000 clear isLocating; spans of 1000 or more set it, and this one client's
        // span decides it for the whole manager.
        if (client.option.scanSpan < 1000) {
            com.baidu.location.b.o.a().c();
            isLocating = false;
        } else {
            isLocating = true;
        }

        // Example: a span going from 0 to 3000 sets needRefresh and may start the direction or
        // altitude work, while 2000 to 3000 does neither.
        if (client.option.scanSpan > 999 && lastScanSpan < 1000) {
            if (client.option.mIsNeedDeviceDirect
              || client.option.isNeedAltitude) {
                com.baidu.location.b.o.a().a(client.option.mIsNeedDeviceDirect);
                com.baidu.location.b.o.a().b();
            }

            // Same sticky OR as in the constructor: once needAltitude is true it stays true.
            if (needAltitude || client.option.isNeedAltitude) {
                needAltitude = true;
            } else {
                needAltitude = false;
            }
            needRefresh = true;
        }

        client.option.openGps = msg
          .getData()
          .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
              client.option.openGps);

        String coorType = msg
          .getData()
          .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // A null or empty string keeps the existing type, so a client cannot clear its coordinate
        // or address type through this path.
        if (coorType != null && !coorType.equals("")) {
            client.option.coorType = coorType;
        }

        String addrType = msg
          .getData()
          .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (addrType != null && !addrType.equals("")) {
            client.option.addrType = addrType;
        }

        // Compares with the shared static e, which the constructor may have set from some client's
        // addrType.
        if (!com.baidu.location.h.i.e.equals(client.option.addrType)) {
            com.baidu.location.b.l.c().l();
        }

        client.option.timeOut = msg
          .getData()
          .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
              client.option.timeOut);

        client.option.location_change_notify = msg
          .getData()
          .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
              client.option.location_change_notify);

        client.option.priority = msg
          .getData()
          .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
              client.option.priority);

        // Assigned directly, so for a moment this client's value replaces the shared minimum;
        // updateState at the end reapplies the minimum over all clients. Example: clients at 1 and
        // 3, the second updated to 3, gives f=3 and then 1.
        com.baidu.location.h.i.f = client.option.priority;

        int autoNotifyState;
        // The MAX_VALUE default means a missing key never lowers af; af can only move down, here
        // and in the constructor.
        autoNotifyState = msg
          .getData()
          .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
              Integer.MAX_VALUE);
        if (autoNotifyState < com.baidu.location.h.i.af) {
            com.baidu.location.h.i.af = autoNotifyState;
        }

        updateState();

        return needRefresh;
    }

    /**
     * Returns 1 for a missing message, an unknown client or a client without options; otherwise it
     * returns the shared value f, not that client's own priority.
     */
    public int getPriority(Message msg) {
        if (msg == null || msg.replyTo == null) {
            return 1;
        }
        Client client = findClient(msg.replyTo);

        if (client == null || client.option == null) {
            return 1;
        }

        return com.baidu.location.h.i.f;
    }

    /**
     * Describes the first registered client only. The fallback string is used for an empty list,
     * when prodName and packageName are both null, or if reading the client throws.
     */
    public String getProdInfo() {
        StringBuffer sb = new StringBuffer(256);

        if (clients.isEmpty()) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + com.baidu.location.h.b.f
              + StringDecoder.decode(new byte[]{}, new byte[]{}) + com.baidu.location.h.b.e;
        }

        String result;
        try {
            Client client = clients.get(0);

            if (client.option.prodName != null) {
                sb.append(client.option.prodName);
            }

            if (client.packageName != null) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                  .append(client.packageName)
                  .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            String prodStr = sb.toString();

            if (prodStr != null && !prodStr.equals("")) {
                result = StringDecoder.decode(new byte[]{}, new byte[]{}) + prodStr;
            } else {
                result = StringDecoder.decode(new byte[]{}, new byte[]{}) + com.baidu.location.h.b.f
                  + StringDecoder.decode(new byte[]{}, new byte[]{}) + com.baidu.location.h.b.e;
            }
        } catch (Exception e) {
            result = StringDecoder.decode(new byte[]{}, new byte[]{}) + com.baidu.location.h.b.f
              + StringDecoder.decode(new byte[]{}, new byte[]{}) + com.baidu.location.h.b.e;
        }

        return result;
    }

    /**
     * One registered endpoint. errorCount counts DeadObjectException sends in a row and is reset
     * by any send that does not throw, including one skipped because messenger is null.
     */
    public class Client {
        public Messenger messenger = null;
        public LocationClientOption option = new LocationClientOption();
        public String packageName = null;
        public int errorCount = 0;

        /**
         * Besides filling option, the constructor merges the request into shared static fields
         * with mostly one-way rules. Boolean flags only turn on, af only goes down, ay, az, aA, W,
         * Y and X only go up, and aB, aM and aL move only in one direction. R, aG, aH, aI, aJ, aK,
         * aC and aD are overwritten by each new client.
         */
        public Client(Message msg) {
            messenger = msg.replyTo;

            packageName = msg
              .getData()
              .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            option.prodName = msg
              .getData()
              .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            com.baidu.location.h.b.a().a(
              option.prodName, packageName);

            option.coorType = msg
              .getData()
              .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            option.addrType = msg
              .getData()
              .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            option.enableSimulateGps = msg
              .getData()
              .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  false);
            // Once any client has enabled simulated GPS, l stays true, and pushLocationType then
            // skips mock scoring for every client.
            if (!com.baidu.location.h.i.l) {
                com.baidu.location.h.i.l = option.enableSimulateGps;
            }
            // e is replaced by this client's addrType unless it already equals the decoded value,
            // which therefore stays fixed once reached.
            if (!com.baidu.location.h.i.e.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                com.baidu.location.h.i.e = option.addrType;
            }
            // These reads pass no default, so a missing key gives Bundle's false or 0.
            option.openGps = msg
              .getData()
              .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            option.scanSpan = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            option.timeOut = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            option.priority = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            option.location_change_notify = msg
              .getData()
              .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            option.mIsNeedDeviceDirect = msg
              .getData()
              .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  false);
            option.isNeedAltitude = msg
              .getData()
              .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  false);
            option.isNeedNewVersionRgc = msg
              .getData()
              .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  false);
            if (!com.baidu.location.h.i.h) {
                com.baidu.location.h.i.h = option.isNeedNewVersionRgc;
            }
            boolean neardIndoorback = msg
              .getData()
              .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  false);
            if (!com.baidu.location.h.i.g && neardIndoorback) {
                com.baidu.location.h.i.g = neardIndoorback;
            }
            boolean neardindoorapp = msg
              .getData()
              .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  false);
            if (!com.baidu.location.h.i.i && neardindoorapp) {
                com.baidu.location.h.i.i = neardindoorapp;
            }
            // Overwritten by every new client, with 0.5 when the key is missing, so the most
            // recent registration wins.
            float maxaveragedistance = msg
              .getData()
              .getFloat(StringDecoder.decode(new byte[]{}, new byte[]{}), 0.5f);
            com.baidu.location.h.i.R = maxaveragedistance;

            int sleepscanspan = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  com.baidu.location.h.i.ay);
            float accuracy = msg
              .getData()
              .getFloat(StringDecoder.decode(new byte[]{}, new byte[]{}), com.baidu.location.h.i.az);
            int isWaitNetworkLocation = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  com.baidu.location.h.i.aB);
            double maxFixDistance = msg
              .getData()
              .getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  com.baidu.location.h.i.aA);
            int mockGps = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            // aG, aH, aJ, aK and aI are overwritten on each registration; the defaults 10, 3,
            // null, 1 and 40 apply when a key is missing.
            com.baidu.location.h.i.aG = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 10);
            com.baidu.location.h.i.aH = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            com.baidu.location.h.i.aJ = msg
              .getData()
              .getDoubleArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
            com.baidu.location.h.i.aK = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            com.baidu.location.h.i.aI = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 40);

            // Any client sending 0 or less forces aF to 0. A positive value turns aF to 1 only
            // from -1, so a 0 set earlier is never undone here.
            if (mockGps <= 0) {
                com.baidu.location.h.i.aF = 0;
            } else if (com.baidu.location.h.i.aF == -1) {
                com.baidu.location.h.i.aF = 1;
            }

            int launchGpsSource = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);

            // A client can only switch aL to 0; a missing key defaults to 1 and leaves it alone.
            if (launchGpsSource == 0) {
                com.baidu.location.h.i.aL = 0;
            }

            int supportOfflineLocation = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  com.baidu.location.h.i.aM);

            if (supportOfflineLocation == 0) {
                com.baidu.location.h.i.aM = 0;
            }
            // aB can only be raised to 1 and aM only lowered to 0; for both, the current value is
            // the default for a missing key.
            if (isWaitNetworkLocation == 1) {
                com.baidu.location.h.i.aB = 1;
            }
            if (maxFixDistance > com.baidu.location.h.i.aA) {
                com.baidu.location.h.i.aA = maxFixDistance;
            }

            boolean isFirstLocationIndoorFirst = msg
              .getData()
              .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  false);
            if (!com.baidu.location.h.i.ax) {
                com.baidu.location.h.i.ax = isFirstLocationIndoorFirst;
            }

            boolean isX86Support = msg
              .getData()
              .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  false);
            // The x86 flag is taken only on SDK 28 or later, and like the other booleans it only
            // turns on.
            if (Build.VERSION.SDK_INT >= 28) {
                if (!com.baidu.location.h.i.aN) {
                    com.baidu.location.h.i.aN = isX86Support;
                }
            }

            // ay and az keep the largest value any client asked for; the defaults are the current
            // values, so a missing key changes nothing.
            if (sleepscanspan > com.baidu.location.h.i.ay) {
                com.baidu.location.h.i.ay = sleepscanspan;
            }
            if (accuracy > com.baidu.location.h.i.az) {
                com.baidu.location.h.i.az = accuracy;
            }
            int autoNotifyState = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  Integer.MAX_VALUE);
            if (autoNotifyState < com.baidu.location.h.i.af) {
                com.baidu.location.h.i.af = autoNotifyState;
            }

            // W, Y and X only grow; a missing key defaults to 0 and cannot lower them. Example: W
            // at 0 and a client sending 15000 gives 15000, which switches on the change tracking
            // in dispatchLocation.
            int autoNotifyMaxInterval = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            if (autoNotifyMaxInterval >= com.baidu.location.h.i.W) {
                com.baidu.location.h.i.W = autoNotifyMaxInterval;
            }
            int autoNotifyMaxDistance = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            if (autoNotifyMaxDistance >= com.baidu.location.h.i.Y) {
                com.baidu.location.h.i.Y = autoNotifyMaxDistance;
            }
            int autoNotifyMinTimeInterval = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            if (autoNotifyMinTimeInterval >= com.baidu.location.h.i.X) {
                com.baidu.location.h.i.X = autoNotifyMinTimeInterval;
            }

            // Either flag starts the o.a() work, with the direction flag passed through.
            if (option.mIsNeedDeviceDirect || option.isNeedAltitude) {
                com.baidu.location.b.o.a().a(option.mIsNeedDeviceDirect);
                com.baidu.location.b.o.a().b();
            }
            // Sticky OR: one client asking for altitude sets it for the whole manager.
            ClientManager.this.needAltitude = ClientManager.this.needAltitude
              || option.isNeedAltitude ? true : false;

            // Unlike most fields, aC and aD are rewritten on each registration: exactly 1 keeps 1,
            // any other value gives 0, and the current value is the default.
            int useGnssFirst = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  com.baidu.location.h.i.aC);
            if (useGnssFirst == 1) {
                com.baidu.location.h.i.aC = 1;
            } else {
                com.baidu.location.h.i.aC = 0;
            }

            int isTimeCheck = msg
              .getData()
              .getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                  com.baidu.location.h.i.aD);
            if (isTimeCheck == 1) {
                com.baidu.location.h.i.aD = 1;
            } else {
                com.baidu.location.h.i.aD = 0;
            }
        }

        /**
         * Static forwarders that let the manager reach the private senders with a Client argument.
         */
        public static void sendMessage(Client client, int msgId) {
            client.sendMessage(msgId);
        }

        public static void sendBundle(Client client, int msgId, Bundle data) {
            client.sendBundle(msgId, data);
        }

        /**
         * Only DeadObjectException raises errorCount; other send failures leave it unchanged.
         */
        private void sendMessage(int msgId) {
            Message msg = Message.obtain(null, msgId);

            try {
                if (messenger != null) {
                    messenger.send(msg);
                }

                errorCount = 0;
            } catch (Exception e) {
                if (e instanceof DeadObjectException) {
                    errorCount++;
                }
            }
        }

        /**
         * Same counting rule as sendMessage, and this one also prints the stack trace.
         */
        private void sendBundle(int msgId, Bundle data) {
            Message msg = Message.obtain(null, msgId);
            msg.setData(data);

            try {
                if (messenger != null) {
                    messenger.send(msg);
                }

                errorCount = 0;
            } catch (Exception e) {
                if (e instanceof DeadObjectException) {
                    errorCount++;
                }
                e.printStackTrace();
            }
        }

        private void sendLocation(int msgId, String key,
                                  BDLocation loc) {
            // The Bundle's class loader is set to BDLocation's so the Parcelable can be resolved
            // when the Bundle is read.
            Bundle data = new Bundle();
            data.putParcelable(key, loc);
            data.setClassLoader(BDLocation.class.getClassLoader());
            Message msg = Message.obtain(null, msgId);
            msg.setData(data);

            try {
                if (messenger != null) {
                    messenger.send(msg);
                }

                errorCount = 0;
            } catch (Exception e) {

                if (e instanceof DeadObjectException) {
                    errorCount++;
                }
            }
        }

        private BDLocation buildCoorLocation() {
            double[] gcj02Coors;
            double[] desCoors;
            BDLocation location = null;

            // Returns null when f.d.a().i() gives nothing. Otherwise it converts twice, first to a
            // fixed decoded type and then to this client's coorType (coorEncrypt returns longitude
            // at index 0 and latitude at index 1), and builds a fresh type-61 result stamped with
            // i.a().
            location = com.baidu.location.f.d.a().i();
            if (location != null) {
                gcj02Coors = Jni.coorEncrypt(
                  location.getLongitude(), location.getLatitude(),
                  StringDecoder.decode(new byte[]{}, new byte[]{}));
                desCoors = Jni.coorEncrypt(gcj02Coors[0],
                  gcj02Coors[1], option.coorType);
                location = new BDLocation();
                location.setLongitude(desCoors[0]);
                location.setLatitude(desCoors[1]);
                location.setTime(com.baidu.location.h.i.a());
                location.setLocType(61);
                location.setCoorType(option.coorType);
            }
            return location;
        }

        private BDLocation buildLocation() {
            BDLocation location = null;
            double[] results = null;
            // Like buildCoorLocation but with one conversion to a fixed decoded type, which is
            // also set as the coordinate type.
            location = com.baidu.location.f.d.a().i();
            if (location != null) {
                results = Jni.coorEncrypt(
                  location.getLongitude(), location.getLatitude(),
                  StringDecoder.decode(new byte[]{}, new byte[]{}));
                location = new BDLocation();
                location.setLongitude(results[0]);
                location.setLatitude(results[1]);
                location.setTime(com.baidu.location.h.i.a());
                location.setLocType(61);
                location.setCoorType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return location;
        }

        private int classifyDistance(double distance) {
            // Bands: 0 to 10 gives 0, up to 100 gives 1, up to 200 gives 2, and anything else
            // gives 3, including negative values and NaN. Example: 10.0 gives 0, 10.5 gives 1, 150
            // gives 2, 250 gives 3.
            if (distance >= 0.0 && distance <= 10.0)
                return 0;
            else if (distance > 10.0 &&
              distance <= 100.0)
                return 1;
            else if (distance > 100.0 &&
              distance <= 200.0)
                return 2;
            else
                return 3;
        }

        // 测试gps信息
        private double computeDistance(boolean needConvert,
                                       BDLocation gpsLocation, BDLocation realLocation) {
            // Brings both points into a matching coordinate type, then takes the result of
            // i.a(lat, lon, lat, lon). needConvert comes from isHighApproach. Several paths
            // rewrite gpsLocation's coordinates, time and type in place, and every path stores the
            // result and gpsLocation on realLocation.
            double[] gcj02Coors;
            double[] desCoors;
            double results = 0;

            // TextUtils.equals counts two null types as equal, so two untyped locations take the
            // no-conversion paths.
            boolean isCoors = TextUtils.equals(realLocation.getCoorType(), gpsLocation.getCoorType());
            if (needConvert) {
                if (isCoors) {
                    if (TextUtils.equals(
                      StringDecoder.decode(new byte[]{}, new byte[]{}),
                      realLocation.getCoorType())) {
                        gcj02Coors = Jni.coorEncrypt(
                          realLocation.getLongitude(),
                          realLocation.getLatitude(),
                          StringDecoder.decode(new byte[]{}, new byte[]{}));
                        desCoors = Jni.coorEncrypt(
                          gpsLocation.getLongitude(),
                          gpsLocation.getLatitude(),
                          StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // i.a takes latitude first, hence index 1 before index 0 of the
                        // [longitude, latitude] arrays.
                        results = com.baidu.location.h.i.a(gcj02Coors[1],
                          gcj02Coors[0], desCoors[1],
                          desCoors[0]);
                    } else {
                        results = com.baidu.location.h.i.a(
                          realLocation.getLatitude(),
                          realLocation.getLongitude(),
                          gpsLocation.getLatitude(),
                          gpsLocation.getLongitude());
                    }
                } else {
                    // With differing types, gpsLocation's coordinates are reduced to one common
                    // decoded type, through an intermediate type when needed, before they are
                    // compared with realLocation.
                    if (TextUtils.equals(
                      StringDecoder.decode(new byte[]{}, new byte[]{}),
                      gpsLocation.getCoorType())) {
                        gcj02Coors = new double[2];
                        gcj02Coors[0] = gpsLocation.getLongitude();
                        gcj02Coors[1] = gpsLocation.getLatitude();
                    } else {
                        if (TextUtils.equals(
                          StringDecoder.decode(new byte[]{}, new byte[]{}),
                          gpsLocation.getCoorType())) {
                            desCoors = Jni.coorEncrypt(
                              gpsLocation.getLongitude(),
                              gpsLocation.getLatitude(),
                              StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        } else if (TextUtils.equals(
                          StringDecoder.decode(new byte[]{}, new byte[]{}),
                          gpsLocation.getCoorType())) {
                            desCoors = Jni.coorEncrypt(
                              gpsLocation.getLongitude(),
                              gpsLocation.getLatitude(),
                              StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        } else {
                            desCoors = new double[2];
                            desCoors[0] = gpsLocation.getLongitude();
                            desCoors[1] = gpsLocation.getLatitude();
                        }
                        gcj02Coors = Jni.coorEncrypt(desCoors[0],
                          desCoors[1],
                          StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    // 将测试的location转为测试的目标坐标系并重新计算距离
                    gpsLocation.setLatitude(gcj02Coors[1]);
                    gpsLocation.setLongitude(gcj02Coors[0]);
                    gpsLocation.setTime(com.baidu.location.h.i.a());
                    gpsLocation.setCoorType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    results = com.baidu.location.h.i.a(
                      realLocation.getLatitude(),
                      realLocation.getLongitude(),
                      gpsLocation.getLatitude(),
                      gpsLocation.getLongitude());
                }
            } else {
                if (isCoors) {
                    results = com.baidu.location.h.i.a(
                      realLocation.getLatitude(),
                      realLocation.getLongitude(),
                      gpsLocation.getLatitude(),
                      gpsLocation.getLongitude());
                } else {
                    gcj02Coors = Jni.coorEncrypt(
                      gpsLocation.getLongitude(),
                      gpsLocation.getLatitude(),
                      StringDecoder.decode(new byte[]{}, new byte[]{}));

                    // Without needConvert and with differing types, only gpsLocation is converted;
                    // realLocation's coordinates are used as they are.
                    gpsLocation.setLatitude(gcj02Coors[1]);
                    gpsLocation.setLongitude(gcj02Coors[0]);
                    gpsLocation.setTime(com.baidu.location.h.i.a());
                    gpsLocation.setCoorType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    results = com.baidu.location.h.i.a(
                      realLocation.getLatitude(),
                      realLocation.getLongitude(),
                      gpsLocation.getLatitude(),
                      gpsLocation.getLongitude());
                }
            }

            // Written even when no branch produced a value, in which case it is 0.
            realLocation.setDisToRealLocation(results);
            if (gpsLocation != null) {
                realLocation.setReallLocation(gpsLocation);
            }
            return results;
        }

        /***
         * 模拟gps策略：
         * 100：计算gps到真实位置的距离，返回3
         * 200、300、500：返回1
         * 400：按gps到真实位置的距离返回0~3档，无gps位置时返回-1
         * 其他：返回0
         */
        public int getMockLevel(int mockGpsStrategy, boolean isHighApproach, BDLocation loc) {
            // isHighApproach chooses the two-step conversion path. pushLocationType passes true
            // only for clients that set a coordinate type of their own.
            int result = 0;
            if (mockGpsStrategy == 100) {// 真实距离
                BDLocation location;
                double distance = 0;

                if (isHighApproach) {
                    location = buildCoorLocation();
                    if (location != null) {
                        distance = computeDistance(true, location, loc);
                    }
                } else {
                    location = buildLocation();
                    if (location != null) {
                        distance = computeDistance(false, location, loc);
                    }
                }
                // Strategy 100 still runs computeDistance for its effect of storing the distance
                // and reference point on loc, but the returned level is always 3.
                result = 3;
            } else if (mockGpsStrategy == 200) {
                result = 1;
            } else if (mockGpsStrategy == 300) {
                result = 1;
            } else if (mockGpsStrategy == 400) {
                BDLocation location;
                double distance = 0;
                int gpsLevel = -1;

                if (isHighApproach) {
                    location = buildCoorLocation();
                    // -1 means no reference location was available, so strategy 400 could not be
                    // scored.
                    if (location == null) {
                        return -1;
                    }
                    distance = computeDistance(true, location, loc);
                    gpsLevel = classifyDistance(distance);
                    result = gpsLevel;
                } else {
                    location = buildLocation();
                    if (location == null) {
                        return -1;
                    }
                    distance = computeDistance(false, location, loc);
                    gpsLevel = classifyDistance(distance);
                    result = gpsLevel;
                }
            } else if (mockGpsStrategy == 500) {
                result = 1;
            }
            return result;
        }

        public void sendHeartbeat() {
            // Message 111, with no payload.
            sendMessage(111);
        }

        public void pushLocation(BDLocation location) {
            // Type 21 also triggers the extra message 27 in pushLocationType.
            pushLocationType(location, 21);
        }

        public void pushLocationType(BDLocation location, int locationType) {
            // Works on a copy so each client's conversion leaves the caller's object unchanged,
            // which is what lets dispatchLocation reuse one location for all clients.
            BDLocation lastLocation = new BDLocation(location);
            if (com.baidu.location.indoor.h.a().e()) {
                lastLocation.setIndoorLocMode(true);
            }
            // The copy is sent under message 27 before any coordinate change below.
            if (locationType == 21) {
                sendLocation(27, StringDecoder.decode(new byte[]{}, new byte[]{}), lastLocation);
            }

            // A client with no coordinate type, or with the decoded default, gets no conversion,
            // only mock scoring on the single-step path.
            if (option.coorType == null || option.coorType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (!com.baidu.location.h.i.l && lastLocation.getMockGpsStrategy() > 0) {
                    int i = getMockLevel(lastLocation.getMockGpsStrategy(), false, lastLocation);
                    lastLocation.setMockGpsProbability(i);
                }
            } else {
                double lastLocationLon = lastLocation.getLongitude();
                double lastLocationLat = lastLocation.getLatitude();

                // Double.MIN_VALUE in either coordinate marks a location without a position, and
                // conversion is skipped.
                if (lastLocationLon != Double.MIN_VALUE &&
                  lastLocationLat != Double.MIN_VALUE) {
                    // A source with a null type or the decoded type is converted straight to the
                    // client's type. The other branch converts one specific decoded source type to
                    // a fixed type, and only when the client's type is not that one.
                    if ((lastLocation.getCoorType() != null &&
                      lastLocation.getCoorType().equals(
                        StringDecoder.decode(new byte[]{}, new byte[]{}))) ||
                      lastLocation.getCoorType() == null) {
                        double[] dCor = Jni.coorEncrypt(
                          lastLocationLon, lastLocationLat, option.coorType);
                        lastLocation.setLongitude(dCor[0]);
                        lastLocation.setLatitude(dCor[1]);
                        lastLocation.setCoorType(option.coorType);
                    } else if ((lastLocation.getCoorType() != null &&
                      lastLocation
                        .getCoorType()
                        .equals(
                          StringDecoder.decode(new byte[]{}, new byte[]{})) && !option.coorType
                      .equals(
                        StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                        double[] dCor = Jni.coorEncrypt(
                          lastLocationLon, lastLocationLat,
                          StringDecoder.decode(new byte[]{}, new byte[]{}));
                        lastLocation.setLongitude(dCor[0]);
                        lastLocation.setLatitude(dCor[1]);
                        lastLocation
                          .setCoorType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }

                // Scoring uses isHighApproach true here, and for both paths is skipped while the
                // static l is true.
                if (!com.baidu.location.h.i.l && lastLocation.getMockGpsStrategy() > 0) {
                    int i = getMockLevel(lastLocation.getMockGpsStrategy(), true, lastLocation);
                    lastLocation.setMockGpsProbability(i);
                }
            }
            sendLocation(locationType, StringDecoder.decode(new byte[]{}, new byte[]{}), lastLocation);
        }

        public void sendLocationChange() {
            // Only clients that asked for change notification get 54 or 55, chosen by the static
            // b_3.
            if (option.location_change_notify) {
                if (com.baidu.location.h.i.b_3) {
                    sendMessage(54);
                } else {
                    sendMessage(55);
                }
            }
        }
    }

    public void processLocation(BDLocation loc) {
        // Entry point for a finished location: decoration, then dispatch.
        decorateLocation(loc);
    }

    public int getScanSpan(Message msg) {
        // 1000 is returned for a missing message, an unknown client or missing options; otherwise
        // the client's own scanSpan, which updateClientOptions may have changed.
        if (msg == null || msg.replyTo == null) {
            return 1000;
        }
        Client client = findClient(msg.replyTo);

        if (client == null || client.option == null) {
            return 1000;
        }

        int span = client.option.scanSpan;

        return span;
    }

    public void notifyLocationChange() {
        // Runs under lock but does not prune; errorCount from these sends is acted on by the next
        // dispatch or notifyClients pass.
        try {
            synchronized (lock) {
                for (Client client : clients) {
                    client.sendLocationChange();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * manager must be assigned before the first run, since setFlagUpdated dereferences it. Each
     * run that is not cancelled adds one to tickCount and clears that manager's flagUpdated, and
     * after cancelled is set, runs do nothing.
     */
    public class RefreshTask implements Runnable {
        public boolean cancelled;
        public int tickCount;
        public ClientManager manager;

        @Override
        public void run() {
            if (cancelled) {
                return;
            }

            ++tickCount;

            setFlagUpdated(manager, false);
        }
    }
}
