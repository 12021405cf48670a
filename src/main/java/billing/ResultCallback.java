/*
 * Declares a single no-argument completion callback that carries no result.
 */
package billing;

public interface ResultCallback {

    public abstract void onComplete();
}
