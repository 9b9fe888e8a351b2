// Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.actor;

import com.calnolio.actor.async.Promise;
import com.calnolio.actor.internal.ActorRuntime;

public abstract class Actor {
    private static final Actor ROOT = new Actor(ActorAddress.of("root"), "root") { };

    private final ActorAddress me;
    private final String key;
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

    /** Logs the bug on the error stream and hands it back. */
    public Throwable logBug(Throwable bug) {
        System.err.println(this + " logged a bug: " + bug);
        return bug;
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
