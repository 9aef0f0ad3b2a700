/*
 * Callback that reports a tapped position together with the name of its attachment.
 */
package com.valmevan.mPolice.ems.interfaces;

public interface OfficeOnClickListernerOnAttachement {

    public void onClick(int p, String AttachmentName);
}
