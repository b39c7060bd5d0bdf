/* Stand-in for Google's ads library, which is not part of this build: an ad request holds nothing. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The library's builder also takes targeting options; this one offers only build, and the
         * request it gives is empty.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
