/*
 * Offers two ways to get a device identifier, each constant overriding fetch with its own lookup.
 * DEVICE_ID reads the telephony service after a permission check and turns a SecurityException
 * into the checked SourceException; ANDROID_ID reads the secure setting and declares no exception.
 */
package com.pribetra.plugin.identity;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pribetra.plugin.error.SourceException;

/**
 * Where a device id comes from, in the order IdentityResolver tries them.
 */
public enum IdSource {
    DEVICE_ID {
        @Override
        public String fetch(Context context) throws SourceException {
            try {
                // A SecurityException from the permission check or from getDeviceId becomes a
                // SourceException, so callers handle one checked failure type.
                IdentityResolver.enforcePermission(context, Manifest.permission.READ_PHONE_STATE);
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                throw new SourceException();
            }
        }
    },
    ANDROID_ID {
        @Override
        public String fetch(Context context) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    };

    public abstract String fetch(Context context) throws SourceException;
}
