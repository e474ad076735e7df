// Stand-in for FTB Ranks' PermissionValue: the value of a permission node, if it is set.
package dev.ftb.mods.ftbranks.api;

import java.util.Optional;

public final class PermissionValue {
    private final Optional<Boolean> value;

    PermissionValue(Optional<Boolean> value) {
        this.value = value;
    }

    public Optional<Boolean> asBoolean() {
        return value;
    }
}
