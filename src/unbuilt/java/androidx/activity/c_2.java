/*
 * Adapts a ComponentActivity into a Supplier whose invoke returns ComponentActivity.c applied to
 * the stored activity, deferring that call until invoke runs.
 */
package androidx.activity;

import functions.Supplier;

public final class c_2 implements Supplier
{
    public final ComponentActivity a;

    public c_2(final ComponentActivity activity)
    {
        this.a = activity;
    }

    @Override
    public final Object invoke()
    {
        return ComponentActivity.c( a );
    }
}
