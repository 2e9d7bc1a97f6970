/*
 * Deprecated holder that keeps the Bundle given at construction and hands back that same reference
 * from getExtras.
 */
package com.google.android.gms.ads.mediation.extras;

import android.os.Bundle;

import com.google.ads.mediation.n;

@Deprecated
public final class AdMobExtras implements n {
   private Bundle extras;

   public AdMobExtras(Bundle extras) {
    this.extras = extras;
   }

   public final Bundle getExtras() {
    return extras;
   }
}
