/*
 * Tests ConsolidationWorker when it is executed from an AssistantExecutionContext or from Context
 * registrations, and tests its post method. checkExecution runs the same checks for both execution
 * paths. It checks that the actor APIs and the process logger come from the given addresses, that
 * logging fails after abort and that a failing body's failure is passed through. The post tests
 * lock two consolidation areas in FiBasisStandIn. They check that only postings outside locked
 * areas are stored, and that each lock is returned as a message and logged as a warning.
 */
package com.calnolio.fi_app_shared.assistant;

import static com.calnolio.api.processlogger.ProcessLogLevel.ERROR;
import static com.calnolio.api.processlogger.ProcessLogLevel.INFO;
import static com.calnolio.api.processlogger.ProcessLogLevel.WARNING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.AbortablePromise;
import com.calnolio.actor.async.Failure;
import com.calnolio.actor.async.Promise;
import com.calnolio.api.processlogger.MemoryProcessLogs;
import com.calnolio.api.processlogger.MemoryProcessLogs.Entry;
import com.calnolio.api.processlogger.ProcessLoggerWriteAccess;
import com.calnolio.app_base_context.Context;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.string.Name;
import com.calnolio.document.locale.TranslatableString;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.FiBasisStandIn;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.FiCoStandIn;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.ConsolidationScopeRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.values.posting.Posting;
import com.calnolio.fi_api.values.posting.ReportContainer;
import com.calnolio.fi_app_integration.AssistantExecutionContext;
import com.calnolio.fi_app_integration.ProcessLoggerActorAPI;
import com.calnolio.fi_app_integration.dto.AssistantExecutionResult;
import com.calnolio.fi_app_integration.dto.AssistantScriptConfig;
import com.calnolio.log.records.StackTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConsolidationWorkerTest {

    static final class TestWorker extends ConsolidationWorker<ConsolidationScriptTest.Cfg> {
        /**
         * Supplies the result of doExecute, so each test decides what the worker's body does.
         */
        private final Function<TestWorker, Promise<AssistantExecutionResult>> body;

        TestWorker(Function<TestWorker, Promise<AssistantExecutionResult>> body) {
            super(ActorAddress.of("worker"), "worker");
            this.body = body;
        }

        @Override
        protected Promise<AssistantExecutionResult> doExecute() {
            return body.apply(this);
        }

        @Override
        protected ConsolidationScriptTest.Cfg createConfig(AssistantScriptConfig config) {
            return new ConsolidationScriptTest.Cfg(config);
        }
    }

    static int runs;
    /**
     * JUnit creates a new instance for each test, and each instance increments runs. Its
     * addresses, such as "WorkerTest3.basis", are therefore new, and anything registered at an
     * earlier test's addresses stays out of this one.
     */
    final String id = "WorkerTest" + ++runs;
    final ActorAddress basis = ActorAddress.of(id + ".basis");
    final ActorAddress fiCo = ActorAddress.of(id + ".fiCo");
    final ActorAddress logger = ActorAddress.of(id + ".log");
    final MemoryProcessLogs logs = new MemoryProcessLogs();
    final GroupRef group = GroupRef.of(1);
    final AssistantScriptConfig scriptConfig = new AssistantScriptConfig(group, DataLevelRef.of(2), null, group, Name.of("Node"), Map.of());
    /**
     * Each getter answers one of this instance's addresses.
     */
    final AssistantExecutionContext context = new AssistantExecutionContext() {
        public ActorAddress getFiBasisActorAddress() { return basis; }
        public ActorAddress getFiCoActorAddress() { return fiCo; }
        public ActorAddress getProcessLoggerActorAddress() { return logger; }
    };
    /**
     * An error logged with a trace is expected to read as the message, a newline and this trace.
     */
    static final StackTrace TRACE = StackTrace.of(new IllegalStateException("boom"));

    @AfterEach
    void clearContext() {
        Context.clear();
    }

    /**
     * One call per log method, four promises in total.
     */
    static List<Promise<Void>> logAll(ProcessLoggerActorAPI log) {
        return List.of(log.logInfo("i"), log.logWarning("w"), log.logError("e"), log.logError("t", TRACE));
    }

    /** Runs a worker that logs its config's group, then its loggers, an abort and a failing worker. */
    void checkExecution(Function<TestWorker, AbortablePromise<AssistantExecutionResult>> execute, String logKey) {
        // The body logs the config's group oid, 1 here, and then returns this exact result, which
        // the first assertion checks by identity.
        AssistantExecutionResult result = new AssistantExecutionResult();
        TestWorker worker = new TestWorker(w -> w.processLogger.logInfo("group " + w.config.groupRef().oid).thenMap(() -> result));
        AbortablePromise<AssistantExecutionResult> promise = execute.apply(worker);

        assertSame(result, promise.value());
        // The worker's APIs are the same instances registered at the given addresses, so the
        // addresses were resolved as configured.
        assertSame(FiBasisStandIn.at(basis), worker.fiBasisActorApi);
        assertSame(FiCoStandIn.at(fiCo), worker.fiCoActorApi);
        // Waits for the four logs; with the body's own entry that makes five, in order.
        logAll(worker.processLogger).forEach(Promise::value);
        assertEquals(List.of(new Entry(INFO, "group 1", null), new Entry(INFO, "i", null), new Entry(WARNING, "w", null),
                new Entry(ERROR, "e", null), new Entry(ERROR, "t", "t\n" + TRACE)), logs.entries(logKey));

        // After abort every logging promise fails with ABORTED, and the log still holds five
        // entries.
        promise.abort();
        logAll(worker.processLogger).forEach(p -> assertEquals(Failure.BasicReason.ABORTED, p.failure().reason()));
        assertEquals(5, logs.entries(logKey).size());

        Failure failure = Failure.badRequest("broken");
        // A failure returned by the body comes out as the same instance.
        assertSame(failure, execute.apply(new TestWorker(w -> Promise.failed(failure))).failure());
    }

    @Test
    void executesFromTheExecutionContext() {
        // The logs answer at the logger address under the key "log", and that logger address is
        // the one the context hands to the worker.
        logs.registerAt(logger, "log");
        checkExecution(w -> w.executeAbortable(context, scriptConfig), "log");
    }

    @Test
    void executesFromTheGlobalContextWithTheGroupsLogger() {
        // There is no context object here: the APIs and logs come from Context, and entries are
        // expected under the key passed as second argument, "G1".
        Context.register(FiBasisActorApi.class, FiBasisActorApi.of(basis));
        Context.register(FiCoActorApi.class, FiCoActorApi.of(fiCo));
        Context.register(ProcessLoggerWriteAccess.class, logs);
        checkExecution(w -> w.executeAbortable(scriptConfig, "G1"), "G1");
    }

    // --- post ---

    final NamedRef<ConsolidationScopeRef> areaA = NamedRef.of(ConsolidationScopeRef.of(11), "Area A");
    /**
     * Scope 13 is never locked, so free is the only posting that can go through.
     */
    final NamedRef<ConsolidationScopeRef> areaB = NamedRef.of(ConsolidationScopeRef.of(12), "Area B");
    final Posting lockedByA = new Posting(group, areaA.getRef());
    final Posting lockedByB = new Posting(group, areaB.getRef());
    final Posting free = new Posting(group, ConsolidationScopeRef.of(13));

    TestWorker executedWorker() {
        // Registers the log, locks both areas and runs a worker with an empty body to completion,
        // so the worker is fully set up before post is called.
        logs.registerAt(logger, "log");
        FiBasisStandIn.at(basis).lock(areaA).lock(areaB);
        TestWorker worker = new TestWorker(w -> Promise.of(new AssistantExecutionResult()));
        worker.executeAbortable(context, scriptConfig).value();
        return worker;
    }

    /**
     * Maps every posting to one report container.
     */
    static IMap<Posting, IList<ReportContainer>> items(Posting... postings) {
        IMapBuilder<Posting, IList<ReportContainer>> builder = IMapBuilder.of();
        for (Posting posting : postings) {
            builder.force(posting, IList.of(new ReportContainer("r")));
        }
        return builder.build();
    }

    /**
     * Builds one expected message per locked area, in the given order.
     */
    static List<String> lockMessages(String... names) {
        List<String> messages = new ArrayList<>();
        for (String name : names) {
            messages.add("At least one element could not be created or updated because the following elements of type"
                    + " 'Consolidation area' are locked in the audit trails: '" + name + "'");
        }
        return messages;
    }

    static List<String> texts(Promise<IList<TranslatableString>> messages) {
        return messages.value().map(TranslatableString::translate).collect(Collectors.toList());
    }

    /**
     * Asserts that every logged entry is a warning before returning their texts.
     */
    List<String> warnings() {
        List<Entry> entries = logs.entries("log");
        entries.forEach(e -> assertEquals(WARNING, e.level()));
        return entries.stream().map(Entry::text).collect(Collectors.toList());
    }

    @Test
    void postsAndReportsEveryLockedElementInOrder() {
        TestWorker worker = executedWorker();

        // The messages follow the order of the items, B before A. Only free reaches FiBasis, and
        // the same texts are logged as warnings.
        assertEquals(lockMessages("Area B", "Area A"), texts(worker.post(items(lockedByB, free, lockedByA), group, true)));

        assertEquals(List.of(free), FiBasisStandIn.at(basis).postings().keys().collect(Collectors.toList()));
        assertEquals(lockMessages("Area B", "Area A"), warnings());
    }

    @Test
    void withoutPostingsRemovesTheGroupsDependentElementsOnlyWhenChecking() {
        TestWorker worker = executedWorker();
        Posting otherGroup = new Posting(GroupRef.of(9), ConsolidationScopeRef.of(13));
        // Fills FiBasis directly, not through the worker, with one posting each for a locked area,
        // a free area and another group.
        FiBasisStandIn.at(basis).post(items(lockedByA, free, otherGroup), false);

        // With the flag false and no items, nothing is removed and no message is returned.
        assertEquals(List.of(), texts(worker.post(IMap.of(), group, false)));
        assertEquals(3, FiBasisStandIn.at(basis).postings().size());

        // With the flag true the worker removes its group's free posting, keeps the posting in
        // locked Area A and reports it, and leaves group 9 untouched.
        assertEquals(lockMessages("Area A"), texts(worker.post(IMap.of(), group, true)));
        assertEquals(List.of(lockedByA, otherGroup), FiBasisStandIn.at(basis).postings().keys().collect(Collectors.toList()));
        assertEquals(lockMessages("Area A"), warnings());
    }

    @Test
    void failsWhenThePostFailsOrTheWorkerIsAborted() {
        TestWorker worker = executedWorker();
        Failure failure = Failure.badRequest("server down");
        // From here on every posting fails with this failure.
        FiBasisStandIn.at(basis).failPosting(failure);

        // With or without items, the post returns the failure itself and logs its message as a
        // warning.
        assertSame(failure, worker.post(items(free), group, true).failure());
        assertSame(failure, worker.post(IMap.of(), group, true).failure());
        assertEquals(List.of("server down", "server down"), warnings());

        // Clearing the failure shows that the abort alone stops the post: it fails with ABORTED
        // and nothing is posted.
        FiBasisStandIn.at(basis).failPosting(null);
        worker.abort();
        assertEquals(Failure.BasicReason.ABORTED, worker.post(items(free), group, true).failure().reason());
        assertEquals(0, FiBasisStandIn.at(basis).postings().size());
    }
}
