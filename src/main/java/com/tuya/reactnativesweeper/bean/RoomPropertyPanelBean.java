/*
 * Groups the types for the room property panel; its only member is the nested bean for a single
 * property, which the room colour and room property records hold in lists.
 */
package com.tuya.reactnativesweeper.bean;

import java.io.Serializable;

/**
 * The room property panel the sweeper map shows on a room.
 */
public class RoomPropertyPanelBean {

    /** One property of a room: its type ("uri" for an icon's address, else text) and value. */
    public static class RoomPropertyBean implements Serializable {
        private String propertyType;
        private String value;

        public String getPropertyType() {
            return propertyType;
        }

        public void setPropertyType(String propertyType) {
            this.propertyType = propertyType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
