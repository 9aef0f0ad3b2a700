package com.valmevan.mPolice.ems.model;

/**
 * A police station as get_sub_unit_list.php sends it (id, unit_name), with the tick the EMS
 * station pickers keep on it; the same record the rest of the app reads as models.SubUnitModel.
 */
public class SubUnitModel extends com.valmevan.mPolice.models.SubUnitModel {
}
