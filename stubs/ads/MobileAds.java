// Stand-in for the ads SDK's entry point; no ad server is reached.
package ads;

import android.content.Context;

import java.util.function.Consumer;

import results.CompletionResult;

public final class MobileAds {
    public static void initialize(Context context, Consumer<CompletionResult> onComplete) {
        onComplete.accept(new CompletionResult(null));
    }
}
