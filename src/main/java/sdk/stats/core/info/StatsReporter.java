/*
 * Brings up stats reporting once per process. startOnce registers a callback that routes bridge
 * events to EventRouter by type, checks that the given DeviceInfoBase subclass can be
 * instantiated, and then calls startReporting. startReporting attaches a listener that flattens
 * each finished Transmission into one detailed event, hands queued collectors to the
 * TelemetryReporter, and starts that reporter with the class name. If the start fails, one more
 * attempt is made two seconds later on the telemetry executor. Static fields hold the chosen
 * class, the started flag and the collectors queued before the start.
 */
package sdk.stats.core.info;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import sdk.env.core.events.EventBridge;
import sdk.net.CompressorFactory;
import raldeLia.raldeLia.RetryingCall;
import sdk.net.Transmission;
import sdk.stats.core.DeviceInfoBase;
import sdk.stats.core.EventRouter;

import tll.rtle.rtle.support.StringDecoder;

import tasks.Continuation;
import tasks.Task;

import sdk.core.tracking.usage.UsageTracker;
import telemetry.core.TelemetryExecutors;
import sdk.runtime.TelemetryReporter;

/**
 * Sets up stats reporting for the application.
 */
public class StatsReporter {

    /**
     * Set by startOnce after the started flag; isNotStarted reads it.
     */
    public static Class<? extends DeviceInfoBase> reporterClass;
    public static boolean started;
    /**
     * Collectors queued before reporting starts; startReporting hands each one to the
     * TelemetryReporter and then empties the list.
     */
    public static List<EventRouter.Collector> pendingListeners = new ArrayList<>();

    /**
     * The name argument is not consulted; the result is true while reporterClass is null, which
     * includes the case where startOnce was given null.
     */
    public static boolean isNotStarted(String name) {
        return reporterClass == null;
    }

