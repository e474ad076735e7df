/*
 * One way of delivering a reward; grant returns false when the config cannot be delivered, and
 * RewardRegistry logs that as a failed grant.
 */
package com.g2806.battlepass.reward;

import com.g2806.battlepass.config.RewardConfig;

public interface RewardHandler {
    boolean grant(RewardContext context, RewardConfig config);
}
