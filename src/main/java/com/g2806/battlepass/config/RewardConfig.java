/*
 * Describes one reward as a type plus item, command, species, level and label fields, any of which
 * may be null or zero.
 */
package com.g2806.battlepass.config;

import com.google.gson.annotations.SerializedName;

public record RewardConfig(
        RewardType type,
        String itemId,
        int itemCount,
        String command,
        String pokemonSpecies,
        int pokemonLevel,
        String displayLabel
) {

    /**
     * SerializedName maps the lowercase JSON values item, command and pokemon to these constants.
     */
    public enum RewardType {
        @SerializedName("item") ITEM,
        @SerializedName("command") COMMAND,
        @SerializedName("pokemon") POKEMON
    }
}
