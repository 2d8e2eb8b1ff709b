// Stand-in for the Cast framework's com.google.android.gms.cast.framework.SessionProvider: only
// named by OptionsProvider; there are no devices, so no sessions are ever made.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
