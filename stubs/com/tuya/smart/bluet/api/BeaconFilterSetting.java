/*
 * Stand-in for the BLE SDK's beacon scan filter: the device whose adverts are wanted. Two filters
 * of the same device are equal, so one built again removes the first.
 */
package com.tuya.smart.bluet.api;

import java.util.Objects;

public class BeaconFilterSetting {
    private final String id;

    private BeaconFilterSetting(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BeaconFilterSetting && Objects.equals(id, ((BeaconFilterSetting) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public static class Builder {
        private String id;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public BeaconFilterSetting build() {
            return new BeaconFilterSetting(id);
        }
    }
}
