/*
 * Sums long amounts into a three-level index: a unit with its optional partner, then an account,
 * then a detailed ReportDataKey. Callers feed rows through accumulate. They read one unit/partner
 * slice back with getAccountValues, or every detailed key with allKeys. Calling clear lets the
 * same instance start a new run. The index is plain instance state with no synchronisation in the
 * shown code.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.fi_api.category.Account;
import com.calnolio.fi_api.group.ConsolidationUnit;
import com.calnolio.fi_api.partner.PartnerItemRef;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
final class ReportAccumulator {

    /// Maps [unit and partner] -> [account] -> [dataKey -> amount]
    private final WMap<UnitPartnerKey, WMap<Account, WMap<ReportDataKey, Long>>> index = WMap.of();

    /**
     * The partner part of the outer key is otherUnit's partnerItemRef, or null when otherUnit is
     * null, so all rows without a counter-unit are grouped under (unit, null).
     */
    void accumulate(@NotNull final ConsolidationUnit unit,
                    @Nullable final ConsolidationUnit otherUnit,
                    @NotNull final Account account,
                    @NotNull final MonthOfYear monthOfYear,
                    @NotNull final PartnerItemRef goodOrTrade,
                    final long amount) {

        // Classify by unit and partner
        final UnitPartnerKey unitPartnerKey = new UnitPartnerKey(unit, otherUnit == null ? null : otherUnit.partnerItemRef);
        final ReportDataKey dataKey = new ReportDataKey(unit, otherUnit, account, monthOfYear, goodOrTrade);

        // Classify by account and add the amount
        final WMap<ReportDataKey, Long> accountIndex = index.presentReturningValue(unitPartnerKey, WMap::of)
                .presentReturningValue(account, WMap::of);

        // Adds to an existing total instead of replacing it: amounts 100 then -30 for the same
        // dataKey leave 70. The sum is plain long addition and wraps on overflow.
        if (accountIndex.containsKey(dataKey)) {
            accountIndex.force(dataKey, accountIndex.get(dataKey) + amount);
        } else {
            accountIndex.inject(dataKey, amount);
        }
    }

    void clear() {
        index.clear();
    }

    /// [PartnerItemRef] may be null if no partner is required
    RMap<Account, WMap<ReportDataKey, Long>> getAccountValues(final ConsolidationUnit unit,
                                                              @Nullable final PartnerItemRef partnerRef) {
        // The lookup must use the same partnerItemRef that accumulate derived from otherUnit. An
        // unknown pair yields an empty map from WMap::of rather than null.
        return index.getOrDefault(new UnitPartnerKey(unit, partnerRef), WMap::of);
    }

    ObjectIterable<ReportDataKey> allKeys() {
        // Walks every unit/partner entry, then every account map inside it, and yields the
        // ReportDataKeys of the innermost maps.
        return index.values().flatMap(RMap::values).flatMap(RMap::keys);
    }

    @EnhancedBySuperJava
    private static final class UnitPartnerKey {

        @NotNull
        private final ConsolidationUnit unit;
        @Nullable
        private final PartnerItemRef partnerItemRef;

        /// [ConsolidationUnit] must not be null
        ///
        /// [PartnerItemRef] may be null if no partner is required
        private UnitPartnerKey(@NotNull final ConsolidationUnit unit, @Nullable final PartnerItemRef partnerItemRef) {
            this.unit = unit;
            this.partnerItemRef = partnerItemRef;
        }

        @Override
        public boolean equals(Object o) {
            // Identity or no subtype
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final UnitPartnerKey that = (UnitPartnerKey) o;
            // Objects.equals here and Objects.hash below treat a null partner as an ordinary
            // component, so (unit, null) is a distinct key that can be matched.
            return unit.equals(that.unit) && Objects.equals(partnerItemRef, that.partnerItemRef);
        }

        @Override
        public int hashCode() {
            return Objects.hash(unit, partnerItemRef);
        }
    }
}
