package com.valmevan.mPolice.util;

public interface RewardProcessOnClickListerner {
    void rewardOnClick(int position);
}
