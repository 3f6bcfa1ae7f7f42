/*
 * Forwards each UserSelection to one static Function1 callback that setListener installs. Setting
 * a new listener replaces the old one. Because listener is static, it is not serialized, and every
 * copy of this class reaches the same callback.
 */
package app.config;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import model.UserSelection;

public final class UserSelectionDispatcher implements Serializable {
    public static final UserSelectionDispatcher INSTANCE = new UserSelectionDispatcher();
    private static Function1 listener;

    private UserSelectionDispatcher() {
    }

    public void onUserSelection(UserSelection userSelection) {
        Intrinsics.checkNotNullParameter(userSelection, "userSelection");
        Function1 selectionCallback = listener;
        // With no listener set, or after setListener(null), selections are silently dropped.
        if (selectionCallback != null) {
            selectionCallback.invoke(userSelection);
        }
    }

    public final void setListener(Function1 selectionCallback) {
        listener = selectionCallback;
    }
}
