/*
 * Callback whose invoke does nothing, for callers that require a callback but need no action.
 */
package app.ui;

import callback.Callback;

public final class NoOpCallback implements Callback {

    @Override
    public final void invoke() {
    }
}
