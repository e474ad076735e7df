/*
 * Server-to-client packet carrying the whole battle pass view for one player: season id, name and
 * end time, current level and XP, XP for the next level, claimed level numbers, and every level
 * with its rewards. write and the buffer constructor mirror each other field for field. Each list
 * goes out as an int count followed by its entries, and a reward's optional item id is preceded by
 * a boolean presence flag.
 */
package com.g2806.battlepass.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BattlePassSnapshotPayload(
        String seasonId,
        String seasonName,
        long seasonEndEpoch,
        int currentLevel,
        int currentXp,
        int nextLevelXp,
        List<Integer> claimedLevels,
        List<BattlePassSnapshotPayload.LevelData> levels
) implements class_8710 {

    /**
     * Display data for one reward. itemId may be null; the other strings are always written.
     */
    public record RewardData(String id, String type, String label, String itemId, int itemCount) {}

    /**
     * One level's number, its XP requirement and its resolved rewards, in config order.
     */
    public record LevelData(int level, int requiredXp, List<RewardData> rewards) {}

    public static final class_8710.class_9154<BattlePassSnapshotPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("pokeislesbattlepass", "snapshot"));

    public static final class_9139<class_9129, BattlePassSnapshotPayload> CODEC =
            class_9139.method_56438(BattlePassSnapshotPayload::write, BattlePassSnapshotPayload::new);

    /**
     * Reads fields in exactly the order write emits them. seasonEndEpoch uses readLong to match
     * method_52974 in write.
     */
    public BattlePassSnapshotPayload(class_9129 buf) {
        this(
                buf.method_19772(),
                buf.method_19772(),
                buf.readLong(),
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                readClaimed(buf),
                readLevels(buf)
        );
    }

    /**
     * This sequence is the wire format. Any change must be made the same way in the buffer
     * constructor, readClaimed and readLevels.
     */
    private void write(class_9129 buf) {
        buf.method_10814(seasonId);
        buf.method_10814(seasonName);
        buf.method_52974(seasonEndEpoch);
        buf.method_10804(currentLevel);
        buf.method_10804(currentXp);
        buf.method_10804(nextLevelXp);
        // claimedLevels may include the premium sentinel added by BattlePassNetworkingHelper.sync;
        // it is written like any other entry.
        buf.method_10804(claimedLevels.size());
        for (Integer level : claimedLevels) {
            buf.method_10804(level);
        }
        buf.method_10804(levels.size());
        for (LevelData lvl : levels) {
            buf.method_10804(lvl.level());
            buf.method_10804(lvl.requiredXp());
            buf.method_10804(lvl.rewards().size());
            for (RewardData reward : lvl.rewards()) {
                buf.method_10814(reward.id());
                buf.method_10814(reward.type());
                buf.method_10814(reward.label());
                // The flag written by method_52964 tells the reader whether an item id string
                // follows. Without it, a null item id could not be told apart on read.
                if (reward.itemId() != null) {
                    buf.method_52964(true);
                    buf.method_10814(reward.itemId());
                } else {
                    buf.method_52964(false);
                }
                // The count is written whether or not an item id was present, so every reward ends
                // with it.
                buf.method_10804(reward.itemCount());
            }
        }
    }

    /**
     * Reads a count, then that many ints. For example, 3 then 1, 2, 5 gives [1, 2, 5].
     */
    private static List<Integer> readClaimed(class_9129 buf) {
        int size = buf.method_10816();
        List<Integer> data = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            data.add(buf.method_10816());
        }
        return data;
    }

    /**
     * For each level, reads the level number, required XP and reward count. Then, for each reward,
     * it reads id, type, label, an optional item id and the count, the same order write uses.
     */
    private static List<LevelData> readLevels(class_9129 buf) {
        int size = buf.method_10816();
        List<LevelData> data = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            int level = buf.method_10816();
            int requiredXp = buf.method_10816();
            int rewardCount = buf.method_10816();
            List<RewardData> rewards = new ArrayList<>(rewardCount);
            for (int r = 0; r < rewardCount; r++) {
                String rewardId = buf.method_19772();
                String type = buf.method_19772();
                String label = buf.method_19772();
                // The presence flag comes first. When false, no string is read and itemId stays
                // null.
                String itemId = buf.readBoolean() ? buf.method_19772() : null;
                int itemCount = buf.method_10816();
                rewards.add(new RewardData(rewardId, type, label, itemId, itemCount));
            }
            data.add(new LevelData(level, requiredXp, rewards));
        }
        return data;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
