/*
 * Abstract worker base that runs a consolidation job and posts its results into a basis actor. A
 * caller starts it through one of the two executeAbortable overloads. Each overload first fills
 * the actor handles, the process logger and the typed config, either from an explicit execution
 * context or from the global Context. It then runs the subclass's doExecute and forwards the
 * outcome into an abortable promise that it returns at once. Subclasses call post and
 * killAllDependentElements, which send data to the posting API, turn each locked element reported
 * back into a warning message, log those warnings one after another and return the messages. Both
 * logger wrappers, and post itself, fail with an ABORTED reason instead of acting once the worker
 * is aborted.
 */
package com.calnolio.fi_app_shared.assistant;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.AbortablePendingPromise;
import com.calnolio.actor.async.AbortablePromise;
import com.calnolio.actor.async.Failure;
import com.calnolio.actor.async.Promise;
import com.calnolio.actor.worker.Worker;
import com.calnolio.api.processlogger.ProcessLogLevel;
import com.calnolio.api.processlogger.ProcessLoggerProxy;
import com.calnolio.api.processlogger.ProcessLoggerWriteAccess;
import com.calnolio.app_base_context.Context;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.locale.TranslatableString;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.common.MasterCapableRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.values.posting.Posting;
import com.calnolio.fi_api.values.posting.ReportContainer;
import com.calnolio.fi_app_integration.AssistantExecutionContext;
import com.calnolio.fi_app_integration.ProcessLoggerActorAPI;
import com.calnolio.fi_app_integration.ScriptConfig;
import com.calnolio.fi_app_integration.dto.AssistantExecutionResult;
import com.calnolio.fi_app_integration.dto.AssistantScriptConfig;
import com.calnolio.log.records.StackTrace;

import org.jetbrains.annotations.NotNull;

/**
 * <p>The base class for all consolidation workers.</p>
 *
 * <p>An implementation of this class can post into a FiBasis actor.</p>
 *
 * @param <T> The concrete type of the config object used by this script instance.
 */
@EnhancedBySuperJava
public abstract class ConsolidationWorker<T extends ScriptConfig> extends Worker {

    /**
     * Typed config built by createConfig during either init path. It stays null until
     * executeAbortable has run, so doExecute and the posting helpers can rely on it but
     * constructors cannot.
     */
    public T config;
    
    /**
     * Basis actor handle that post and killAllDependentElements use for every call; both init
     * paths set it, so it is null only before executeAbortable.
     */
    @Deprecated(since = "5.3.0", forRemoval = true)
    public FiBasisActorApi fiBasisActorApi;
    @Deprecated(since = "5.3.0", forRemoval = true)
    protected FiCoActorApi fiCoActorApi;
    /**
     * Logger used for every warning that post and killAllDependentElements write. Both init paths
     * store one of the abort-guarded wrappers defined below, never the raw logger actor or proxy.
     */
    @Deprecated(since = "5.3.0", forRemoval = true)
    protected ProcessLoggerActorAPI processLogger;

    /**
     * Only passes the address and key to Worker; all fields stay unset until an executeAbortable
     * overload runs.
     */
    protected ConsolidationWorker(final ActorAddress me, final String key) {
        super(me, key);
    }

    /**
     * Fills the deprecated fields "fiCoActorApi", etc. from the given execution context
     * and executes the worker.
     * 
     * @param assistantExecutionContext The native assistant execution context.
     * @param scriptConfig The assistant execution config.
     * @deprecated Use {@link #executeAbortable(AssistantScriptConfig, String)} instead.
     */
    @Deprecated(since = "5.3.0", forRemoval = true)
    protected final AbortablePromise<AssistantExecutionResult> executeAbortable(@NotNull final AssistantExecutionContext assistantExecutionContext, @NotNull final AssistantScriptConfig scriptConfig) {
        // Initialisation must come before doExecute, because the subclass's work reads the config
        // and the handles set here.
        initFromContext(assistantExecutionContext, scriptConfig);
        // The pending promise is returned at once. thenDontWait completes it with ok or fail once
        // doExecute settles, so the caller holds an abortable handle while the work is still
        // running.
        final AbortablePendingPromise<AssistantExecutionResult> abortableResult = abortablePendingPromise();
        doExecute().thenDontWait(abortableResult::ok, abortableResult::fail)
                   .comment(ConsolidationWorker.class, "executeAbortable", "ConsolidationWorker.java", 96);
        return abortableResult;
    }

