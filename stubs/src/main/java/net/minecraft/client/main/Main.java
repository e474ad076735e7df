// Stand-in for Minecraft's client main class: the stand-in game, client and integrated server in one process, that loads
// the mod from its fabric.mod.json as Fabric Loader does and lets a person play from a console. It is not the real game.
package net.minecraft.client.main;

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
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ftb.mods.ftbranks.api.FTBRanksAPI;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.component.TextBoxComponent;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.ParentComponent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2535;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3468;
import net.minecraft.class_634;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private static final class_7157 REGISTRY_ACCESS = new class_7157() { };
    private static PrintStream out = System.out;
    private static class_310 client;

    private final MinecraftServer server;
    private final class_3222 player;
    private final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
    private boolean running = true;

    private Main(String name) {
        server = new MinecraftServer(Path.of("world"));
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), REGISTRY_ACCESS,
                class_2170.class_5364.field_25421);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, REGISTRY_ACCESS);
        player = join(name, true);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        String name = "Steve";
        boolean ranks = false;
        // Any argument other than --ranks becomes the player name, and the last such argument
        // wins; the game's own main class instead reads named options such as --username.
        for (String arg : args) {
            if (arg.equals("--ranks")) {
                ranks = true;
            } else {
                name = arg;
            }
        }
        Main game = start(name, ranks, System.out);
        game.run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    /**
     * Starts the game: on the first call the mods are loaded as Fabric Loader does (once a process); then a world's
     * integrated server starts and the local player joins it. Output goes to the given stream.
     */
    public static Main start(String name, boolean ranks, PrintStream output) throws Exception {
        out = output;
        if (client == null) {
            loadMods(ranks);
        }
        return new Main(name);
    }

    public static void print(String line) {
        out.println(line);
    }

    /** Reads lines until "stop" or the end of input. */
    public void run(Reader input) throws Exception {
        BufferedReader reader = new BufferedReader(input);
        for (String line = reader.readLine(); line != null && running; line = reader.readLine()) {
            try {
                line(line);
            } catch (RuntimeException ex) {
                print("[game] " + ex.getMessage());
            }
        }
        if (running) {
            line("stop");
        }
    }

    /** Runs one console line, then one server and one client tick. */
    public void line(String line) throws Exception {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        String[] args = rest.split(" ");
        switch (words[0]) {
            case "" -> {
                return;
            }
            case "as" -> runAs(args[0], rest.substring(args[0].length()).trim());
            case "console" -> server.method_3734().method_44252(server.method_3739(), rest);
            case "join" -> join(rest, false);
            case "op" -> server.method_3760().method_14582(profile(rest));
            case "rank" -> FTBRanksAPI.setPermission(profile(args[0]).getId(), args[1], Boolean.parseBoolean(args[2]));
            case "key" -> pressKey(rest);
            case "screen" -> printScreen();
            case "click" -> this.<ButtonComponent>nth(ButtonComponent.class, rest).method_25306();
            case "type" -> this.<TextBoxComponent>nth(TextBoxComponent.class, args[0]).method_1852(rest.substring(args[0].length()).trim());
            case "catch" -> CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(pokemon(rest, player), player));
            case "evolve" -> CobblemonEvents.EVOLUTION_COMPLETE.post(new EvolutionCompleteEvent(pokemon(rest, player)));
            case "hatch" -> CobblemonEvents.HATCH_EGG_POST.post(new HatchEggEvent.Post(player, pokemon(rest, player)));
            case "defeat" -> defeatWild(rest);
            case "trainer" -> CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(
                    List.of(playerSide()), List.of(new AIBattleActor())));
            case "mine" -> mine();
            case "place" -> place(rest);
            case "kill" -> kill(rest);
            case "fish" -> player.method_7259(class_3468.field_15419.method_14956(class_3468.field_15391));
            case "inv" -> printInventory();
            case "tick" -> tick(Integer.parseInt(rest) - 1);
            case "wait" -> Thread.sleep((long) (Double.parseDouble(rest) * 1000));
            case "stop" -> {
                stop();
                return;
            }
            default -> {
                if (line.startsWith("/")) {
                    typeCommand(line.trim().substring(1));
                } else {
                    print("[game] Unknown line: " + line + " (see the README's Start section)");
                }
            }
        }
        tick(1);
    }

    private static void loadMods(boolean ranks) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        List.of("minecraft", "fabricloader", "fabric-api", "owo", "cobblemon").forEach(loader::addMod);
        if (ranks) {
            loader.addMod("pokeisles_ranks");
        }
        List<String> mainEntrypoints = new ArrayList<>();
        List<String> clientEntrypoints = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                loader.addMod(mod.get("id").getAsString());
                JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
                entrypointsOf(entrypoints, "main", mainEntrypoints);
                entrypointsOf(entrypoints, "client", clientEntrypoints);
                print("[loader] Loaded mod " + mod.get("id").getAsString());
            }
        }
        for (String className : mainEntrypoints) {
            ((ModInitializer) Class.forName(className).getDeclaredConstructor().newInstance()).onInitialize();
        }
        client = new class_310();
        for (String className : clientEntrypoints) {
            ((ClientModInitializer) Class.forName(className).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    private static void entrypointsOf(JsonObject entrypoints, String environment, List<String> into) {
        if (entrypoints.has(environment)) {
            for (JsonElement entry : entrypoints.getAsJsonArray(environment)) {
                // Only the value of an object entry is read, and any adapter it names is ignored.
                // Fabric Loader would pass such an entry to that language adapter, and it also
                // accepts field or method references written with ::, which the reflective
                // construction in loadMods cannot load.
                into.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
            }
        }
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private class_3222 join(String name, boolean local) {
        class_3222 joined = new class_3222(server, profile(name));
        class_746 clientPlayer = null;
        if (local) {
            class_2535 toServer = new class_2535(PayloadTypeRegistry.playC2S(), payload -> ServerPlayNetworking.receive(joined, payload));
            clientPlayer = new class_746(new class_634(toServer,
                    command -> server.method_3734().method_44252(joined.method_5671(), command)));
        }
        class_3244 handler = new class_3244(joined,
                new class_2535(PayloadTypeRegistry.playS2C(), local ? ClientPlayNetworking::receive : null), clientPlayer);
        if (local) {
            client.field_1724 = clientPlayer;
        }
        server.method_3760().method_14570(joined);
        print("[game] " + name + " joined the game");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, new PacketSender() { }, server);
        return joined;
    }

    // As Fabric does: a command the client knows runs on the client, anything else goes to the server.
    private void typeCommand(String command) {
        if (clientCommands.getRoot().getChild(command.split(" ", 2)[0]) == null) {
            client.method_1562().method_45730(command);
            return;
        }
        try {
            clientCommands.execute(command, new FabricClientCommandSource() { });
        } catch (CommandSyntaxException ex) {
            client.field_1724.method_7353(net.minecraft.class_2561.method_43470(ex.getMessage()), false);
        }
    }

    private void runAs(String name, String command) {
        class_3222 target = server.method_3760().method_14566(name);
        if (target == null) {
            print("[game] " + name + " is not online");
            return;
        }
        server.method_3734().method_44252(target.method_5671(), command);
    }

    private void pressKey(String translationKey) {
        class_304 binding = class_304.field_1657.get(translationKey);
        if (binding == null) {
            print("[game] No key binding " + translationKey);
            return;
        }
        binding.field_1661++;
    }

    private static Pokemon pokemon(String species, class_3222 owner) {
        return new Pokemon(new Species(species), owner);
    }

    private BattleActor playerSide() {
        return new BattleActor(List.of(player.method_5667()));
    }

    private void defeatWild(String species) {
        BattlePokemon wild = new BattlePokemon(new BattleActor(List.of()), pokemon(species, null));
        wild.getFacedOpponents().add(new BattlePokemon(playerSide(), null));
        CobblemonEvents.BATTLE_FAINTED.post(new BattleFaintedEvent(wild));
    }

    private void mine() {
        class_2960 stone = class_2960.method_60655("minecraft", "stone");
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.method_51469(), player, new class_2338(0, 63, 0),
                new class_2680(stone), null);
        player.method_7259(class_3468.field_15427.method_14956(stone));
    }

    private void place(String itemId) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(itemId));
        player.method_6122(class_1268.field_5808, new class_1799(item, 1));
        // The returned result is ignored, and the statistic line below still runs for a block
        // item. In Fabric, a result other than PASS from UseBlockCallback cancels the vanilla use,
        // so nothing is placed and the item's use is not counted.
        UseBlockCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.field_5808,
                new class_3965(new class_2338(0, 63, 0)));
        if (item instanceof class_1747) {
            player.method_7259(class_3468.field_15372.method_14956(item));
        }
    }

    private void kill(String entityId) {
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(new class_1309(), new class_1282(player));
        player.method_7259(class_3468.field_15403.method_14956(class_2960.method_12829(entityId)));
        player.method_7259(class_3468.field_15419.method_14956(class_3468.field_15414));
    }

    private void printInventory() {
        List<class_1799> slots = player.method_31548().field_7547;
        for (int slot = 0; slot < slots.size(); slot++) {
            if (!slots.get(slot).method_7960()) {
                print("[inv] " + slot + ": " + slots.get(slot));
            }
        }
    }

    private void tick(int ticks) {
        // The server's end-of-tick event, then the screen tick, then the client's end-of-tick
        // event run in turn on this one thread. In the game the integrated server ticks on its own
        // thread, so server and client handlers can run at the same time.
        for (int i = 0; i < ticks && running; i++) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            if (client.field_1755 != null) {
                client.field_1755.method_25393();
            }
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    private void stop() {
        // SERVER_STOPPED fires here before the saving call below, and stop fires no
        // SERVER_STOPPING. In Fabric, SERVER_STOPPING comes as the server shuts down, before the
        // worlds are saved, and SERVER_STOPPED comes only after that.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        server.method_30002().method_17983().method_125();
        client.method_1507(null);
        client.field_1724 = null;
        running = false;
        print("[game] Stopped; the world is saved");
    }

    private static ParentComponent openRoot() {
        return client.field_1755 instanceof BaseOwoScreen<?> screen ? screen.uiAdapter.rootComponent : null;
    }

    private void printScreen() {
        ParentComponent root = openRoot();
        if (root == null) {
            print("[screen] none open");
            return;
        }
        print("[screen] " + client.field_1755.getClass().getSimpleName());
        int[] counters = new int[2];
        walk(root, 0, (component, depth) -> {
            String indent = "  ".repeat(depth);
            if (component instanceof LabelComponent label) {
                print(indent + label.text().getString());
            } else if (component instanceof ButtonComponent button) {
                print(indent + "[" + ++counters[0] + "] " + button.method_25369().getString()
                        + (button.method_37303() ? "" : " (inactive)"));
            } else if (component instanceof TextBoxComponent box) {
                print(indent + "<" + ++counters[1] + "> " + box.method_1882());
            }
        });
    }

    // The n-th button or text box of the open screen, counted as "screen" shows them.
    @SuppressWarnings("unchecked")
    private <T extends Component> T nth(Class<T> kind, String number) {
        List<Component> found = new ArrayList<>();
        walk(openRoot(), 0, (component, depth) -> {
            if (kind.isInstance(component)) {
                found.add(component);
            }
        });
        int index = Integer.parseInt(number) - 1;
        if (index < 0 || index >= found.size()) {
            throw new IllegalArgumentException("The open screen has no " + kind.getSimpleName() + " " + number);
        }
        return (T) found.get(index);
    }

    private static void walk(Component component, int depth, Visitor visitor) {
        if (component == null) {
            return;
        }
        visitor.visit(component, depth);
        if (component instanceof ParentComponent parent) {
            int childDepth = component instanceof FlowLayout ? depth + 1 : depth;
            for (Component child : List.copyOf(parent.children())) {
                walk(child, childDepth, visitor);
            }
        }
    }

    @FunctionalInterface
    private interface Visitor {
        void visit(Component component, int depth);
    }
}
