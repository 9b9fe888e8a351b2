/*
 * Immutable composite key made of a unit, an optional partner unit, an account, a month and a
 * partner item reference. equals and hashCode cover all five fields, so two keys match only when
 * every field matches.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.fi_api.category.Account;
import com.calnolio.fi_api.group.ConsolidationUnit;
import com.calnolio.fi_api.partner.PartnerItemRef;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class ReportDataKey {

    @NotNull
    public final ConsolidationUnit consolidationUnit;
    /**
     * The only nullable field. equals compares it with Objects.equals, so two keys that both have
     * a null partner and the same other fields are equal.
     */
    @Nullable
    public final ConsolidationUnit partnerUnit;
    @NotNull
    public final Account account;
    @NotNull
    public final MonthOfYear monthOfYear;
    @NotNull
    public final PartnerItemRef partnerItemRef;

    public ReportDataKey(@NotNull ConsolidationUnit consolidationUnit,
                         @Nullable ConsolidationUnit partnerUnit,
                         @NotNull Account account,
                         @NotNull MonthOfYear monthOfYear,
                         @NotNull PartnerItemRef partnerItemRef) {
        this.consolidationUnit = consolidationUnit;
        this.partnerUnit = partnerUnit;
        this.account = account;
        this.monthOfYear = monthOfYear;
        this.partnerItemRef = partnerItemRef;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReportDataKey that = (ReportDataKey) o;
        // The four non-null fields are compared with their own equals. They must not be null here,
        // or this comparison fails.
        return consolidationUnit.equals(that.consolidationUnit)
                &&
                Objects.equals(partnerUnit, that.partnerUnit)
                && account.equals(that.account)
                && monthOfYear.equals(that.monthOfYear)
                && partnerItemRef.equals(that.partnerItemRef);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal keys always get the same
        // hash, including when the partner is null.
        return Objects.hash(consolidationUnit, partnerUnit, account, monthOfYear, partnerItemRef);
    }
}
