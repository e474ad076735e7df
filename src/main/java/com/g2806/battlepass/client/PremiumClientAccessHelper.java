package com.g2806.battlepass.client;

import com.g2806.battlepass.client.state.BattlePassClientState;

import java.util.Set;

/**
 * Client-safe helper class for checking premium battle pass access.
 * This class does not reference any server-side classes and can be safely loaded on the client.
 */
public final class PremiumClientAccessHelper {

    /**
     * This value is stored in claimedLevels next to real level numbers, so a level numbered
     * Integer.MIN_VALUE would also read as premium access.
     */
    public static final int PREMIUM_ACCESS_SENTINEL = Integer.MIN_VALUE;

    private PremiumClientAccessHelper() {
    }

    /**
     * Checks if the current player has premium access to the battle pass.
     * Premium access is indicated by the presence of the sentinel value in claimedLevels.
     *
     * @return true if the player has premium access, false otherwise
     */
    public static boolean hasPremiumAccess() {
        // Any Throwable, including Errors, yields false, as does a missing snapshot or a null
        // claimed set.
        try {
            BattlePassClientState.BattlePassSnapshot snapshot = BattlePassClientState.snapshot();
            if (snapshot == null) {
                return false;
            }
            // Premium access is indicated by having the sentinel value in claimed levels
            Set<Integer> claimed = snapshot.claimedLevels();
            return claimed != null && claimed.contains(PREMIUM_ACCESS_SENTINEL);
        } catch (Throwable e) {
            // If anything goes wrong, assume no premium access
            return false;
        }
    }
}
