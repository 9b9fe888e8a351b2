// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.Avatar;
import com.calnolio.actor.async.Failure;
import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElement;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementApi;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementRef;
import com.calnolio.fi_api.category.Account;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.category.CategoryApi;
import com.calnolio.fi_api.category.LockApi;
import com.calnolio.fi_api.common.Entity;
import com.calnolio.fi_api.common.MasterCapableRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.NamedRefApi;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.currency.Currency;
import com.calnolio.fi_api.currency.CurrencyApi;
import com.calnolio.fi_api.currency.CurrencyRef;
import com.calnolio.fi_api.datalevel.DataLevel;
import com.calnolio.fi_api.datalevel.DataLevelApi;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.ledger.LedgerApi;
import com.calnolio.fi_api.partner.PartnerApi;
import com.calnolio.fi_api.partner.PartnerTree;
import com.calnolio.fi_api.partner.PartnerTreeHandle;
import com.calnolio.fi_api.transaction_type.TransactionTypeApi;
import com.calnolio.fi_api.values.posting.Posting;
import com.calnolio.fi_api.values.posting.PostingApi;
import com.calnolio.fi_api.values.posting.ReportContainer;
import com.calnolio.fi_api.values.query.QueryApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory FiBasis server, one per ActorAddress; every sub-API is a view on it. Hosts fill it through put/partnerNode/lock. */
public final class FiBasisStandIn implements FiBasisActorApi, PostingApi, QueryApi, NamedRefApi, CategoryApi, LedgerApi,
        TransactionTypeApi, LockApi, CurrencyApi, DataLevelApi, AdjustmentLevelElementApi, PartnerApi {
    static final Avatar.Key<String> USER_NAME = Avatar.Key.of("userName");
    private static final Map<ActorAddress, FiBasisStandIn> SERVERS = new ConcurrentHashMap<>();
    private final Map<Ref, Entity<?>> entities = new LinkedHashMap<>();
    private final Map<Ref, NamedRef<?>> names = new LinkedHashMap<>();
    private final List<NamedRef<?>> partnerNodes = new ArrayList<>();
    private final Map<Ref, NamedRef<?>> locks = new LinkedHashMap<>();
    private final Map<Posting, IList<ReportContainer>> postings = new LinkedHashMap<>();
    private Failure postingFailure;

    private FiBasisStandIn() {
    }

    /** The server registered at that address, created empty on first use. */
    public static FiBasisStandIn at(ActorAddress address) {
        return SERVERS.computeIfAbsent(address, a -> new FiBasisStandIn());
    }

    /** Stores an Account, DataLevel, AdjustmentLevelElement or Currency, and its name for namedRefList. */
    public FiBasisStandIn put(Entity<?> entity) {
        entities.put(entity.ref(), entity);
        return put(NamedRef.of(entity.ref(), entity.name));
    }

    /** Sets the current name, icon and row format namedRefList answers for that ref. */
    public FiBasisStandIn put(NamedRef<?> namedRef) {
        names.put(namedRef.getRef(), copy(namedRef));
        return this;
    }

    /** Appends a payload to the partner tree. */
    public FiBasisStandIn partnerNode(NamedRef<?> payload) {
        partnerNodes.add(payload);
        return this;
    }

    /** Locks an element; postings locked by it are then protected. */
    public FiBasisStandIn lock(NamedRef<?> element) {
        locks.put(element.getRef(), element);
        return this;
    }

    /** Makes post and killAllDependentElements fail with that failure (null: answer normally again). */
    public FiBasisStandIn failPosting(Failure failure) {
        postingFailure = failure;
        return this;
    }

    /** The stored postings with their containers, in storing order. */
    public IMap<Posting, IList<ReportContainer>> postings() {
        IMapBuilder<Posting, IList<ReportContainer>> builder = IMapBuilder.of();
        postings.forEach(builder::force);
        return builder.build();
    }

    @Override
    public PostingApi postingApi() {
        return this;
    }

    @Override
    public QueryApi queryApi() {
        return this;
    }

    @Override
    public NamedRefApi namedRefApi() {
        return this;
    }

    @Override
    public CategoryApi categoryApi() {
        return this;
    }

    @Override
    public LedgerApi ledgerApi() {
        return this;
    }

    @Override
    public TransactionTypeApi transactionTypeApi() {
        return this;
    }

    @Override
    public LockApi lockApi() {
        return this;
    }

    @Override
    public CurrencyApi currencyApi() {
        return this;
    }

    @Override
    public DataLevelApi dataLevelApi() {
        return this;
    }

    @Override
    public AdjustmentLevelElementApi adjustmentLevelElementApi() {
        return this;
    }

    @Override
    public PartnerApi partnerApi() {
        return this;
    }

    @Override
    public Promise<Account> lookupAccount(AccountRef ref) {
        return find(ref);
    }

    @Override
    public Promise<DataLevel> lookupDataLevel(DataLevelRef ref) {
        return find(ref);
    }

    @Override
    public Promise<AdjustmentLevelElement> lookupAdjustmentLevelElement(AdjustmentLevelElementRef ref) {
        return find(ref);
    }

    @Override
    public Promise<Currency> lookupTransactionCurrency(CurrencyRef ref) {
        return find(ref);
    }

    @Override
    public Promise<Currency> lookupReportingCurrency(CurrencyRef ref) {
        return find(ref);
    }

    @Override
    public PartnerTreeHandle partnerTree() {
        PartnerTree tree = new PartnerTree(IList.ofAll(partnerNodes));
        return () -> Promise.of(tree);
    }

    /** Fresh copies of the current named refs of the known refs, one per ref; unknown refs are left out. */
    @Override
    public Promise<IList<NamedRef<?>>> namedRefList(IList<Ref> refs) {
        Set<NamedRef<?>> found = new LinkedHashSet<>();
        for (Ref ref : refs) {
            if (names.containsKey(ref)) {
                found.add(copy(names.get(ref)));
            }
        }
        return Promise.of(IList.ofAll(found));
    }

    /** Stores the postings; with checkLocked, postings whose lock element is locked are skipped and those elements answered. */
    @Override
    public Promise<IList<NamedRef<?>>> post(IMap<Posting, IList<ReportContainer>> items, boolean checkLocked) {
        if (postingFailure != null) {
            return Promise.failed(postingFailure);
        }
        Set<NamedRef<?>> blocked = new LinkedHashSet<>();
        for (RMap.Entry<Posting, IList<ReportContainer>> item : items) {
            NamedRef<?> lock = locks.get(item.key().lockElementRef);
            if (checkLocked && lock != null) {
                blocked.add(lock);
            } else {
                postings.put(item.key(), item.value());
            }
        }
        return Promise.of(IList.ofAll(blocked));
    }

    /** Removes the master's postings except locked ones, and answers those lock elements. */
    @Override
    public Promise<IList<NamedRef<?>>> killAllDependentElements(MasterCapableRef master) {
        if (postingFailure != null) {
            return Promise.failed(postingFailure);
        }
        Set<NamedRef<?>> kept = new LinkedHashSet<>();
        postings.keySet().removeIf(posting -> {
            NamedRef<?> lock = locks.get(posting.lockElementRef);
            if (master.equals(posting.masterRef) && lock != null) {
                kept.add(lock);
            }
            return master.equals(posting.masterRef) && lock == null;
        });
        return Promise.of(IList.ofAll(kept));
    }

    @SuppressWarnings("unchecked")
    private <T> Promise<T> find(Ref ref) {
        Entity<?> entity = entities.get(ref);
        return entity == null ? Promise.failed(Failure.badRequest("Unknown " + ref)) : Promise.of((T) entity);
    }

    private static <R extends Ref> NamedRef<R> copy(NamedRef<R> namedRef) {
        NamedRef<R> copy = NamedRef.of(namedRef.getRef(), namedRef.name());
        copy.setIconSource(namedRef.iconSource());
        copy.setRowFormatID(namedRef.rowFormatID());
        return copy;
    }
}
