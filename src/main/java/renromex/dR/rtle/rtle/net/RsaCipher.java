/*
 * Holds two public keys parsed from embedded Base64 X.509 data and encrypts byte arrays with them,
 * returning Base64 text. getInstance creates one shared instance on first use. Its constructor
 * loads the primary key, then the secondary one, and any exception there leaves the keys not yet
 * loaded as null. Both encrypt methods refuse to run without the primary key and report failures
 * through return values rather than exceptions.
 */
package renromex.dR.rtle.rtle.net;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import tll.rtle.rtle.support.StringDecoder;

public class RsaCipher {
    public static final String logTag;
    
    public static RsaCipher instance;
    public PublicKey primaryKey, secondaryKey;
    public RsaCipher(){
        primaryKey=null;
        secondaryKey=null;
        try{
        	// alt is constant false, so loadPrimaryKey always runs; if it throws, the secondary
        	// load in the same try is skipped.
        	final boolean alt=false;
            if(!alt){
                loadPrimaryKey();
            }
            if(secondaryKey==null){
                loadSecondaryKey();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public static RsaCipher getInstance(){
        if(instance==null){
            instance=new RsaCipher();
        }
        return instance;
    }
    
    /**
     * A NullPointerException is printed and leaves primaryKey null; key-spec or algorithm errors
     * propagate to the constructor.
     */
    public final void loadPrimaryKey() throws NoSuchAlgorithmException, InvalidKeySpecException{
        try{
            final byte[] publicKeyBytes = Base64.decode(StringDecoder.decode(new byte[]{},new byte[]{}), Base64.DEFAULT);
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            final KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{},new byte[]{}));
            primaryKey=keyFactory.generatePublic(keySpec);
        } catch (NullPointerException ignore) {
            ignore.printStackTrace();
        }
    }
    /**
     * Unlike the primary load, a NullPointerException here becomes a checked Exception, which the
     * constructor catches.
     */
    public final void loadSecondaryKey() throws Exception{
        try{
            final byte[] publicKeyBytes = Base64.decode(StringDecoder.decode(new byte[]{},new byte[]{}), Base64.DEFAULT);
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            final KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{},new byte[]{}));
            secondaryKey=keyFactory.generatePublic(keySpec);
        } catch (NullPointerException ignore) {
            throw new Exception(StringDecoder.decode(new byte[]{},new byte[]{}));
        }
    }
    
    /**
     * Callers get an empty string both when the primary key is missing and when encryption fails.
     */
    public String encryptToText(byte[] in){
        if(primaryKey==null){
            DebugLog.error(logTag, StringDecoder.decode(new byte[]{},new byte[]{}));
            return "";
        }
        try{
            final Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},new byte[]{}));
            cipher.init(Cipher.ENCRYPT_MODE, primaryKey);
            return Base64Util.encode(cipher.doFinal(in));
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    // Checks the primary key but encrypts with the secondary one.
    public String encryptToBase64(byte[] in){
        // A missing primary key returns null, while any failure inside the try returns an empty
        // string.
        if(primaryKey==null){
            DebugLog.error(logTag, StringDecoder.decode(new byte[]{},new byte[]{}));
            return null;
        }
        try{
            final Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},new byte[]{}));
            cipher.init(Cipher.ENCRYPT_MODE, secondaryKey);
            // Base64.DEFAULT output is wrapped with line breaks rather than kept on one line.
            return Base64.encodeToString(cipher.doFinal(in), Base64.DEFAULT);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    static {
        logTag= "";
    }
}
