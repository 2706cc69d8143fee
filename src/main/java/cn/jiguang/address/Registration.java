/*
 * Registers the device with the push server over a BaseConnection and logs it in, and holds the
 * helpers those exchanges use. requestRegistration assembles several delimited info strings, sends
 * a register request and, when the server answers with code 0, persists the uid, secret and
 * registration id. register sends a login request built from the stored registration data and, on
 * success, records the session id and heartbeat interval and then hands off to scheduleUpdate. The
 * static registrationId is set by getDeviceInfoStr and read back at the end of
 * requestRegistration, so that call order matters. buildPacket, encryptPayload and parsePacket are
 * paired builders and readers of one compact header-plus-encrypted-body format, and sendAndReceive
 * carries such packets over UDP.
 */
package cn.jiguang.address;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.action2.ErrorCodeException;
import cn.jiguang.action2.SafeCaller;
import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.bridge.ActionSender;
import cn.jiguang.cache3.ByteWriter;
import cn.jiguang.cache3.CacheRecord;
import cn.jiguang.cache3.DeviceId;
import cn.jiguang.cache3.DeviceProfile;
import cn.jiguang.cache3.ErrorMessages;
import cn.jiguang.cp.CryptoUtils;
import cn.jiguang.cp.DeviceIdManager;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.info.ReportHelper;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.DeviceInfo;
import cn.jiguang.packageutil.IoUtils;
import cn.jiguang.packageutil.MediaStoreHelper;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.packageutil.StringUtils;
import cn.jiguang.protocol.ErrorResponse;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.protocol.PacketDecoder;
import cn.jiguang.protocol.PacketHeader;
import cn.jiguang.protocol.ServerResponse;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.socket.BaseConnection;
import cn.jiguang.co.SafeRunnable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Stateless apart from registrationId and the persisted request sequence; every method is static
 * and takes the Context it needs.
 */
public class Registration {

    /**
     * Filled in as a side effect of getDeviceInfoStr and stored into a CacheRecord after a
     * successful registration.
     */
    public static String registrationId;

    /**
     * Passed to ByteWriter as its size argument in buildPacket.
     */
    private static int MAX_CONTENT_LENGTH = 300;

