/*
 * Holds the user data that the register operation receives and returns; id is kept out of request
 * input and is set by the handler.
 */
package com.elnetix.example;

import com.elnetix.apitools.annotation.InputIgnore;

public class UserDto {

    /**
     * InputIgnore keeps id out of the fields a request may send, so sending it fails validation.
     */
    @InputIgnore
    private int id;
    private String name;
    private String email;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
