/*
 * Builds an AlertDialog from settings stored in its arguments bundle under "baseDialog." keys, set
 * through chainable setters that return the subclass type T. onCreateDialog reads those keys to
 * set the theme, title, message, buttons, icon and cancelable flag. Button clicks (through
 * DialogClickListener) and cancellation both go to dispatchResult, which offers the result to the
 * target fragment, then each of its parents, then the activity, until one of them handles it. The
 * instance is retained across configuration changes.
 */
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

public class BaseDialog<T extends BaseDialog<T>> extends DialogFragment {

    /**
     * Returning true marks the result as handled and stops it from being passed further up.
     */
    public interface ResultListener {
        boolean onResult(String dialogTag, int which, Bundle extras);
    }

    /**
     * All three buttons share this one listener; the which value is what tells them apart.
     */
    private DialogInterface.OnClickListener clickListener = new DialogClickListener(this);
    private AlertDialog dialog;
    private Context dialogContext;

    /**
     * No arguments exist during construction, so a fresh bundle is attached here; setters then
     * write into it. Every dialog starts with an OK positive button unless that key is
     * overwritten.
     */
    public BaseDialog() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        setArguments(args);

        setPositiveButtonRes(android.R.string.ok);
    }

    public static BaseDialog newInstance() {
        return new BaseDialog();
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed when its view is torn down during a configuration change.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Returns false at once for a dialog shown without a tag. Example: the target is a child
     * fragment that is not a ResultListener and its parent is one that returns true, so the parent
     * handles the result and the activity is never asked.
     */
    protected boolean dispatchResult(int which, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }

        // Any bundle stored under "baseDialog.bundle" is merged into the extras, so receivers get
        // it together with the caller's own extras.
        if (getArguments().getBundle("baseDialog.bundle") != null) {
            extras.putAll(getArguments().getBundle("baseDialog.bundle"));
        }

        boolean handled = false;

        if (getTag() == null) {
            return handled;
        }

        Fragment fragment = getTargetFragment();
        while (!handled && fragment != null) {
            if (fragment instanceof ResultListener) {
                handled = ((ResultListener)fragment).onResult(getTag(), which, extras);
            }
            fragment = fragment.getParentFragment();
        }

        if (!handled && getActivity() instanceof ResultListener) {
            handled = ((ResultListener)getActivity()).onResult(getTag(), which, extras);
        }

        return handled;
    }

    /**
     * A String value is returned as is, an Integer is treated as a string resource id and
     * resolved, and anything else gives null. Because of this, setMessage and setMessageRes share
     * one key and the later call wins.
     */
    protected final String getArgument(String key) {
        Object value = getArguments().get(key);
        if (value instanceof String) {
            return (String)value;
        }
        if (value instanceof Integer) {
            return getString((Integer)value);
        }
        return null;
    }

    public T setMessage(String message) {
        return putString("baseDialog.message", message);
    }

    public T setMessageRes(int resource) {
        return putInt("baseDialog.message", resource);
    }

    public T setPositiveButtonRes(int resource) {
        return putInt("baseDialog.positiveButtonText", resource);
    }

    public T setTitleRes(int resId) {
        return putInt("baseDialog.title", resId);
    }

    @Override
    public Context getContext() {
        // Once the dialog has been built, this returns the dialog's themed context instead of the
        // fragment's context.
        return dialogContext == null ? super.getContext() : dialogContext;
    }

    public T withCancelable(boolean cancelable) {
        return putBoolean("baseDialog.cancelable", cancelable);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling reports which = 0, which differs from the button constants that AlertDialog
        // passes to the click listener.
        dispatchResult(0, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setCancelable(getArguments().getBoolean("baseDialog.cancelable", true));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A theme from the arguments also becomes the fragment style; without one the app's dialog
        // style is used.
        if (getArguments().containsKey("baseDialog.theme")) {
            dialog = new AlertDialog.Builder(getContext(), getArguments().getInt("baseDialog.theme")).create();
            setStyle(0, getArguments().getInt("baseDialog.theme"));
        } else {
            dialog = new AlertDialog.Builder(getContext(), R.style.dialog).create();
        }

        dialogContext = dialog.getContext();
        dialog.setTitle(getArgument("baseDialog.title"));

        String message = getArgument("baseDialog.message");
        if (message != null) {
            // The message is parsed as HTML only when the "baseDialog.html" flag is set; Android N
            // and later take the legacy mode flag.
            if (getArguments().getBoolean("baseDialog.html")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dialog.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    dialog.setMessage(Html.fromHtml(message));
                }
            } else {
                dialog.setMessage(message);
            }
        }

        String positiveButtonText = getArgument("baseDialog.positiveButtonText");
        if (positiveButtonText != null) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE,positiveButtonText, clickListener);
        }

        // Negative and neutral buttons appear only when their text keys have been set.
        String negativeButtonText = getArgument("baseDialog.negativeButtonText");
        if (negativeButtonText != null) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButtonText, clickListener);
        }

        String neutralButtonText = getArgument("baseDialog.neutralButtonText");
        if (neutralButtonText != null) {
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralButtonText, clickListener);
        }

        if (getArguments().containsKey("baseDialog.iconResource")) {
            dialog.setIcon(getArguments().getInt("baseDialog.iconResource"));
        }

        dialog.setCancelable(getArguments().getBoolean("baseDialog.cancelable", true));

        return dialog;
    }

    protected final T putBoolean(String key, boolean value) {
        getArguments().putBoolean(key, value);
        // The unchecked cast is only correct when T is the concrete subclass itself, as the class
        // declaration requires.
        return (T) this;
    }

    protected final T putString(String key, String value) {
        getArguments().putString(key, value);
        return (T) this;
    }

    protected final T putInt(String key, int value) {
        getArguments().putInt(key, value);
        return (T) this;
    }

    public void show(FragmentActivity activity, String baseDialog) {
        try {
            // An IllegalStateException, such as showing after the activity saved its state, is
            // swallowed, so the dialog is simply not shown.
            super.show(activity.getSupportFragmentManager(), baseDialog);
        } catch (IllegalStateException ignored) {
            //ignored
        }
    }
}
