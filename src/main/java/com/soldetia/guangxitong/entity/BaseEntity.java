package com.soldetia.guangxitong.entity;

/**
 * Common envelope of every server reply: status is "OK" on success (else usually "ERROR"),
 * message is the server's text. The other entities extend it and add data (and code).
 */
public class BaseEntity {
    private String status;
    private String message;

    /**
     * Compare with "OK". Any other value is a failure, not only "ERROR".
     */
    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
