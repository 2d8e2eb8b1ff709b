// Stand-in for the Cast framework's com.google.android.gms.cast.framework.OptionsProvider: the
// interface the app's options provider implements; CastContext instantiates it by name.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {

    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
