package app.config;

import java.io.Serializable;

import rl.s_2;

import model.UserSelection;

public final class UserSelectionDispatcher implements Serializable {
    public static final UserSelectionDispatcher INSTANCE = new UserSelectionDispatcher();
    private static ql.l_2 listener;

    private UserSelectionDispatcher() {
    }

    public void onUserSelection(UserSelection userSelection) {
        s_2.h(userSelection, "userSelection");
        ql.l_2 selectionCallback = listener;
        if (selectionCallback != null) {
            selectionCallback.invoke(userSelection);
        }
    }

    public final void setListener(ql.l_2 selectionCallback) {
        listener = selectionCallback;
    }
}
