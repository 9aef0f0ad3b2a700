/*
 * Maps one reward type from JSON through Gson, holding its reward_code and reward_type_name as
 * Strings.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class RewardType {
    @SerializedName("reward_code")
    private String reward_code;
    @SerializedName("reward_type_name")
    private String reward_type_name;

    public String getReward_code() {
        return reward_code;
    }

    public void setReward_code(String reward_code) {
        this.reward_code = reward_code;
    }

    public String getReward_type_name() {
        return reward_type_name;
    }

    public void setReward_type_name(String reward_type_name) {
        this.reward_type_name = reward_type_name;
    }
}
