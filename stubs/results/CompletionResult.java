// Stand-in for the ads SDK's outcome of an initialization or a show; error is null on success.
package results;

public final class CompletionResult {
    public final String error;

    public CompletionResult(String error) {
        this.error = error;
    }
}