    /**
     * Fills the actor references from the global context and executes the worker.
     *
     * @param scriptConfig The execution config for the flow.
     * @param groupRef The key used to obtain the process logger.
     * @return The abortable promise of the execution result.
     */
    protected final AbortablePromise<AssistantExecutionResult> executeAbortable(@NotNull final AssistantScriptConfig scriptConfig, final String groupRef) {
        // Same flow as the context-based overload, but the handles come from the global Context
        // and the logger is looked up by groupRef.
        initFromGlobalContext(scriptConfig, groupRef);
        final AbortablePendingPromise<AssistantExecutionResult> abortableResult = abortablePendingPromise();
        doExecute().thenDontWait(abortableResult::ok, abortableResult::fail)
                   .comment(ConsolidationWorker.class, "executeAbortable", "ConsolidationWorker.java", 110);
        return abortableResult;
    }

    /**
     * Subclass hook that does the actual work. It runs after the fields are filled, and its result
     * or failure becomes the result of executeAbortable.
     */
    protected abstract Promise<AssistantExecutionResult> doExecute();

    @NotNull
    protected final Promise<IList<TranslatableString>> post(final IMap<@NotNull Posting, @NotNull IList<ReportContainer>> items,
                                                            @NotNull final MasterCapableRef group, final boolean checkLocked) {
        // Checked once, on entry: an aborted worker fails with ABORTED before anything is sent to
        // the posting API.
        if (aborted()) {
            return Promise.failed(Failure.ofReason(Failure.BasicReason.ABORTED, "Aborted by user"))
                          .comment(ConsolidationWorker.class, "post", "ConsolidationWorker.java", 133);
        }

        // With nothing to post, checkLocked decides between the dependent-element call and doing
        // nothing. An empty map with checkLocked false returns an empty list without contacting
        // the basis actor.
        if (items.isEmpty()) {
            if (checkLocked) {
                // The per-ref messages from killAllDependentElements are flattened to a list of
                // their values, and the refs are dropped.
                return this.killAllDependentElements(group)
                           .thenAwait(results -> Promise.of(IList.ofAll(results.values()))
                                                        .comment(ConsolidationWorker.class, "lambda$post$0", "ConsolidationWorker.java", 139))
                           .comment(ConsolidationWorker.class, "post", "ConsolidationWorker.java", 139);
            }
            return Promise.of(IList.of())
                    .comment(ConsolidationWorker.class, "post", "ConsolidationWorker.java", 142);
        }

        // Sends all items in one call, and the answer lists the elements that are locked. Any
        // failure of this call or of the warning chain is logged as a warning with its message and
        // then passed on unchanged to the caller.
        return this.fiBasisActorApi.postingApi()
                                   .post(items, checkLocked)
                                   .thenAwait(lockedFormRefs -> {
                                                  // Warnings are chained on one promise, so each
                                                  // logWarning starts only after the previous one has
                                                  // finished. For locked elements A and B, the log
                                                  // shows A's warning and then B's, and the result is
                                                  // the list [message A, message B].
                                                  Promise<Void> logWarningsPromise = Promise.okVoid();
                                                  IListBuilder<TranslatableString> lockedElementsMessages = IListBuilder.of();
                                                  for (final NamedRef lockedElement : lockedFormRefs) {
                                                      // Every locked element gets the same text, with
                                                      // 'Consolidation area' as its type and the element's
                                                      // name filled in. The message stays translatable in
                                                      // the result but is logged in translated form.
                                                      final TranslatableString lockedElementTranslatableString = TranslatableString.of("At least one element could not be created or updated " +
                                                                      "because the following elements of type '%1$s' are locked in the audit trails: '%2$s'",
                                                              TranslatableString.of("Consolidation area"), lockedElement.name());
                                                      lockedElementsMessages.inject(lockedElementTranslatableString);
                                                      logWarningsPromise = logWarningsPromise.thenAwait(messages -> processLogger.logWarning(lockedElementTranslatableString.translate()))
                                                                                             .comment(ConsolidationWorker.class, "lambda$post$3", "ConsolidationWorker.java", 155);
                                                  }
                                                  // The collected messages are returned only after the
                                                  // last warning has been written; an empty locked
                                                  // list yields an empty list right after the starting
                                                  // ok promise.
                                                  return logWarningsPromise.thenMap(messages -> lockedElementsMessages.build());
                                              }
                                   )
                                   .comment(ConsolidationWorker.class, "post", "ConsolidationWorker.java", 147)
                                   .catchThenAwait(failure -> this.processLogger
                                                           .logWarning(failure.message())
                                                           .thenAwait(() -> Promise.failed(failure).comment(ConsolidationWorker.class, "lambda$post$4", "ConsolidationWorker.java", 159))
                                                           .comment(ConsolidationWorker.class, "lambda$post$5", "ConsolidationWorker.java", 159))
                                   .comment(ConsolidationWorker.class, "post", "ConsolidationWorker.java", 159);
    }

