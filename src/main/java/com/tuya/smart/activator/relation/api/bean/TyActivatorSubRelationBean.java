/*
 * Holds a room's id and name as a plain mutable bean; the empty constructor leaves id at 0 and
 * name null until the setters run.
 */
package com.tuya.smart.activator.relation.api.bean;

/**
 * A room of the current home.
 */
public class TyActivatorSubRelationBean {
    private long id;
    private String name;

    public TyActivatorSubRelationBean() {
    }

    public TyActivatorSubRelationBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
