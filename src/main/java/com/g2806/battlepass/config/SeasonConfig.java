/*
 * Identifies a season by a non-blank id and derives its end from the start time and a positive day
 * count.
 */
package com.g2806.battlepass.config;

public record SeasonConfig(String id, String displayName, long startEpochSeconds, int durationDays) {

    public SeasonConfig {
        if (id == null || id.isBlank()) {
            throw new IllegalArgumentException("Season id must not be blank");
        }
        if (durationDays <= 0) {
            throw new IllegalArgumentException("Season duration must be positive");
        }
    }

    public long endEpochSeconds() {
        // The 24L promotes the product to long; for example, 90 days adds 7,776,000 seconds
        // without int overflow.
        return startEpochSeconds + durationDays * 24L * 60L * 60L;
    }
}