    /**
     * Calls the posting API's killAllDependentElements for the group and turns the locked refs it
     * returns into a map from each element's ref to its warning message. Logging works as in post:
     * one warning per locked element, in order, and any failure is logged and then passed on.
     * Unlike post, this method has no abort check of its own, but the guarded logger still fails
     * the warnings after an abort.
     */
    protected Promise<IMap<Ref, TranslatableString>> killAllDependentElements(@NotNull final MasterCapableRef group) {
        return this.fiBasisActorApi.postingApi()
                                   .killAllDependentElements(group)
                                   .thenAwait(lockedRefs -> {
                                       Promise<Void> logWarningsPromise = Promise.okVoid();
                                       IMapBuilder<Ref, TranslatableString> lockedElementsMessages = IMapBuilder.of();
                                       for (final NamedRef lockedElement : lockedRefs) {
                                           final TranslatableString lockedElementTranslatableString = TranslatableString.of("At least one element could not be created or updated " +
                                                           "because the following elements of type '%1$s' are locked in the audit trails: '%2$s'",
                                                   TranslatableString.of("Consolidation area"), lockedElement.name());
                                           // Keyed by ref, so a caller can tell which element each
                                           // message belongs to; post keeps only the values.
                                           lockedElementsMessages.inject(lockedElement.getRef(), lockedElementTranslatableString);
                                           logWarningsPromise = logWarningsPromise.thenAwait(messages -> processLogger.logWarning(lockedElementTranslatableString.translate()))
                                                                                  .comment(ConsolidationWorker.class, "lambda$killAllDependentElements$8", "ConsolidationWorker.java", 180);
                                       }
                                       return logWarningsPromise.thenMap(messages -> lockedElementsMessages.build());
                                   })
                                   .comment(ConsolidationWorker.class, "killAllDependentElements", "ConsolidationWorker.java", 172)
                                   .catchThenAwait(failure -> this.processLogger
                                           .logWarning(failure.message())
                                           .thenAwait(() -> Promise.<IMap<Ref, TranslatableString>>failed(failure).comment(ConsolidationWorker.class, "lambda$killAllDependentElements$9", "ConsolidationWorker.java", 184))
                                           .comment(ConsolidationWorker.class, "lambda$killAllDependentElements$10", "ConsolidationWorker.java", 184))
                                   .comment(ConsolidationWorker.class, "killAllDependentElements", "ConsolidationWorker.java", 184);
    }

    /**
     * Called by both init paths after the handles are set, to turn the generic assistant config
     * into the worker's own config type.
     */
    protected abstract T createConfig(AssistantScriptConfig assistantScriptConfig);

    /**
     * The three actor addresses from the execution context become API handles. The logger actor is
     * wrapped so that it stops logging after an abort.
     */
    private void initFromContext(@NotNull final AssistantExecutionContext assistantExecutionContext, final AssistantScriptConfig assistantScriptConfig) {
        this.fiBasisActorApi = FiBasisActorApi.of(assistantExecutionContext.getFiBasisActorAddress());
        this.fiCoActorApi = FiCoActorApi.of(assistantExecutionContext.getFiCoActorAddress());
        this.processLogger = new AbortGuardedProcessLogger(ProcessLoggerActorAPI.of(assistantExecutionContext.getProcessLoggerActorAddress()));
        this.config = createConfig(assistantScriptConfig);
    }

    private void initFromGlobalContext(@NotNull final AssistantScriptConfig assistantScriptConfig, final String groupRef) {
        this.fiBasisActorApi = Context.get(FiBasisActorApi.class);
        this.fiCoActorApi = Context.get(FiCoActorApi.class);
        // The logger proxy is fetched for the given groupRef from the ProcessLoggerWriteAccess
        // found in the global Context. It is then wrapped so that its calls respect the abort
        // flag.
        final ProcessLoggerProxy proxy = Context.get(ProcessLoggerWriteAccess.class).getProcessLogger(groupRef);
        this.processLogger = new ProxyProcessLogger(proxy);
        this.config = createConfig(assistantScriptConfig);
    }

