/*
 * Identifies a media period by its uid, an optional ad group and ad index, a position in
 * microseconds and the index of the next ad group, with -1 marking an unset index or position.
 * Equality and hashing use all five fields, so two ids are equal only when every field matches.
 */
package app.bundle;

import androidx.annotation.Nullable;

public class PeriodId {
    public final Object periodUid;
    public final int nextAdGroupIndex;
    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final long positionUs;

    public PeriodId(Object periodUid) {
        // With only a uid, the position and all three indexes are left at -1.
        this(periodUid, -1L);
    }

    public PeriodId(PeriodId periodId) {
        this.periodUid = periodId.periodUid;
        this.adGroupIndex = periodId.adGroupIndex;
        this.adIndexInAdGroup = periodId.adIndexInAdGroup;
        this.positionUs = periodId.positionUs;
        this.nextAdGroupIndex = periodId.nextAdGroupIndex;
    }

    public PeriodId(Object periodUid, long positionUs) {
        this(periodUid, -1, -1, positionUs, -1);
    }

    public PeriodId(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long positionUs, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
        this.positionUs = positionUs;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    /**
     * Only adGroupIndex is checked, so an id with adIndexInAdGroup set but adGroupIndex at -1
     * still reports no ad group.
     */
    public final boolean hasAdGroup() {
        return adGroupIndex != -1;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof PeriodId)) {
            return false;
        } else {
            PeriodId periodId = (PeriodId) obj;
            // periodUid must be non-null, because it is dereferenced here and in hashCode.
            return periodUid.equals(periodId.periodUid) && adGroupIndex == periodId.adGroupIndex && adIndexInAdGroup == periodId.adIndexInAdGroup && positionUs == periodId.positionUs && nextAdGroupIndex == periodId.nextAdGroupIndex;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = periodUid.hashCode();
        // 527 is 17 * 31, the usual seed folded in, so a uid hash of 0 becomes 527 before the
        // indexes are mixed in.
        hashCode = 31 * (31 * (hashCode + 527) + adGroupIndex) + adIndexInAdGroup;
        // The cast keeps only the low 32 bits of positionUs, so positions that differ only in
        // their high bits hash alike but still compare unequal.
        return 31 * (31 * hashCode + (int) positionUs) + nextAdGroupIndex;
    }

}
