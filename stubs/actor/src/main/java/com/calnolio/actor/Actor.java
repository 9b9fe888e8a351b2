// Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.actor;

import com.calnolio.actor.async.Promise;
import com.calnolio.actor.internal.ActorRuntime;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Actor {
    private static final Actor ROOT = new Actor(ActorAddress.of("root"), "root") { };

    private final ActorAddress me;
    private final String key;
    private final List<Throwable> bugs = new CopyOnWriteArrayList<>();
    private volatile Avatar avatar;

    protected Actor(ActorAddress me, String key) {
        this.me = me;
        this.key = key;
    }

    protected Promise<Void> afterStart() {
        return Promise.okVoid();
    }

    /** Host drive point: runs afterStart with this actor as the current one. */
    public Promise<Void> start() {
        return ActorRuntime.runAs(this, () -> Promise.okVoid().thenAwait(this::afterStart));
    }

    /** The actor whose start or promise callback is running, else the process-wide root actor. */
    public static Actor current() {
        Actor running = ActorRuntime.CURRENT.get();
        return running != null ? running : ROOT;
    }

    public Throwable logBug(Throwable bug) {
        bugs.add(bug);
        return bug;
    }

    public List<Throwable> loggedBugs() {
        return Collections.unmodifiableList(bugs);
    }

    public Avatar getCurrentAvatar() {
        return avatar;
    }

    public void setCurrentAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + me + ", " + key + "]";
    }
}
