// Stand-in for the ads SDK app event listener (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package adevent;

public interface AppEventHandler {
    void onAppEvent(String name, String info);
}
