/*
 * Holds ten precomputed float parameters for color appearance calculations and builds one shared
 * default instance at class initialization. createDefault derives every value from the
 * three-element array j_2.z, the 3x3 table j_2.x and the scalar j_2.D(), then passes them to the
 * constructor, which stores each argument as given, keeping the rgbD array reference rather than a
 * copy.
 */
package app.dispatch;

import androidx.constraintlayout.widget.j_2;

/** Precomputed viewing-condition parameters for color appearance calculations. */
public final class ViewingConditions {

    /** The default viewing conditions. */
    public static final ViewingConditions DEFAULT = createDefault();

    public final float luminance;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float z;

    public ViewingConditions(
            float luminance,
            float aw,
            float nbb,
            float ncb,
            float c,
            float nc,
            float[] rgbD,
            float fl,
            float flRoot,
            float z) {
        this.luminance = luminance;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    private static ViewingConditions createDefault() {
        float[] clearWhitePoint = j_2.z;
        float clearAdaptingLuminance = (float) (j_2.D() * 63.66197723675813d / 100.0d);
        float clearS5 =  clearWhitePoint[0];
        // clearY6, clearY8 and clearY9 are the dot products of j_2.z with rows 0, 1 and 2 of
        // j_2.x.
        float clearY5 = clearS5 * j_2.x[0][0];
        float clearS6 = clearWhitePoint[1];
        float clearY6 = clearY5 + (clearS6 * j_2.x[0][1]) + (clearWhitePoint[2] * j_2.x[0][2]);
        float clearS7 = clearWhitePoint[0];
        float clearY7 = clearS7 * j_2.x[1][0];
        float clearS8 = clearWhitePoint[1];
        float clearY8 = clearY7 + (clearS8 * j_2.x[1][1]) + (clearWhitePoint[2] * j_2.x[1][2]);
        float clearS9 = j_2.x[2][0];
        float clearS10 = j_2.x[2][1];
        float clearS11 = j_2.x[2][2];
        float clearY9 = (clearWhitePoint[0] * clearS9) + (clearWhitePoint[1] * clearS10) + (clearWhitePoint[2] * clearS11);
        // Surround factor c, chosen for a surround value of 1.0
        float surround = 1.0f;
        float cOffset;
        float cBase;
        // surround is fixed at 1.0, so the first branch is always taken and clearC is 0.100000046
        // + 0.59, about 0.69.
        if (surround >= 0.9d) {
            cOffset = 0.100000046f;
            cBase = 0.59f;
        } else {
            cOffset = 0.12999998f;
            cBase = 0.525f;
        }
        float clearC = cOffset + cBase;
        // With clearAdaptingLuminance 0 the exponential term is exp(-42/92) ≈ 0.633, times
        // 0.2777778 ≈ 0.176, so clearD ≈ 0.824; the clamp keeps clearD within [0, 1].
        float clearD = 1.0f - (((float) Math.exp(((-clearAdaptingLuminance) - 42.0f) / 92.0f)) * 0.2777778f);
        if (clearD > 1.0f) {
            clearD = 1.0f;
        } else if (clearD < 0.0f) {
            clearD = 0.0f;
        }
        // Each factor blends 100/Y toward 1 by clearD: clearD 1 gives 100/Y, clearD 0 gives 1. A
        // zero Y yields an infinite float rather than an exception.
        float clearDC = 100.0f / clearY6 * clearD + 1.0f - clearD;
        float clearDC2 = 100.0f / clearY8 * clearD + 1.0f - clearD;
        float clearDC3 = 100.0f / clearY9 * clearD + 1.0f - clearD;
        // clearK2 is clearK to the fourth power; with clearAdaptingLuminance 0, clearK is 1,
        // clearK3 is 0, and clearFla becomes 0.
        float clearK = 1.0f / ((5.0f * clearAdaptingLuminance) + 1.0f);
        float clearK2 = clearK * clearK * clearK * clearK;
        float clearK3 = 1.0f - clearK2;
        float clearFla = (clearAdaptingLuminance * clearK2) + (0.1f * clearK3 * clearK3 * ((float) Math.cbrt(5.0d * clearAdaptingLuminance)));
        // clearN, j_2.D() over the middle element of j_2.z, feeds clearZ and clearNbb and becomes
        // the luminance field.
        float clearN = j_2.D() / clearWhitePoint[1];
        float clearZ = 1.48f + ((float) Math.sqrt(clearN));
        float clearNbb = 0.725f / ((float) Math.pow(clearN, 0.2d));
        float[] clearAdjusted = {
                (float) Math.pow((clearDC * clearFla * clearY6) / 100.0d, 0.42d),
                (float) Math.pow((clearDC2 * clearFla * clearY8) / 100.0d, 0.42d),
                (float) Math.pow((clearDC3 * clearFla * clearY9) / 100.0d, 0.42d)
        };
        // Each adjusted value x becomes 400x/(x+27.13); the three results are weighted 2, 1 and
        // 0.05, summed, and scaled by clearNbb.
        float clearAw = ((((400.0f * clearAdjusted[0]) / (clearAdjusted[0] + 27.13f)) * 2.0f + ((400.0f * clearAdjusted[1]) / (clearAdjusted[1] + 27.13f))) + (((400.0f * clearAdjusted[2]) / (clearAdjusted[2] + 27.13f)) * 0.05f)) * clearNbb;
        // clearNbb is passed twice, so nbb and ncb are equal; nc is fixed at 1.0 and flRoot is the
        // fourth root of clearFla.
        return new ViewingConditions(
                clearN,
                clearAw,
                clearNbb,
                clearNbb,
                clearC,
                1.0f,
                new float[]{clearDC, clearDC2, clearDC3},
                clearFla,
                (float) Math.pow(clearFla, 0.25d),
                clearZ);
    }
}
