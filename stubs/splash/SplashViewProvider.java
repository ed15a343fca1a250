// Stand-in for AndroidX's splash screen view provider.
package splash;

import android.view.View;

public final class SplashViewProvider {
    public final Impl impl;

    public SplashViewProvider(View splashScreenView) {
        this.impl = new Impl(splashScreenView);
    }

    public static final class Impl {
        private final View splashScreenView;

        Impl(View splashScreenView) {
            this.splashScreenView = splashScreenView;
        }

        public View getSplashScreenView() {
            return splashScreenView;
        }
    }
}
