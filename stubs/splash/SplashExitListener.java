// Stand-in for AndroidX's splash screen exit listener.
package splash;

public interface SplashExitListener {
    void onSplashScreenExit(SplashViewProvider provider);
}
