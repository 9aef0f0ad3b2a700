package com.valmevan.mPolice.ems.zebraprint;

/**
 * <h1>FinishInfo</h1>
 * <p>
 * This interface handles finish information.
 * </p>
 *
 */
public interface FinishInfo {
    /**
     * Specifies whether or not task is finished.
     *
     * @return A boolean value representing finish status.
     */
    public boolean isFinished();
}
