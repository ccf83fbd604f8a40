// Stand-in for the Facebook SDK's deferred app links: with no server there is no deferred link, so the
// handler is answered with null.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class AppLinkData {
    private Uri targetUri;

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, String appId,
            CompletionHandler handler) {
        Log.d("Facebook", "fetchDeferredAppLinkData " + appId);
        // Answers at once, unlike the SDK's background fetch.
        handler.onDeferredAppLinkDataFetched(null);
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
