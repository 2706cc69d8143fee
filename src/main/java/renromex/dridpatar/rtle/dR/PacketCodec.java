/*
 * Packs a store of named byte blobs into a length-prefixed message and unpacks such a message
 * again. toBytes encodes either the nested blob map or the flat one as the header's payload, then
 * encodes the header and puts a 4-byte total length in front of it. parse reverses these steps and
 * picks the map shape from header.mode: 3 means the flat map and any other value means the nested
 * one. The mode starts at 2 and initBlobs switches it to 3, so the mode has to match whichever map
 * was filled. The template maps that tell the reader the map types are created lazily in static
 * fields shared by all instances.
 */
package renromex.dridpatar.rtle.dR;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class PacketCodec extends BlobStore {

    public static HashMap<String, HashMap<String, byte[]>> nestedBlobMap;
    public static HashMap<String, byte[]> fileCache;
    public Header header;

    public PacketCodec() {
        super();
        // Mode 2 makes toBytes and parse use the nested map until initBlobs is called.
        this.header = new Header();
        this.header.mode = 2;
    }

    public final void parse(byte[] bytes) {
        // Input shorter than the 4-byte length prefix is rejected before any reading starts.
        if (bytes.length < 4) {
            throw new IllegalArgumentException(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        }

        try {
            // The first 4 bytes hold the length prefix.
            ProtoReader binaryObjectReader1 = new ProtoReader(bytes, 4);
            // Each reader gets the codec's options, so decoding runs with the same settings that
            // toBytes gives its writers.
            binaryObjectReader1.setOptions(this.options);
            this.header.readFrom(binaryObjectReader1);
            if (this.header.mode == 3) {
                binaryObjectReader1 = new ProtoReader(this.header.payload);
                binaryObjectReader1.setOptions(this.options);
                if (PacketCodec.fileCache == null) {
                    PacketCodec.fileCache = new HashMap<String, byte[]>();
                    PacketCodec.fileCache.put("", new byte[0]);
                }

                // Mode 3 fills the flat blobs map from the payload and returns, leaving
                // nestedBlobs untouched.
                this.blobs = binaryObjectReader1.readMap(PacketCodec.fileCache, 0, false);
                return;
            }

            binaryObjectReader1 = new ProtoReader(this.header.payload);
            binaryObjectReader1.setOptions(this.options);
            if (PacketCodec.nestedBlobMap == null) {
                PacketCodec.nestedBlobMap = new HashMap<String, HashMap<String, byte[]>>();
                HashMap innerMap = new HashMap();
                innerMap.put("", new byte[0]);
                PacketCodec.nestedBlobMap.put("", innerMap);
            }

            this.nestedBlobs = binaryObjectReader1.readMap(PacketCodec.nestedBlobMap, 0, false);
            new HashMap<>();
        } catch (Exception e) {
            // Any failure while decoding the header or payload is rethrown wrapped in an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public final byte[] toBytes() {
        if (this.header.mode == 2) {
            // In mode 2 both the signature name and the signature value must be non-empty; in
            // every other mode a null value is replaced with an empty string before encoding.
            if (this.header.signatureName.equals("")) {
                throw new IllegalArgumentException(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
            }

            if (this.header.signatureValue.equals("")) {
                throw new IllegalArgumentException(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
            }

        } else {
            if (this.header.signatureName == null) {
                this.header.signatureName = "";
            }
            if (this.header.signatureValue == null) {
                this.header.signatureValue = "";
            }
        }

        TlvWriter taggedWriter1 = new TlvWriter(0);
        taggedWriter1.setOptions(this.options);
        // The payload holds the nested map in mode 2 and the flat map in any other mode, the
        // reverse of the choice parse makes.
        taggedWriter1.writeMap((this.header.mode == 2) ? this.nestedBlobs : this.blobs, 0);
        this.header.payload = ByteCodec.encodeBytes(taggedWriter1.getBuffer());
        taggedWriter1 = new TlvWriter(0);
        taggedWriter1.setOptions(this.options);
        this.header.writeTo(taggedWriter1);
        byte[] array = ByteCodec.encodeBytes(taggedWriter1.getBuffer());
        // Prefix the encoded header with its total length, prefix included.
        int length = 4 + array.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        ((Buffer) buffer.putInt(length).put(array)).flip();
        // The buffer is allocated at exactly the total length, so its backing array is the full
        // message; the flip does not change the array that is returned.
        return buffer.array();
    }

    public final void setModeFlag(int paramInt) {
        this.header.flag = 1;
    }

    @Override
    public final void initBlobs() {
        super.initBlobs();
        // Runs the base initialization first and then switches to mode 3, so toBytes and parse
        // work on the flat map.
        this.header.mode = 3;
    }

    public final void setSignatureName(String signatureName) {
        this.header.signatureName = signatureName;
    }

    public final void setSignatureValue(String paramString) {
        this.header.signatureValue = paramString;
    }

    @Override
    public final <T> void store(String key, T value) {
        // Keys that begin with a reserved prefix are rejected, with the key added to the exception
        // message; all other keys go on to the base store.
        if (key.startsWith(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}))) {
            throw new IllegalArgumentException(new StringBuilder(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{},
                    new byte[]{})).append(key).toString());
        }
        super.store(key, value);
    }
}
