// Stand-in for Firebase Dynamic Links' short link (not served by Maven): with no link service to
// shorten it, the short link is the long link itself.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
