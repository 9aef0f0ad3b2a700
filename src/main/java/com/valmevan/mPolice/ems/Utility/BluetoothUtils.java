package com.valmevan.mPolice.ems.Utility;

/**
 * Bluetooth helper of the panchanama screen. PanchanamaListActivity only declares a field of this
 * type and never calls it: label printing goes through BitmapPrinter and the Zebra printer list,
 * so the class carries no members.
 */
public class BluetoothUtils {
}
