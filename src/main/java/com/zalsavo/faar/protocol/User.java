/*
 * Mutable user record with an id, an email, a password and a role string; two helpers compare the
 * role with UserRole names.
 */
package com.zalsavo.faar.protocol;

/**
 * A user of the faar server. Anonymous users are created on the device with generated credentials.
 */
public class User {

    private Long id;
    private String email;
    private String password;
    /**
     * Kept as a string, not the enum, so an unknown or null role makes amIAnonymous and
     * amIRegistered both false.
     */
    private String role;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The constant's name is the receiver of equals, so a null role gives false instead of
     * throwing.
     */
    public boolean amIAnonymous() {
        return UserRole.ANONYMOUS.toString().equals(role);
    }

    public boolean amIRegistered() {
        return UserRole.REGISTERED.toString().equals(role);
    }
}
