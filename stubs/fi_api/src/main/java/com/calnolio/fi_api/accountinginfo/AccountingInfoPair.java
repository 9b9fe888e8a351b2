// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.accountinginfo;

import com.calnolio.fi_api.period.Moment;

import java.util.Objects;

/** A change of accounting info within a month; the transition follows from previous and current. */
public final class AccountingInfoPair {
    public final AccountingInfo previous;
    public final AccountingInfo current;
    public final Moment moment;
    public final AccountingMethod.Transition transition;

    public AccountingInfoPair(AccountingInfo previous, AccountingInfo current, Moment moment) {
        this.previous = previous;
        this.current = current;
        this.moment = moment;
        this.transition = AccountingMethod.Transition.valueOf(previous.accountingMethod + "_" + current.accountingMethod);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountingInfoPair p && p.previous.equals(previous) && p.current.equals(current) && p.moment == moment;
    }

    @Override
    public int hashCode() {
        return Objects.hash(previous, current, moment);
    }

    @Override
    public String toString() {
        return transition + "@" + moment;
    }
}
