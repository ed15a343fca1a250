// Stand-in for AndroidX's NotificationCompat.BigTextStyle.
package compat;

public final class BigTextStyle {
    public CharSequence bigText;
}
