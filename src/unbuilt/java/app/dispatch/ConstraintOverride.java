/*
 * Holds per-view overrides on top of ConstraintBase. These cover font family, visibility, display
 * mode, rotation, translation, scale and elevation. The float fields start as NaN and visibility
 * as -1 until an attribute sets them. loadFromAttributes obtains styled attributes with k_2.h and
 * maps each styleable index through ConstraintAttributeMap to a case number. It then stores the
 * value, with the current field as the default. clone copies the base state through copyFrom and
 * then the override fields. applyTo does nothing, so these values take effect only where other
 * code reads them.
 */
package app.dispatch;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.constraintlayout.widget.k_2;

import attributes.AttributeValue;

import presets.PresetNames;

import java.util.HashMap;

public final class ConstraintOverride extends ConstraintBase {
    /**
     * Set straight from a string attribute, or from PresetNames.NAMES when the attribute holds an
     * integer index.
     */
    public String fontFamily = null;
    public int visibility = -1;
    public int displayMode = 0;
    public float rotation = Float.NaN;
    public float translationX = Float.NaN;
    public float translationY = Float.NaN;
    public float scaleX = Float.NaN;
    public float scaleY = Float.NaN;
    public float elevation = Float.NaN;
    public int transitionFlags = 0;

    /** No-op override from ConstraintBase. */
    @Override
    public final void applyTo(HashMap<String, AttributeValue> views) {
    }

    /** Clones this instance via copyFrom. */
    @Override
    public final ConstraintKey clone() {
        ConstraintOverride copy = new ConstraintOverride();
        // copyFrom brings over the ConstraintBase state first, so the assignments below only add
        // the subclass fields.
        copy.copyFrom(this);
        copy.fontFamily = this.fontFamily;
        copy.visibility = this.visibility;
        copy.displayMode = this.displayMode;
        copy.rotation = this.rotation;
        copy.translationX = this.translationX;
        copy.translationY = this.translationY;
        copy.scaleX = this.scaleX;
        copy.scaleY = this.scaleY;
        copy.elevation = this.elevation;
        return copy;
    }

    /** Reads values from XML attributes using ConstraintAttributeMap.attributeMap. */
    @Override
    public final void loadFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, k_2.h);
        // maps styleable indices to the attribute cases below
        SparseIntArray attributeMap = ConstraintAttributeMap.attributeMap;
        int count = a.getIndexCount();
        // getIndexCount covers only the attributes present in attrs. Fields for absent attributes
        // keep their current values.
        for (int i = 0; i < count; ++i) {
            int index = a.getIndex(i);
            // SparseIntArray.get returns 0 for an unmapped index, which falls to default and
            // changes nothing. For example, styleable index 11 maps to case 3 (font family).
            int mapped = attributeMap.get(index);
            switch (mapped) {
                case 1:
                    int flag = ConstraintResIds.FLAG;
                    android.util.TypedValue peek = a.peekValue(index);
                    // TypedValue type 3 is TYPE_STRING. A string leaves targetId unchanged, while
                    // a reference is stored with the current targetId as the fallback.
                    if (peek.type == 3) {
                        a.getString(index);
                        break;
                    }
                    int defValue = a.getResourceId(index, this.targetId);
                    this.targetId = defValue;
                    break;
                case 2:
                    int updDop = a.getInt(index, this.position);
                    this.position = updDop;
                    break;
                case 3:
                    android.util.TypedValue peekVal = a.peekValue(index);
                    // A string value is stored as is. Otherwise the integer selects an entry, so 2
                    // picks NAMES[2], and an index past the end of the array throws
                    // ArrayIndexOutOfBoundsException.
                    if (peekVal.type == 3) {
                        String fontFamily = a.getString(index);
                        this.fontFamily = fontFamily;
                    } else {
                        String[] arr = PresetNames.NAMES;
                        int intIdx = a.getInteger(index, 0);
                        String fontStr = arr[intIdx];
                        this.fontFamily = fontStr;
                    }
                    break;
                case 4:
                    int updD = a.getInteger(index, this.fitMode);
                    this.fitMode = updD;
                    break;
                case 5:
                    int displayMode = a.getInt(index, this.displayMode);
                    this.displayMode = displayMode;
                    break;
                case 6:
                    float updatedTransYTemp = this.translationY;
                    // Using the current value as the default means an entry with no value leaves
                    // translationY as it was.
                    updatedTransYTemp = a.getFloat(index, updatedTransYTemp);
                    this.translationY = updatedTransYTemp;
                    break;
                case 7:
                    float updatedScaleXTemp = this.scaleX;
                    updatedScaleXTemp = a.getFloat(index, updatedScaleXTemp);
                    this.scaleX = updatedScaleXTemp;
                    break;
                case 8:
                    float updatedRotationTemp = this.translationX;
                    updatedRotationTemp = a.getFloat(index, updatedRotationTemp);
                    this.translationX = updatedRotationTemp;
                    this.rotation = updatedRotationTemp;
                    break;
                case 9:
                    int updatedTransFlags = a.getInt(index, this.transitionFlags);
                    this.transitionFlags = updatedTransFlags;
                    break;
                case 10:
                    // Visibility stays at -1 unless the attribute supplies a value.
                    int updatedVis = a.getInt(index, this.visibility);
                    this.visibility = updatedVis;
                    break;
                case 11:
                    float updatedRotation = this.rotation;
                    updatedRotation = a.getFloat(index, updatedRotation);
                    this.rotation = updatedRotation;
                    break;
                case 12:
                    float updatedTransX = this.translationX;
                    updatedTransX = a.getFloat(index, updatedTransX);
                    this.translationX = updatedTransX;
                    break;
                default:
                    Integer.toHexString(index);
                    attributeMap.get(index);
                    break;
            }
        }
    }

    /**
     * A static map from styleable index to the case numbers used in loadFromAttributes. It is
     * built once when the class loads and shared by all instances.
     */
    public static final class ConstraintAttributeMap {
        public static final SparseIntArray attributeMap;

        static {
            SparseIntArray arr = new SparseIntArray();
            attributeMap = arr;
            // append expects ascending keys, and these come out of order (4, 2, 11, …).
            // SparseIntArray then falls back to put for those keys, so the map is still correct.
            arr.append(4, 1);
            arr.append(2, 2);
            arr.append(11, 3);
            arr.append(0, 4);
            arr.append(1, 5);
            arr.append(8, 6);
            arr.append(9, 7);
            arr.append(3, 9);
            arr.append(10, 8);
            arr.append(7, 11);
            arr.append(6, 12);
            arr.append(5, 10);
        }
    }
}
