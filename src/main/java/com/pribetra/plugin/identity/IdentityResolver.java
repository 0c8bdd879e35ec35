/*
 * Resolves one identifier string by trying each IdSource in declaration order and caching the
 * first non-null result for the process. After the first success, the volatile field lets calls
 * return without locking. A source that throws or returns null is skipped. If every source fails,
 * SourceException is thrown and nothing is cached, so the next call tries them all again.
 */
package com.pribetra.plugin.identity;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pribetra.plugin.error.SourceException;

public class IdentityResolver {
    private static volatile String cachedId;
    public static String resolve(Context context, boolean debug) throws SourceException {
        String id = cachedId;
        if (id == null) {
            synchronized (IdentityResolver.class) {
                id = cachedId;
                if (id == null) {
                    for (IdSource s : IdSource.values()) {
                        try {
                            id = s.fetch(context);
                            cachedId = id;
                        } catch (SourceException se) {
                            // ignore
                        }
                        if (id != null) return id;
                    }
                    throw new SourceException();
                }
            }
        }
        return id;
    }

    /**
     * Throws SecurityException when this package lacks the named permission.
     */
    static void enforcePermission(Context context, String permission) {
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission " + permission + " is required");
        }
    }
}
