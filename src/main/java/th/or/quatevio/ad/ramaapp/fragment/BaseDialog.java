package th.or.quatevio.ad.ramaapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import th.or.quatevio.ad.ramaapp.R;

/**
 * Alert dialog configured entirely through argument keys. The setters return T, so calls can be
 * chained on subclasses.
 */
public class BaseDialog<T extends BaseDialog<T>> extends DialogFragment {

    public interface ResultListener {
        boolean onResult(String dialogTag, int which, Bundle extras);
    }

    private DialogInterface.OnClickListener clickListener = new DialogClickListener(this);
    private AlertDialog dialog;
    private Context dialogContext;

    /**
     * Makes sure an arguments bundle exists so the setters always have somewhere to write.
     */
    public BaseDialog() {
        Bundle args = j();
        if (args == null) {
            args = new Bundle();
        }
        m(args);

        g(android.R.string.ok);
    }

    public static BaseDialog newInstance() {
        return new BaseDialog();
    }

    @Override
    public void R() {
        if (dialog != null && x()) {
            dialog.setDismissMessage(null);
        }
        super.R();
    }

    /**
     * Merges extras stored under baseDialog.bundle, then offers the result to D() and each u() in
     * turn until one returns true. e() is tried last. With no tag from C(), no listener is called
     * and false is returned.
     */
    protected boolean dispatchResult(int which, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }

        if (j().getBundle("baseDialog.bundle") != null) {
            extras.putAll(j().getBundle("baseDialog.bundle"));
        }

        boolean handled = false;

        if (C() == null) {
            return handled;
        }

        Fragment fragment = D();
        while (!handled && fragment != null) {
            if (fragment instanceof ResultListener) {
                handled = ((ResultListener)fragment).onResult(C(), which, extras);
            }
            fragment = fragment.u();
        }

        if (!handled && e() instanceof ResultListener) {
            handled = ((ResultListener)e()).onResult(C(), which, extras);
        }

        return handled;
    }

    /**
     * Strings are returned as they are and Integers are passed through c(). Any other value, or no
     * value, gives null.
     */
    protected final String getArgument(String key) {
        Object value = j().get(key);
        if (value instanceof String) {
            return (String)value;
        }
        if (value instanceof Integer) {
            return c((Integer)value);
        }
        return null;
    }

    public T setMessage(String message) {
        return putString("baseDialog.message", message);
    }

    public T setMessageRes(int resource) {
        // Uses the same key as setMessage, so whichever call comes last wins.
        return putInt("baseDialog.message", resource);
    }

    public T setPositiveButtonRes(int resource) {
        return putInt("baseDialog.positiveButtonText", resource);
    }

    public T setTitleRes(int resId) {
        return putInt("baseDialog.title", resId);
    }

    @Override
    public Context l() {
        return dialogContext == null ? super.l() : dialogContext;
    }

    public T withCancelable(boolean cancelable) {
        return putBoolean("baseDialog.cancelable", cancelable);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel is reported as which 0. The AlertDialog button constants are negative, so 0
        // never collides with a button press.
        dispatchResult(0, null);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        i(true);
        // Cancelable defaults to true when it was never set.
        l(j().getBoolean("baseDialog.cancelable", true));
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        if (j().containsKey("baseDialog.theme")) {
            dialog = new AlertDialog.Builder(l(), j().getInt("baseDialog.theme")).a();
            b(0, j().getInt("baseDialog.theme"));
        } else {
            dialog = new AlertDialog.Builder(l(), R.style.dialog).a();
        }

        // Kept so that l() returns the themed dialog context once the dialog exists.
        dialogContext = dialog.getContext();
        dialog.setTitle(getArgument("baseDialog.title"));

        String message = getArgument("baseDialog.message");
        if (message != null) {
            // The message is parsed as HTML only when baseDialog.html is true.
            if (j().getBoolean("baseDialog.html")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dialog.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    dialog.setMessage(Html.fromHtml(message));
                }
            } else {
                dialog.setMessage(message);
            }
        }

        // A button whose text argument is missing is not added.
        String positiveButtonText = getArgument("baseDialog.positiveButtonText");
        if (positiveButtonText != null) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE,positiveButtonText, clickListener);
        }

        String negativeButtonText = getArgument("baseDialog.negativeButtonText");
        if (negativeButtonText != null) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButtonText, clickListener);
        }

        String neutralButtonText = getArgument("baseDialog.neutralButtonText");
        if (neutralButtonText != null) {
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralButtonText, clickListener);
        }

        if (j().containsKey("baseDialog.iconResource")) {
            dialog.b(j().getInt("baseDialog.iconResource"));
        }

        dialog.setCancelable(j().getBoolean("baseDialog.cancelable", true));

        return dialog;
    }

    protected final T putBoolean(String key, boolean value) {
        j().putBoolean(key, value);
        return (T) this;
    }

    protected final T putString(String key, String value) {
        j().putString(key, value);
        return (T) this;
    }

    protected final T putInt(String key, int value) {
        j().putInt(key, value);
        return (T) this;
    }

    public void show(FragmentActivity activity, String baseDialog) {
        try {
            // If showing throws IllegalStateException, the dialog simply does not appear.
            super.a(activity.e(), baseDialog);
        } catch (IllegalStateException ignored) {
            //ignored
        }
    }
}
