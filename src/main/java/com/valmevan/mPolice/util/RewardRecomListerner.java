package com.valmevan.mPolice.util;

import com.valmevan.mPolice.models.RewardRecomModel;

public interface RewardRecomListerner {
    void onRewardClickListerner(RewardRecomModel model, boolean isSelected);
}
