/*
 * Summarises one batch of rewards sent onward: the psIncharge, sent date, employee count, subject,
 * status, senderPS and transaction number, all as Strings. It is Serializable, and every accessor
 * passes its value straight through.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class RewardProcessModel implements Serializable {
    private String psIncharge;
    private String rewardSentDate;
    /**
     * The employee count is stored as a String, so it is not checked to be numeric and must be
     * parsed before any arithmetic.
     */
    private String noOfEMployeeInReward;
    private String rewardSubject;
    private String Status;
    private String senderPS;
    private String transactionNo;

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getSenderPS() {
        return senderPS;
    }

    public void setSenderPS(String senderPS) {
        this.senderPS = senderPS;
    }

    public String getPsIncharge() {
        return psIncharge;
    }

    public void setPsIncharge(String psIncharge) {
        this.psIncharge = psIncharge;
    }

    public String getRewardSubject() {
        return rewardSubject;
    }

    public void setRewardSubject(String rewardSubject) {
        this.rewardSubject = rewardSubject;
    }

    public String getNoOfEMployeeInReward() {
        return noOfEMployeeInReward;
    }

    public void setNoOfEMployeeInReward(String noOfEMployeeInReward) {
        this.noOfEMployeeInReward = noOfEMployeeInReward;
    }

    public String getRewardSentDate() {
        return rewardSentDate;
    }

    public void setRewardSentDate(String rewardSentDate) {
        this.rewardSentDate = rewardSentDate;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * The field is named Status with a capital S, so the lowercase parameter status does not
     * shadow it and the assignment needs no this.
     */
    public void setStatus(String status) {
        Status = status;
    }
}
