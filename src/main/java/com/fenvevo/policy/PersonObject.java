/*
 * Tree user object for a person: a name kept through UserObject, plus an integer id and a fixed
 * icon path.
 */
package com.fenvevo.policy;

class PersonObject extends UserObject {

    private static final String icon_path = "icon_src/person.gif";
    private int id;

    public PersonObject(String name, int id) {
        super(name);
        this.id = id;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public int getId() {
        return id;
    }

    public void reset() {
    }
}