    /**
     * Wraps a logger actor API so that every call first checks the aborted state of the enclosing
     * worker. As a non-static inner class it reads that flag from the worker that created it.
     * After an abort, each call fails with ABORTED instead of reaching the delegate.
     */
    @EnhancedBySuperJava
    private final class AbortGuardedProcessLogger implements ProcessLoggerActorAPI {

        private final ProcessLoggerActorAPI delegate;

        private AbortGuardedProcessLogger(final ProcessLoggerActorAPI delegate) {
            this.delegate = delegate;
        }

        @Override
        @NotNull
        public Promise<Void> logInfo(@NotNull final String message) {
            if (aborted()) {
                return Promise.failed(Failure.ofReason(Failure.BasicReason.ABORTED, "Aborted by user"))
                              .comment(AbortGuardedProcessLogger.class, "logInfo", "ConsolidationWorker.java", 221);
            }
            return this.delegate.logInfo(message);
        }

        @Override
        @NotNull
        public Promise<Void> logWarning(@NotNull final String message) {
            if (aborted()) {
                return Promise.failed(Failure.ofReason(Failure.BasicReason.ABORTED, "Aborted by user"))
                              .comment(AbortGuardedProcessLogger.class, "logWarning", "ConsolidationWorker.java", 231);
            }
            return this.delegate.logWarning(message);
        }

        @Override
        @NotNull
        public Promise<Void> logError(@NotNull final String message) {
            if (aborted()) {
                return Promise.failed(Failure.ofReason(Failure.BasicReason.ABORTED, "Aborted by user"))
                              .comment(AbortGuardedProcessLogger.class, "logError", "ConsolidationWorker.java", 241);
            }
            return this.delegate.logError(message);
        }

        @Override
        @NotNull
        public Promise<Void> logError(@NotNull final String message, @NotNull final StackTrace stackTrace) {
            if (aborted()) {
                return Promise.failed(Failure.ofReason(Failure.BasicReason.ABORTED, "Aborted by user"))
                              .comment(AbortGuardedProcessLogger.class, "logError", "ConsolidationWorker.java", 251);
            }
            return this.delegate.logError(message, stackTrace);
        }
    }

    /**
     * Adapts a ProcessLoggerProxy to the logger actor API by mapping each method to a log level,
     * with the same abort check as the other wrapper.
     */
    @EnhancedBySuperJava
    private final class ProxyProcessLogger implements ProcessLoggerActorAPI {

        private final ProcessLoggerProxy proxy;

        private ProxyProcessLogger(final ProcessLoggerProxy proxy) {
            this.proxy = proxy;
        }

        @Override
        @NotNull
        public Promise<Void> logInfo(@NotNull final String message) {
            if (aborted()) {
                return Promise.failed(Failure.ofReason(Failure.BasicReason.ABORTED, "Aborted by user"))
                              .comment(ProxyProcessLogger.class, "logInfo", "ConsolidationWorker.java", 269);
            }
            return this.proxy.log(ProcessLogLevel.INFO, message);
        }

        @Override
        @NotNull
        public Promise<Void> logWarning(@NotNull final String message) {
            if (aborted()) {
                return Promise.failed(Failure.ofReason(Failure.BasicReason.ABORTED, "Aborted by user"))
                              .comment(ProxyProcessLogger.class, "logWarning", "ConsolidationWorker.java", 279);
            }
            return this.proxy.log(ProcessLogLevel.WARNING, message);
        }

        @Override
        @NotNull
        public Promise<Void> logError(@NotNull final String message) {
            if (aborted()) {
                return Promise.failed(Failure.ofReason(Failure.BasicReason.ABORTED, "Aborted by user"))
                              .comment(ProxyProcessLogger.class, "logError", "ConsolidationWorker.java", 289);
            }
            return this.proxy.log(ProcessLogLevel.ERROR, message);
        }

        @Override
        @NotNull
        public Promise<Void> logError(@NotNull final String message, @NotNull final StackTrace stackTrace) {
            if (aborted()) {
                return Promise.failed(Failure.ofReason(Failure.BasicReason.ABORTED, "Aborted by user"))
                              .comment(ProxyProcessLogger.class, "logError", "ConsolidationWorker.java", 299);
            }
            // The stack-trace variant logs at ERROR level with the plain message and, as a third
            // argument, the message followed by a newline and the stack trace text.
            return this.proxy.log(ProcessLogLevel.ERROR, message, message + "\n" + stackTrace);
        }
    }
}
