/*
 * Builds SDK endpoint URLs by choosing a regional base host from CountryConfig's country code and
 * appending a fixed /sdk/v1 path. Every public getter calls getBaseUrl, which creates a new
 * CountryConfig from the given context each time. A changed country code therefore applies on the
 * very next call.
 */
package app.config;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ApiUrls {
    public static final ApiUrls INSTANCE = new ApiUrls();

    private ApiUrls() {
    }

    private final String getBaseUrl(Context context) {
        String baseUrl;
        CountryConfig countryConfig = new CountryConfig(context);
        // Only the exact codes EU and SG pick regional hosts. Any other value, including null or
        // lowercase eu, falls through to the default host.
        if (Intrinsics.areEqual(countryConfig.getCountryCode(), "EU")) {
            baseUrl = "https://api.eu.openroaming.net";
        } else if (Intrinsics.areEqual(countryConfig.getCountryCode(), "SG")) {
            baseUrl = "https://api.sg.openroaming.net";
        } else {
            baseUrl = "https://api.openroaming.net";
        }
        return baseUrl;
    }

    public final String getAssociateUserUrl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getBaseUrl(context) + "/sdk/v1/associateuser";
    }

    public final String getUserUrl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getBaseUrl(context) + "/sdk/v1/user";
    }

    public final String getProfileUrl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getBaseUrl(context) + "/sdk/v1/profile";
    }

    public final String getRefreshSdkTokenUrl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getBaseUrl(context) + "/sdk/v1/refreshsdktoken";
    }

    public final String getRegisterUrl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getBaseUrl(context) + "/sdk/v1/register";
    }
}