    /**
     * Returns -1 for local failures (empty packet, send error, receive error, unreadable or
     * wrong-command reply) and otherwise the server's own result code, where 0 means login
     * succeeded.
     */
    public static int register(Context context, BaseConnection connection) {

        long registrationTime = ReportHelper.getRegistrationTime(context);
        // The sanitized id may come back null, so it is replaced by "" before it goes into the
        // request.
        String regId = StringUtils.sanitize(ReportHelper.getRegId(context));
        if (null == regId) {
            regId = "";
        }

        String appKey = ReportHelper.getAppKey(context);
        ActionDispatcher actionDispatcher = ActionDispatcher.getInstance();
        byte protocolStatus = actionDispatcher.getStatus(context);
        String protocolVersion = actionDispatcher.getProtocolVersion();

        Logger.detail(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + registrationTime
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + appKey
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocolVersion
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocolStatus);

        // These values feed only the log line and the login request below; nothing else in this
        // method reads them.
        short extFlags = actionDispatcher.getExtFlags();

        int idType = DeviceInfo.getIdType(context);
        String deviceIdValue = DeviceIdManager.getDeviceId(context);
        // Optional sensor figures; anything other than a Bundle leaves the JSON empty.
        Object res = SafeCaller.call(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);

        JSONObject jsonObject = new JSONObject();
        if (res instanceof Bundle) {
            try {
                Bundle result = (Bundle) res;
                // Missing doubles fall back to 200 rather than 0, so absent readings remain
                // distinguishable from a real zero.
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        result.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), 200d));
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        result.getDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), 200d));
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        result.getLong(StringDecoder.decode(new byte[]{}, new byte[]{})));
            } catch (Throwable e) {
                //ignore
            }
        }
        // An empty JSON object is sent as "" instead of "{}".
        String sensor_data = jsonObject.length() > 0 ? jsonObject.toString() : "";
        String country = String.format(Locale.ENGLISH, getCountry(context));
        // A null after normalizing becomes ""; otherwise the code is upper-cased, so "cn" is sent
        // as "CN".
        country = StringUtils.normalize(country);
        if (country == null) country = "";
        else country = country.toUpperCase();
        String androidId = ReportHelper.getAndroidId(context);
        int reportId = EventReporter.reportId;

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + registrationTime
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + extFlags
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + idType
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceIdValue
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + sensor_data
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + country
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + androidId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + protocolVersion
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + reportId);

        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + country);

        // nextRequestId advances and persists the shared sequence even if this login fails later.
        byte[] payload = PacketBuilder.buildLoginRequest(nextRequestId(context),
                registrationTime,
                regId,
                appKey,
                protocolVersion,
                extFlags,
                protocolStatus,
                idType,
                deviceIdValue,
                sensor_data,
                country,
                androidId,
                reportId);

        Logger.trace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + Integer.toBinaryString(protocolStatus & 0xFF));

        byte[] packet = PacketBuilder.pack(context, payload);

        // A null or zero-length packed request is treated as a failure before anything is sent.
        if (packet == null || packet.length < 1) {
            return -1;
        } else {
            // A nonzero code from send means the request never went out, so there is no reply to
            // wait for.
            int code = connection.send(packet);
            if (code != 0) {
                return -1;
            }
            ByteBuffer receivedBuffer;
            try {
                // Waits up to 20 000 ms for the reply; an ErrorCodeException from a timeout or a
                // read error ends the login with -1.
                receivedBuffer = connection.receive(20 * 1000);
            } catch (ErrorCodeException e) {
                Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                return -1;
            }
            Pair<PacketHeader, ByteBuffer> locationResult = PacketDecoder.decode(context, receivedBuffer.array(), "");
            // A login reply must carry command 1; a register reply (command 0) or any other reply
            // is rejected here.
            if (locationResult == null || locationResult.first == null || locationResult.second == null || locationResult.first.command != 1) {
                Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return -1;
            }
            ErrorResponse errorResponse = new ErrorResponse(locationResult.first, locationResult.second);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), errorResponse.toString());
            int errorCode = errorResponse.code;

            // The server status is persisted whatever the result code, before success is checked.
            ActionRunner.write(context, new Setting[]{Setting.createLoginStatus().setValue(Integer.valueOf(errorResponse.status))});
            if (errorCode == 0) {
                JConstants.tcpSessionId = errorResponse.serverId;
                // The reply's reference value is scaled by 1000 before it is saved, so 290 becomes
                // 290000.
                long alive = errorResponse.reference * 1000L;

                EventReporter.saveHeartbeatInterval(context, alive);
                EventReporter.saveServerStatus(context, errorResponse.status);

                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + JConstants.tcpSessionId
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + alive);

                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + ReportHelper.getConfigVersion(context));
                // Runs only on success, because currentTime is used as the registration timestamp
                // to record.
                scheduleUpdate(context, registrationTime);
                ActionSender.notifyLogin(context, registrationTime, ReportHelper.getConfigVersion(context));
            } else {
                // The code still returns to the caller; this branch only logs the mapped message.
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + ErrorMessages.getMessage(errorCode));
            }
            return errorCode;
        }
    }

    /**
     * Writes null values for a fixed group of settings in two batches; handleErrorCode uses it for
     * code 1012.
     */
    public static void cacheSettings(Context context) {
        ActionRunner.write(context, new Setting[]{
                Setting.createHiddenEmptyStringO().setValue(null),
                Setting.createHiddenEmptyStringP().setValue(null),
                Setting.createReadOnlyHiddenBooleanChoiceString(false).setValue(null),
                Setting.createReadOnlyHiddenBooleanChoiceString(true).setValue(null),
                Setting.createHiddenEmptyStringT().setValue(null),
                Setting.createFalseFlagQ().setValue(null),
                Setting.createHiddenNullableLong().setValue(null),
                Setting.createHiddenBooleanChoiceString(true).setValue(null),
                Setting.createHiddenBooleanChoiceString(false).setValue(null),
                Setting.createHiddenBooleanChoiceStringC(true).setValue(null),
                Setting.createHiddenBooleanChoiceStringC(false).setValue(null)
        });
        ActionRunner.write(context, new Setting[]{
                Setting.createReadOnlyLongZeroD().setValue(null),
                Setting.createReadOnlyEmptyStringE().setValue(null),
                Setting.createReadOnlyHiddenEmptyStringG().setValue(null)
        });
    }

    /**
     * Same as handleErrorCode with reporting always on.
     */
    public static void reportErrorCode(Context context, int code) {
        handleErrorCode(context, code, true);
    }

    /**
     * When report is true the code and its message are logged and dispatched as event 0 before the
     * code-specific handling runs.
     */
    public static void handleErrorCode(Context context, int code, boolean report) {
        if (report) {
            String message = ErrorMessages.getMessage(code);
            Logger.alert(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
            if (!TextUtils.isEmpty(message)) {
                Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
            }
            ActionDispatcher.getInstance().dispatchEvent(context, 0, code, message);
        }

        String appKey = ReportHelper.getAppKey(context);
        StringBuilder sb = new StringBuilder();

        // Codes 11 and 1007 stop without a report, 1012 resets cached settings, and any code not
        // listed is only logged; only 10001, 1005, 1006, 1008 and 1009 reach
        // PackageHelper.reportError.
        switch (code) {
            case 11:
                return;
            case 1012:
                cacheSettings(context);
                return;
            case 10001:
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case 1005:
                // The text for 1005 includes both the package name and the app key; 1006 includes
                // only the package, 1008 and 1009 only the key.
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(context.getPackageName())
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(appKey)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case 1006:
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(context.getPackageName())
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case 1007:
                Logger.trace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            case 1008:
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(appKey)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case 1009:
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(appKey)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            default:
                Logger.detail(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
                return;
        }

        // sb is non-empty here because every case that breaks out of the switch appended text.
        PackageHelper.reportError(context, sb.toString(), -1);
    }

    /**
     * A non-positive time schedules nothing; otherwise the work runs later on EventReporter's
     * executor, and every Throwable inside it is swallowed.
     */
    public static void scheduleUpdate(final Context context, final long currentTime) {
        if (currentTime > 0) {
            EventReporter.execute(new SafeRunnable() {
                @Override
                public void doWork() {
                    // The time is encrypted and Base64-encoded only for the log line; the stored
                    // record below is encrypted separately.
                    String value = CryptoUtils.aesEncrypt(currentTime + "", JCoreBootstrap.logTag);
                    if (!TextUtils.isEmpty(value)) {
                        String encryptTime = new String(Base64.encode(value.getBytes(), Base64.NO_WRAP));

                        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptTime);

                        Object res = SafeCaller.call(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                        // The shared record is touched only when the SafeCaller result is Boolean
                        // true and both permissions are held.
                        if (res instanceof Boolean && (Boolean) res
                                && PackageHelper.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))
                                && PackageHelper.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            try {
                                // The record holds entries for several packages, each joined with
                                // a timestamp, in one encrypted string.
                                String lastTimeJson = MediaStoreHelper.read(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                boolean needUpdate = false;
                                StringBuilder sb = new StringBuilder();
                                // With no stored record, a new one is started holding this package
                                // and the current time.
                                if (TextUtils.isEmpty(lastTimeJson)) {
                                    sb.append(context.getPackageName()).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(currentTime);
                                    needUpdate = true;
                                } else {
                                    lastTimeJson = CryptoUtils.aesDecrypt(lastTimeJson, JCoreBootstrap.logTag);
                                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + lastTimeJson);
                                    sb.append(lastTimeJson);
                                    // An entry already holding this package with this exact time
                                    // needs no write.
                                    if (sb.indexOf(context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentTime) != -1) {
                                        needUpdate = false;
                                    } else if (sb.indexOf(context.getPackageName()) != -1) {
                                        // The old timestamp begins after the package name plus two
                                        // characters, and eight characters there are overwritten
                                        // with the new time.
                                        int startIndex = sb.indexOf(context.getPackageName()) + context.getPackageName().length() + 2;
                                        sb.replace(startIndex, startIndex + 8, String.valueOf(currentTime));
                                        needUpdate = true;
                                    } else {
                                        // A package not yet present gets a new entry appended
                                        // after a separator.
                                        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(context.getPackageName())
                                                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(currentTime);
                                        needUpdate = true;
                                    }
                                }

                                if (needUpdate) {
                                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}) + sb.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    // Writes back the whole record encrypted with the same key
                                    // used to decrypt it.
                                    MediaStoreHelper.write(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            CryptoUtils.aesEncrypt(sb.toString(), JCoreBootstrap.logTag));
                                }

                            } catch (Throwable t) {
                                // ignore it
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Layout: bytes 0-1 total length, 2-3 protocol version, 4-7 session id, 8-9 the given length,
     * then content. Synchronized, so concurrent callers build packets one at a time.
     */
    public static synchronized byte[] buildPacket(String protocolVer, int sessionId, byte[] content, boolean compress, int originalContentLength) {
        // The version must be exactly two characters, because the header reserves two bytes for
        // it; null or empty content is also rejected.
        if (TextUtils.isEmpty(protocolVer) || protocolVer.length() != 2 || content == null || content.length == 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        ByteWriter stream = new ByteWriter(MAX_CONTENT_LENGTH);
        // Placeholder for the total length, which is only known once the content is written.
        stream.writeShort(0);
        stream.writeBytes(protocolVer.getBytes());
        stream.writeInt32(sessionId);
        // encryptPayload passes the plaintext length after optional compression and before
        // encryption.
        stream.writeShort(originalContentLength);
        // write content
        stream.writeBytes(content);
        // total length at offset 0
        stream.writeShortAt(stream.size(), 0);
        // Bit 0x10 is always set and bit 0x01 marks compression, giving 0x11 or 0x10.
        byte flags = (byte) (0x10 | (compress ? 0x01 : 0x00));
        // encrypt/compress
        stream.writeByteAt(flags, 4);

        return stream.toByteArray();
    }

    /**
     * Compresses the UTF-8 JSON only if that makes it smaller, then encrypts it with a key derived
     * from a fresh random session id and wraps it with buildPacket.
     */
    public static byte[] encryptPayload(String protocolVer, String json) throws
            UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        boolean compressed = false;
        byte[] content = StringUtils.toBytes(json);
        try {
            byte[] temp = IoUtils.compress(content);
            // Compression is kept only when it actually saves bytes; an IOException leaves the
            // original content uncompressed.
            if (temp.length < content.length) {
                content = temp;
                compressed = true;
            }
        } catch (IOException e) {
            compressed = false;
        }
        int contentLength = content.length;
        // The session id goes in the header, so the receiver can derive the same key with
        // hashTimestamp.
        int sessionId = CryptoUtils.randomPositiveInt();
        String key = CryptoUtils.hashTimestamp(sessionId);
        // The first 16 characters of the derived key serve as the IV.
        byte[] ciper = CryptoUtils.aesCipher(content, key, key.substring(0, 16), true);
        return buildPacket(protocolVer, sessionId, ciper, compressed, contentLength);
    }

    /**
     * Sends one datagram and waits up to 6 seconds for one reply; a timeout surfaces as an
     * IOException to the caller.
     */
    public static byte[] sendAndReceive(DatagramSocket sock, DatagramPacket packet) throws IOException {
        sock.setSoTimeout(6000);
        sock.send(packet);
        // Replies longer than 1024 bytes are truncated by DatagramSocket to this buffer size.
        byte[] received = new byte[1024];
        DatagramPacket receivedPacket = new DatagramPacket(received, received.length);
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        sock.receive(receivedPacket);
        int len = receivedPacket.getLength();
        // Copies only the bytes actually received, so the result length matches the datagram
        // rather than the buffer.
        byte[] ret = new byte[len];
        System.arraycopy(receivedPacket.getData(), 0, ret, 0, len);
        return ret;
    }

    /**
     * Reverses the buildPacket layout: throws code 4 for empty or malformed input and code 5 when
     * decryption fails, and returns the decrypted, decompressed body.
     */
    public static byte[] parsePacket(byte[] packet) throws ErrorCodeException {
        if (packet == null || packet.length == 0) {
            throw new ErrorCodeException(4, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        int flags;
        long sessionId;
        byte[] body;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(packet);
            // Skips the total length and the two-byte version.
            buffer.getShort();
            buffer.getShort();
            int headerInt = buffer.getInt();
            flags = headerInt >>> 24;
            // Only the low 24 bits are the session id; the top byte carries the flags written by
            // buildPacket.
            sessionId = (headerInt & 0x00FFFFFF);
            // original length
            buffer.getShort();
            int remaining = buffer.remaining();
            body = new byte[remaining];
            buffer.get(body, 0, remaining);
        } catch (Throwable t) {
            throw new ErrorCodeException(4, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }

        // A session id of 0 means the body is not encrypted and is used as is.
        if (sessionId != 0) {
            String hashedSession = CryptoUtils.hashTimestamp(sessionId);
            // decrypt
            try {
                body = CryptoUtils.aesCipher(
                        body,
                        hashedSession,
                        hashedSession.substring(0, 16),
                        false);
                // A null result from the cipher is treated as a decryption failure, the same as a
                // thrown exception.
                if (body == null) {
                    throw new ErrorCodeException(5, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Exception e) {
                throw new ErrorCodeException(5, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        boolean compressed = (flags & 0x01) == 0x01;
        if (compressed) {
            try {
                // If decompression fails the body stays in its compressed form and is still
                // returned.
                body = IoUtils.decompress(body);
            } catch (IOException e) {
                // ignore
            }
        }

        return body;
    }

    /**
     * Returns -1 for local failures or an unusable success reply, and otherwise the server's code,
     * where 0 means registered.
     */
    public static int requestRegistration(Context context, BaseConnection connection) {
        // Must run first: it sets registrationId, which is saved into the CacheRecord at the end
        // of a successful registration.
        String deviceInfo = getDeviceInfoStr(context);
        String fingerprint = DeviceProfile.of(context).fingerprint;
        String networkInfo = getNetworkInfo(context);
        String extraInfo = buildExtraInfo(context);
        long featureFlags = ActionDispatcher.getInstance().getFeatureFlags();
        String androidId = ReportHelper.getAndroidId(context);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceInfo
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + fingerprint
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + networkInfo
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + extraInfo
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + featureFlags
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + androidId);

        byte[] packet = PacketBuilder.pack(context, PacketBuilder.buildRegisterRequest(nextRequestId(context),
                deviceInfo, fingerprint, networkInfo, extraInfo, featureFlags, androidId));
        if (packet == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -1;
        }
        if (connection.send(packet) != 0) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -1;
        }
        ByteBuffer receivedBuffer;
        try {
            receivedBuffer = connection.receive(20 * 1000);
        } catch (ErrorCodeException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return -1;
        }
        Pair<PacketHeader, ByteBuffer> result = PacketDecoder.decode(context, receivedBuffer.array(), "");
        // A register reply must carry command 0.
        if (result == null || result.first == null || result.second == null || result.first.command != 0) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -1;
        }
        ServerResponse response = new ServerResponse(result.first, result.second);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
        int code = response.code;
        // The server code is persisted before success is checked, so failed attempts are recorded
        // too.
        ActionRunner.write(context, new Setting[]{Setting.createRegisterCode().setValue(Integer.valueOf(code))});
        if (code == 0) {
            long uid = response.uid;
            String secret = response.secret;
            String regId = response.registrationId;
            String extra = response.extra;
            Logger.detail(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + uid
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + regId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + extra);
            // A success code without a registration id or with uid 0 is still reported as -1 and
            // nothing is saved.
            if (StringUtils.isEmpty(regId) || 0L == uid) {
                Logger.alert(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return -1;
            }
            // Extra data and credentials are stored before listeners are notified, so a notified
            // listener can read them back.
            EventReporter.saveExtra(context, extra);
            EventReporter.saveRegistration(context, uid, secret, regId);
            ActionSender.notifyRegister(context, uid, regId);
            new CacheRecord().setDeviceId(Registration.registrationId).save(context);
        }
        return code;
    }

    /**
     * Treats null and empty the same, as decided by StringUtils.isEmpty.
     */
    public static String defaultIfEmpty(String value, String defaultValue) {
        return StringUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Writes null to the two settings that cacheSettings also resets, leaving the rest untouched.
     */
    public static void resetTestState(Context context) {
        ActionRunner.write(context, new Setting[]{
                Setting.createHiddenBooleanChoiceStringC(true).setValue(null),
                Setting.createHiddenBooleanChoiceStringC(false).setValue(null)
        });
    }

    /**
     * Synchronized so that the read, increment and write of the persisted sequence cannot
     * interleave between callers.
     */
    public static synchronized long nextRequestId(Context context) {
        long sequence = ActionRunner.read(context, Setting.createRequestSequence());
        // With no stored value (-1), a random start in 0..9999 is chosen.
        if (sequence == -1) sequence = Math.abs(new SecureRandom().nextInt(10000));
        // Even values step by 1 and odd values by 2, so from any start in 0..9999 the id comes out
        // odd: 4 becomes 5 and 5 becomes 7.
        sequence = sequence + (sequence % 2 == 0 ? 1 : 2);
        // Wraps into 0..9999, so 9999 becomes 10001 and then 1.
        sequence = sequence % 10000;
        ActionRunner.write(context, new Setting[]{Setting.createRequestSequence().setValue(sequence)});
        return sequence;
    }

    /**
     * Joins the device id, profile id, package name and app key with separators; empty ids become
     * "" so the field positions stay fixed.
     */
    public static String getDeviceInfoStr(Context context) {
        registrationId = DeviceId.getDeviceId(context);
        String deviceProfileId = DeviceProfile.of(context).profileId;
        StringBuilder sb = new StringBuilder();
        sb.append(defaultIfEmpty(registrationId, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(defaultIfEmpty(deviceProfileId, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(context.getPackageName()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(ReportHelper.getAppKey(context));
        return sb.toString();
    }

    /**
     * Builds a fixed-order, separator-joined list of device and build details plus the SDK version
     * read from ActionDispatcher.
     */
    public static String getNetworkInfo(Context context) {
        String ver = ActionDispatcher.getInstance().getSdkVersion();
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ver);
        DeviceProfile deviceProfile = DeviceProfile.of(context);
        StringBuilder sb = new StringBuilder();
        sb.append(defaultIfEmpty(deviceProfile.manufacturer, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(defaultIfEmpty(deviceProfile.model, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(defaultIfEmpty(deviceProfile.brand, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(defaultIfEmpty(deviceProfile.product, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(defaultIfEmpty(ReportHelper.getRadioVersion(context), "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only the first five fields go through defaultIfEmpty; these later ones are appended as
        // they are.
        sb.append(ver).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(deviceProfile.osVersion).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(deviceProfile.buildId).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(deviceProfile.sdkVersion).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(deviceProfile.cpuAbi).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(deviceProfile.radioVersion);
        return sb.toString();
    }

    /**
     * Builds a fixed-order, separator-joined identifier list; any Exception along the way yields
     * "" for the whole string.
     */
    public static String buildExtraInfo(Context context) {
        try {
            DeviceProfile deviceProfile = DeviceProfile.of(context);
            String serialno = deviceProfile.serialNumber;
            // A serial number equal to this decoded value is sent as "" instead.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(serialno)) {
                serialno = "";
            }
            String deviceIdValue = DeviceIdManager.getDeviceId(context);
            // idSource is read after getDeviceId, which is expected to have set it for the id just
            // returned.
            int idType = DeviceIdManager.idSource;
            String androidId = DeviceProfile.of(context).androidId;
            String imsi = DeviceProfile.of(context).imsi;
            // The Wi-Fi field is filled only when reporting it is allowed.
            String wifi = ReportHelper.canReportWifi(context) ? PackageHelper.getWifiInfo(context, "") : "";
            Object res = SafeCaller.call(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            String dnake = "";
            String u8sdk = "";
            String stksdk = "";
            String sdcard = "";
            String testJcvid = "";
            // Without a JSONObject result, all five optional fields stay "", and optString also
            // gives "" for any key the object lacks.
            if (res != null && (res instanceof JSONObject)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + res.toString());
                dnake = ((JSONObject) res).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                u8sdk = ((JSONObject) res).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                stksdk = ((JSONObject) res).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                sdcard = ((JSONObject) res).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                testJcvid = ((JSONObject) res).optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            }

            StringBuilder sb = new StringBuilder();
            sb.append(idType).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(defaultIfEmpty(deviceIdValue, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(defaultIfEmpty(androidId, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(defaultIfEmpty(imsi, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(defaultIfEmpty(wifi, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(defaultIfEmpty(serialno, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(defaultIfEmpty(dnake, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(defaultIfEmpty(u8sdk, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(defaultIfEmpty(stksdk, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(defaultIfEmpty(sdcard, "")).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The last field has no trailing separator, matching getNetworkInfo and
            // getDeviceInfoStr.
            sb.append(defaultIfEmpty(testJcvid, ""));
            return sb.toString();

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A non-empty JConstants.testCountry overrides the detected code.
     */
    public static String getCountry(Context context) {
        String country = JConstants.testCountry;
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        country = PackageHelper.getCountryCode(context);
        return country;
    }

}
