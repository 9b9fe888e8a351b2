// Stand-in for the platform module com.calnolio.app_shared_common, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.app_base.context_provider;

public final class AppVersion implements Comparable<AppVersion> {
    public static final AppVersion DEFAULT_VERSION = new AppVersion(0, 0, 0);

    private final int major;
    private final int minor;
    private final int patch;

    private AppVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public static AppVersion of(int major, int minor, int patch) {
        if ((major | minor | patch) < 0) {
            throw new IllegalArgumentException("negative version part");
        }
        return new AppVersion(major, minor, patch);
    }

    @Override
    public int compareTo(AppVersion other) {
        int c = Integer.compare(major, other.major);
        if (c == 0) {
            c = Integer.compare(minor, other.minor);
        }
        return c != 0 ? c : Integer.compare(patch, other.patch);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppVersion && compareTo((AppVersion) o) == 0;
    }

    @Override
    public int hashCode() {
        return (major * 31 + minor) * 31 + patch;
    }
}
