// Stand-in for the JD Kepler SDK's sign-in callback (com.kepler.jd.Listener.LoginListener); not the real SDK.
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess();

    void authFailed(int errCode);
}
