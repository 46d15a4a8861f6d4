/*
 * Stand-in for the installed package's signing certificate (Robolectric's package has none): the
 * device's package manager answers a GET_SIGNATURES request with this self-signed stand-in
 * certificate, from before the application starts. Registered in robolectric.properties.
 */
package com.lorbefen.standin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.Base64;

@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {
    /** DER of an X.509 certificate, EC P-256, "CN=Basket Bounce stand-in". */
    public static final byte[] CERTIFICATE = Base64.getDecoder().decode(
            "MIIBXDCCAQGgAwIBAgIIIG4Odi8s+9MwCgYIKoZIzj0EAwIwITEfMB0GA1UEAxMWQmFza2V0IEJvdW5jZSBzdGFuZC1pbjAgFw0yNjEyMTIxNzM4MTZaGA8yMTI2MTExODE3MzgxNlowITEfMB0GA1UEAxMWQmFza2V0IEJvdW5jZSBzdGFuZC1pbjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABNuv2JCxWxjZ8uKyg0KiWQcJBwODf/vW4tuhCLl1r4aO+99Sc/l99uvs54jjTeYgIpr+WWhG2VmP3swMMoO3952jITAfMB0GA1UdDgQWBBSQMMtm9Ux//bYraE/rTaD/eF1EcjAKBggqhkjOPQQDAgNJADBGAiEA1T83Ttl1a+9YvVmR/huiHm4fU+sB6RaUpVoG1wxKb64CIQDmX0GKt1FWoqMMXlUA9g+EeQpESB+xYr4DFJdlX6MvxQ==");

    @Override
    @Implementation
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && (info.signatures == null || info.signatures.length == 0)) {
            info.signatures = new Signature[] {new Signature(CERTIFICATE)};
        }
        return info;
    }
}
