/*
 * Hashes the public key of the app's first signing certificate with SHA-1 and keeps the result as
 * lower-case hex in a static field. refresh drives the chain: package info with signatures, X.509
 * parsing, digest of the encoded key, then hex formatting.
 */
package com.lorbefen.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class AppConfig {
	
	/**
	 * Keeps its initial value until refresh runs; AndroidAppBase calls refresh at startup.
	 */
	public static String signature = "";
	
	public static void refresh(Context context) {
		signature = computeSignatureHash(context);
	}
	
	private static String computeSignatureHash(Context context) {
		PackageManager pm = context.getPackageManager();
	    String packageName = context.getPackageName();
	    int flags = PackageManager.GET_SIGNATURES;
	    PackageInfo packageInfo = null;

	    try {
	        packageInfo = pm.getPackageInfo(packageName, flags);
	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    
	    Signature[] signatures = packageInfo.signatures;
	    // Only the first signature is hashed; any further signing certificates are ignored.
	    byte[] cert = signatures[0].toByteArray();
	    InputStream input = new ByteArrayInputStream(cert);
	    CertificateFactory cf = null;
	    try {
	        cf = CertificateFactory.getInstance("X509");
	    } catch (CertificateException e) {
	        e.printStackTrace();
	    }
	    X509Certificate c = null;
	    try {
	        c = (X509Certificate) cf.generateCertificate(input);
	    } catch (CertificateException e) {
	        e.printStackTrace();
	    }
	    String hexString = "";
	    try {
	        MessageDigest md = MessageDigest.getInstance("SHA1");
	        // Only the key's encoded form is digested, so two certificates carrying the same key
	        // give the same hash.
	        byte[] publicKey = md.digest(c.getPublicKey().getEncoded());
	        hexString = byte2HexFormatted(publicKey);
	    } catch (NoSuchAlgorithmException e1) {
	        e1.printStackTrace();
	    }
		return hexString;
	}
	
	private static String byte2HexFormatted(byte[] arr) {
	    StringBuilder str = new StringBuilder(arr.length * 2);
	    for (int i = 0; i < arr.length; i++) {
	        // Masking with 0xff maps a negative byte into 0..255, so -1 gives ff; a single digit
	        // such as a for 10 is padded to 0a, so a 20-byte SHA-1 digest becomes 40 characters.
	        String h = Integer.toHexString(arr[i] & 0xff);
	        if (h.length() == 1) str.append("0");
	        str.append(h);
	    }
	    return str.toString();
	}
}
