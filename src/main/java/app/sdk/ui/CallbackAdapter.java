package app.sdk.ui;

/**
 * target and argument are untyped and cast by the callback. An instance must be built with the
 * types its callback expects, or the call throws ClassCastException.
 */
public final class CallbackAdapter implements MessageAlertDialog.OkListener {
    public final int type;
    public final Object target;
    public final Object argument;

    public CallbackAdapter(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The permission result comes back under the fragment's requestCode. The request is made
     * before the dialog is dismissed.
     */
    @Override 
    public final void onOk() {
        ReportFragment fragment = (ReportFragment) this.target;
        MessageAlertDialog alertDialog = (MessageAlertDialog) this.argument;
        fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, fragment.requestCode);
        alertDialog.dismiss();
    }
}
