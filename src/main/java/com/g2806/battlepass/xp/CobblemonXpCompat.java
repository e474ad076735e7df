/*
 * Turns Cobblemon gameplay events into battle pass XP for players. register subscribes five
 * handlers. Each handler finds the affected players, reads that source's amount from the manager's
 * config, labels the award with a species name or "npc", and passes it to BattlePassApi.award. The
 * battle handlers gather player UUIDs from the participants into a set and look each one up
 * through the running server, so a player is awarded at most once per event. Every handler returns
 * Unit.INSTANCE because Cobblemon subscriptions take Kotlin functions.
 */
package com.g2806.battlepass.xp;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.actor.AIBattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionCompleteEvent;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.g2806.battlepass.Gbattlepass;
import com.g2806.battlepass.config.XpSourceConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import kotlin.Unit;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class CobblemonXpCompat {
    private CobblemonXpCompat() {
    }

    public static void register() {
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, CobblemonXpCompat::onPokemonCaptured);
        CobblemonEvents.EVOLUTION_COMPLETE.subscribe(Priority.NORMAL, CobblemonXpCompat::onEvolutionComplete);
        CobblemonEvents.BATTLE_FAINTED.subscribe(Priority.NORMAL, CobblemonXpCompat::onBattleFainted);
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, CobblemonXpCompat::onBattleVictory);
        CobblemonEvents.HATCH_EGG_POST.subscribe(Priority.NORMAL, CobblemonXpCompat::onEggHatched);
    }

    private static Unit onPokemonCaptured(PokemonCapturedEvent event) {
        class_3222 player = event.getPlayer();
        if (player == null) {
            return Unit.INSTANCE;
        }
        BattlePassApi.award(player, XpSource.CATCH, xpConfig().normalizedCatchXp(), speciesName(event.getPokemon()));
        return Unit.INSTANCE;
    }

    private static Unit onEvolutionComplete(EvolutionCompleteEvent event) {
        Pokemon pokemon = event.getPokemon();
        // Evolution carries no player of its own, so XP goes to the Pokémon's owner. A missing
        // Pokémon or a missing owner player means no award.
        class_3222 player = pokemon == null ? null : pokemon.getOwnerPlayer();
        if (player == null) {
            return Unit.INSTANCE;
        }
        BattlePassApi.award(player, XpSource.EVOLVE, xpConfig().normalizedEvolveXp(), speciesName(pokemon));
        return Unit.INSTANCE;
    }

    private static Unit onEggHatched(HatchEggEvent.Post event) {
        class_3222 player = event.getPlayer();
        if (player == null) {
            return Unit.INSTANCE;
        }
        BattlePassApi.award(player, XpSource.HATCH, xpConfig().normalizedHatchXp(), speciesName(event.getPokemon()));
        return Unit.INSTANCE;
    }

    private static Unit onBattleFainted(BattleFaintedEvent event) {
        BattlePokemon killed = event.getKilled();
        Pokemon pokemon = killed == null ? null : killed.getEffectedPokemon();
        // Players who faced the fainted Pokémon earn defeat XP. If killed is null the set is empty
        // and nothing is awarded.
        Set<UUID> opponentIds = killed == null ? new HashSet<>() : collectPlayerIds(killed.getFacedOpponents());
        awardToPlayers(opponentIds, player -> BattlePassApi.award(player, XpSource.DEFEAT, xpConfig().normalizedDefeatXp(), speciesName(pokemon)));
        return Unit.INSTANCE;
    }

    private static Unit onBattleVictory(BattleVictoryEvent event) {
        // Only victories where some loser is AI-controlled pay out; player-versus-player wins
        // return early without XP.
        String trainerId = resolveTrainerId(event.getLosers());
        if (trainerId == null) {
            return Unit.INSTANCE;
        }
        Set<UUID> winners = collectPlayerIds(event.getWinners());
        // Every winning player gets the same trainer amount tagged "npc". For example, two players
        // who beat an NPC together each get one award.
        awardToPlayers(winners, player -> BattlePassApi.award(player, XpSource.TRAINER, xpConfig().normalizedTrainerXp(), trainerId));
        return Unit.INSTANCE;
    }

    private static XpSourceConfig xpConfig() {
        // A missing manager, config or xpSources section yields a config built from zeros, so the
        // handlers read amounts without throwing.
        if (Gbattlepass.BATTLE_PASS_MANAGER == null || Gbattlepass.BATTLE_PASS_MANAGER.config() == null || Gbattlepass.BATTLE_PASS_MANAGER.config().xpSources() == null) {
            return new XpSourceConfig(0, 0, 0, 0, 0);
        }
        return Gbattlepass.BATTLE_PASS_MANAGER.config().xpSources();
    }

    /**
     * Accepts a mixed iterable. A BattlePokemon contributes its actor's player UUIDs, a
     * BattleActor contributes its own, and any other element is ignored. The set removes
     * duplicates, so a player reached through two Pokémon appears once.
     */
    private static Set<UUID> collectPlayerIds(Iterable<?> actors) {
        Set<UUID> ids = new HashSet<>();
        if (actors == null) {
            return ids;
        }
        for (Object object : actors) {
            if (object instanceof BattlePokemon battlePokemon) {
                BattleActor actor = battlePokemon.actor;
                if (actor != null && actor.getPlayerUUIDs() != null) {
                    for (UUID uuid : actor.getPlayerUUIDs()) {
                        ids.add(uuid);
                    }
                }
                // Keeps a BattlePokemon from being tested again as a BattleActor.
                continue;
            }
            if (object instanceof BattleActor actor) {
                if (actor.getPlayerUUIDs() == null) {
                    continue;
                }
                for (UUID uuid : actor.getPlayerUUIDs()) {
                    ids.add(uuid);
                }
            }
        }
        return ids;
    }

    private static void awardToPlayers(Set<UUID> ids, Consumer<class_3222> awarder) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        MinecraftServer server = Gbattlepass.server();
        // Without a server or its player list, no UUID can be resolved, so nothing is awarded.
        if (server == null || server.method_3760() == null) {
            return;
        }
        for (UUID uuid : ids) {
            // Ids that match no player return null and are skipped.
            class_3222 player = server.method_3760().method_14602(uuid);
            if (player != null) {
                awarder.accept(player);
            }
        }
    }

    // Only battles lost by an AI-controlled actor count as trainer victories.
    private static String resolveTrainerId(Iterable<BattleActor> losers) {
        if (losers == null) {
            return null;
        }
        // The first AI loser decides the result, and the id is always the fixed label "npc", not a
        // specific trainer.
        for (BattleActor actor : losers) {
            if (actor instanceof AIBattleActor) {
                return "npc";
            }
        }
        return null;
    }

    private static String speciesName(Pokemon pokemon) {
        // A missing species or name labels the award "unknown" rather than failing.
        if (pokemon == null || pokemon.getSpecies() == null || pokemon.getSpecies().getName() == null) {
            return "unknown";
        }
        return pokemon.getSpecies().getName();
    }
}
