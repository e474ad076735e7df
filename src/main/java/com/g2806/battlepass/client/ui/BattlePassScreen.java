/*
 * Builds a scrollable battle pass view from the client snapshot in BattlePassClientState: a title
 * row, a claim summary, a free track and a premium track of per-level cards, and an action row.
 * populate clears and rebuilds the whole tree, and the per-tick override runs it again whenever
 * the state's revision differs from the one recorded at the last build, so the view follows new
 * data without updating cards one by one. Rewards are split between the tracks by id: ids starting
 * with "premium:" go to the premium track and all others to the free track. Claim buttons send
 * level numbers to BattlePassClientNetworking, negated for premium claims, and the free track's
 * focused card is scrolled into view once it has a laid-out width.
 */
package com.g2806.battlepass.client.ui;

import com.g2806.battlepass.client.PremiumClientAccessHelper;
import com.g2806.battlepass.client.network.BattlePassClientNetworking;
import com.g2806.battlepass.client.state.BattlePassClientState;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.ScrollContainer;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class BattlePassScreen extends BaseOwoScreen<FlowLayout> {
    /**
     * Horizontal scroll of the free track, set by trackBlock; the tick scrolls it to focusedCard.
     */
    private ScrollContainer<FlowLayout> levelScroll;
    /**
     * Free-track card for max(1, currentLevel), or else the first free card; it stays null when
     * the free track has no cards.
     */
    private FlowLayout focusedCard;
    /**
     * Set whenever a free track is built and cleared only after scrollTo has run, so the scroll
     * waits until layout has happened.
     */
    private boolean pendingScroll;
    /**
     * Revision used by the last build; -1 until the first build.
     */
    private int snapshotRevision = -1;
    /**
     * Kept so that later ticks can rebuild in place; PremiumUiRefresher reads this field
     * reflectively by the name rootRef, so renaming it stops that refresher.
     */
    private FlowLayout rootRef;

    @Override
    protected OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        this.rootRef = rootComponent;
        this.populate(rootComponent);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // The refresher edits this tree in place; a rebuild below, triggered by a new revision,
        // replaces those edits with freshly built cards.
        PremiumUiRefresher.tick(this);

        int currentRevision = BattlePassClientState.revision();
        // rootRef is null until build has run.
        if (snapshotRevision != currentRevision && rootRef != null) {
            populate(rootRef);
        }

        // A width of 0 means the card has not been laid out yet; the flag stays set and the scroll
        // is retried on the next call.
        if (pendingScroll && levelScroll != null && focusedCard != null && focusedCard.width() > 0) {
            levelScroll.scrollTo(focusedCard);
            pendingScroll = false;
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void populate(FlowLayout rootComponent) {
        // Everything is rebuilt from scratch, so state held only in old components, such as a
        // claim button already disabled, is lost.
        rootComponent.clearChildren();
        rootComponent.sizing(Sizing.fill(100), Sizing.fill(100));
        rootComponent.surface(Surface.VANILLA_TRANSLUCENT);
        rootComponent.padding(Insets.of(6));
        rootComponent.horizontalAlignment(HorizontalAlignment.CENTER);
        rootComponent.verticalAlignment(VerticalAlignment.CENTER);

        FlowLayout content = Containers.verticalFlow(Sizing.fill(100), Sizing.content());
        content.surface(Surface.VANILLA_TRANSLUCENT);
        content.padding(Insets.of(6));
        content.gap(6);

        levelScroll = null;
        focusedCard = null;
        pendingScroll = false;
        // The revision is read before the snapshot, so a change that lands between the two reads
        // leaves the recorded revision behind and forces one more rebuild on the next tick.
        snapshotRevision = BattlePassClientState.revision();

        BattlePassClientState.BattlePassSnapshot snapshot = BattlePassClientState.snapshot();

        content.child(this.titleRow(snapshot));
        content.child(this.summaryRow(snapshot));
        // The free track must be built before the premium track, since only the free track sets
        // focusedCard, levelScroll and pendingScroll.
        content.child(this.trackBlock("Free Track", snapshot, false));
        content.child(this.trackBlock("Premium Track", snapshot, true));

        FlowLayout actions = Containers.horizontalFlow(Sizing.fill(100), Sizing.content());
        actions.horizontalAlignment(HorizontalAlignment.CENTER);
        actions.gap(8);

        // Claim All appears when at least one level is claimable on either track, judged by the
        // static isFreeClaimable and isPremiumClaimable checks.
        if (snapshot.levels().stream().filter(
                entry -> isFreeClaimable(entry, snapshot) || isPremiumClaimable(entry, snapshot)
        ).count() > 0L) {
            actions.child(Components.button(
                    text("Claim All Available", class_124.field_1065),
                    button -> BattlePassClientNetworking.sendClaimAll()
            ));
        }

        actions.child(Components.button(text("Close", class_124.field_1080), button -> this.method_25419()));
        content.child(actions);

        // The content sits in a vertical scroll that takes 85% of the root's width and 96% of its
        // height.
        rootComponent.child(
                Containers.verticalScroll(Sizing.fill(85), Sizing.fill(96), content)
                        .scrollbar(ScrollContainer.Scrollbar.vanillaFlat())
        );
    }

    /**
     * Levels with no rewards for this track get no card, so card positions do not line up with
     * level numbers; each card is a fixed 210 wide inside a horizontal scroll 124 high.
     */
    private FlowLayout trackBlock(String title, BattlePassClientState.BattlePassSnapshot snapshot, boolean premiumTrack) {
        FlowLayout block = panel(Sizing.fill(100), Sizing.content());
        block.child(label(title, premiumTrack ? class_124.field_1054 : class_124.field_1065));

        FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.fill(100));
        row.gap(4);

        for (BattlePassClientState.LevelEntry entry : snapshot.levels()) {
            if (premiumTrack ? hasPremiumRewards(entry) : hasFreeRewards(entry)) {
                FlowLayout card = trackLevelCard(entry, snapshot, premiumTrack);
                row.child(card);
                // Example: with currentLevel 0 the target is the level 1 card; with currentLevel 5
                // it is the level 5 card, if level 5 has free rewards.
                if (!premiumTrack && this.focusedCard == null && entry.level() == Math.max(1, snapshot.currentLevel())) {
                    this.focusedCard = card;
                }
            }
        }

        // Fallback when the target level has no free card, for example when currentLevel is past
        // the last level that has free rewards.
        if (!premiumTrack && this.focusedCard == null && !row.children().isEmpty()
                && row.children().get(0) instanceof FlowLayout firstCard) {
            this.focusedCard = firstCard;
        }

        ScrollContainer<FlowLayout> trackScroll = Containers.horizontalScroll(Sizing.fill(100), Sizing.fixed(124), row);
        trackScroll.scrollbar(ScrollContainer.Scrollbar.vanillaFlat());
        if (!premiumTrack) {
            this.levelScroll = trackScroll;
            this.pendingScroll = true;
        }

        block.child(trackScroll);
        return block;
    }

    private FlowLayout titleRow(BattlePassClientState.BattlePassSnapshot snapshot) {
        FlowLayout title = panel(Sizing.fill(100), Sizing.content());
        title.child(label(
                snapshot.seasonName() == null || snapshot.seasonName().isBlank() ? "Battle Pass" : snapshot.seasonName(),
                class_124.field_1065
        ));
        // nextLevelXp is clamped to 0 for display, so a negative value shows as "/0".
        title.child(label(
                "Season: " + safe(snapshot.seasonId()) + "   Level: " + snapshot.currentLevel() + "   XP: " + snapshot.currentXp() + "/" + Math.max(snapshot.nextLevelXp(), 0),
                class_124.field_1060
        ));
        return title;
    }

    private FlowLayout summaryRow(BattlePassClientState.BattlePassSnapshot snapshot) {
        FlowLayout panel = panel(Sizing.fill(100), Sizing.content());
        int freeClaims = 0;
        int premiumClaims = 0;

        // Premium claims are stored as negative level numbers.
        for (Integer claimed : snapshot.claimedLevels()) {
            // The null check comes first because comparing with the sentinel unboxes the Integer;
            // the sentinel shares the claimed set but is counted as neither kind of claim.
            if (claimed == null || claimed == PremiumClientAccessHelper.PREMIUM_ACCESS_SENTINEL) {
                continue;
            }
            if (claimed < 0) {
                premiumClaims++;
            } else {
                freeClaims++;
            }
        }

        panel.child(label("Free claimed: " + freeClaims, class_124.field_1080));
        panel.child(label("Premium claimed: " + premiumClaims, class_124.field_1054));
        panel.child(label("Premium rewards are reward IDs starting with premium:", class_124.field_1063));
        return panel;
    }

    /**
     * unlocked needs level <= currentLevel and, on the premium track, premium access; claimed
     * looks up the level (negated for premium) in claimedLevels. Example: level 3, currentLevel 4,
     * premium track with access, claimed {2, -1}: -3 is absent, so the card is claimable and gets
     * a Claim Premium button.
     */
    private FlowLayout trackLevelCard(BattlePassClientState.LevelEntry entry, BattlePassClientState.BattlePassSnapshot snapshot, boolean premiumTrack) {
        boolean unlocked = entry.level() <= snapshot.currentLevel();
        if (premiumTrack && !PremiumClientAccessHelper.hasPremiumAccess()) {
            unlocked = false;
        }
        boolean claimed = snapshot.claimedLevels().contains(premiumTrack ? -entry.level() : entry.level());
        boolean claimable = unlocked && (premiumTrack ? hasPremiumRewards(entry) : hasFreeRewards(entry)) && !claimed;
        List<BattlePassClientState.RewardEntry> rewards = premiumTrack ? premiumRewards(entry) : freeRewards(entry);

        FlowLayout card = panel(Sizing.fixed(210), Sizing.content());
        card.surface(unlocked ? Surface.VANILLA_TRANSLUCENT : Surface.DARK_PANEL);
        card.child(label("Level " + entry.level(), unlocked ? (premiumTrack ? class_124.field_1054 : class_124.field_1065) : class_124.field_1080));
        card.child(label("Unlock XP: " + entry.requiredXp(), unlocked ? class_124.field_1060 : class_124.field_1063));

        FlowLayout rewardBody = panel(Sizing.fill(100), Sizing.content());
        rewardBody.surface(claimed || claimable ? Surface.VANILLA_TRANSLUCENT : (unlocked ? Surface.VANILLA_TRANSLUCENT : Surface.DARK_PANEL));
        rewardBody.child(label(premiumTrack ? "Premium" : "Free", premiumTrack ? class_124.field_1054 : class_124.field_1065));

        if (rewards.isEmpty()) {
            rewardBody.child(label("—", class_124.field_1063));
        } else {
            for (BattlePassClientState.RewardEntry reward : rewards) {
                // A blank label falls back to the reward id; safe turns a null id into an empty
                // string.
                rewardBody.child(label("• " + safe(reward.label().isBlank() ? reward.id() : reward.label()), claimed ? class_124.field_1080 : class_124.field_1060));
            }
        }

        class_124 statusColor;
        String status;
        if (claimed) {
            status = "Claimed";
            statusColor = premiumTrack ? class_124.field_1054 : class_124.field_1080;
        } else if (claimable) {
            status = "Ready";
            statusColor = class_124.field_1065;
        } else if (unlocked) {
            status = premiumTrack ? "Unlocked" : "Available";
            statusColor = class_124.field_1060;
        } else {
            status = "Locked";
            statusColor = class_124.field_1079;
        }

        rewardBody.child(label(status, statusColor));
        card.child(rewardBody);

        FlowLayout actionRow = Containers.verticalFlow(Sizing.fill(100), Sizing.content());
        actionRow.gap(4);
        actionRow.horizontalAlignment(HorizontalAlignment.CENTER);

        if (claimable) {
            actionRow.child(Components.button(
                    text(premiumTrack ? "Claim Premium" : "Claim Free", premiumTrack ? class_124.field_1054 : class_124.field_1065),
                    button -> {
                        // The button is disabled and relabelled at once so that repeated clicks
                        // don't send more claims; it stays that way until a later rebuild replaces
                        // the card.
                        button.active(false);
                        button.method_25355(text("Claiming...", class_124.field_1060));
                        // Uses the same sign convention as claimedLevels: a premium claim sends
                        // the negated level.
                        BattlePassClientNetworking.sendClaimLevel(premiumTrack ? -entry.level() : entry.level());
                    }
            ));
        } else if (claimed) {
            actionRow.child(label(premiumTrack ? "Premium claimed" : "Free claimed", premiumTrack ? class_124.field_1054 : class_124.field_1080));
        } else if (premiumTrack && !unlocked) {
            actionRow.child(label("Premium locked", class_124.field_1079));
        }

        // When no branch added a child the row is left out, so the card's last child is then
        // rewardBody; PremiumUiRefresher treats a card's last FlowLayout child as its action area.
        if (!actionRow.children().isEmpty()) {
            card.child(actionRow);
        }

        return card;
    }

    /**
     * Dark, padded vertical container used by every section and card; callers replace the surface
     * where they need to.
     */
    private static FlowLayout panel(Sizing width, Sizing height) {
        FlowLayout panel = Containers.verticalFlow(width, height);
        panel.surface(Surface.DARK_PANEL);
        panel.padding(Insets.of(6));
        panel.gap(4);
        return panel;
    }

    private static LabelComponent label(String text, class_124 color) {
        return Components.label(text(text, color)).horizontalTextAlignment(HorizontalAlignment.LEFT);
    }

    /**
     * PremiumUiRefresher looks up text and label reflectively by name and parameter types, so
     * their signatures must not change.
     */
    private static class_5250 text(String text, class_124 color) {
        return class_2561.method_43470(text).method_27692(color);
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }

    /**
     * Null rewards and null ids count as free; the free helpers below take the complement of this
     * test.
     */
    private static boolean isPremium(BattlePassClientState.RewardEntry reward) {
        return reward != null && reward.id() != null && reward.id().startsWith("premium:");
    }

    private static boolean hasFreeRewards(BattlePassClientState.LevelEntry entry) {
        return entry.rewards().stream().anyMatch(reward -> !isPremium(reward));
    }

    private static boolean hasPremiumRewards(BattlePassClientState.LevelEntry entry) {
        return entry.rewards().stream().anyMatch(BattlePassScreen::isPremium);
    }

    private static List<BattlePassClientState.RewardEntry> freeRewards(BattlePassClientState.LevelEntry entry) {
        return entry.rewards().stream().filter(reward -> !isPremium(reward)).toList();
    }

    private static List<BattlePassClientState.RewardEntry> premiumRewards(BattlePassClientState.LevelEntry entry) {
        return entry.rewards().stream().filter(BattlePassScreen::isPremium).toList();
    }

    /**
     * Same rule as the claimable flag in trackLevelCard, except that the premium variant does not
     * check premium access.
     */
    private static boolean isFreeClaimable(BattlePassClientState.LevelEntry entry, BattlePassClientState.BattlePassSnapshot snapshot) {
        return entry.level() <= snapshot.currentLevel() && hasFreeRewards(entry) && !snapshot.claimedLevels().contains(entry.level());
    }

    private static boolean isPremiumClaimable(BattlePassClientState.LevelEntry entry, BattlePassClientState.BattlePassSnapshot snapshot) {
        return entry.level() <= snapshot.currentLevel() && hasPremiumRewards(entry) && !snapshot.claimedLevels().contains(-entry.level());
    }

    @Environment(EnvType.CLIENT)
    private record Thresholds(int previous, int next) {
    }
}
