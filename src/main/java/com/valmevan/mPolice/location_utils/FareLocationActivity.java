/*
 * onCreate attaches the map and seeds the pick from the last known position; every pick, from that
 * seed or from a map tap, goes through setPicked, which updates the marker, camera and coordinate
 * label, then reverse-geocodes on one background thread. picked, place and address are shared by
 * both paths, and a geocoder answer is applied only while it still matches picked. Since the seed
 * can come before onMapReady, setPicked tolerates a null map and onMapReady replays the pick.
 */
package com.valmevan.mPolice.location_utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picks a location to share in a chat: starts at the device's last known position, a tap on the
 * map moves the pin, and Send returns the extras "lat", "lng", "place" and "address".
 */
public class FareLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private Marker marker;
    private LatLng picked;
    /**
     * Until a lookup answers, place is the coordinate text and address is empty, so Send before
     * then returns coordinates as the place.
     */
    private String place = "", address = "";
    private TextViewVerdana txtAddress;
    /**
     * One worker thread runs lookups in pick order; onDestroy shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_map_location);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.select_destination);

        txtAddress = findViewById(R.id.txt_fare_location_address);
        Button btnSend = findViewById(R.id.btn_fare_location_send);
        btnSend.setOnClickListener(v -> sendLocation());

        // A fragment already in the layout is reused; otherwise commitNow adds the new one at
        // once, before getMapAsync is called on it.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fare_location);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.map_fare_location, mapFragment).commitNow();
        }
        mapFragment.getMapAsync(this);

        // googleMap may still be null here, so setPicked then only stores the point and onMapReady
        // draws it later.
        showLastLocation();
    }

    @SuppressLint("MissingPermission")
    private void showLastLocation() {
        // Without fine or coarse permission nothing is seeded, and the pick waits for a tap.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // the device's last known position, of whichever provider has one
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The picked == null test lets only the first enabled provider that has a fix set the
            // point.
            if (location != null && picked == null) {
                setPicked(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // The my-location layer needs fine permission; coarse alone still seeds the pick in
        // showLastLocation.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.setOnMapClickListener(this::setPicked);
        if (picked != null) {
            setPicked(picked);
        }
    }

    private void setPicked(LatLng latLng) {
        picked = latLng;
        // Locale.US keeps a dot separator on any device, e.g. 18.5204303, 73.8567437 becomes
        // 18.520430,73.856744.
        place = String.format(Locale.US, "%.6f,%.6f", latLng.latitude, latLng.longitude);
        // Clearing address keeps the previous pick's address from being sent with the new point.
        address = "";
        txtAddress.setText(place);
        if (googleMap != null) {
            if (marker != null) {
                marker.remove();
            }
            marker = googleMap.addMarker(new MarkerOptions().position(latLng));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
        // Geocoder may block on the network, so the place name is looked up off the main thread.
        executor.execute(() -> {
            try {
                // At most one result is asked for, in the default locale; an IOException or any
                // other failure lands in the catch below.
                List<Address> list = new Geocoder(this, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    String line = a.getAddressLine(0) != null ? a.getAddressLine(0) : "";
                    // A missing address line becomes empty text, and the feature name falls back
                    // to that line.
                    String name = a.getFeatureName() != null ? a.getFeatureName() : line;
                    runOnUiThread(() -> {
                        // Drops a late answer: tap A, then B, and A's result arriving after B
                        // leaves B's text in place.
                        if (latLng.equals(picked)) {
                            place = name;
                            address = line;
                            txtAddress.setText(line.isEmpty() ? name : line);
                        }
                    });
                }
            } catch (Exception e) {
                // On failure the coordinate text stays as place and address stays empty.
                e.printStackTrace();
            }
        });
    }

    private void sendLocation() {
        if (picked == null) {
            Toast.makeText(this, R.string.location_not_selected_please_select_location, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // Coordinates go out with full double precision via String.valueOf, not the six-decimal
        // label text.
        data.putExtra("lat", String.valueOf(picked.latitude));
        data.putExtra("lng", String.valueOf(picked.longitude));
        data.putExtra("place", place);
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }
}
