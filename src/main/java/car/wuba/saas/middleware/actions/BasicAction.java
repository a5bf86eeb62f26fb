package car.wuba.saas.middleware.actions;

import android.content.Context;
import android.content.Intent;

import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

/**
 * Native action a page calls by the key of its {@link Action} annotation; R is the reply type
 * the calling page understands.
 */
public abstract class BasicAction<R> {

    public abstract void onAction(Context context, PageJumpBean bean);

    public abstract void send(Context context, R response);

    /**
     * Action is not inherited, so a subclass without its own annotation reports "undefined" even
     * if its parent class is annotated.
     */
    public String actionKey() {
        Action action = getClass().getAnnotation(Action.class);
        return action == null ? "undefined" : action.key();
    }

    /**
     * The annotation's request code, -1 when the action takes no results.
     */
    public int requestCode() {
        Action action = getClass().getAnnotation(Action.class);
        // -1 is returned both when the annotation is missing and when it sets no request code.
        return action == null ? -1 : action.requestCode();
    }

    /**
     * Result of a screen this action started with {@link #requestCode()}; ignored by default.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
