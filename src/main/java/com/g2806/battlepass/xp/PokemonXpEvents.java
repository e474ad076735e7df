/*
 * Declares four Fabric events for Pokémon XP triggers, each carrying a server player and a string
 * identifier. Each event is array-backed, so firing it calls every registered listener in turn
 * with the same arguments.
 */
package com.g2806.battlepass.xp;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3222;

public final class PokemonXpEvents {
    private PokemonXpEvents() {}

    /**
     * If a listener throws, the loop stops and later listeners are not called.
     */
    public static final Event<SpeciesEvent> CAPTURE = EventFactory.createArrayBacked(SpeciesEvent.class, listeners -> (player, species) -> {
        for (SpeciesEvent listener : listeners) listener.onEvent(player, species);
    });

    public static final Event<SpeciesEvent> DEFEAT = EventFactory.createArrayBacked(SpeciesEvent.class, listeners -> (player, species) -> {
        for (SpeciesEvent listener : listeners) listener.onEvent(player, species);
    });

    public static final Event<SpeciesEvent> EVOLVE = EventFactory.createArrayBacked(SpeciesEvent.class, listeners -> (player, species) -> {
        for (SpeciesEvent listener : listeners) listener.onEvent(player, species);
    });

    public static final Event<TrainerEvent> TRAINER = EventFactory.createArrayBacked(TrainerEvent.class, listeners -> (player, trainer) -> {
        for (TrainerEvent listener : listeners) listener.onTrainerDefeated(player, trainer);
    });

    @FunctionalInterface
    public interface SpeciesEvent {
        void onEvent(class_3222 player, String speciesId);
    }

    @FunctionalInterface
    public interface TrainerEvent {
        void onTrainerDefeated(class_3222 player, String trainerIdentifier);
    }
}
