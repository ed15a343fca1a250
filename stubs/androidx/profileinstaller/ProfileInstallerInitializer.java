// Stand-in for AndroidX's profile installer start-up initializer.
package androidx.profileinstaller;

public final class ProfileInstallerInitializer {
}
