/*
 * Test-side helpers that stand in for a device. The certificate comes from a classpath resource.
 * Assets are supplied by building a zip with an assets/ folder and adding it to the AssetManager.
 * Parse results are registered per path on Robolectric's PackageManager shadow, because the asset
 * bytes are not a real apk.
 */
package com.mellario.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Shared by the tests and the example: the fixed certificate, the host app's assets, and the
 * device's answer when the platform parses a stored apk.
 */
public class ApkFixtures {

    public static String certificate() throws IOException {
        try (InputStream in = ApkFixtures.class.getResourceAsStream("/certificate.txt")) {
            // trim drops a trailing newline or spaces in the resource, which would otherwise enter
            // the Signature string.
            return new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim();
        }
    }

    /** Gives the host app an asset of each name; the bytes are not an apk. */
    public static void addAssets(Context context, String... names) throws IOException {
        // Created under the cache dir so each call adds a fresh zip; names from earlier calls stay
        // available.
        File zip = File.createTempFile("assets", ".zip", context.getCacheDir());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                // Entries go under assets/ because an added asset path is read with apk layout,
                // where assets live in that folder.
                out.putNextEntry(new ZipEntry("assets/" + name));
                out.write(("bytes of " + name).getBytes(StandardCharsets.US_ASCII));
            }
        }
        context.getAssets().addAssetPath(zip.getAbsolutePath());
    }

    /** What the platform's parser reads from the apk at path. */
    public static void setParsed(Context context, String path, String certificate, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.signatures = new Signature[] { new Signature(certificate) };
        info.versionCode = versionCode;
        // Lookups match the exact path string, so callers must register the same absolute path
        // that ApkChecker later parses.
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(path, info);
    }
}
