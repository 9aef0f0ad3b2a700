/*
 * Read-only record: the constructor fixes every value and there are no setters. toString returns
 * vehicleNumber, so a list or spinner that renders these objects with toString shows the number.
 */
package com.valmevan.mPolice.ems.model;

/**
 * One van from ems_get_vehicles_details.php: row id, vehicle id, vehicle number and the officer
 * (name, sevarth number) assigned to it.
 */
public class VehicleDetails {

    private int id;
    /**
     * Kept apart from id: the constructor takes the row id first and vehicle_id second, so the two
     * int arguments must not be swapped.
     */
    private int vehicle_id;
    private String vehicleNumber;
    private String name;
    private String sevarth_number;

    public VehicleDetails(int id, int vehicle_id, String vehicleNumber, String name, String sevarth_number) {
        this.id = id;
        this.vehicle_id = vehicle_id;
        this.vehicleNumber = vehicleNumber;
        this.name = name;
        this.sevarth_number = sevarth_number;
    }

    public int getId() {
        return id;
    }

    public int getVehicle_id() {
        return vehicle_id;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getName() {
        return name;
    }

    public String getSevarth_number() {
        return sevarth_number;
    }

    @Override
    public String toString() {
        return vehicleNumber;
    }
}
