/*
 * Lets an admin edit a whole battle pass configuration on the client and send it back in one
 * piece. The constructor copies the given config into a mutable EditableConfig draft, and every
 * text box and button writes straight into that draft. Because of this, the widget tree can be
 * discarded and recreated from the draft at any time. Reward changes redraw the screen through
 * rebuild, while level cards are added to and removed from their container in place. Save turns
 * the draft back into a BattlePassConfig, recomputing each level's required XP from one uniform
 * per-level cost, and passes it to BattlePassClientNetworking.
 */
package com.g2806.battlepass.client.ui;

import com.g2806.battlepass.client.network.BattlePassClientNetworking;
import com.g2806.battlepass.config.BattlePassConfig;
import com.g2806.battlepass.config.LevelConfig;
import com.g2806.battlepass.config.LevelScalingConfig;
import com.g2806.battlepass.config.RewardConfig;
import com.g2806.battlepass.config.SeasonConfig;
import com.g2806.battlepass.config.XpSourceConfig;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.TextBoxComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.ScrollContainer;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class BattlePassAdminScreen extends BaseOwoScreen<FlowLayout> {
    /**
     * The edits live only here; widgets mirror the draft and push each change into it as it
     * happens.
     */
    private final EditableConfig draft;
    private FlowLayout rootComponent;
    private ScrollContainer<FlowLayout> viewport;
    private FlowLayout levelsContainer;
    private FlowLayout levelActions;

    public BattlePassAdminScreen(BattlePassConfig config) {
        this.draft = EditableConfig.from(config);
    }

    @Override
    protected OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        this.rootComponent = rootComponent;
        rebuild();
    }

    /**
     * Clears the whole tree and recreates it from the draft, so nothing typed so far is lost,
     * because each field has already written its value into the draft. Before build has run,
     * rootComponent is null and the call does nothing.
     */
    private void rebuild() {
        FlowLayout root = this.rootComponent;
        if (root == null) {
            return;
        }

        root.clearChildren();
        root.sizing(Sizing.fill(100), Sizing.fill(100));
        root.surface(Surface.VANILLA_TRANSLUCENT);
        root.padding(Insets.of(8));
        root.horizontalAlignment(HorizontalAlignment.CENTER);
        root.verticalAlignment(VerticalAlignment.CENTER);

        FlowLayout content = Containers.verticalFlow(Sizing.fill(100), Sizing.content());
        content.gap(12);
        content.padding(Insets.of(8));

        // Every section and the action row are added to content, which sits inside this scroll
        // container, so the entire editor scrolls as one.
        viewport = Containers.verticalScroll(Sizing.fill(95), Sizing.fill(95), content);
        viewport.scrollbar(ScrollContainer.Scrollbar.vanillaFlat());
        root.child(viewport);

        content.child(sectionLabel("Season"));
        content.child(seasonEditor());
        content.child(sectionLabel("XP Sources"));
        content.child(xpEditor());
        content.child(sectionLabel("Leveling"));
        content.child(levelingEditor());
        content.child(sectionLabel("Rewards"));
        content.child(rewardsEditor());
        content.child(sectionLabel("Levels"));
        content.child(levelEditor());

        FlowLayout actions = Containers.horizontalFlow(Sizing.fill(100), Sizing.content());
        actions.horizontalAlignment(HorizontalAlignment.RIGHT);
        actions.gap(6);

        // Cancel calls method_25419 without sending anything, so the draft edits are not sent.
        ButtonComponent cancel = Components.button(class_2561.method_43470("Cancel"), button -> method_25419());
        ButtonComponent save = Components.button(class_2561.method_43470("Save"), button -> saveChanges());
        actions.child(cancel);
        actions.child(save);

        content.child(actions);
    }

    private FlowLayout seasonEditor() {
        FlowLayout layout = sectionContainer();
        layout.child(labeledField("Season ID", textBox(draft.season.id, value -> draft.season.id = value)));
        layout.child(labeledField("Display Name", textBox(draft.season.displayName, value -> draft.season.displayName = value)));
        // Text that does not parse keeps the previous value through parseInt's fallback. For
        // example, typing "3x", or clearing the box, leaves durationDays as it was.
        layout.child(labeledField("Duration (days)", numericBox(Integer.toString(draft.season.durationDays),
                value -> draft.season.durationDays = parseInt(value, draft.season.durationDays))));
        return layout;
    }

    private FlowLayout xpEditor() {
        FlowLayout layout = sectionContainer();
        // Follows the same fallback rule as the duration; a negative number parses and is stored
        // as is.
        layout.child(labeledField("Catch XP", numericBox(Integer.toString(draft.xp.catchXp),
                value -> draft.xp.catchXp = parseInt(value, draft.xp.catchXp))));
        layout.child(labeledField("Defeat XP", numericBox(Integer.toString(draft.xp.defeatXp),
                value -> draft.xp.defeatXp = parseInt(value, draft.xp.defeatXp))));
        layout.child(labeledField("Evolve XP", numericBox(Integer.toString(draft.xp.evolveXp),
                value -> draft.xp.evolveXp = parseInt(value, draft.xp.evolveXp))));
        layout.child(labeledField("Trainer XP", numericBox(Integer.toString(draft.xp.trainerXp),
                value -> draft.xp.trainerXp = parseInt(value, draft.xp.trainerXp))));
        return layout;
    }

    private FlowLayout levelingEditor() {
        FlowLayout layout = sectionContainer();

        // When the draft holds zero or a negative cost, the box shows the default cost instead, so
        // it never starts with a non-positive number.
        int safeXpPerLevel = draft.leveling.xpPerLevel > 0
                ? draft.leveling.xpPerLevel
                : LevelScalingConfig.uniformDefault().normalizedXpPerLevel();

        // Input of "0" or "-5" stores the default cost in the draft, and unparsable text keeps the
        // last stored cost. In both cases the text in the box is left as typed.
        TextBoxComponent xpPerLevelBox = numericBox(Integer.toString(safeXpPerLevel), value -> {
            int parsed = parseInt(value, draft.leveling.xpPerLevel);
            draft.leveling.xpPerLevel = parsed > 0
                    ? parsed
                    : LevelScalingConfig.uniformDefault().normalizedXpPerLevel();
        });

        layout.child(labeledField("XP per level (all levels)", xpPerLevelBox));
        layout.child(Components.label(class_2561.method_43470("Every level uses this XP cost.")
                .method_27692(class_124.field_1080)));
        return layout;
    }

    private FlowLayout rewardsEditor() {
        FlowLayout container = sectionContainer();
        container.gap(8);

        // Cards follow the order of draft.rewards. Adding or removing a reward changes that list
        // first and then calls rebuild, so the section matches it.
        for (EditableReward reward : draft.rewards) {
            container.child(rewardCard(reward));
        }

        ButtonComponent add = Components.button(class_2561.method_43470("Add Reward"), button -> {
            draft.rewards.add(EditableReward.createNew());
            rebuild();
        });
        container.child(add);
        return container;
    }

    private FlowLayout rewardCard(EditableReward reward) {
        FlowLayout card = Containers.verticalFlow(Sizing.fill(100), Sizing.content());
        configureRewardCard(card, reward);
        return card;
    }

    /**
     * Clears the card first, so this can run again on the same card when the type changes and
     * replace only this card's fields.
     */
    private void configureRewardCard(FlowLayout card, EditableReward reward) {
        card.clearChildren();
        card.surface(Surface.DARK_PANEL);
        card.padding(Insets.of(8));
        card.gap(4);

        FlowLayout header = Containers.horizontalFlow(Sizing.fill(100), Sizing.content());
        header.gap(6);
        header.child(Components.label(class_2561.method_43470("Reward")));
        FlowLayout right = Containers.horizontalFlow(Sizing.fill(100), Sizing.content());
        right.horizontalAlignment(HorizontalAlignment.RIGHT);
        right.child(Components.button(class_2561.method_43470("Remove"), button -> {
            // EditableReward does not override equals, so this removes this exact entry even when
            // another reward has the same id.
            draft.rewards.remove(reward);
            rebuild();
        }));
        header.child(right);
        card.child(header);

        card.child(labeledField("Id", textBox(reward.id, value -> reward.id = value)));

        // Each click moves to the next RewardType and redraws this card, so the fields for the new
        // type replace the old ones. Values typed for other types stay in the reward and reappear
        // when the type comes back round.
        ButtonComponent typeButton = Components.button(class_2561.method_43470(reward.type.name()), button -> {
            reward.cycleType();
            button.method_25355(class_2561.method_43470(reward.type.name()));
            configureRewardCard(card, reward);
        });
        typeButton.sizing(Sizing.fixed(110), Sizing.fixed(20));
        card.child(labeledField("Type", typeButton));

        // ITEM, COMMAND and POKEMON each get extra fields; any other type shows only Id and Type.
        // The POKEMON case edits the command string, while pokemonSpecies and pokemonLevel pass
        // through unchanged.
        switch (reward.type) {
            case ITEM -> {
                card.child(labeledField("Item Id", textBox(nullToEmpty(reward.itemId), value -> reward.itemId = value)));
                // Shows at least 1 when the stored count is 0 or less, but the reward keeps its
                // stored count until this box is edited.
                card.child(labeledField("Item Count", numericBox(Integer.toString(Math.max(1, reward.itemCount)), value -> reward.itemCount = parseInt(value, reward.itemCount))));
                // Blank input is stored as null, so both toConfig and the next build of this card
                // treat the label as absent.
                card.child(labeledField("Display Label (optional)", textBox(nullToEmpty(reward.displayLabel), value -> reward.displayLabel = blankToNull(value))));
            }
            case COMMAND -> {
                card.child(labeledField("Command (uses %player%)", commandBox(reward.command, value -> reward.command = value)));
                card.child(labeledField("Display Label (optional)", textBox(nullToEmpty(reward.displayLabel), value -> reward.displayLabel = blankToNull(value))));
            }
            case POKEMON -> {
                card.child(labeledField("Command (uses %player%)", commandBox(reward.command, value -> reward.command = value)));
                card.child(labeledField("Display Label (optional)", textBox(nullToEmpty(reward.displayLabel), value -> reward.displayLabel = blankToNull(value))));
            }
            default -> {
            }
        }
    }

    /**
     * The initial text is set before onChange is subscribed, so setting it cannot fire the
     * callback.
     */
    private TextBoxComponent commandBox(String initial, Consumer<String> onChange) {
        TextBoxComponent box = Components.textBox(Sizing.fill(100), nullToEmpty(initial));
        box.method_1880(512);
        box.method_1852(nullToEmpty(initial));
        box.onChanged().subscribe(onChange::accept);
        return box;
    }

    /**
     * Sorts draft.levels in place so the cards appear in ascending order. levelActions is added as
     * the last child of levelsContainer, and both the Add Level and Remove Level actions rely on
     * that position.
     */
    private FlowLayout levelEditor() {
        levelsContainer = sectionContainer();
        levelsContainer.gap(8);
        draft.levels.sort(Comparator.comparingInt(item -> item.level));
        for (EditableLevel level : draft.levels) {
            levelsContainer.child(levelCard(level));
        }

        levelActions = Containers.horizontalFlow(Sizing.fill(100), Sizing.content());
        levelActions.gap(6);
        levelActions.horizontalAlignment(HorizontalAlignment.RIGHT);

        ButtonComponent add = Components.button(class_2561.method_43470("Add Level"), button -> {
            // The next level is one above the highest existing level, or 1 when there are none.
            // For example, with levels 1, 2 and 5 and a cost of 100, the new level is 6 and its
            // required XP is 100 × 5 = 500.
            int nextLevel = draft.levels.stream().mapToInt(l -> l.level).max().orElse(0) + 1;
            int perLevelXp = draft.leveling.xpPerLevel > 0 ? draft.leveling.xpPerLevel : LevelScalingConfig.uniformDefault().normalizedXpPerLevel();
            int required = perLevelXp * Math.max(0, nextLevel - 1);
            EditableLevel newLevel = new EditableLevel(nextLevel, required, new ArrayList<>());
            draft.levels.add(newLevel);
            // Insert the new card just before the action row
            levelsContainer.child(levelsContainer.children().size() - 1, levelCard(newLevel));
        });

        ButtonComponent remove = Components.button(class_2561.method_43470("Remove Level"), button -> removeLastLevel());

        levelActions.child(remove);
        levelActions.child(add);
        levelsContainer.child(levelActions);
        return levelsContainer;
    }

    /**
     * Level cards are not rebuilt the way reward cards are; the Remove button captures this card
     * so removeLevel can detach it directly.
     */
    private FlowLayout levelCard(EditableLevel level) {
        FlowLayout card = Containers.verticalFlow(Sizing.fill(100), Sizing.content());
        card.surface(Surface.VANILLA_TRANSLUCENT);
        card.padding(Insets.of(8));
        card.gap(4);

        FlowLayout header = Containers.horizontalFlow(Sizing.fill(100), Sizing.content());
        header.gap(6);
        header.child(Components.label(class_2561.method_43470("Level " + level.level)));
        FlowLayout right = Containers.horizontalFlow(Sizing.fill(100), Sizing.content());
        right.horizontalAlignment(HorizontalAlignment.RIGHT);
        right.child(Components.button(class_2561.method_43470("Remove"), button -> removeLevel(level, card)));
        header.child(right);
        card.child(header);

        // Every change is parsed into a fresh list through setRewardIds.
        card.child(labeledField("Reward Ids (comma separated)", commandBox(String.join(",", level.rewardIds), value -> level.setRewardIds(value))));
        return card;
    }

    /**
     * Drops the highest level from the draft and removes the card that sits just before the action
     * row. The guard returns when there is no level, or when levelEditor has not yet set up the
     * container and actions.
     */
    private void removeLastLevel() {
        if (draft.levels.isEmpty() || levelsContainer == null || levelActions == null) {
            return;
        }

        draft.levels.sort(Comparator.comparingInt(level -> level.level));
        EditableLevel last = draft.levels.get(draft.levels.size() - 1);
        draft.levels.remove(last);

        List<Component> children = levelsContainer.children();
        int actionsIndex = children.indexOf(levelActions);
        // New levels always take the highest number and their cards go just before the actions,
        // while initial cards are added in sorted order. This keeps the cards in ascending order,
        // so this position holds the card of the level just removed.
        int cardIndex = actionsIndex - 1;
        // If levelActions is missing (index -1) or is the first child, cardIndex is negative and
        // no card is removed.
        if (cardIndex >= 0 && cardIndex < children.size()) {
            Component card = children.get(cardIndex);
            levelsContainer.removeChild(card);
        }
    }

    /**
     * Removes the level from the draft and its card from the container as separate steps; nothing
     * else needs redrawing.
     */
    private void removeLevel(EditableLevel level, FlowLayout card) {
        draft.levels.remove(level);
        if (levelsContainer != null) {
            levelsContainer.removeChild(card);
        }
    }

    private FlowLayout sectionContainer() {
        FlowLayout layout = Containers.verticalFlow(Sizing.fill(100), Sizing.content());
        layout.surface(Surface.VANILLA_TRANSLUCENT);
        layout.padding(Insets.of(10));
        layout.gap(6);
        return layout;
    }

    private FlowLayout labeledField(String label, Component component) {
        FlowLayout flow = Containers.verticalFlow(Sizing.fill(100), Sizing.content());
        flow.child(Components.label(class_2561.method_43470(label).method_27692(class_124.field_1080)));
        flow.child(component);
        return flow;
    }

    private TextBoxComponent textBox(String initial, Consumer<String> onChange) {
        TextBoxComponent box = Components.textBox(Sizing.fill(100), initial == null ? "" : initial);
        box.onChanged().subscribe(onChange::accept);
        return box;
    }

    private TextBoxComponent numericBox(String initial, Consumer<String> onChange) {
        return textBox(initial, onChange);
    }

    /**
     * If toConfig or the send throws, the screen stays open with the draft intact. The exception
     * message is reported through method_7353, but only when client.field_1724 is non-null.
     */
    private void saveChanges() {
        try {
            BattlePassConfig config = draft.toConfig();
            BattlePassClientNetworking.sendAdminUpdate(config);
            method_25419();
        } catch (Exception ex) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470("Failed to save battle pass: " + ex.getMessage()).method_27692(class_124.field_1061), false);
            }
        }
    }

    private static Component sectionLabel(String text) {
        return Components.label(class_2561.method_43470(text).method_27695(class_124.field_1065, class_124.field_1067));
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    @Environment(EnvType.CLIENT)
    private static final class EditableConfig {
        private final EditableSeason season;
        private final EditableXp xp;
        private final EditableLeveling leveling;
        private final List<EditableReward> rewards;
        private final List<EditableLevel> levels;

        private EditableConfig(EditableSeason season, EditableXp xp, EditableLeveling leveling, List<EditableReward> rewards, List<EditableLevel> levels) {
            this.season = season;
            this.xp = xp;
            this.leveling = leveling;
            this.rewards = rewards;
            this.levels = levels;
        }

        /**
         * Copies the config into mutable holders. Rewards become a list in the map's iteration
         * order, and each level's reward ids are copied into a new ArrayList, so edits never touch
         * the passed config.
         */
        static EditableConfig from(BattlePassConfig config) {
            EditableSeason season = new EditableSeason(config.season().id(), config.season().displayName(), config.season().startEpochSeconds(), config.season().durationDays());
            EditableXp xp = new EditableXp(config.xpSources().normalizedCatchXp(), config.xpSources().normalizedDefeatXp(), config.xpSources().normalizedEvolveXp(), config.xpSources().normalizedTrainerXp());

            EditableLeveling leveling = new EditableLeveling();
            LevelScalingConfig scaling = config.levelScaling() == null
                    ? LevelScalingConfig.uniformDefault()
                    : config.levelScaling();
            // Uses the default cost when levelScaling is null or its normalized cost is zero or
            // negative, so the draft always starts with a positive xpPerLevel.
            leveling.xpPerLevel = scaling.normalizedXpPerLevel() > 0
                    ? scaling.normalizedXpPerLevel()
                    : LevelScalingConfig.uniformDefault().normalizedXpPerLevel();

            List<EditableReward> rewards = config.rewards().entrySet().stream()
                    .map(entry -> EditableReward.from(entry.getKey(), entry.getValue()))
                    .collect(Collectors.toCollection(ArrayList::new));
            List<EditableLevel> levels = config.levels().stream()
                    .map(level -> new EditableLevel(level.level(), level.requiredXp(), new ArrayList<>(level.rewardIds())))
                    .collect(Collectors.toCollection(ArrayList::new));

            return new EditableConfig(season, xp, leveling, rewards, levels);
        }

        /**
         * Converts the draft back into a config.
         */
        BattlePassConfig toConfig() {
            SeasonConfig seasonConfig = new SeasonConfig(season.id, season.displayName, season.startEpoch, season.durationDays);
            Map<String, RewardConfig> rewardMap = new LinkedHashMap<>();
            for (EditableReward reward : rewards) {
                // If two rewards share an id, the later reward's config replaces the earlier one,
                // but the map keeps the position where that id was first inserted.
                rewardMap.put(reward.id, reward.toConfig());
            }
            // Required XP is recomputed from the uniform per-level cost
            List<LevelConfig> levelConfigs = levels.stream()
                    .sorted(Comparator.comparingInt(levelEntry -> levelEntry.level))
                    .map(levelEntry -> {
                        // The stored requiredXp is ignored here. With a cost of 100, level 1 needs
                        // 0, level 3 needs 200, and any level of 0 or below gets 0 through
                        // Math.max.
                        int required = leveling.xpPerLevel * Math.max(0, levelEntry.level - 1);
                        return new LevelConfig(levelEntry.level, required, new ArrayList<>(levelEntry.rewardIds));
                    })
                    .toList();
            XpSourceConfig xpConfig = new XpSourceConfig(xp.catchXp, xp.defeatXp, xp.evolveXp, xp.trainerXp);
            // The first argument is always true; the cost is the current draft value.
            LevelScalingConfig scaling = new LevelScalingConfig(true, leveling.xpPerLevel);
            return new BattlePassConfig(seasonConfig, rewardMap, levelConfigs, xpConfig, scaling);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class EditableSeason {
        private String id;
        private String displayName;
        /**
         * The editor has no field for this, so the value loaded by from is passed unchanged into
         * toConfig.
         */
        private long startEpoch;
        private int durationDays;

        private EditableSeason(String id, String displayName, long startEpoch, int durationDays) {
            this.id = id;
            this.displayName = displayName;
            this.startEpoch = startEpoch;
            this.durationDays = durationDays;
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class EditableLeveling {
        /**
         * Holds the default cost until from overwrites it with the loaded or fallback cost.
         */
        private int xpPerLevel = LevelScalingConfig.uniformDefault().normalizedXpPerLevel();
    }

    @Environment(EnvType.CLIENT)
    private static final class EditableXp {
        private int catchXp;
        private int defeatXp;
        private int evolveXp;
        private int trainerXp;

        private EditableXp(int catchXp, int defeatXp, int evolveXp, int trainerXp) {
            this.catchXp = catchXp;
            this.defeatXp = defeatXp;
            this.evolveXp = evolveXp;
            this.trainerXp = trainerXp;
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class EditableReward {
        private String id;
        private RewardConfig.RewardType type;
        private String itemId;
        private int itemCount;
        private String command;
        /**
         * The editor has no fields for pokemonSpecies or pokemonLevel; they keep the values set by
         * from or createNew and go unchanged into toConfig.
         */
        private String pokemonSpecies;
        private int pokemonLevel;
        private String displayLabel;

        private static EditableReward from(String id, RewardConfig config) {
            EditableReward reward = new EditableReward();
            reward.id = id;
            reward.type = config.type();
            reward.itemId = config.itemId();
            reward.itemCount = config.itemCount();
            reward.command = config.command();
            reward.pokemonSpecies = config.pokemonSpecies();
            reward.pokemonLevel = config.pokemonLevel();
            reward.displayLabel = config.displayLabel();
            return reward;
        }

        private static EditableReward createNew() {
            EditableReward reward = new EditableReward();
            // The id is "reward_" followed by the first six characters of a random UUID. The new
            // reward is an ITEM of one minecraft:diamond with no display label.
            reward.id = "reward_" + UUID.randomUUID().toString().substring(0, 6);
            reward.type = RewardConfig.RewardType.ITEM;
            reward.itemId = "minecraft:diamond";
            reward.itemCount = 1;
            reward.pokemonLevel = 5;
            reward.displayLabel = null;
            return reward;
        }

        private void cycleType() {
            RewardConfig.RewardType[] values = RewardConfig.RewardType.values();
            // The modulo wraps the last constant back to the first, so repeated clicks cycle
            // through every type.
            int next = (type.ordinal() + 1) % values.length;
            type = values[next];
        }

        private RewardConfig toConfig() {
            // Blank or null strings become null, while itemCount and pokemonLevel pass through as
            // stored, without the minimum of 1 that the card displays.
            return new RewardConfig(type, blankToNull(itemId), itemCount, blankToNull(command), blankToNull(pokemonSpecies), pokemonLevel, blankToNull(displayLabel));
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class EditableLevel {
        private int level;
        private int requiredXp;
        private List<String> rewardIds;

        private EditableLevel(int level, int requiredXp, List<String> rewardIds) {
            this.level = level;
            this.requiredXp = requiredXp;
            this.rewardIds = rewardIds;
        }

        /**
         * Replaces the list instead of mutating it. For example, " a, ,b " becomes [a, b], and
         * null or blank input gives an empty list.
         */
        private void setRewardIds(String value) {
            if (value == null || value.isBlank()) {
                rewardIds = new ArrayList<>();
            } else {
                rewardIds = Arrays.stream(value.split(","))
                        .map(String::trim)
                        .filter(s -> !s.isEmpty())
                        .collect(Collectors.toCollection(ArrayList::new));
            }
        }
    }

    /**
     * Returns the fallback for any unparsable input, including null, empty text and values outside
     * the int range such as "3000000000".
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private static long parseLong(String value, long fallback) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private static String blankToNull(String value) {
        return value == null || value.isBlank() ? null : value;
    }
}