    /**
     * Installs the transmission listener, registers pending collectors and starts the
     * telemetry reporter.
     *
     * @param application   to report on behalf of.
     * @param reporterClass class whose name is passed to the telemetry reporter.
     * @return whether the telemetry reporter started.
     */
    public static boolean startReporting(Application application,
                                         Class<? extends DeviceInfoBase> reporterClass) {
        RetryingCall.addListener(new CompressorFactory() {
            @Override
            public void onReport(Transmission transmission) {
                // Each transmission is flattened to strings and totals; an absent host, url or
                // error becomes a decoded default string.
                String statused = String.valueOf(transmission.success);
                String hostdone = transmission.host == null ?
                        StringDecoder.decode(new byte[]{}, new byte[]{}) : transmission.host.toString();
                String urldone = transmission.url == null ?
                        StringDecoder.decode(new byte[]{}, new byte[]{}) : transmission.url.toString();
                // When the host contains the decoded marker, it is cut before its first '?'.
                if(hostdone.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    hostdone = hostdone.substring(0,hostdone.indexOf('?'));
                }
                String query; String domain;
                // Splits the url at its first '?': for a/b?x=1 the domain is a/b and the query is
                // x=1; for a/b? nothing follows, so the query falls back to the decoded default.
                // Without the marker the whole url is the domain and the query is empty.
                if(urldone.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    domain = urldone.substring(0,urldone.indexOf('?'));
                    query = urldone.length()- domain.length()>1?
                            urldone.substring(urldone.indexOf('?')+1, urldone.length()):StringDecoder.decode(new byte[]{}, new byte[]{});
                }else{
                    domain = urldone;
                    query = "";
                }
                // The protocol label is decoded from a one-byte key chosen by the secure flag.
                byte[] protocolKey = new byte[1];
                String protocol;
                if (transmission.secure) {
                    protocolKey[0] = 11;
                    protocol = StringDecoder.decode(protocolKey, new byte[]{});
                } else {
                    protocolKey[0] = 71;
                    protocol = StringDecoder.decode(protocolKey, new byte[]{});
                }
                String error = transmission.error == null ?
                        StringDecoder.decode(new byte[]{}, new byte[]{}) : transmission.error.getMessage();
                int roundscount = transmission.rounds.size();
                // roundstype ends as the last round's type, or -100 when there are no rounds; the
                // size, byte and count fields are sums over every round, e.g. rounds of size 100
                // and 50 give roundsize 150.
                byte roundstype = -100; long roundsize = 0; long startTime = transmission.startTime;
                long datasent = 0; long datareceived = 0; JSONArray ipaddresses = new JSONArray();
                long countOut = 0; long bytesOut = 0; long countIn = 0; long timeMs = 0;
                long countErr = 0; long bytesErr = 0; String trans = String.valueOf(transmission.id);
                for(Transmission.Round round: transmission.rounds){
                    roundstype = round.type; roundsize += round.size;
                    for(Transmission.Connection connection : round.connections){
                        datasent += connection.bytesSent; datareceived += connection.bytesReceived;
                        // Only connections with a resolved address add an IP, so the array can be
                        // shorter than the number of connections.
                        if(connection.address != null && connection.address.getAddress()!=null) {
                            ipaddresses.put(connection.address.getAddress().getHostAddress());
                        }
                    }
                    for(final Transmission.Packet packet : round.packets){
                        bytesOut += packet.bytesOut; countOut += packet.countOut; countIn += packet.countIn;
                        timeMs += packet.timeMs; countErr += packet.countErr; bytesErr += packet.bytesErr;
                    }
                }
                EventReporter.reportDetailed(statused,hostdone,roundstype,
                        roundscount,datasent,datareceived,roundsize,startTime,
                        protocol,error,countOut,countIn,bytesOut,countErr,bytesErr,timeMs,trans,
                        query,domain);
            }
        });
        // Clearing after the handover means that the retry call does not add the same collectors
        // again.
        for (EventRouter.Collector pendingListener : pendingListeners) {
            TelemetryReporter.getInstance()
                    .addCollector(pendingListener);
        }
        pendingListeners.clear();

        boolean started = true;
        // Any exception from starting or from sending the start bundle turns the result false,
        // including the one getName throws when the class is null; UsageTracker is registered only
        // on success.
        try {
            TelemetryReporter.getInstance().start(reporterClass.getName());
            Bundle appUsageBundle = new Bundle();
            appUsageBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
            TelemetryReporter.getInstance().sendBundle(appUsageBundle);
        } catch (Exception e) {
            started = false;
        }

        if (started) {
            UsageTracker.register(application);
        }

        return started;
    }

    /**
     * Raw-typed entry point used by the delayed retry; it forwards its arguments unchanged.
     */
    public static boolean startReportingRaw(Application application, Class reporterClass) {
        return startReporting(application, reporterClass);
    }

    /**
     * Sets up reporting once; if the telemetry reporter does not start, tries again after
     * two seconds.
     *
     * @param application   to report on behalf of.
     * @param reporterClass class that is instantiated once as a check and then reported.
     */
    public static void startOnce(final Application application,
                                 final Class<? extends DeviceInfoBase> reporterClass) {
        // The lock covers only the started check, the bridge callback and the instantiation check;
        // the reporting itself runs outside the lock.
        synchronized (StatsReporter.class) {
            if (started) return;

            EventBridge.register(new EventBridge.Callback() {
                @Override
                public void onEvent(String type, int code, Bundle bundle) {
                    EventRouter.forKey(type).dispatch(code, bundle);
                }
            });

            if (reporterClass != null) {
                try {
                    // The class needs an accessible no-argument constructor; if creating it fails,
                    // a RuntimeException escapes before started is set, so a later call runs the
                    // setup again.
                    Class.forName(reporterClass.getName()).newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            started = true;
        }

        // Stored even when null, after the lock is released.
        StatsReporter.reporterClass = reporterClass;

        final boolean pushed = startReporting(application, reporterClass);
        // Only one retry is scheduled, and its result is ignored.
        if (!pushed) {
            Task.delay(2000L).continueWith(new Continuation() {
                public Void onDelayElapsed(Task<Void> task) {
                    // Try again.
                    startReportingRaw(application, reporterClass);
                    return null;
                }

                @Override
                public Object then(Task task) {
                    return onDelayElapsed(task);
                }
            }, TelemetryExecutors.DEFAULT);
        }
    }
}
